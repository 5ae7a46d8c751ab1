package oracle.security.wss.interceptors;

import javax.security.auth.Subject;
import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.handler.HandlerInfo;
import javax.xml.rpc.handler.MessageContext;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.mgmt.Interceptor;
import oracle.j2ee.ws.common.mgmt.InterceptorContext;
import oracle.j2ee.ws.common.mgmt.InterceptorMessageContext;
import oracle.j2ee.ws.common.mgmt.interceptors.AbstractInterceptor;
import oracle.j2ee.ws.common.soap.SOAPVersion;
import oracle.j2ee.ws.common.soap.SOAPVersionException;
import oracle.j2ee.ws.common.soap.fault.SOAP11FaultException;
import oracle.j2ee.ws.common.soap.fault.SOAP12FaultException;
import oracle.j2ee.ws.common.soap.fault.SOAPFaultException;
import oracle.j2ee.ws.saaj.soap.MessageImpl;
import oracle.security.wss.WSSecurity;
import oracle.security.wss.config.InboundConfigType;
import oracle.security.wss.config.OutboundConfigType;
import oracle.security.wss.config.SecurityGlobal;
import oracle.security.wss.config.SecurityOperation;
import oracle.security.wss.config.SecurityPort;
import oracle.security.xmlsec.wss.WSSException;

