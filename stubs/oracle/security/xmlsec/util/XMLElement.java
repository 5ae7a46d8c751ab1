/*
 * Stand-in for the XML security toolkit's element wrapper: every toolkit object (signature,
 * encrypted data, token, SAML statement...) is a view of one DOM element.
 */
package oracle.security.xmlsec.util;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XMLElement {

    protected final Element element;

    public XMLElement(Element element) {
        this.element = element;
    }

    /** A new element of the given namespace and qualified name in a document. */
    public XMLElement(Document doc, String ns, String qname) {
        this(doc.createElementNS(ns, qname));
        if (qname.indexOf(':') > 0) {
            String p = qname.substring(0, qname.indexOf(':'));
            element.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:" + p, ns);
        }
    }

    public Element getElement() { return element; }

    public Node getNode() { return element; }

    public Document getOwnerDocument() { return element.getOwnerDocument(); }

    public String getAttribute(String name) { return element.getAttribute(name); }

    public String getAttributeNS(String ns, String name) { return element.getAttributeNS(ns, name); }

    public String getTextContent() { return element.getTextContent(); }

    public String toStringXML() { return XMLUtils.toStringXML(element); }

    public String toString() { return toStringXML(); }

    /** First child element of the given name, or null. */
    protected Element child(String ns, String local) {
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && local.equals(n.getLocalName()) && ns.equals(n.getNamespaceURI()))
                return (Element) n;
        return null;
    }

    /** Child elements of the given name. */
    protected List<Element> children(String ns, String local) {
        List<Element> l = new ArrayList<Element>();
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && local.equals(n.getLocalName()) && ns.equals(n.getNamespaceURI()))
                l.add((Element) n);
        return l;
    }

    /** Appends a new child element with a text. */
    protected Element addText(String ns, String qname, String text) {
        Element e = getOwnerDocument().createElementNS(ns, qname);
        if (text != null) e.setTextContent(text);
        element.appendChild(e);
        return e;
    }

    protected void append(XMLElement child) {
        element.appendChild(child.getElement());
    }
}
