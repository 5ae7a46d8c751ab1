/*
 * Stand-in for the XML parser's JAXB node: the base of the generated config classes. A
 * JaxbNode is an element of a JDK DOM document (see oracle.xml.parser.v2.XMLNode); its
 * attributes, child elements and lists are read and written straight in that DOM, and child
 * elements are kept in the order the class's schema object names.
 */
package oracle.xml.jaxb;

import java.lang.reflect.Constructor;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class JaxbNode extends XMLElement {

    /** Child element names of lists, by their index in the schema object. */
    private final Map<String, Integer> listIndex = new HashMap<String, Integer>();

    protected JaxbNode(String name, String namespace, XMLDocument ownerDoc) {
        super(((Document) ownerDoc.getDOMNode()).createElementNS(ns(namespace), name));
    }

    /** Wraps an existing element. */
    protected JaxbNode(XMLElement node) {
        super((Element) node.getDOMNode());
    }

    private static String ns(String namespace) {
        return namespace == null || namespace.length() == 0 ? null : namespace;
    }

    public XMLDocument getOwnerDocument() {
        return (XMLDocument) super.getOwnerDocument();
    }

    protected Object[] getSchemaObject() {
        return new Object[0];
    }

    /** The JAXB object for a list entry; subclasses with lists answer. */
    public Object createJaxbNode(XMLNode node) {
        return null;
    }

    /** Nodes are read from the DOM as they are asked for: nothing to index. */
    public void populateNodeArray(XMLNode node) {
    }

    protected void setNodeArrayValue(int index, Object node) {
    }

    protected void setNodeVectorValue(int index, Object node) {
    }

    protected Object createSimpleType(String className, String text) {
        if ("java.lang.String".equals(className)) return text;
        try {
            return Class.forName(className).getConstructor(String.class).newInstance(text);
        } catch (Exception e) {
            return text;
        }
    }

    // attributes

    protected void setJaxbAttr(String name, String namespace, String value) {
        Element el = (Element) getDOMNode();
        if (value == null) el.removeAttributeNS(ns(namespace), name);
        else el.setAttributeNS(ns(namespace), name, value);
    }

    protected String getJaxbAttr(String name, String namespace) {
        Element el = (Element) getDOMNode();
        return el.hasAttributeNS(ns(namespace), name) ? el.getAttributeNS(ns(namespace), name) : null;
    }

    // child elements

    private static boolean matches(Node n, String name, String namespace) {
        if (n.getNodeType() != Node.ELEMENT_NODE) return false;
        String ln = n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
        String uri = n.getNamespaceURI() == null ? "" : n.getNamespaceURI();
        return ln.equals(name) && uri.equals(namespace == null ? "" : namespace);
    }

    private List<Element> children(String name, String namespace) {
        List<Element> l = new ArrayList<Element>();
        for (Node n = getDOMNode().getFirstChild(); n != null; n = n.getNextSibling())
            if (matches(n, name, namespace)) l.add((Element) n);
        return l;
    }

    /** Schema position of a child element, or -1. */
    private int indexOf(Node n) {
        if (n.getNodeType() != Node.ELEMENT_NODE) return -1;
        String ln = n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
        Object[] schema = getSchemaObject();
        for (int i = 0; i < schema.length; i++)
            if (ln.equals(schema[i])) return i;
        Integer li = listIndex.get(ln);
        return li == null ? -1 : li.intValue();
    }

    /** Puts an element among the children in schema order. */
    private void insert(Element child, int index) {
        Node parent = getDOMNode();
        Node before = null;
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            int i = indexOf(n);
            if (i > index) { before = n; break; }
        }
        parent.insertBefore(child, before);
    }

    /** The DOM element of a value, renamed and moved into this document. */
    private Element adopt(Object value, String name, String namespace) {
        Document doc = getDOMNode().getOwnerDocument();
        Element el = (Element) ((XMLNode) value).getDOMNode();
        if (el.getParentNode() != null) el.getParentNode().removeChild(el);
        if (el.getOwnerDocument() != doc) {
            Node adopted = doc.adoptNode(el);
            if (adopted == null) adopted = doc.importNode(el, true);
            el = (Element) adopted;
        }
        return (Element) doc.renameNode(el, ns(namespace), name);
    }

    protected void setElement(String name, String namespace, JaxbNode value, int index) {
        for (Element old : children(name, namespace)) getDOMNode().removeChild(old);
        if (value != null) insert(adopt(value, name, namespace), index);
    }

    /** The child element as an object of the prototype's class, or null. */
    protected Object getElement(String name, String namespace, JaxbNode prototype, int index) {
        List<Element> l = children(name, namespace);
        if (l.isEmpty()) return null;
        Element el = l.get(0);
        Object w = el.getUserData("oracle.xml.parser.v2.XMLNode");
        if (w != null && w.getClass() == prototype.getClass()) return w;
        try {
            Constructor<?> c = prototype.getClass().getConstructor(XMLElement.class);
            return c.newInstance((XMLElement) XMLNode.wrap(el));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    protected void setJaxbElement(String name, String namespace, String value, int index) {
        for (Element old : children(name, namespace)) getDOMNode().removeChild(old);
        if (value != null) {
            Element el = getDOMNode().getOwnerDocument().createElementNS(ns(namespace), name);
            el.setTextContent(value);
            insert(el, index);
        }
    }

    protected String getJaxbElement(String name, String namespace, int index) {
        List<Element> l = children(name, namespace);
        return l.isEmpty() ? null : l.get(0).getTextContent();
    }

    /** A live list of the child elements of one name: entries as createJaxbNode makes them. */
    protected List getList(final String name, final String namespace, final Object parent, final int index) {
        listIndex.put(name, Integer.valueOf(index));
        return new AbstractList() {
            public Object get(int i) {
                return ((JaxbNode) parent).createJaxbNode((XMLNode) XMLNode.wrap(children(name, namespace).get(i)));
            }

            public int size() {
                return children(name, namespace).size();
            }

            public void add(int i, Object value) {
                List<Element> l = children(name, namespace);
                Element el;
                if (value instanceof XMLNode) {
                    el = adopt(value, name, namespace);
                } else {
                    el = getDOMNode().getOwnerDocument().createElementNS(ns(namespace), name);
                    el.setTextContent(String.valueOf(value));
                }
                if (i < l.size()) getDOMNode().insertBefore(el, l.get(i));
                else if (!l.isEmpty()) getDOMNode().insertBefore(el, l.get(l.size() - 1).getNextSibling());
                else insert(el, index);
                modCount++;
            }

            public Object remove(int i) {
                Object old = get(i);
                getDOMNode().removeChild(children(name, namespace).get(i));
                modCount++;
                return old;
            }
        };
    }
}