public abstract class AbstractSecurityInterceptor extends AbstractInterceptor
  implements Interceptor {
  private InterceptorContext _context;
  private WSSecurity _wss = null;
  private SecurityPortDescriptor _portDescriptor;
  private SecurityGlobal _globalConfig;
  private SecurityPort _portConfig;


  public AbstractSecurityInterceptor(SecurityPortDescriptor portDescriptor) {
    this._portDescriptor = portDescriptor;
  }

  public void init(HandlerInfo info) {
    _context = (InterceptorContext) info.getHandlerConfig().get(
      "oracle.j2ee.ws.common.mgmt.interceptor.context");

    switch (getInterceptorType()) {
    case SecurityConstants.CLIENT_INTERCEPTOR:
      _globalConfig = null;
      _portConfig = (SecurityPort) _context.getPortConfig();

      //Set the runtime config
      _portDescriptor.configure(_portConfig);
      break;

    //Set the deploytime configs
    case SecurityConstants.SERVICE_INTERCEPTOR:
      _globalConfig = (SecurityGlobal) _context.getGlobalConfig();
      _portConfig = (SecurityPort) _context.getPortConfig();
      break;
    }

    _wss = new WSSecurity(_portDescriptor, _globalConfig);
  }

  public void destroy() {
    _wss = null;
  }

  public abstract int getInterceptorType();

  public abstract boolean handleRequest(InterceptorMessageContext messageContext);

  public boolean handleInbound(InterceptorMessageContext messageContext) {

    //Fetch the operation config from the interceptor context
    SecurityOperation opConfig =
      (SecurityOperation) _context.getOperationConfig();

    //Fetch the ACTUAL config objects from the port descriptor
    InboundConfigType portInbound = null;
    InboundConfigType globalInbound = null;
    if (_portDescriptor != null) {
        if (_portDescriptor.getConfig() != null) {
            portInbound = _portDescriptor.getConfig().getInbound();
        }
        if (_portDescriptor.getGlobalConfig() != null) {
            globalInbound = _portDescriptor.getGlobalConfig().getInbound();
        }
    }
      
    //Fetch the POLICY object to use to process the message
    InboundConfigType inPolicy = getInboundPolicy(opConfig, portInbound,
      globalInbound);
    if ((messageContext instanceof InterceptorMessageContext)) {
      InterceptorMessageContext soapContext =
        messageContext;

      SOAPMessage message = soapContext.getMessage();
      try {

        Subject s;

        //if there is an inbound policy, use that o/w use the 
        //default list of processing...which includes all
        if (inPolicy != null)
          s =
            this._wss.process(soapContext, _context, null, inPolicy.getVerifyUsernameToken(),
              inPolicy.getVerifySignature(), inPolicy.getDecrypt(), inPolicy.getVerifyX509Token(),
              inPolicy.getVerifySamlToken());
        else
          s =
            this._wss.process(soapContext, _context, null);
        if (s != null) {
          soapContext.setProperty("oracle.security.wss.subject", s);
        }
      } catch (WSSException wsse) {
        return throwSOAPFaultException(wsse, (MessageImpl) message,
          messageContext);
      } catch (Exception e) {
        if ((e instanceof SOAPFaultException)) {
          throw ((SOAPFaultException) e);
        }
        throw new JAXRPCException(e);
      }

    }

    return true;
  }

  public abstract boolean handleResponse(InterceptorMessageContext messageContext);

  public boolean handleOutbound(MessageContext messageContext) {

    ///////////////////////////
    //Grab the operation config and find out
    //what to do...use the Policy
    /////////////////////////////
    SecurityOperation opConfig =
      (SecurityOperation) _context.getOperationConfig();

    //Fetch the ACTUAL config objects from the port descriptor
    OutboundConfigType portOutbound = null;
    OutboundConfigType globalOutbound = null;
    if (_portDescriptor != null) {
        if (_portDescriptor.getConfig() != null) {
            portOutbound = _portDescriptor.getConfig().getOutbound();
        }
        if (_portDescriptor.getGlobalConfig() != null) {
            globalOutbound = _portDescriptor.getGlobalConfig().getOutbound();
        }
    }
    OutboundConfigType outPolicy = getOutboundPolicy(opConfig, portOutbound,
      globalOutbound);
    if (outPolicy == null)
    {
      return true;

    }

    InterceptorMessageContext soapContext =
      (InterceptorMessageContext) messageContext;

    SOAPMessage message = soapContext.getMessage();
    try
    {
      this._wss.build(soapContext, null, outPolicy.getUsernameToken(), outPolicy.getSignature(),
        outPolicy.getEncrypt(), outPolicy.getX509Token(), outPolicy.getSamlToken());
    } catch (WSSException wsse) {
      return throwSOAPFaultException(wsse, (MessageImpl) message,
        messageContext);
    } catch (Exception se) {
      if ((se instanceof SOAPFaultException)) {
        throw ((SOAPFaultException) se);
      }
      throw new JAXRPCException(se);
    }

    return true;
  }

  private boolean throwSOAPFaultException(WSSException wsse,
    MessageImpl message, MessageContext messageContext) {
    SOAPFaultException fault = null;
    QName qname = new QName(wsse.getFaultCode().getNamespace(),
      wsse.getFaultCode().getLocalPart(), "wsse");
    try {
      SOAPVersion soapVersion = SOAPVersion.getSOAPVersionForVersionFailIfUnknown(
        message.getSOAPVersion());
      if (soapVersion.equals(SOAPVersion.SOAP_11))
        fault = new SOAP11FaultException(qname, wsse.getFaultString(), null, null);
      else {
        fault = new SOAP12FaultException(qname, wsse.getFaultString(), null, null);
      }

      fault.initCause(wsse);
    } catch (SOAPVersionException sve) {
      throw new JAXRPCException(sve);
    }
    messageContext.setProperty(
      "oracle.j2ee.ws.interceptors.security.SOAPFaultException",
      fault);
    throw fault;
  }
  
  /**
   * Returns the actual policy to use taking into consideration of operation
   * and port/global config. If operation config is specified then it will
   * be used instead of the port config or global config. If a particular
   * operation does not have operation config then the policy of port
   * config will be used instead or if port config is not present then
   * global config will be used.
   * 
   * @param opConfig operation config
   * @param portInbound port inbound config
   * @param globalInbound global inbound config
   * 
   * @return inbound config policy to use.
   */

  protected static final InboundConfigType getInboundPolicy(
      SecurityOperation opConfig, InboundConfigType portInbound, 
      InboundConfigType globalInbound) {
      InboundConfigType inPolicy = null;

      if (opConfig != null) {
          inPolicy = opConfig.getInbound();
      }
  
      // if inPolicy is null then assign port inbound
      // else if port inbound is null then assign global inbound
      // else null
      if (inPolicy == null && portInbound != null) {
          inPolicy = portInbound;
      }
      if (inPolicy == null && globalInbound != null) {
          inPolicy = globalInbound;
      }
      return inPolicy;
  }

  /**
   * Returns the actual policy to use taking into consideration of operation
   * and port/global config. If operation config is specified then it will
   * be used instead of the port config or global config. If a particular
   * operation does not have operation config then the policy of port
   * config will be used instead or if port config is not present then
   * global config will be used.
   * 
   * @param opConfig operation config
   * @param portOutbound port outbound config
   * @param globalOutbound global outbound config
   * 
   * @return outbound config policy to use.
   */
  protected static final OutboundConfigType getOutboundPolicy(
      SecurityOperation opConfig, OutboundConfigType portOutbound, 
      OutboundConfigType globalOutbound) {
      OutboundConfigType outPolicy = null;

      if (opConfig != null) {
          outPolicy = opConfig.getOutbound();
      }

      // if outPolicy is null then assign port outbound
      // else if port outbound is null then assign global outbound
      // else null
      if (outPolicy == null && portOutbound != null) {
          outPolicy = portOutbound;
      }
      if (outPolicy == null && globalOutbound != null) {
          outPolicy = globalOutbound;
      }

      return outPolicy;
    }
}
