/* Stand-in for the XML parser's element: a JDK DOM element (see XMLNode). */
package oracle.xml.parser.v2;

import javax.xml.transform.dom.DOMSource;

import oracle.xml.parser.schema.XMLSchema;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.TypeInfo;

public class XMLElement extends XMLNode implements Element, NSResolver {

    private final Element el;
    private XMLError error;

    protected XMLElement(Element el) {
        super(el);
        this.el = el;
    }

    /** Namespace URI bound to a prefix in scope here ("" or null: the default namespace). */
    public String resolveNamespacePrefix(String prefix) {
        return el.lookupNamespaceURI(prefix == null || prefix.length() == 0 ? null : prefix);
    }

    /** The errors of the last validateContent call. */
    public XMLError getXMLError() { return error; }

    /** Validates this element and its content against a schema; errors go to getXMLError(). */
    public boolean validateContent(XMLSchema schema) throws org.xml.sax.SAXParseException {
        if (error == null) error = new XMLError();
        try {
            schema.getSchema().newValidator().validate(new DOMSource(el));
            return true;
        } catch (org.xml.sax.SAXException | java.io.IOException e) {
            error.add(e.getMessage());
            return false;
        }
    }

    public String getTagName() { return el.getTagName(); }
    public String getAttribute(String n) { return el.getAttribute(n); }
    public void setAttribute(String n, String v) { el.setAttribute(n, v); }
    public void removeAttribute(String n) { el.removeAttribute(n); }
    public Attr getAttributeNode(String n) { return (Attr) wrap(el.getAttributeNode(n)); }
    public Attr setAttributeNode(Attr a) { return (Attr) wrap(el.setAttributeNode((Attr) unwrap(a))); }
    public Attr removeAttributeNode(Attr a) { return (Attr) wrap(el.removeAttributeNode((Attr) unwrap(a))); }
    public NodeList getElementsByTagName(String n) { return wrap(el.getElementsByTagName(n)); }
    public String getAttributeNS(String ns, String ln) { return el.getAttributeNS(ns, ln); }
    public void setAttributeNS(String ns, String qn, String v) { el.setAttributeNS(ns, qn, v); }
    public void removeAttributeNS(String ns, String ln) { el.removeAttributeNS(ns, ln); }
    public Attr getAttributeNodeNS(String ns, String ln) { return (Attr) wrap(el.getAttributeNodeNS(ns, ln)); }
    public Attr setAttributeNodeNS(Attr a) { return (Attr) wrap(el.setAttributeNodeNS((Attr) unwrap(a))); }
    public NodeList getElementsByTagNameNS(String ns, String ln) { return wrap(el.getElementsByTagNameNS(ns, ln)); }
    public boolean hasAttribute(String n) { return el.hasAttribute(n); }
    public boolean hasAttributeNS(String ns, String ln) { return el.hasAttributeNS(ns, ln); }
    public TypeInfo getSchemaTypeInfo() { return el.getSchemaTypeInfo(); }
    public void setIdAttribute(String n, boolean id) { el.setIdAttribute(n, id); }
    public void setIdAttributeNS(String ns, String ln, boolean id) { el.setIdAttributeNS(ns, ln, id); }
    public void setIdAttributeNode(Attr a, boolean id) { el.setIdAttributeNode((Attr) unwrap(a), id); }
}
