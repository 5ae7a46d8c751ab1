/* Stand-in for the XML parser's schema error. */
package oracle.xml.parser.schema;

public class XSDException extends Exception {
    public XSDException(String msg) { super(msg); }
}
