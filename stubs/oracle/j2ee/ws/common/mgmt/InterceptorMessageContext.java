/* Stand-in for the web-service runtime's InterceptorMessageContext: the SOAP message context an interceptor sees. */
package oracle.j2ee.ws.common.mgmt;

import oracle.j2ee.ws.common.soap.message.SOAPMessageContext;

public class InterceptorMessageContext extends SOAPMessageContext {
    public InterceptorMessageContext() {
    }

    public InterceptorMessageContext(javax.xml.soap.SOAPMessage message) {
        setMessage(message);
    }

}
