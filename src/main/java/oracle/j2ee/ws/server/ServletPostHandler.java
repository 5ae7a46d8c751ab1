/*
 * Runs after the application handlers and checks that the service method resolved from the SOAP
 * message now is the one the pre-handler recorded on the current invocation. The Tie and the
 * recorded method both come from the Invocation in the current thread state. A missing method
 * becomes a Client fault, a mismatch or any other non-JAX-RPC exception becomes a Server fault,
 * and a JAXRPCException passes through as is. Returning true lets the handler chain go on.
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

//
// Servlet Post Handler
// This class represents the servlet handler
// responsible for checking that the dispatch
// method was not changed by the application
// handlers.
//

public class ServletPostHandler extends J2EEHandler {

    /**
     * Appended to both failure messages below.
     */
    private static final String errMsg = ": make sure that the application"
                                +" handlers are not modifying the soap"
                                +" message in such a way as to change"
                                +" the service endpoint dispatch method.";

    public QName[] getHeaders() {
        // An empty array, so this handler understands no headers.
        return new QName[0];
    }

    /**
     *  Find the web service method to be invoked and make sure that it
     *  did not change since the pre-handler determined it.
     **/
    public boolean handleRequest(MessageContext context)
    {
        SOAPMessageContext soapMessageContext = (SOAPMessageContext) context;

        ServerMessages.fineMsgServletPostHandler("handleRequest()");

        ThreadState state = ThreadState.getCurrentState();
        Invocation invocation = state.getCurrentInvocation();
        Tie         tie = (Tie)invocation.getWebServiceTie();

        try {

            Method      postHandlerMethod = WebServiceUtils.
                                                    getInvocationMethod(tie, context);
            // Recorded earlier by ServletPreHandler through setWebServiceMethod.
            Method      preHandlerMethod  = invocation.getWebServiceMethod();

            if (postHandlerMethod == null) {
                // Caught by the first catch below, which maps it to a Client fault code.
                throw new UnmarshalException("The post-handler method is not found in this service"+errMsg);
            }

            // Method.equals compares the declaring class, name, parameter types and return type.
            if (!postHandlerMethod.equals(preHandlerMethod)) {
                // A SecurityException is neither UnmarshalException nor JAXRPCException, so it
                // ends in the general catch and becomes a Server fault.
                throw new SecurityException("Original method '"
                                                +preHandlerMethod+"' does "
                                                +"not match post-handler method '"
                                                +postHandlerMethod+errMsg);
            }
        } catch (UnmarshalException e){

            ServerMessages.warningMsgServletPostHandlerError(e);

            // Fault code and actor values depend on the SOAP version the Tie reports.
            SOAPEnvelopeConstants soapEnvelopeConstants =
                            SOAPEnvelopeConstants.
                                    getSOAPEnvelopeConstants(
                                                tie.getSoapVersion());

            SOAPFaultException sfe = createSOAPFault(
                                        soapEnvelopeConstants.getQNameFaultCodeClient(),
                                        e.getMessage(),
                                        soapEnvelopeConstants.getActorNext(),
                                        soapMessageContext, tie);
            throw sfe;

        } catch (JAXRPCException e){
            // Rethrown before the general catch so it is not wrapped into a SOAP fault.
            throw e;
        } catch (Exception e){
            String errorMsg = "Exception while getting method for java class ws "
                                + e.getMessage();

            ServerMessages.warningMsgServletPostHandlerError(e);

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
