package oracle.j2ee.ws.server;

import java.rmi.Remote;

import oracle.j2ee.ws.common.soap.SOAPVersion;
import oracle.j2ee.ws.common.soap.message.SOAPMessageContext;

/**
 * The server side of an endpoint: takes the request in the message context,
 * calls the target and leaves the response (or fault) in the message context.
 */
public interface Tie {
    void handle(SOAPMessageContext context) throws Exception;

    void setTarget(Remote target);

    Remote getTarget();

    SOAPVersion getSoapVersion();

    void destroy();
}
