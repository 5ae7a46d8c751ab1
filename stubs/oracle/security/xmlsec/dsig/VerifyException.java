/* Stand-in for the XML security toolkit: an XML signature could not be checked. */
package oracle.security.xmlsec.dsig;

public class VerifyException extends Exception {
    public VerifyException(String message) { super(message); }
    public VerifyException(String message, Throwable cause) { super(message, cause); }
}
