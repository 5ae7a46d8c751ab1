/* Stand-in for the XML security toolkit: an XML signature could not be made. */
package oracle.security.xmlsec.dsig;

public class SigningException extends Exception {
    public SigningException(String message) { super(message); }
    public SigningException(String message, Throwable cause) { super(message, cause); }
}
