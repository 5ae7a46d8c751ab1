/* Stand-in for the XML parser's document: a JDK DOM document (see XMLNode). */
package oracle.xml.parser.v2;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.DOMConfiguration;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.EntityReference;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

public class XMLDocument extends XMLNode implements Document {

    private final Document doc;

    /** A new, empty document. */
    public XMLDocument() {
        this(newDocument());
    }

    protected XMLDocument(Document doc) {
        super(doc);
        this.doc = doc;
    }

    private static Document newDocument() {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            return f.newDocumentBuilder().newDocument();
        } catch (javax.xml.parsers.ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    public DocumentType getDoctype() { return doc.getDoctype(); }
    public DOMImplementation getImplementation() { return doc.getImplementation(); }
    public Element getDocumentElement() { return (Element) wrap(doc.getDocumentElement()); }
    public Element createElement(String t) { return (Element) wrap(doc.createElement(t)); }
    public DocumentFragment createDocumentFragment() { return (DocumentFragment) wrap(doc.createDocumentFragment()); }
    public Text createTextNode(String d) { return (Text) wrap(doc.createTextNode(d)); }
    public Comment createComment(String d) { return (Comment) wrap(doc.createComment(d)); }
    public CDATASection createCDATASection(String d) { return (CDATASection) wrap(doc.createCDATASection(d)); }
    public ProcessingInstruction createProcessingInstruction(String t, String d) { return (ProcessingInstruction) wrap(doc.createProcessingInstruction(t, d)); }
    public Attr createAttribute(String n) { return (Attr) wrap(doc.createAttribute(n)); }
    public EntityReference createEntityReference(String n) { return doc.createEntityReference(n); }
    public NodeList getElementsByTagName(String t) { return wrap(doc.getElementsByTagName(t)); }
    public Node importNode(Node n, boolean deep) { return wrap(doc.importNode(unwrap(n), deep)); }
    public Element createElementNS(String ns, String qn) { return (Element) wrap(doc.createElementNS(ns, qn)); }
    public Attr createAttributeNS(String ns, String qn) { return (Attr) wrap(doc.createAttributeNS(ns, qn)); }
    public NodeList getElementsByTagNameNS(String ns, String ln) { return wrap(doc.getElementsByTagNameNS(ns, ln)); }
    public Element getElementById(String id) { return (Element) wrap(doc.getElementById(id)); }
    public String getInputEncoding() { return doc.getInputEncoding(); }
    public String getXmlEncoding() { return doc.getXmlEncoding(); }
    public boolean getXmlStandalone() { return doc.getXmlStandalone(); }
    public void setXmlStandalone(boolean s) { doc.setXmlStandalone(s); }
    public String getXmlVersion() { return doc.getXmlVersion(); }
    public void setXmlVersion(String v) { doc.setXmlVersion(v); }
    public boolean getStrictErrorChecking() { return doc.getStrictErrorChecking(); }
    public void setStrictErrorChecking(boolean s) { doc.setStrictErrorChecking(s); }
    public String getDocumentURI() { return doc.getDocumentURI(); }
    public void setDocumentURI(String u) { doc.setDocumentURI(u); }
    public Node adoptNode(Node n) { return wrap(doc.adoptNode(unwrap(n))); }
    public DOMConfiguration getDomConfig() { return doc.getDomConfig(); }
    public void normalizeDocument() { doc.normalizeDocument(); }
    public Node renameNode(Node n, String ns, String qn) { return wrap(doc.renameNode(unwrap(n), ns, qn)); }
}
