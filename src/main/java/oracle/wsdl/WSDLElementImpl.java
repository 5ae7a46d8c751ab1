package oracle.wsdl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import oracle.wsdl.internal.Definitions;
import oracle.wsdl.internal.Documentation;
import oracle.wsdl.internal.ExtensibilityElement;
import oracle.wsdl.internal.QName;
import oracle.wsdl.internal.WSDLElement;

/**
 * Common part of the WSDL model elements: owner definitions, name,
 * documentation and extensibility elements.
 */
public abstract class WSDLElementImpl implements WSDLElement {

  protected WSDLElementImpl(String name) {
    m_name = name;
  }

  public QName getName() {
    String tns = m_owner == null ? null : m_owner.getTargetNamespaceURI();
    return new QName(tns, m_name);
  }

  String getLocalName() {
    return m_name;
  }

  protected void setLocalName(String name) {
    m_name = name;
  }

  public Definitions getOwnerDefinitions() {
    return m_owner;
  }

  public void setOwnerDefinitions(Definitions definitions) {
    m_owner = definitions;
    for (Iterator it = children().iterator(); it.hasNext();) {
      WSDLElement child = (WSDLElement) it.next();
      if (child != null) {
        child.setOwnerDefinitions(definitions);
      }
    }
  }

  /** the model elements held by this one */
  protected Collection children() {
    return new ArrayList();
  }

  /** hands this element's owner on to a newly added child */
  protected void adopt(WSDLElement child) {
    if (child != null && m_owner != null) {
      child.setOwnerDefinitions(m_owner);
    }
  }

  public Documentation getDocumentation() {
    return m_documentation;
  }

  public void setDocumentation(Documentation documentation) {
    m_documentation = documentation;
  }

  public void addExtensibilityElement(ExtensibilityElement element) {
    LinkedList list = (LinkedList) m_extensions.get(element.getElementType());
    if (list == null) {
      list = new LinkedList();
      m_extensions.put(element.getElementType(), list);
    }
    list.add(element);
  }

  public ExtensibilityElement getFirstExtensibilityElement(String elementType) {
    LinkedList list = (LinkedList) m_extensions.get(elementType);
    return list == null || list.isEmpty() ? null : (ExtensibilityElement) list.getFirst();
  }

  public Map getExtensibilityElements() {
    return m_extensions;
  }

  /** all extensibility elements in the order they were added by type */
  List allExtensibilityElements() {
    List all = new ArrayList();
    for (Iterator it = m_extensions.values().iterator(); it.hasNext();) {
      all.addAll((List) it.next());
    }
    return all;
  }

  private String m_name;

  private Definitions m_owner;

  private Documentation m_documentation;

  private Map m_extensions = new LinkedHashMap();
}
