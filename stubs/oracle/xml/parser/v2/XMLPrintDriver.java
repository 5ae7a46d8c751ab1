/* Stand-in for the XML parser's printer: writes nodes as XML to a stream. */
package oracle.xml.parser.v2;

import java.io.IOException;
import java.io.OutputStream;

public class XMLPrintDriver {
    private final OutputStream out;

    public XMLPrintDriver(OutputStream out) { this.out = out; }

    public void printElement(XMLElement e) throws IOException { e.print(out); }

    public void printDocument(XMLDocument d) throws IOException { d.print(out); }

    public void flush() throws IOException { out.flush(); }

    public void close() throws IOException { out.close(); }
}
