/*
 * Stand-in for the web-service runtime's service made from a WSDL (read with wsdl4j): getPort gives a
 * stub (a dynamic proxy of the service endpoint interface and javax.xml.rpc.Stub) for a SOAP 1.1 port whose
 * methods call the port's operations of the same name, rpc style with literal or encoded simple-typed parts, over
 * SOAP 1.1 and HTTP to the port's soap:address or the stub's endpoint address property.
 */
package oracle.j2ee.ws.client;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.net.URL;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;
import javax.xml.rpc.Stub;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPMessage;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WSDLService extends BasicService {
    private final URL wsdl;
    private final Map portsByName = new LinkedHashMap();

    public WSDLService(URL wsdl, QName serviceName) throws ServiceException {
        super(serviceName, new QName[0], createStandardTypeMappingRegistry());
        this.wsdl = wsdl;
        Definition def;
        try {
            WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
            reader.setFeature("javax.wsdl.verbose", false);
            def = reader.readWSDL(wsdl.toExternalForm());
        } catch (Exception e) {
            throw new ServiceException("Cannot read the WSDL " + wsdl, e);
        }
        javax.wsdl.Service service = def.getService(serviceName);
        if (service == null) {
            throw new ServiceExceptionImpl("service.invalidService: " + serviceName + " in " + wsdl);
        }
        for (Iterator i = service.getPorts().values().iterator(); i.hasNext();) {
            Port p = (Port) i.next();
            portsByName.put(new QName(serviceName.getNamespaceURI(), p.getName()), p);
        }
        ports = (QName[]) portsByName.keySet().toArray(new QName[0]);
    }

    public URL getWSDLDocumentLocation() { return wsdl; }

    public Remote getPort(QName portName, Class sei) throws ServiceException {
        Port p = (Port) portsByName.get(portName);
        if (p == null) {
            throw new ServiceExceptionImpl("service.invalidPort: " + portName);
        }
        return stub(p, sei);
    }

    /** The first SOAP 1.1 port whose binding has an operation for each method of the interface. */
    public Remote getPort(Class sei) throws ServiceException {
        for (Iterator i = portsByName.values().iterator(); i.hasNext();) {
            Port p = (Port) i.next();
            boolean all = extension(p.getExtensibilityElements(), SOAPAddress.class) != null;
            Method[] methods = sei.getMethods();
            for (int m = 0; m < methods.length && all; m++) {
                all = operation(p.getBinding(), methods[m].getName()) != null;
            }
            if (all) {
                return stub(p, sei);
            }
        }
        throw new ServiceExceptionImpl("service.invalidPort: " + sei.getName());
    }

    private Remote stub(Port p, Class sei) throws ServiceException {
        if (extension(p.getExtensibilityElements(), SOAPAddress.class) == null) {
            throw new ServiceExceptionImpl("Only SOAP 1.1 ports are called here: " + p.getName());
        }
        return (Remote) Proxy.newProxyInstance(sei.getClassLoader(), new Class[] {sei, Stub.class}, new PortInvoker(p));
    }

    static BindingOperation operation(Binding b, String name) {
        for (Iterator i = b.getBindingOperations().iterator(); i.hasNext();) {
            BindingOperation o = (BindingOperation) i.next();
            if (o.getName().equals(name)) return o;
        }
        return null;
    }

    static Object extension(List elements, Class type) {
        for (Iterator i = elements.iterator(); i.hasNext();) {
            Object o = i.next();
            if (type.isInstance(o)) return o;
        }
        return null;
    }

    /** Calls of one port's operations. */
    static class PortInvoker implements InvocationHandler {
        private final Port port;
        private final Map properties = new HashMap();

        PortInvoker(Port port) {
            this.port = port;
            SOAPAddress a = (SOAPAddress) extension(port.getExtensibilityElements(), SOAPAddress.class);
            if (a != null) properties.put(Stub.ENDPOINT_ADDRESS_PROPERTY, a.getLocationURI());
        }

        public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
            String name = m.getName();
            if (m.getDeclaringClass() == Object.class) {
                if (name.equals("equals")) return Boolean.valueOf(proxy == args[0]);
                if (name.equals("hashCode")) return Integer.valueOf(System.identityHashCode(proxy));
                return "stub of port " + port.getName();
            }
            if (m.getDeclaringClass() == Stub.class) {
                if (name.equals("_setProperty")) { properties.put(args[0], args[1]); return null; }
                if (name.equals("_getProperty")) return properties.get(args[0]);
                return properties.keySet().iterator();
            }
            return call(m, args == null ? new Object[0] : args);
        }

        private Object call(Method m, Object[] args) throws Exception {
            BindingOperation bo = operation(port.getBinding(), m.getName());
            if (bo == null) throw new RemoteException("The port " + port.getName() + " has no operation " + m.getName());
            SOAPBody body = (SOAPBody) extension(bo.getBindingInput().getExtensibilityElements(), SOAPBody.class);
            String ns = body != null && body.getNamespaceURI() != null ? body.getNamespaceURI()
                : port.getBinding().getQName().getNamespaceURI();
            List parts = bo.getOperation().getInput().getMessage().getOrderedParts(null);

            SOAPMessage request = MessageFactory.newInstance().createMessage();
            SOAPElement wrapper = request.getSOAPBody().addChildElement(m.getName(), "ns0", ns);
            for (int i = 0; i < parts.size() && i < args.length; i++) {
                SOAPElement e = wrapper.addChildElement(((Part) parts.get(i)).getName());
                if (args[i] != null) e.addTextNode(String.valueOf(args[i]));
            }
            SOAPOperation so = (SOAPOperation) extension(bo.getExtensibilityElements(), SOAPOperation.class);
            request.getMimeHeaders().setHeader("SOAPAction", "\"" + (so != null && so.getSoapActionURI() != null ? so.getSoapActionURI() : "") + "\"");
            request.saveChanges();

            SOAPConnection c = SOAPConnectionFactory.newInstance().createConnection();
            SOAPMessage response;
            try {
                response = c.call(request, new URL((String) properties.get(Stub.ENDPOINT_ADDRESS_PROPERTY)));
            } finally {
                c.close();
            }
            javax.xml.soap.SOAPBody rb = response.getSOAPBody();
            if (rb.hasFault()) throw new RemoteException(rb.getFault().getFaultString());
            if (m.getReturnType() == void.class) return null;
            Element result = firstElement(firstElement(rb));
            return value(result == null ? null : result.getTextContent(), m.getReturnType());
        }

        private static Element firstElement(Node n) {
            if (n == null) return null;
            for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
                if (c.getNodeType() == Node.ELEMENT_NODE) return (Element) c;
            return null;
        }

        private static Object value(String text, Class type) {
            if (text == null || type == String.class) return text;
            text = text.trim();
            if (type == int.class || type == Integer.class) return Integer.valueOf(text);
            if (type == long.class || type == Long.class) return Long.valueOf(text);
            if (type == short.class || type == Short.class) return Short.valueOf(text);
            if (type == boolean.class || type == Boolean.class) return Boolean.valueOf(text);
            if (type == double.class || type == Double.class) return Double.valueOf(text);
            if (type == float.class || type == Float.class) return Float.valueOf(text);
            if (type == BigDecimal.class) return new BigDecimal(text);
            throw new IllegalArgumentException("Only simple types are read back here, not " + type.getName());
        }
    }
}
