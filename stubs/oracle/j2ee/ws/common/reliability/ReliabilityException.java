/* Stand-in for the web-service runtime's reliability: an error that the sender gets as a reliability fault code. */
package oracle.j2ee.ws.common.reliability;

public class ReliabilityException extends Exception {
    private final String faultCode;

    public ReliabilityException(String faultCode, String message) {
        super(message);
        this.faultCode = faultCode;
    }

    public String getFaultCode() { return faultCode; }
}
