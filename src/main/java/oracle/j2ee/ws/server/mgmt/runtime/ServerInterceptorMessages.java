/*
 * Forwards each interceptor condition to one ServerMessages logging call. A failed WSDL read and a
 * missing web service processor are logged as severe, and the other three conditions as warnings.
 */
package oracle.j2ee.ws.server.mgmt.runtime;

import javax.xml.soap.SOAPException;

import oracle.j2ee.ws.server.ServerMessages;
import oracle.webservices.management.ConfigException;

/**
 * The server interceptor messages routing class.
 */
class ServerInterceptorMessages {
    public static void uanbleToReadWSDL(Exception e) {
        ServerMessages.severeCannotReadWSDL(e);
    }

    public static void unableToInitailizeMissingWebServiceProcessor() {
        ServerMessages.severeMissingWebServiceProcessor();
    }

    public static void errorDestroyingInterceptors(Exception e) {
        ServerMessages.warningErrorDestroyingInterceptors(e);
    }

    /**
     * SOAP envelope read failures are reported as warnings, not severe errors.
     */
    public static void errorReadingSOAPEnvelope(SOAPException e) {
        ServerMessages.warningErrorReadingSOAPEnvelope(e);
    }

    public static void invalidPortConfiguration(ConfigException e) {
        ServerMessages.warningInvalidPortConfiguration(e);
    }
    
}
