/* Stand-in for the XML security toolkit's WS-Security error: its fault code is one of the WS-Security 1.0 faults. */
package oracle.security.xmlsec.wss;

public class WSSException extends Exception {

    /** A fault code: a local name in the WS-Security namespace. */
    public static class FaultCode {
        private final String localPart;

        FaultCode(String localPart) { this.localPart = localPart; }

        public String getNamespace() { return WSSE_NS; }
        public String getLocalPart() { return localPart; }
        public String toString() { return "wsse:" + localPart; }
    }

    static final String WSSE_NS =
        "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd";

    public static final FaultCode UNSUPPORTED_SECURITY_TOKEN = new FaultCode("UnsupportedSecurityToken");
    public static final FaultCode UNSUPPORTED_ALGORITHM = new FaultCode("UnsupportedAlgorithm");
    public static final FaultCode INVALID_SECURITY = new FaultCode("InvalidSecurity");
    public static final FaultCode INVALID_SECURITY_TOKEN = new FaultCode("InvalidSecurityToken");
    public static final FaultCode FAILED_AUTHENTICATION = new FaultCode("FailedAuthentication");
    public static final FaultCode FAILED_CHECK = new FaultCode("FailedCheck");
    public static final FaultCode SECURITY_TOKEN_UNAVAILABLE = new FaultCode("SecurityTokenUnavailable");
    public static final FaultCode MESSAGE_EXPIRED = new FaultCode("MessageExpired");

    private final FaultCode code;

    public WSSException(FaultCode code) {
        this(code, code.toString());
    }

    public WSSException(FaultCode code, String message) {
        super(message);
        this.code = code;
    }

    public WSSException(FaultCode code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public WSSException(String message) {
        this(INVALID_SECURITY, message);
    }

    public WSSException(Throwable cause) {
        this(INVALID_SECURITY, String.valueOf(cause.getMessage()), cause);
    }

    public FaultCode getFaultCode() { return code; }

    public String getFaultString() { return getMessage(); }
}
