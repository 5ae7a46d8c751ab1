package oracle.j2ee.ws.server.portcomp;

import oracle.j2ee.ws.server.ServerMessages;

/**
 * Handed to the server while the resolver walks the deployed applications:
 * an application that cannot be read is logged and passed over.
 */
public class WebServiceLookUpErrorHandler {
    public void handleError(String applicationName, Throwable t) {
        ServerMessages.fineErrorResolvingPortComponentLink(applicationName, (Exception) (t instanceof Exception ? t : new Exception(t)));
    }
}
