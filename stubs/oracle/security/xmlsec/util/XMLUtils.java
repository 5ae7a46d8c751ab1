/*
 * Stand-in for the XML security toolkit's XML helpers, over the JDK's DOM, its transformer and
 * Apache Santuario's canonicalizers; also the namespaces and date form the toolkit writes.
 */
package oracle.security.xmlsec.util;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.xml.security.c14n.Canonicalizer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class XMLUtils {

    public static final String WSSE_NS = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd";
    public static final String WSU_NS = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd";
    public static final String DS_NS = "http://www.w3.org/2000/09/xmldsig#";
    public static final String XENC_NS = "http://www.w3.org/2001/04/xmlenc#";
    public static final String SAML_NS = "urn:oasis:names:tc:SAML:1.0:assertion";
    public static final String SAMLP_NS = "urn:oasis:names:tc:SAML:1.0:protocol";
    public static final String XMLNS_NS = "http://www.w3.org/2000/xmlns/";

    private static final SecureRandom RANDOM = new SecureRandom();

    static {
        org.apache.xml.security.Init.init();
    }

    /** Makes sure Apache Santuario is set up. */
    public static void init() {
    }

    public static Document createDocument() {
        try {
            return builder().newDocumentBuilder().newDocument();
        } catch (javax.xml.parsers.ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static DocumentBuilderFactory builder() {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        return f;
    }

    /** Parses a text into a new document. */
    public static Document parse(String xml) throws Exception {
        return builder().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    /** A random name fit for an Id attribute (a letter, then hex). */
    public static String randomName() {
        byte[] b = new byte[12];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder("id");
        for (byte x : b) s.append(String.format("%02x", x & 0xff));
        return s.toString();
    }

    /** "#id" to "id". */
    public static String getIdFromURI(String uri) {
        return uri != null && uri.startsWith("#") ? uri.substring(1) : uri;
    }

    /** The element of a document whose wsu:Id, Id, ID, AssertionID, RequestID or ResponseID attribute has the value. */
    public static Element getElementById(Document doc, String id) {
        return findById(doc.getDocumentElement(), id);
    }

    /** The element under (or at) a node whose Id attribute has the value. */
    public static Element findById(Node n, String id) {
        if (n == null || id == null) return null;
        if (n.getNodeType() == Node.ELEMENT_NODE) {
            Element e = (Element) n;
            if (id.equals(e.getAttributeNS(WSU_NS, "Id")) || id.equals(e.getAttribute("Id"))
                || id.equals(e.getAttribute("ID")) || id.equals(e.getAttribute("AssertionID"))
                || id.equals(e.getAttribute("RequestID")) || id.equals(e.getAttribute("ResponseID")))
                return e;
        }
        for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
            Element r = findById(c, id);
            if (r != null) return r;
        }
        return null;
    }

    /** The text of an element's text children. */
    public static String collectText(Element e) {
        StringBuilder s = new StringBuilder();
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
            if (c.getNodeType() == Node.TEXT_NODE || c.getNodeType() == Node.CDATA_SECTION_NODE)
                s.append(c.getNodeValue());
        return s.toString().trim();
    }

    public static String toStringXML(Node n) {
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter w = new StringWriter();
            t.transform(new DOMSource(n), new StreamResult(w));
            return w.toString();
        } catch (javax.xml.transform.TransformerException e) {
            return String.valueOf(n);
        }
    }

    /** The canonical form of a subtree by the algorithm URI (Apache Santuario). */
    public static byte[] canonicalize(Node n, String algorithm) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Canonicalizer.getInstance(algorithm).canonicalizeSubtree(n, out);
        return out.toByteArray();
    }

    /** The namespace declarations in scope at a node, as attributes text (for reparsing a fragment). */
    public static String namespacesInScope(Node n) {
        StringBuilder s = new StringBuilder();
        java.util.Set<String> seen = new java.util.HashSet<String>();
        for (; n != null && n.getNodeType() == Node.ELEMENT_NODE; n = n.getParentNode()) {
            NamedNodeMap m = n.getAttributes();
            for (int i = 0; i < m.getLength(); i++) {
                Node a = m.item(i);
                if (XMLNS_NS.equals(a.getNamespaceURI()) && seen.add(a.getNodeName()))
                    s.append(' ').append(a.getNodeName()).append("=\"")
                     .append(a.getNodeValue().replace("&", "&amp;").replace("\"", "&quot;")).append('"');
            }
        }
        return s.toString();
    }

    private static SimpleDateFormat format(String p) {
        SimpleDateFormat f = new SimpleDateFormat(p);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    /** xsd:dateTime in UTC. */
    public static String toDateTime(Date d) {
        return format("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").format(d);
    }

    public static Date parseDateTime(String s) {
        if (s == null) return null;
        s = s.trim();
        String[] patterns = { "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'",
                              "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX" };
        for (String p : patterns) {
            try {
                return format(p).parse(s);
            } catch (ParseException e) {
                // next form
            }
        }
        throw new IllegalArgumentException("not a dateTime: " + s);
    }

    public static String base64(byte[] b) { return java.util.Base64.getEncoder().encodeToString(b); }

    public static byte[] unbase64(String s) { return java.util.Base64.getMimeDecoder().decode(s.trim()); }
}
