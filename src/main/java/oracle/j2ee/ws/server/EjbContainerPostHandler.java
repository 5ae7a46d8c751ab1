/*
 * Checks, after application handlers have run, that the SOAP message still dispatches to the same
 * endpoint method that was resolved and authorized earlier in the request. It reads the current
 * Invocation from the thread state, re-resolves the method from the message context, and compares
 * it with the method that EjbContainerPreHandler recorded on that Invocation. That handler must
 * therefore have run first on the same thread. A failed lookup or a mismatch is turned into a SOAP
 * fault.
 */
package oracle.j2ee.ws.server;

import com.dorbevel.server.ThreadState;
import com.oracle.server.Invocation;

import java.lang.reflect.Method;
import java.rmi.UnmarshalException;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.handler.MessageContext;
import javax.xml.rpc.soap.SOAPFaultException;

import oracle.j2ee.ws.common.soap.SOAPEnvelopeConstants;
import oracle.j2ee.ws.common.soap.message.SOAPMessageContext;

public class EjbContainerPostHandler extends J2EEHandler {

  private static final String errMsg = ": make sure that the application " +
                                    "handlers are not modifying the soap " +
                                    "message in such a way as to change the " +
                                    "service endpoint dispatch method.";

  public QName[] getHeaders() {
    return null;
  }

  public boolean handleRequest(MessageContext context) {
    SOAPMessageContext soapMessageContext = (SOAPMessageContext)context;
    ServerMessages.fineMsgEjbPostHandler("handleRequest()");

    ThreadState ts = ThreadState.getCurrentState();
    Invocation inv = ts.getCurrentInvocation();
    Tie jaxrpcTie = (Tie) inv.getWebServiceTie();

    try {
      Method method = WebServiceUtils.getInvocationMethod(jaxrpcTie, context);
      Method originalMethod = inv.getWebServiceMethod();
      // A null lookup becomes a Client fault through the UnmarshalException branch. A different
      // method raises SecurityException, which falls to the generic branch and yields a Server
      // fault; this includes any method at all when none was recorded.
      if (method == null) {
        throw new UnmarshalException("The post-handler method is not found in this service" + errMsg);
      } else if (!method.equals(originalMethod)) {
        throw new SecurityException("Original method '" + originalMethod +
                                    "' does not match post-handler method '" +
                                    method + errMsg);
      }

      return true;
    } catch (UnmarshalException e) {
      ServerMessages.warningMsgEjbPostHandlerError(e);
      SOAPEnvelopeConstants soapEnvelopeConstants = SOAPEnvelopeConstants.getSOAPEnvelopeConstants(jaxrpcTie.getSoapVersion());
      SOAPFaultException sfe = createSOAPFault(soapEnvelopeConstants.getQNameFaultCodeClient(),
                                               e.getMessage(),
                                               soapEnvelopeConstants.getActorNext(),
                                               soapMessageContext,
                                               jaxrpcTie);

      throw sfe;
    } catch (javax.xml.rpc.JAXRPCException e) {
      throw e;
    } catch (Exception e) {
      String errorMsg = "Exception while getting method for ejb " + e.getMessage();
      ServerMessages.warningMsgEjbPostHandlerError(errorMsg);
      SOAPEnvelopeConstants soapEnvelopeConstants = SOAPEnvelopeConstants.getSOAPEnvelopeConstants(jaxrpcTie.getSoapVersion());
      SOAPFaultException sfe = createSOAPFault(soapEnvelopeConstants.getQNameFaultCodeServer(),
                                               errorMsg,
                                               soapEnvelopeConstants.getActorNext(),
                                               soapMessageContext, jaxrpcTie);
      throw sfe;
    }
  }

}
