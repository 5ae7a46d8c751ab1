/*
 * Stand-in for the XML parser's node class: a node of the JDK's DOM seen through the
 * parser's API. Every XMLNode wraps one JDK node; the same JDK node always gives the
 * same wrapper, and nodes handed back in are unwrapped before the JDK sees them.
 */
package oracle.xml.parser.v2;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

import javax.xml.namespace.NamespaceContext;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.UserDataHandler;

public class XMLNode implements Node {

    static final String KEY = "oracle.xml.parser.v2.XMLNode";

    protected final Node node;

    protected XMLNode(Node node) {
        this.node = node;
        node.setUserData(KEY, this, null);
    }

    /** The wrapper of a JDK node (made on first use). */
    public static Node wrap(Node n) {
        if (n == null || n instanceof XMLNode) return n;
        Object w = n.getUserData(KEY);
        if (w instanceof XMLNode) return (XMLNode) w;
        switch (n.getNodeType()) {
        case ELEMENT_NODE: return new XMLElement((Element) n);
        case DOCUMENT_NODE: return new XMLDocument((Document) n);
        case CDATA_SECTION_NODE: return new XMLCDATA((CDATASection) n);
        case TEXT_NODE: return new XMLText((CharacterData) n);
        case COMMENT_NODE: return new XMLComment((Comment) n);
        case ATTRIBUTE_NODE: return new XMLAttr((Attr) n);
        case DOCUMENT_FRAGMENT_NODE: return new XMLDocumentFragment((DocumentFragment) n);
        case PROCESSING_INSTRUCTION_NODE: return new XMLPI((ProcessingInstruction) n);
        case DOCUMENT_TYPE_NODE: return n;
        default: return new XMLNode(n);
        }
    }

    static Node unwrap(Node n) {
        return n instanceof XMLNode ? ((XMLNode) n).node : n;
    }

    static NodeList wrap(final NodeList l) {
        return new NodeList() {
            public Node item(int i) { return wrap(l.item(i)); }
            public int getLength() { return l.getLength(); }
        };
    }

    static NamedNodeMap wrap(final NamedNodeMap m) {
        if (m == null) return null;
        return new NamedNodeMap() {
            public Node getNamedItem(String name) { return wrap(m.getNamedItem(name)); }
            public Node setNamedItem(Node arg) { return wrap(m.setNamedItem(unwrap(arg))); }
            public Node removeNamedItem(String name) { return wrap(m.removeNamedItem(name)); }
            public Node item(int index) { return wrap(m.item(index)); }
            public int getLength() { return m.getLength(); }
            public Node getNamedItemNS(String ns, String ln) { return wrap(m.getNamedItemNS(ns, ln)); }
            public Node setNamedItemNS(Node arg) { return wrap(m.setNamedItemNS(unwrap(arg))); }
            public Node removeNamedItemNS(String ns, String ln) { return wrap(m.removeNamedItemNS(ns, ln)); }
        };
    }

    /** The JDK node this one stands for. */
    public Node getDOMNode() { return node; }

    /** Text content of the node and its descendants. */
    public String getText() { return node.getTextContent(); }

    /** Nodes matching an XPath expression, from this node. */
    public NodeList selectNodes(String xpath) throws XSLException { return selectNodes(xpath, null); }

    public NodeList selectNodes(String xpath, NSResolver ns) throws XSLException {
        try {
            return wrap((NodeList) xpath(ns).evaluate(xpath, node, XPathConstants.NODESET));
        } catch (Exception e) {
            throw new XSLException(e.getMessage());
        }
    }

    public Node selectSingleNode(String xpath) throws XSLException { return selectSingleNode(xpath, null); }

    public Node selectSingleNode(String xpath, NSResolver ns) throws XSLException {
        NodeList l = selectNodes(xpath, ns);
        return l.getLength() == 0 ? null : l.item(0);
    }

    public String valueOf(String xpath) throws XSLException { return valueOf(xpath, null); }

    public String valueOf(String xpath, NSResolver ns) throws XSLException {
        try {
            return (String) xpath(ns).evaluate(xpath, node, XPathConstants.STRING);
        } catch (Exception e) {
            throw new XSLException(e.getMessage());
        }
    }

