/*
 * Stand-in for the web-service runtime's base of generated JAX-RPC Service classes: holds the
 * service name, its ports, the type mappings and the handler registry.
 */
package oracle.j2ee.ws.client;

import java.math.BigDecimal;
import java.net.URL;
import java.rmi.Remote;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.Call;
import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;
import javax.xml.rpc.encoding.TypeMapping;
import javax.xml.rpc.encoding.TypeMappingRegistry;
import javax.xml.rpc.handler.HandlerRegistry;

import oracle.j2ee.ws.common.encoding.CombinedSerializer;
import oracle.j2ee.ws.common.encoding.InternalTypeMappingRegistry;
import oracle.j2ee.ws.common.encoding.InternalTypeMappingRegistryImpl;
import oracle.j2ee.ws.common.encoding.SimpleTypeSerializer;
import oracle.j2ee.ws.common.encoding.SingletonDeserializerFactory;
import oracle.j2ee.ws.common.encoding.SingletonSerializerFactory;
import oracle.j2ee.ws.common.encoding.TypeMappingRegistryImpl;
import oracle.j2ee.ws.common.encoding.VectorSerializer;
import oracle.j2ee.ws.common.soap.SOAPEncodingConstants;
import oracle.j2ee.ws.common.soap.SOAPVersion;
import oracle.j2ee.ws.common.wsdl.document.schema.SchemaConstants;

public class BasicService implements Service {

    protected QName serviceName;
    protected QName[] ports;
    protected TypeMappingRegistry typeRegistry;
    protected InternalTypeMappingRegistry internalTypeRegistry;
    private final HandlerRegistry handlerRegistry = new HandlerRegistryImpl();

    public BasicService(QName serviceName, QName[] ports, TypeMappingRegistry typeRegistry) {
        this.serviceName = serviceName;
        this.ports = ports;
        this.typeRegistry = typeRegistry;
        this.internalTypeRegistry = new InternalTypeMappingRegistryImpl(typeRegistry);
    }

    /** A registry whose literal ("") and SOAP-encoded mappings know the XML Schema simple types. */
    public static TypeMappingRegistry createStandardTypeMappingRegistry() {
        TypeMappingRegistry r = new TypeMappingRegistryImpl();
        TypeMapping literal = r.createTypeMapping();
        Object[][] simple = {
            {String.class, SchemaConstants.QNAME_TYPE_STRING},
            {int.class, SchemaConstants.QNAME_TYPE_INT}, {Integer.class, SchemaConstants.QNAME_TYPE_INT},
            {long.class, SchemaConstants.QNAME_TYPE_LONG}, {Long.class, SchemaConstants.QNAME_TYPE_LONG},
            {short.class, SchemaConstants.QNAME_TYPE_SHORT}, {Short.class, SchemaConstants.QNAME_TYPE_SHORT},
            {boolean.class, SchemaConstants.QNAME_TYPE_BOOLEAN}, {Boolean.class, SchemaConstants.QNAME_TYPE_BOOLEAN},
            {double.class, SchemaConstants.QNAME_TYPE_DOUBLE}, {Double.class, SchemaConstants.QNAME_TYPE_DOUBLE},
            {float.class, SchemaConstants.QNAME_TYPE_FLOAT}, {Float.class, SchemaConstants.QNAME_TYPE_FLOAT},
            {BigDecimal.class, SchemaConstants.QNAME_TYPE_DECIMAL},
        };
        for (int i = 0; i < simple.length; i++) {
            Class c = (Class) simple[i][0];
            QName q = (QName) simple[i][1];
            register(literal, c, q, new SimpleTypeSerializer(q, c));
        }
        register(literal, Vector.class, VectorSerializer.TYPE, new VectorSerializer());
        r.register("", literal);
        r.register(SOAPEncodingConstants.getSOAPEncodingConstants(SOAPVersion.SOAP_11).getURIEncoding(), literal);
        r.register(SOAPEncodingConstants.getSOAPEncodingConstants(SOAPVersion.SOAP_12).getURIEncoding(), literal);
        return r;
    }

    private static void register(TypeMapping m, Class c, QName q, CombinedSerializer s) {
        m.register(c, q, new SingletonSerializerFactory(s), new SingletonDeserializerFactory(s));
    }

    public Remote getPort(QName portName, Class serviceDefInterface) throws ServiceException {
        throw new ServiceExceptionImpl("service.invalidPort: " + portName);
    }

    public Remote getPort(Class serviceDefInterface) throws ServiceException {
        throw new ServiceExceptionImpl("service.invalidPort: " + serviceDefInterface.getName());
    }

    public Call[] getCalls(QName portName) throws ServiceException {
        throw new ServiceExceptionImpl("dii.service.cantCreateCall");
    }

    public Call createCall(QName portName) throws ServiceException {
        throw new ServiceExceptionImpl("dii.service.cantCreateCall");
    }

    public Call createCall(QName portName, QName operationName) throws ServiceException {
        throw new ServiceExceptionImpl("dii.service.cantCreateCall");
    }

    public Call createCall(QName portName, String operationName) throws ServiceException {
        throw new ServiceExceptionImpl("dii.service.cantCreateCall");
    }

    public Call createCall() throws ServiceException {
        throw new ServiceExceptionImpl("dii.service.cantCreateCall");
    }

    public QName getServiceName() { return serviceName; }

    public Iterator getPorts() { return Arrays.asList(ports).iterator(); }

    public URL getWSDLDocumentLocation() { return null; }

    public TypeMappingRegistry getTypeMappingRegistry() { return typeRegistry; }

    public HandlerRegistry getHandlerRegistry() { return handlerRegistry; }
}
