package oracle.wsdl.extension;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.wsdl.internal.ExtensibilityElement;
import oracle.wsdl.internal.NamespaceDefinition;
import oracle.wsdl.internal.QName;
import oracle.wsdl.util.SerializeUtil;

/**
 * An extensibility element made of attributes only (as the SOAP binding
 * elements are); subclasses name their attributes.
 */
public abstract class SimpleExtensibilityElement implements ExtensibilityElement {

  protected SimpleExtensibilityElement(String namespaceURI, String prefix, String localName) {
    m_namespaceURI = namespaceURI;
    m_prefix = prefix;
    m_localName = localName;
  }

  public String getElementType() {
    return m_prefix + ":" + m_localName;
  }

  public QName getElementName() {
    return new QName(m_namespaceURI, m_localName);
  }

  /** attribute name to value, in the order they are written */
  protected abstract Map getAttributes();

  protected static void put(Map attrs, String name, String value) {
    if (value != null) {
      attrs.put(name, value);
    }
  }

  protected static Map newAttributes() {
    return new LinkedHashMap();
  }

  public void serialize(PrintWriter writer, NamespaceDefinition nsDef, boolean pretty, int indent) {
    if (pretty) {
      SerializeUtil.printIndent(writer, indent);
    }
    String prefix = nsDef == null ? null : nsDef.getPrefix(m_namespaceURI);
    String declaration = "";
    if (prefix == null) {
      prefix = m_prefix;
      declaration = " xmlns:" + prefix + "=\"" + SerializeUtil.escape(m_namespaceURI) + "\"";
    }
    String tag = prefix.length() == 0 ? m_localName : prefix + ":" + m_localName;
    writer.print("<" + tag + declaration);
    for (Iterator it = getAttributes().entrySet().iterator(); it.hasNext();) {
      Map.Entry entry = (Map.Entry) it.next();
      writer.print(" " + entry.getKey() + "=\"" + SerializeUtil.escape((String) entry.getValue()) + "\"");
    }
    writer.print("/>");
    if (pretty) {
      writer.println();
    }
  }

  private String m_namespaceURI;

  private String m_prefix;

  private String m_localName;
}