    private static XPath xpath(final NSResolver ns) {
        XPath x = XPathFactory.newInstance().newXPath();
        if (ns != null) {
            x.setNamespaceContext(new NamespaceContext() {
                public String getNamespaceURI(String prefix) { return ns.resolveNamespacePrefix(prefix); }
                public String getPrefix(String uri) { return null; }
                public java.util.Iterator getPrefixes(String uri) { return null; }
            });
        }
        return x;
    }

    public void print(OutputStream out) throws java.io.IOException { write(new StreamResult(out), "UTF-8"); }

    public void print(OutputStream out, String enc) throws java.io.IOException { write(new StreamResult(out), enc); }

    public void print(Writer out) throws java.io.IOException { write(new StreamResult(out), null); out.flush(); }

    public void print(PrintWriter out) throws java.io.IOException { print((Writer) out); }

    public String toString() {
        StringWriter w = new StringWriter();
        try {
            write(new StreamResult(w), null);
        } catch (java.io.IOException e) {
            return super.toString();
        }
        return w.toString();
    }

    void write(StreamResult res, String enc) throws java.io.IOException {
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            if (node.getNodeType() != DOCUMENT_NODE) t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            if (enc != null) t.setOutputProperty(OutputKeys.ENCODING, enc);
            t.transform(new DOMSource(node), res);
        } catch (javax.xml.transform.TransformerException e) {
            throw new java.io.IOException(e.getMessage(), e);
        }
    }

    // org.w3c.dom.Node over the JDK node
    public String getNodeName() { return node.getNodeName(); }
    public String getNodeValue() { return node.getNodeValue(); }
    public void setNodeValue(String v) { node.setNodeValue(v); }
    public short getNodeType() { return node.getNodeType(); }
    public Node getParentNode() { return wrap(node.getParentNode()); }
    public NodeList getChildNodes() { return wrap(node.getChildNodes()); }
    public Node getFirstChild() { return wrap(node.getFirstChild()); }
    public Node getLastChild() { return wrap(node.getLastChild()); }
    public Node getPreviousSibling() { return wrap(node.getPreviousSibling()); }
    public Node getNextSibling() { return wrap(node.getNextSibling()); }
    public NamedNodeMap getAttributes() { return wrap(node.getAttributes()); }
    public Document getOwnerDocument() { return (Document) wrap(node.getOwnerDocument()); }
    public Node insertBefore(Node c, Node ref) { return wrap(node.insertBefore(unwrap(c), unwrap(ref))); }
    public Node replaceChild(Node c, Node old) { return wrap(node.replaceChild(unwrap(c), unwrap(old))); }
    public Node removeChild(Node old) { return wrap(node.removeChild(unwrap(old))); }
    public Node appendChild(Node c) { return wrap(node.appendChild(unwrap(c))); }
    public boolean hasChildNodes() { return node.hasChildNodes(); }
    public Node cloneNode(boolean deep) { return wrap(node.cloneNode(deep)); }
    public void normalize() { node.normalize(); }
    public boolean isSupported(String f, String v) { return node.isSupported(f, v); }
    public String getNamespaceURI() { return node.getNamespaceURI(); }
    public String getPrefix() { return node.getPrefix(); }
    public void setPrefix(String p) { node.setPrefix(p); }
    public String getLocalName() { return node.getLocalName(); }
    public boolean hasAttributes() { return node.hasAttributes(); }
    public String getBaseURI() { return node.getBaseURI(); }
    public short compareDocumentPosition(Node o) { return node.compareDocumentPosition(unwrap(o)); }
    public String getTextContent() { return node.getTextContent(); }
    public void setTextContent(String t) { node.setTextContent(t); }
    public boolean isSameNode(Node o) { return node.isSameNode(unwrap(o)); }
    public String lookupPrefix(String ns) { return node.lookupPrefix(ns); }
    public boolean isDefaultNamespace(String ns) { return node.isDefaultNamespace(ns); }
    public String lookupNamespaceURI(String p) { return node.lookupNamespaceURI(p); }
    public boolean isEqualNode(Node o) { return node.isEqualNode(unwrap(o)); }
    public Object getFeature(String f, String v) { return node.getFeature(f, v); }
    public Object setUserData(String k, Object d, UserDataHandler h) { return node.setUserData(k, d, h); }
    public Object getUserData(String k) { return node.getUserData(k); }
}
