/*
 * Resolves which endpoint method a SOAP request targets, records it on the current thread's
 * Invocation, and checks that the calling user holds a role allowed to invoke it before the
 * request reaches the EJB. Resolution and authorization problems are reported as SOAP faults built
 * by the inherited createSOAPFault. The recorded method is what EjbContainerPostHandler later
 * compares against.
 */
package oracle.j2ee.ws.server;

import com.dorbevel.security.User;
import com.dorbevel.server.RuntimeSecurityRole;
import com.dorbevel.server.ThreadState;
import com.dorbevel.server.ejb.EJBPackageDeployment;
import com.oracle.server.Invocation;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.handler.MessageContext;
import javax.xml.rpc.soap.SOAPFaultException;

import oracle.j2ee.ws.common.soap.SOAPEnvelopeConstants;
import oracle.j2ee.ws.common.soap.message.SOAPMessageContext;
import oracle.j2ee.ws.common.soap.streaming.SOAPProtocolViolationException;

public class EjbContainerPreHandler extends J2EEHandler {

  public EjbContainerPreHandler() {}

  public QName[] getHeaders() {
    return null;
  }

  public boolean handleRequest(MessageContext context) {

    SOAPMessageContext soapMessageContext = (SOAPMessageContext)context;
    ServerMessages.fineMsgEjbPreHandler("handleRequest()");
    ThreadState ts = ThreadState.getCurrentState();
    Invocation inv = ts.getCurrentInvocation();
    Tie jaxrpcTie = (Tie) inv.getWebServiceTie();

    try {
      inv.method = WebServiceUtils.getInvocationMethod(jaxrpcTie, context);
      // A null method means the message names no known operation; the protocol violation is then
      // handled by the catch clauses below like any other failure.
      if (inv.method == null) {
        QName operation = getOperationQName(soapMessageContext);
        throw new SOAPProtocolViolationException("soap.operation.unrecognized", operation.toString(), 1);
      }
      inv.setWebServiceMethod(inv.method);
      // Denial does not throw here; it leaves an exception on the Invocation so the shared check
      // after the try block turns it into a Server fault.
      if (!authorize(inv)) {
        inv.exception = new Exception("Client not authorized for invocation of " + inv.method);
      }
    } catch (javax.xml.rpc.JAXRPCException e) {
      throw e;
    } catch (Exception e) {
      String errorMsg = "Error unmarshalling method for ejb " + e.getMessage();
      ServerMessages.warningMsgEjbPreHandlerError(errorMsg);
      SOAPEnvelopeConstants soapEnvelopeConstants = SOAPEnvelopeConstants.getSOAPEnvelopeConstants(jaxrpcTie.getSoapVersion());
      SOAPFaultException sfe = createSOAPFault(soapEnvelopeConstants.getQNameFaultCodeServer(),
                                               errorMsg,
                                               soapEnvelopeConstants.getActorNext(),
                                               soapMessageContext,
                                               jaxrpcTie);
      throw sfe;
    }

    // Fires for any exception already on the Invocation, not only one set by the authorization
    // step above.
    if (inv.exception != null) {
      ServerMessages.warningMsgEjbPreHandlerError(inv.exception);
      SOAPEnvelopeConstants soapEnvelopeConstants = SOAPEnvelopeConstants.getSOAPEnvelopeConstants(jaxrpcTie.getSoapVersion());
      SOAPFaultException sfe = createSOAPFault(soapEnvelopeConstants.getQNameFaultCodeServer(),
                                               inv.exception.getMessage(),
                                               soapEnvelopeConstants.getActorNext(),
                                               soapMessageContext,
                                               jaxrpcTie);
      throw sfe;
    }

    return true;
  }

  /**
   * Looks up the runtime roles for the resolved method and bean through the Invocation's EJB home,
   * and grants access if they admit everyone or the thread's current user. Any Throwable along the
   * way, such as a missing home or role set, is printed and counts as a denial.
   */
  public static boolean authorize(Invocation inv) {
    try {
      EJBPackageDeployment epd = inv.abstractEjbHome.getEJBPackage();
      String beanName = inv.abstractEjbHome.getBeanName();
      RuntimeSecurityRole roles = epd.getRuntimeSecurityRole(inv.method, beanName, inv.isWebService);
      User user = ThreadState.getCurrentState().getUser();

      if (roles.impliesAll() || roles.impliesUser(user, null)) {
        return true;
      }
    } catch (Throwable t) {
      t.printStackTrace();
    }
    return false;
  }

}
