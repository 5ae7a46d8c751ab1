/* Stand-in for the web-service runtime's reader helpers. */
package oracle.j2ee.ws.common.streaming;

public class XMLReaderUtil {
    public static void verifyReaderState(XMLReader reader, int expected) {
        if (reader.getState() != expected) {
            throw new XMLReaderException("xmlreader.illegalStateEncountered: expected " + expected
                + ", found " + reader.getState() + " at " + reader.getName());
        }
    }

    /** Reads the text content up to the end tag of the current element. */
    public static String getElementText(XMLReader reader) {
        StringBuffer sb = new StringBuffer();
        int depth = 0;
        for (int s = reader.next(); s != XMLReader.EOF; s = reader.next()) {
            if (s == XMLReader.CHARS) sb.append(reader.getValue());
            else if (s == XMLReader.START) depth++;
            else if (s == XMLReader.END && depth-- == 0) break;
        }
        return sb.toString();
    }
}
