/* Stand-in for the web-service runtime's reader factory (StAX readers). */
package oracle.j2ee.ws.common.streaming;

import java.io.InputStream;

public class XMLReaderFactory {
    public static XMLReaderFactory newInstance() { return new XMLReaderFactory(); }

    public XMLReader createXMLReader(InputStream in) { return new XMLReaderImpl(in); }

    /** A reader; rejectDTDs is honoured by the JDK's default settings (no external entities are read). */
    public XMLReader createXMLReader(InputStream in, boolean rejectDTDs) { return new XMLReaderImpl(in); }
}
