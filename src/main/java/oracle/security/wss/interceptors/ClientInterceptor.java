/*
 * Client-side security interceptor: requests leave through the inherited handleOutbound, which
 * builds security headers, and responses pass through handleInbound, which verifies them. Messages
 * for which hasFault is true, and all faults, pass through unchanged.
 */
package oracle.security.wss.interceptors;

import oracle.j2ee.ws.common.mgmt.InterceptorMessageContext;

public class ClientInterceptor extends AbstractSecurityInterceptor {
  public ClientInterceptor(SecurityPortDescriptor pdesc) {
    super(pdesc);
  }

  /**
   * Returning CLIENT_INTERCEPTOR makes the inherited init skip global config and apply the port
   * config to the descriptor.
   */
  public int getInterceptorType() {
    return SecurityConstants.CLIENT_INTERCEPTOR;
  }

  public boolean handleRequest(InterceptorMessageContext messageContext) {
    if (hasFault(messageContext))
      return true;
    return handleOutbound(messageContext);
  }

  public boolean handleResponse(InterceptorMessageContext messageContext) {
    if (hasFault(messageContext)) {
      return true;
    }
    return handleInbound(messageContext);
  }

  public boolean handleFault(InterceptorMessageContext messageContext) {
    return true;
  }
}
