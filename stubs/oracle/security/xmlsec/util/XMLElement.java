/*
 * Stand-in for the XML security toolkit's element wrapper: every toolkit object (signature,
 * encrypted data, token, SAML statement...) is a view of one DOM element and answers the
 * DOM's Element calls for it.
 */
package oracle.security.xmlsec.util;

import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XMLElement implements Element {

    protected Element element;

    public XMLElement(Element element) {
        this.element = element instanceof XMLElement ? ((XMLElement) element).element : element;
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

    /** Makes this object the view of another element (the copy a SOAP implementation put in place of the original). */
    public void bind(Element e) { element = e instanceof XMLElement ? ((XMLElement) e).element : e; }

    public Node getNode() { return element; }

    public String toStringXML() throws TransformerException { return XMLUtils.toStringXML(element); }

    public String toString() { return XMLUtils.toStringXML(element); }

    /** Child elements of the given qualified name. */
    public org.w3c.dom.NodeList getChildElementsByTagName(String qname) {
        final List<Node> l = new ArrayList<Node>();
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && qname.equals(n.getNodeName())) l.add(n);
        return new org.w3c.dom.NodeList() {
            public Node item(int i) { return i < l.size() ? l.get(i) : null; }
            public int getLength() { return l.size(); }
        };
    }

    /** Child elements of the given namespace and local name. */
    public org.w3c.dom.NodeList getChildElementsByTagNameNS(String ns, String local) {
        final List<Element> l = children(ns, local);
        return new org.w3c.dom.NodeList() {
            public Node item(int i) { return i < l.size() ? l.get(i) : null; }
            public int getLength() { return l.size(); }
        };
    }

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

    /** Descendant elements of the given name, in document order. */
    public List<Element> descendantsOf(String ns, String local) {
        List<Element> l = new ArrayList<Element>();
        org.w3c.dom.NodeList nl = element.getElementsByTagNameNS(ns, local);
        for (int i = 0; i < nl.getLength(); i++) l.add((Element) nl.item(i));
        return l;
    }

    /** Appends a new child element holding a text. */
    protected Element addText(String ns, String qname, String text) {
        Element e = element.getOwnerDocument().createElementNS(ns, qname);
        if (text != null) e.setTextContent(text);
        element.appendChild(e);
        return e;
    }

    /** Replaces the children of the given name by one node (imported when it is of another document). */
    protected void setChild(String ns, String local, Node n) {
        for (Element old : children(ns, local)) element.removeChild(old);
        if (n != null) insert(element, n, null);
    }

    /**
     * Puts a node under a parent (before a sibling, or last); a node of another document goes
     * in as an imported copy. Returns the node placed.
     */
    protected static Node insert(Node parent, Node n, Node before) {
        n = unwrap(n);
        try {
            return parent.insertBefore(n, before);
        } catch (org.w3c.dom.DOMException e) {
            if (e.code != org.w3c.dom.DOMException.WRONG_DOCUMENT_ERR) throw e;
            return parent.insertBefore(parent.getOwnerDocument().importNode(n, true), before);
        }
    }

    /** The DOM node a toolkit object stands for. */
    protected static Node unwrap(Node n) {
        return n instanceof XMLElement ? ((XMLElement) n).element : n;
    }

    // org.w3c.dom.Element over the wrapped element
    public java.lang.String getTagName() { return element.getTagName(); }
    public java.lang.String getAttribute(java.lang.String name) { return element.getAttribute(name); }
    public void setAttribute(java.lang.String name, java.lang.String value) throws org.w3c.dom.DOMException { element.setAttribute(name, value); }
    public void removeAttribute(java.lang.String name) throws org.w3c.dom.DOMException { element.removeAttribute(name); }
    public org.w3c.dom.Attr getAttributeNode(java.lang.String name) { return element.getAttributeNode(name); }
    public org.w3c.dom.Attr setAttributeNode(org.w3c.dom.Attr newAttr) throws org.w3c.dom.DOMException { return element.setAttributeNode((org.w3c.dom.Attr) unwrap(newAttr)); }
    public org.w3c.dom.Attr removeAttributeNode(org.w3c.dom.Attr oldAttr) throws org.w3c.dom.DOMException { return element.removeAttributeNode((org.w3c.dom.Attr) unwrap(oldAttr)); }
    public org.w3c.dom.NodeList getElementsByTagName(java.lang.String name) { return element.getElementsByTagName(name); }
    public java.lang.String getAttributeNS(java.lang.String namespaceURI, java.lang.String localName) throws org.w3c.dom.DOMException { return element.getAttributeNS(namespaceURI, localName); }
    /** A namespace declaration ("xmlns:p") goes into the xmlns namespace whatever namespace it is given with. */
    public void setAttributeNS(java.lang.String namespaceURI, java.lang.String qualifiedName, java.lang.String value) throws org.w3c.dom.DOMException {
        if (qualifiedName.equals("xmlns") || qualifiedName.startsWith("xmlns:")) namespaceURI = XMLUtils.XMLNS_NS;
        element.setAttributeNS(namespaceURI, qualifiedName, value);
    }
    public void removeAttributeNS(java.lang.String namespaceURI, java.lang.String localName) throws org.w3c.dom.DOMException { element.removeAttributeNS(namespaceURI, localName); }
    public org.w3c.dom.Attr getAttributeNodeNS(java.lang.String namespaceURI, java.lang.String localName) throws org.w3c.dom.DOMException { return element.getAttributeNodeNS(namespaceURI, localName); }
    public org.w3c.dom.Attr setAttributeNodeNS(org.w3c.dom.Attr newAttr) throws org.w3c.dom.DOMException { return element.setAttributeNodeNS((org.w3c.dom.Attr) unwrap(newAttr)); }
    public org.w3c.dom.NodeList getElementsByTagNameNS(java.lang.String namespaceURI, java.lang.String localName) throws org.w3c.dom.DOMException { return element.getElementsByTagNameNS(namespaceURI, localName); }
    public boolean hasAttribute(java.lang.String name) { return element.hasAttribute(name); }
    public boolean hasAttributeNS(java.lang.String namespaceURI, java.lang.String localName) throws org.w3c.dom.DOMException { return element.hasAttributeNS(namespaceURI, localName); }
    public org.w3c.dom.TypeInfo getSchemaTypeInfo() { return element.getSchemaTypeInfo(); }
    public void setIdAttribute(java.lang.String name, boolean isId) throws org.w3c.dom.DOMException { element.setIdAttribute(name, isId); }
    public void setIdAttributeNS(java.lang.String namespaceURI, java.lang.String localName, boolean isId) throws org.w3c.dom.DOMException { element.setIdAttributeNS(namespaceURI, localName, isId); }
    public void setIdAttributeNode(org.w3c.dom.Attr idAttr, boolean isId) throws org.w3c.dom.DOMException { element.setIdAttributeNode((org.w3c.dom.Attr) unwrap(idAttr), isId); }
    public java.lang.String getNodeName() { return element.getNodeName(); }
    public java.lang.String getNodeValue() throws org.w3c.dom.DOMException { return element.getNodeValue(); }
    public void setNodeValue(java.lang.String nodeValue) throws org.w3c.dom.DOMException { element.setNodeValue(nodeValue); }
    public short getNodeType() { return element.getNodeType(); }
    public org.w3c.dom.Node getParentNode() { return element.getParentNode(); }
    public org.w3c.dom.NodeList getChildNodes() { return element.getChildNodes(); }
    public org.w3c.dom.Node getFirstChild() { return element.getFirstChild(); }
    public org.w3c.dom.Node getLastChild() { return element.getLastChild(); }
    public org.w3c.dom.Node getPreviousSibling() { return element.getPreviousSibling(); }
    public org.w3c.dom.Node getNextSibling() { return element.getNextSibling(); }
    public org.w3c.dom.NamedNodeMap getAttributes() { return element.getAttributes(); }
    public org.w3c.dom.Document getOwnerDocument() { return element.getOwnerDocument(); }
    public org.w3c.dom.Node insertBefore(org.w3c.dom.Node newChild, org.w3c.dom.Node refChild) throws org.w3c.dom.DOMException { return element.insertBefore(unwrap(newChild), unwrap(refChild)); }
    public org.w3c.dom.Node replaceChild(org.w3c.dom.Node newChild, org.w3c.dom.Node oldChild) throws org.w3c.dom.DOMException { return element.replaceChild(unwrap(newChild), unwrap(oldChild)); }
    public org.w3c.dom.Node removeChild(org.w3c.dom.Node oldChild) throws org.w3c.dom.DOMException { return element.removeChild(unwrap(oldChild)); }
    public org.w3c.dom.Node appendChild(org.w3c.dom.Node newChild) throws org.w3c.dom.DOMException { return element.appendChild(unwrap(newChild)); }
    public boolean hasChildNodes() { return element.hasChildNodes(); }
    public org.w3c.dom.Node cloneNode(boolean deep) { return element.cloneNode(deep); }
    public void normalize() { element.normalize(); }
    public boolean isSupported(java.lang.String feature, java.lang.String version) { return element.isSupported(feature, version); }
    public java.lang.String getNamespaceURI() { return element.getNamespaceURI(); }
    public java.lang.String getPrefix() { return element.getPrefix(); }
    public void setPrefix(java.lang.String prefix) throws org.w3c.dom.DOMException { element.setPrefix(prefix); }
    public java.lang.String getLocalName() { return element.getLocalName(); }
    public boolean hasAttributes() { return element.hasAttributes(); }
    public java.lang.String getBaseURI() { return element.getBaseURI(); }
    public short compareDocumentPosition(org.w3c.dom.Node other) throws org.w3c.dom.DOMException { return element.compareDocumentPosition(unwrap(other)); }
    public java.lang.String getTextContent() throws org.w3c.dom.DOMException { return element.getTextContent(); }
    public void setTextContent(java.lang.String textContent) throws org.w3c.dom.DOMException { element.setTextContent(textContent); }
    public boolean isSameNode(org.w3c.dom.Node other) { return element.isSameNode(unwrap(other)); }
    public java.lang.String lookupPrefix(java.lang.String namespaceURI) { return element.lookupPrefix(namespaceURI); }
    public boolean isDefaultNamespace(java.lang.String namespaceURI) { return element.isDefaultNamespace(namespaceURI); }
    public java.lang.String lookupNamespaceURI(java.lang.String prefix) { return element.lookupNamespaceURI(prefix); }
    public boolean isEqualNode(org.w3c.dom.Node other) { return element.isEqualNode(unwrap(other)); }
    public java.lang.Object getFeature(java.lang.String feature, java.lang.String version) { return element.getFeature(feature, version); }
    public java.lang.Object setUserData(java.lang.String key, java.lang.Object data, org.w3c.dom.UserDataHandler handler) { return element.setUserData(key, data, handler); }
    public java.lang.Object getUserData(java.lang.String key) { return element.getUserData(key); }
}