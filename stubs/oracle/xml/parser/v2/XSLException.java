/* Stand-in for the XML parser's XPath/XSL error. */
package oracle.xml.parser.v2;

public class XSLException extends Exception {
    public XSLException(String msg) { super(msg); }
}
