/*
 * Stand-in for the web-service runtime's JAX-RPC ServiceFactory (registered in META-INF/services):
 * services made from a WSDL call their ports' operations over SOAP 1.1 and HTTP (WSDLService).
 */
package oracle.j2ee.ws.client;

import java.net.URL;
import java.util.Properties;

import javax.xml.namespace.QName;
import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;
import javax.xml.rpc.ServiceFactory;

public class ServiceFactoryImpl extends ServiceFactory {

    public Service createService(URL wsdlDocumentLocation, QName serviceName) throws ServiceException {
        return new WSDLService(wsdlDocumentLocation, serviceName);
    }

    /** A service without a WSDL: it has no ports to give. */
    public Service createService(QName serviceName) throws ServiceException {
        return new BasicService(serviceName, new QName[0], BasicService.createStandardTypeMappingRegistry());
    }

    public Service loadService(Class serviceInterface) throws ServiceException {
        throw new ServiceExceptionImpl("Generated service classes are not part of this runtime: " + serviceInterface.getName());
    }

    public Service loadService(URL wsdlDocumentLocation, Class serviceInterface, Properties properties) throws ServiceException {
        throw new ServiceExceptionImpl("Generated service classes are not part of this runtime: " + serviceInterface.getName());
    }

    public Service loadService(URL wsdlDocumentLocation, QName serviceName, Properties properties) throws ServiceException {
        return createService(wsdlDocumentLocation, serviceName);
    }
}
