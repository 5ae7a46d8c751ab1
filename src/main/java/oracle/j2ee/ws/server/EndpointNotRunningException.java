/*
 * Reports a disabled service through WebServiceException as "Server", passing the fixed
 * disabled-service text twice.
 */
package oracle.j2ee.ws.server;

public class EndpointNotRunningException extends WebServiceException {
    public static final String FAULT_STRING = "This service is currently disabled";
    public EndpointNotRunningException() {
        super(FAULT_STRING, "Server", FAULT_STRING);
    }
}
