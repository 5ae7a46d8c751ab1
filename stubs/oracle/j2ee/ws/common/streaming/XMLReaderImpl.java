/* Stand-in for the web-service runtime's reader: an XMLReader over the JDK's StAX reader. */
package oracle.j2ee.ws.common.streaming;

import java.io.InputStream;
import java.io.Reader;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class XMLReaderImpl implements XMLReader {

    private final XMLStreamReader r;
    private int state = BOF;

    public XMLReaderImpl(XMLStreamReader r) { this.r = r; }

    public XMLReaderImpl(InputStream in) { this(create(in, null)); }

    public XMLReaderImpl(Reader in) { this(create(null, in)); }

    private static XMLStreamReader create(InputStream in, Reader rd) {
        try {
            XMLInputFactory f = XMLInputFactory.newInstance();
            f.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, Boolean.TRUE);
            f.setProperty(XMLInputFactory.IS_COALESCING, Boolean.TRUE);
            return in != null ? f.createXMLStreamReader(in) : f.createXMLStreamReader(rd);
        } catch (XMLStreamException e) {
            throw new XMLReaderException(e.getMessage(), e);
        }
    }

    public int next() {
        if (state == EOF) return EOF;
        try {
            if (!r.hasNext()) return state = EOF;
            switch (r.next()) {
            case XMLStreamConstants.START_ELEMENT: return state = START;
            case XMLStreamConstants.END_ELEMENT: return state = END;
            case XMLStreamConstants.CHARACTERS:
            case XMLStreamConstants.CDATA:
            case XMLStreamConstants.SPACE: return state = CHARS;
            case XMLStreamConstants.PROCESSING_INSTRUCTION: return state = PI;
            case XMLStreamConstants.END_DOCUMENT: return state = EOF;
            default: return next();
            }
        } catch (XMLStreamException e) {
            throw new XMLReaderException(e.getMessage(), e);
        }
    }

    public int nextElementContent() {
        for (int s = next();; s = next()) {
            if (s == START || s == END || s == EOF) return s;
            if (s == CHARS && r.getText().trim().length() > 0) {
                throw new XMLReaderException("xmlreader.unexpectedCharacterContent: " + r.getText());
            }
        }
    }

    public int getState() { return state; }

    public QName getName() { return state == START || state == END ? r.getName() : null; }

    public String getLocalName() { return state == START || state == END ? r.getLocalName() : null; }

    public String getURI() {
        String ns = state == START || state == END ? r.getNamespaceURI() : null;
        return ns == null ? "" : ns;
    }

    public String getValue() { return state == CHARS ? r.getText() : null; }

    public String getAttributeValue(String uri, String localName) {
        return state == START ? r.getAttributeValue(uri, localName) : null;
    }

    public String getURI(String prefix) { return r.getNamespaceURI(prefix); }

    public void skipElement() {
        if (state != START) return;
        for (int depth = 0;;) {
            int s = next();
            if (s == START) depth++;
            else if (s == END && depth-- == 0) return;
            else if (s == EOF) return;
        }
    }

    public void close() {
        try {
            r.close();
        } catch (XMLStreamException e) {
            throw new XMLReaderException(e.getMessage(), e);
        }
    }
}
