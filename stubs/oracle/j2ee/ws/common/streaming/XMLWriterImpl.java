/* Stand-in for the web-service runtime's writer: an XMLWriter over the JDK's StAX writer. */
package oracle.j2ee.ws.common.streaming;

import java.io.OutputStream;
import java.io.Writer;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class XMLWriterImpl implements XMLWriter {

    private final XMLStreamWriter w;
    private int nextPrefix;

    public XMLWriterImpl(XMLStreamWriter w) { this.w = w; }

    public XMLWriterImpl(OutputStream out) { this(create(out, null)); }

    public XMLWriterImpl(Writer out) { this(create(null, out)); }

    private static XMLStreamWriter create(OutputStream out, Writer wr) {
        try {
            XMLOutputFactory f = XMLOutputFactory.newInstance();
            return out != null ? f.createXMLStreamWriter(out, "UTF-8") : f.createXMLStreamWriter(wr);
        } catch (XMLStreamException e) {
            throw new XMLReaderException(e.getMessage(), e);
        }
    }

    public void startElement(QName name) { startElement(name.getLocalPart(), name.getNamespaceURI()); }

    public void startElement(String localName, String uri) {
        try {
            if (uri == null || uri.length() == 0) {
                w.writeStartElement(localName);
                String dflt = w.getNamespaceContext().getNamespaceURI("");
                if (dflt != null && dflt.length() > 0) w.writeDefaultNamespace("");
                return;
            }
            String prefix = w.getPrefix(uri);
            boolean declare = prefix == null;
            if (declare) prefix = "ns" + nextPrefix++;
            w.writeStartElement(prefix, localName, uri);
            if (declare) writeNamespaceDeclaration(prefix, uri);
        } catch (XMLStreamException e) {
            throw new XMLReaderException(e.getMessage(), e);
        }
    }

    public void writeAttribute(QName name, String value) {
        try {
            String uri = name.getNamespaceURI();
            if (uri == null || uri.length() == 0) {
                w.writeAttribute(name.getLocalPart(), value);
            } else {
                w.writeAttribute(getPrefix(uri), uri, name.getLocalPart(), value);
            }
        } catch (XMLStreamException e) {
            throw new XMLReaderException(e.getMessage(), e);
        }
    }

    public void writeNamespaceDeclaration(String prefix, String uri) {
        try {
            w.writeNamespace(prefix, uri);
            w.setPrefix(prefix, uri);
        } catch (XMLStreamException e) {
            throw new XMLReaderException(e.getMessage(), e);
        }
    }

    public String getPrefix(String uri) {
        try {
            String p = w.getPrefix(uri);
            if (p == null) {
                p = "ns" + nextPrefix++;
                writeNamespaceDeclaration(p, uri);
            }
            return p;
        } catch (XMLStreamException e) {
            throw new XMLReaderException(e.getMessage(), e);
        }
    }

    public void writeChars(String chars) {
        try {
            w.writeCharacters(chars);
        } catch (XMLStreamException e) {
            throw new XMLReaderException(e.getMessage(), e);
        }
    }

    public void endElement() {
        try {
            w.writeEndElement();
        } catch (XMLStreamException e) {
            throw new XMLReaderException(e.getMessage(), e);
        }
    }

    public void flush() {
        try {
            w.flush();
        } catch (XMLStreamException e) {
            throw new XMLReaderException(e.getMessage(), e);
        }
    }

    public void close() {
        try {
            w.close();
        } catch (XMLStreamException e) {
            throw new XMLReaderException(e.getMessage(), e);
        }
    }
}
