/*
 * Provides the client-side JAX-RPC service for a single SOAP port. The constructor gives the base
 * service three things: the service QName, a one-element array holding the port QName, and a type
 * mapping registry built by the serializer registry class. Both getPort overloads send requests
 * for the port interface to getWsarivudecla1_18SoapHttpPort. That method wraps the port's
 * registered handlers in a chain, builds a stub around it and initializes the stub with the
 * service's internal type registry. Requests that do not match fall through to the base class.
 */
package pririzo.proxy.runtime;

import java.rmi.Remote;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.ServiceException;

import oracle.j2ee.ws.client.BasicService;
import oracle.j2ee.ws.client.HandlerChainImpl;
import oracle.j2ee.ws.client.ServiceExceptionImpl;
import oracle.j2ee.ws.common.util.exception.LocalizableExceptionAdapter;

import pririzo.proxy.Wsarivudecla1_18_PortType;
import pririzo.proxy.Wsarivudecla1_18_Service;

public class Wsarivudecla1_18_Service_Impl
extends BasicService
implements Wsarivudecla1_18_Service {

    private static final javax.xml.namespace.QName serviceName = new javax.xml.namespace.QName("http://WsArivuDecl1_18/", "wsarivudecla1_18");
    private static final javax.xml.namespace.QName ns1_wsarivudecla1_18SoapHttpPort_QNAME = new javax.xml.namespace.QName("http://WsArivuDecl1_18/", "wsarivudecla1_18SoapHttpPort");
    private static final Class wsarivudecla1_18_PortType_PortClass = pririzo.proxy.Wsarivudecla1_18_PortType.class;

    public Wsarivudecla1_18_Service_Impl()
    {
        // A new serializer registry object is created and asked for its registry each time a
        // service instance is constructed.
        super(serviceName, new QName[]{ns1_wsarivudecla1_18SoapHttpPort_QNAME}, new pririzo.proxy.runtime.Wsarivudecla1_18_Service_SerializerRegistry().getRegistry());
    }

    public Remote getPort(javax.xml.namespace.QName portName, Class serviceDefInterface) throws ServiceException {
        try {
            // Both checks must pass. For example, the right interface paired with a different port
            // QName falls through to super.getPort. A null portName throws NullPointerException
            // here, which the catch below turns into a ServiceException.
            if ((portName.equals(ns1_wsarivudecla1_18SoapHttpPort_QNAME)) && (serviceDefInterface.equals(wsarivudecla1_18_PortType_PortClass)))
            {return getWsarivudecla1_18SoapHttpPort();
            }
        } catch (Exception e) {
            // Any failure while matching or building the stub reaches the caller as a
            // ServiceException, including a JAXRPCException thrown by stub initialization.
            throw new ServiceExceptionImpl(new LocalizableExceptionAdapter(e));
        }
        return super.getPort(portName, serviceDefInterface);
    }

    public Remote getPort(Class serviceDefInterface) throws ServiceException {
        try {
            // Only the interface is compared here, so the single known port answers any request
            // for its interface.
            if ((serviceDefInterface.equals(wsarivudecla1_18_PortType_PortClass)))
            {return getWsarivudecla1_18SoapHttpPort();
            }
        } catch (Exception e) {
            throw new ServiceExceptionImpl(new LocalizableExceptionAdapter(e));
        }
        return super.getPort(serviceDefInterface);
    }

    public Wsarivudecla1_18_PortType getWsarivudecla1_18SoapHttpPort()
    {
        // The handler chain is given an empty role list.
        String[] roles = {

        };
        // Handlers are looked up by the port QName, so each stub gets the chain registered for
        // that port. Every call builds a new chain and a new stub.
        HandlerChainImpl handlerChain = new HandlerChainImpl(getHandlerRegistry().getHandlerChain(ns1_wsarivudecla1_18SoapHttpPort_QNAME));
        handlerChain.setRoles(roles);
        Wsarivudecla1_18SoapHttp_Stub stub = new Wsarivudecla1_18SoapHttp_Stub(handlerChain);
        try {
            // The stub gets its serializers from this registry and must be initialized before it
            // is returned. A JAXRPCException is rethrown unchanged, and any other exception is
            // wrapped with its message and cause kept.
            stub._initialize(internalTypeRegistry);
        } catch (JAXRPCException e) {
            throw e;
        } catch (Exception e) {
            throw new JAXRPCException(e.getMessage(), e);
        }
        return stub;
    }

}
