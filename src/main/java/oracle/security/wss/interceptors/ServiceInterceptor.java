/*
 * Applies security on the service side. Requests go through the inherited inbound processing and
 * responses through the outbound processing, but both pass through untouched when the context
 * already holds a fault. handleFault acts only on a fault this interceptor raised. It replaces the
 * message with the SOAP fault stored in the context under a fixed property name, or with a generic
 * "Internal Server Error" Server fault when none is stored.
 */
package oracle.security.wss.interceptors;

import javax.xml.rpc.JAXRPCException;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.mgmt.InterceptorMessageContext;
import oracle.j2ee.ws.common.soap.SOAPEnvelopeConstants;
import oracle.j2ee.ws.common.soap.SOAPVersion;
import oracle.j2ee.ws.common.soap.SOAPVersionException;
import oracle.j2ee.ws.common.soap.fault.SOAP11FaultException;
import oracle.j2ee.ws.common.soap.fault.SOAP12FaultException;
import oracle.j2ee.ws.common.soap.fault.SOAPFaultException;
import oracle.j2ee.ws.saaj.soap.MessageImpl;

public class ServiceInterceptor extends AbstractSecurityInterceptor
{

  public ServiceInterceptor(SecurityPortDescriptor pdesc)
  {
    super(pdesc);
  }

  public int getInterceptorType()
  {
    return SecurityConstants.SERVICE_INTERCEPTOR;
  }

  public boolean handleRequest(InterceptorMessageContext messageContext)
  {
    // Returning true lets the chain go on without touching a message that has already faulted.
    if (hasFault(messageContext))
       return true;

    return handleInbound(messageContext);
  }

  public boolean handleResponse(InterceptorMessageContext messageContext)
  {

    if (hasFault(messageContext))
      return true;

    return handleOutbound(messageContext);
  }

  public boolean handleFault(InterceptorMessageContext messageContext)
  {

      if (!isMyFault(messageContext))
        return true;

      try {
          // The stored fault may be absent; createFaultMessage then builds a generic one.
          SOAPFaultException fault = (SOAPFaultException)messageContext
                  .getProperty("oracle.j2ee.ws.interceptors.security.SOAPFaultException");
          messageContext.setMessage(createFaultMessage(fault, messageContext));
      }
      catch (Exception e) {
          // Any failure while building the fault, including an unknown SOAP version, is rethrown
          // unchecked as JAXRPCException.
          throw new JAXRPCException(e);
      }

      return true;
  }

  private SOAPMessage createFaultMessage(SOAPFaultException fault,
                                         InterceptorMessageContext context)
    throws SOAPException
  {
    if (fault == null)
    {
      fault = createSOAPFaultException(context);
    }

    return fault.createSOAPFaultForException(context);
  }

  private SOAPFaultException createSOAPFaultException(InterceptorMessageContext context)
    throws SOAPVersionException
  {
   MessageImpl message = (MessageImpl)context.getMessage();
   // Throws SOAPVersionException when the message's SOAP version is not one SOAPVersion
   // recognizes.
   SOAPVersion soapVersion = SOAPVersion.getSOAPVersionForVersionFailIfUnknown(message
      .getSOAPVersion());
   SOAPEnvelopeConstants envelopeConstants = SOAPEnvelopeConstants.getSOAPEnvelopeConstants(soapVersion);
   SOAPFaultException fault;
   // SOAP 1.1 gets a SOAP11FaultException and any other recognized version a SOAP12FaultException;
   // both use that version's Server fault code, the text "Internal Server Error" and no further
   // details.
   if (soapVersion.equals(SOAPVersion.SOAP_11))
    fault = new SOAP11FaultException(envelopeConstants
      .getQNameFaultCodeServer(), "Internal Server Error", null, null);
   else
    fault = new SOAP12FaultException(envelopeConstants
      .getQNameFaultCodeServer(), "Internal Server Error", null, null);

   return fault;
 }


}
