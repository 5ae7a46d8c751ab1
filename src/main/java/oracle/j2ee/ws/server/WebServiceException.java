package oracle.j2ee.ws.server;

/**
 * A failure while serving a web service request, carrying the SOAP fault code
 * (local part, e.g. "Client" or "Server") and fault string it maps to.
 */
public class WebServiceException extends Exception {

    private String m_faultCode;
    private String m_faultString;

    public WebServiceException(String message, String faultCode, String faultString) {
        this(message, faultCode, faultString, null);
    }

    public WebServiceException(String message, String faultCode, String faultString, Throwable cause) {
        super(message, cause);
        m_faultCode = faultCode;
        m_faultString = faultString;
    }

    public String getFaultCode() {
        return m_faultCode;
    }

    public String getFaultString() {
        return m_faultString;
    }
}
