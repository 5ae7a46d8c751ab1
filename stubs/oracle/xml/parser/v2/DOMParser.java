/*
 * Stand-in for the XML parser's DOM parser: parses with the JDK's namespace-aware
 * DocumentBuilder and hands the result back as an XMLDocument.
 */
package oracle.xml.parser.v2;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class DOMParser {

    private EntityResolver resolver;
    private ErrorHandler errorHandler;
    private boolean preserveWhitespace = true;
    private boolean validating;
    private XMLDocument document;

    public void setEntityResolver(EntityResolver r) { resolver = r; }

    public void setErrorHandler(ErrorHandler h) { errorHandler = h; }

    public void setPreserveWhitespace(boolean b) { preserveWhitespace = b; }

    public void setValidationMode(boolean b) { validating = b; }

    private boolean resolveEntities = true;

    /** Parser settings by name; "oracle.xdkjava.security.resolveEntityDefault" = FALSE stops external entities. */
    public void setAttribute(String name, Object value) {
        if ("oracle.xdkjava.security.resolveEntityDefault".equals(name)) resolveEntities = !Boolean.FALSE.equals(value);
    }

    public void parse(InputSource in) throws XMLParseException, SAXException, IOException {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setValidating(validating);
            DocumentBuilder b = f.newDocumentBuilder();
            if (resolver != null) b.setEntityResolver(resolver);
            else if (!resolveEntities) b.setEntityResolver((p, sys) -> new InputSource(new java.io.StringReader("")));
            if (errorHandler != null) b.setErrorHandler(errorHandler);
            Document d = b.parse(in);
            if (!preserveWhitespace) strip(d);
            document = (XMLDocument) XMLNode.wrap(d);
        } catch (SAXParseException e) {
            throw new XMLParseException(e);
        } catch (javax.xml.parsers.ParserConfigurationException e) {
            throw new SAXException(e);
        }
    }

    public void parse(InputStream in) throws XMLParseException, SAXException, IOException { parse(new InputSource(in)); }

    public void parse(Reader in) throws XMLParseException, SAXException, IOException { parse(new InputSource(in)); }

    public void parse(String systemId) throws XMLParseException, SAXException, IOException { parse(new InputSource(systemId)); }

    public void parse(URL url) throws XMLParseException, SAXException, IOException { parse(new InputSource(url.toExternalForm())); }

    /** The document of the last parse. */
    public XMLDocument getDocument() { return document; }

    private static void strip(Node n) {
        for (Node c = n.getFirstChild(); c != null;) {
            Node next = c.getNextSibling();
            if (c.getNodeType() == Node.TEXT_NODE && c.getNodeValue().trim().length() == 0) n.removeChild(c);
            else strip(c);
            c = next;
        }
    }
}
