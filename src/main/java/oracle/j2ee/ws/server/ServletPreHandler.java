/*
 * Runs before the application handlers: resolves the Java method the incoming SOAP message
 * dispatches to and records it on the current Invocation, both in its public method field and
 * through setWebServiceMethod, where ServletPostHandler later reads it. An operation that resolves
 * to no method raises SOAPProtocolViolationException, which like any exception other than
 * JAXRPCException is turned into a Server SOAP fault.
 */
package oracle.j2ee.ws.server;

import com.dorbevel.server.ThreadState;
import com.oracle.server.Invocation;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.handler.MessageContext;
import javax.xml.rpc.soap.SOAPFaultException;

import oracle.j2ee.ws.common.soap.SOAPEnvelopeConstants;
import oracle.j2ee.ws.common.soap.message.SOAPMessageContext;
import oracle.j2ee.ws.common.soap.streaming.SOAPProtocolViolationException;

//
// Servlet Pre Handler
// This class represents the servlet handler
// responsible for getting the method to be
// dispatched.
//

public class ServletPreHandler extends J2EEHandler {

    public QName[] getHeaders() {
        // Returns null, where the post-handler returns an empty array.
        return null;
    }

    /**
     *  Find the web service method to be invoked.
     **/
    public boolean handleRequest(MessageContext context)
    {
        SOAPMessageContext soapMessageContext = (SOAPMessageContext) context;

        ServerMessages.fineMsgServletPreHandler("handleRequest()");

        ThreadState state = ThreadState.getCurrentState();
        Invocation invocation = state.getCurrentInvocation();
        Tie         tie = (Tie)invocation.getWebServiceTie();

        try {
            invocation.method   = WebServiceUtils.
                                            getInvocationMethod(tie, context);
            if (invocation.method == null) {
                 QName  operation =
                            getOperationQName((SOAPMessageContext)context);
                 // The message key is paired with the operation's QName text for the fault detail.
                 throw new SOAPProtocolViolationException(
                         "soap.operation.unrecognized",
                         operation.toString(), 1);
            }
            invocation.setWebServiceMethod(invocation.method);
        } catch (JAXRPCException e){
            // Passed through unchanged rather than turned into a SOAP fault.
            throw e;
        } catch (Exception e){
            String errorMsg = "Error unmarshalling method for java class ws "
                                +e.getMessage();

            ServerMessages.warningMsgServletPreHandlerError(errorMsg);

            SOAPEnvelopeConstants soapEnvelopeConstants =
                            SOAPEnvelopeConstants.
                                    getSOAPEnvelopeConstants(
                                                tie.getSoapVersion());

            SOAPFaultException sfe = createSOAPFault(
                                        soapEnvelopeConstants.getQNameFaultCodeServer(),
                                        errorMsg,
                                        soapEnvelopeConstants.getActorNext(),
                                        soapMessageContext, tie);
            throw sfe;
        }

        return true;
    }

}
