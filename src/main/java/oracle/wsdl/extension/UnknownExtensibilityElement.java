package oracle.wsdl.extension;

import java.io.PrintWriter;

import oracle.wsdl.internal.ExtensibilityElement;
import oracle.wsdl.internal.NamespaceDefinition;
import oracle.wsdl.internal.QName;
import oracle.wsdl.util.SerializeUtil;
import oracle.wsdl.util.XMLUtil;

import org.w3c.dom.Element;

/**
 * An extensibility element the model has no class for: kept as DOM.
 */
public class UnknownExtensibilityElement implements ExtensibilityElement {

  public UnknownExtensibilityElement(String elementType, Element element) {
    m_elementType = elementType;
    m_element = element;
  }

  public String getElementType() {
    return m_elementType;
  }

  public QName getElementName() {
    return new QName(m_element.getNamespaceURI(), XMLUtil.getLocalName(m_element));
  }

  public Element getElement() {
    return m_element;
  }

  public void serialize(PrintWriter writer, NamespaceDefinition nsDef, boolean pretty, int indent) {
    SerializeUtil.serialize(m_element, writer, pretty, indent);
    if (pretty) {
      writer.println();
    }
  }

  private String m_elementType;

  private Element m_element;
}
