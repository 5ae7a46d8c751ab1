/* Stand-in for the web-service runtime's streaming XML writer. */
package oracle.j2ee.ws.common.streaming;

import javax.xml.namespace.QName;

public interface XMLWriter {
    void startElement(QName name);

    void startElement(String localName, String uri);

    void writeAttribute(QName name, String value);

    void writeNamespaceDeclaration(String prefix, String uri);

    /** Prefix bound to a namespace URI (declared on the current element when new). */
    String getPrefix(String uri);

    void writeChars(String chars);

    void endElement();

    void flush();

    void close();
}
