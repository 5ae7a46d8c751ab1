package oracle.j2ee.ws.server;

import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.rmi.Remote;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.extensions.schema.Schema;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.wsdl.extensions.soap12.SOAP12Binding;
import javax.wsdl.extensions.soap12.SOAP12Body;
import javax.wsdl.extensions.soap12.SOAP12Operation;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.handler.HandlerInfo;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.dms.instrument.PhaseEventIntf;
import oracle.j2ee.ws.client.HandlerChainImpl;
import oracle.j2ee.ws.common.processor.model.OperationID;
import oracle.j2ee.ws.common.soap.SOAPEnvelopeConstants;
import oracle.j2ee.ws.common.soap.SOAPVersion;
import oracle.j2ee.ws.common.soap.fault.SOAP11FaultException;
import oracle.j2ee.ws.common.soap.fault.SOAP12FaultException;
import oracle.j2ee.ws.common.soap.fault.SOAPFaultException;
import oracle.j2ee.ws.common.soap.message.SOAPMessageContext;
import oracle.j2ee.ws.common.util.xml.XmlUtil;
import oracle.j2ee.ws.server.deployment.Handler;
import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.j2ee.ws.server.management.DatabindingStatsticsCollectorImpl;
import oracle.j2ee.ws.server.management.mbeans.WebServiceOperation;
import oracle.j2ee.ws.saaj.soap.MessageFactoryImpl;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * The base of the generated ties. It dispatches a SOAP request to the
 * target: it runs the endpoint's handler chain (the servlet pre handler, the
 * handlers of the port component, the post handler), finds the operation from
 * the first element of the body, reads the parameters from its children,
 * calls the service endpoint interface method of that name on the target and
 * writes its result (or a SOAP fault) as the response message.
 *
 * The operations, their style (rpc or document/literal wrapped), namespaces
 * and part names are read from the endpoint's WSDL; without a WSDL the
 * methods of the service endpoint interface are served rpc style.
 */
public class TieBase implements Tie, StreamingHandler {

    static final String XSD = "http://www.w3.org/2001/XMLSchema";

    /** How one operation is written on the wire. */
    static class OperationInfo {
        String name;
        boolean rpc;
        String namespace;
        QName requestElement;
        QName responseElement;
        String[] inputParts = new String[0];
        String resultName = "result";
        String soapAction;
        String inputName;
        String outputName;
    }

    protected Remote m_target;
    protected WebServiceEndpoint m_endpoint;
    protected SOAPVersion m_soapVersion = SOAPVersion.SOAP_11;

    private HandlerChainImpl m_handlerChain;
    private Class m_sei;
    private final List m_operations = new ArrayList();

    public void setWebServiceEndpoint(WebServiceEndpoint endpoint) {
        m_endpoint = endpoint;
        if (SOAPVersion.SOAP_12.equals(endpoint.getSoapVersion())) {
            m_soapVersion = SOAPVersion.SOAP_12;
        }
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try {
            m_sei = loader.loadClass(endpoint.getServiceEndpointInterface());
        } catch (ClassNotFoundException e) {
            throw new JAXRPCException("Cannot load the service endpoint interface "
                                      + endpoint.getServiceEndpointInterface(), e);
        }
        readOperations();
        if (endpoint.isJsr109Compliant()) {
            m_handlerChain = new HandlerChainImpl(createHandlerInfos(loader));
        }
    }

    private List createHandlerInfos(ClassLoader loader) {
        boolean ejb = m_endpoint.implementedByEjbComponent();
        List infos = new ArrayList();
        infos.add(new HandlerInfo(ejb ? EjbContainerPreHandler.class : ServletPreHandler.class, new HashMap(), null));
        for (Iterator i = m_endpoint.getHandlerChain().iterator(); i.hasNext();) {
            Handler h = (Handler) i.next();
            try {
                List headers = h.getSoapHeaders();
                infos.add(new HandlerInfo(loader.loadClass(h.getClassName()), new HashMap(h.getInitParams()),
                                          (QName[]) headers.toArray(new QName[headers.size()])));
            } catch (ClassNotFoundException e) {
                throw new JAXRPCException("Cannot load the handler " + h.getClassName(), e);
            }
        }
        infos.add(new HandlerInfo(ejb ? EjbContainerPostHandler.class : ServletPostHandler.class, new HashMap(), null));
        return infos;
    }

    // The operations, from the WSDL binding of the endpoint's port.
    private void readOperations() {
        Definition def = null;
        try {
            InputStream in = m_endpoint.getWsdlAsStream();
            try {
                WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
                reader.setFeature("javax.wsdl.verbose", false);
                String base = m_endpoint.getWsdlFileAsFile().toURI().toString();
                def = reader.readWSDL(base, new InputSource(in));
            } finally {
                in.close();
            }
        } catch (Exception e) {
            def = null;
        }
        Binding binding = def == null ? null : findBinding(def);
        if (binding == null) {
            Method[] methods = m_sei.getMethods();
            String ns = m_endpoint.getServiceName() != null ? m_endpoint.getServiceName().getNamespaceURI() : "";
            for (int i = 0; i < methods.length; i++) {
                OperationInfo op = new OperationInfo();
                op.name = methods[i].getName();
                op.rpc = true;
                op.namespace = ns;
                op.requestElement = new QName(ns, op.name);
                op.responseElement = new QName(ns, op.name + "Response");
                op.inputParts = new String[methods[i].getParameterTypes().length];
                for (int p = 0; p < op.inputParts.length; p++) {
                    op.inputParts[p] = "param" + p;
                }
                m_operations.add(op);
            }
            return;
        }
        String style = "document";
        for (Iterator e = binding.getExtensibilityElements().iterator(); e.hasNext();) {
            Object x = e.next();
            if (x instanceof SOAPBinding && ((SOAPBinding) x).getStyle() != null) {
                style = ((SOAPBinding) x).getStyle();
            } else if (x instanceof SOAP12Binding && ((SOAP12Binding) x).getStyle() != null) {
                style = ((SOAP12Binding) x).getStyle();
            }
        }
        for (Iterator i = binding.getBindingOperations().iterator(); i.hasNext();) {
            BindingOperation bo = (BindingOperation) i.next();
            OperationInfo op = new OperationInfo();
            op.name = bo.getName();
            op.namespace = def.getTargetNamespace();
            String opStyle = style;
            for (Iterator e = bo.getExtensibilityElements().iterator(); e.hasNext();) {
                Object x = e.next();
                if (x instanceof SOAPOperation) {
                    op.soapAction = ((SOAPOperation) x).getSoapActionURI();
                    if (((SOAPOperation) x).getStyle() != null) {
                        opStyle = ((SOAPOperation) x).getStyle();
                    }
                } else if (x instanceof SOAP12Operation) {
                    op.soapAction = ((SOAP12Operation) x).getSoapActionURI();
                    if (((SOAP12Operation) x).getStyle() != null) {
                        opStyle = ((SOAP12Operation) x).getStyle();
                    }
                }
            }
            op.rpc = "rpc".equals(opStyle);
            if (bo.getBindingInput() != null) {
                op.inputName = bo.getBindingInput().getName();
                for (Iterator e = bo.getBindingInput().getExtensibilityElements().iterator(); e.hasNext();) {
                    Object x = e.next();
                    if (x instanceof SOAPBody && ((SOAPBody) x).getNamespaceURI() != null) {
                        op.namespace = ((SOAPBody) x).getNamespaceURI();
                    } else if (x instanceof SOAP12Body && ((SOAP12Body) x).getNamespaceURI() != null) {
                        op.namespace = ((SOAP12Body) x).getNamespaceURI();
                    }
                }
            }
            if (bo.getBindingOutput() != null) {
                op.outputName = bo.getBindingOutput().getName();
            }
            javax.wsdl.Operation wop = bo.getOperation();
            List in = wop.getInput() == null || wop.getInput().getMessage() == null ? new ArrayList()
                : wop.getInput().getMessage().getOrderedParts(null);
            List out = wop.getOutput() == null || wop.getOutput().getMessage() == null ? new ArrayList()
                : wop.getOutput().getMessage().getOrderedParts(null);
            if (op.rpc) {
                op.requestElement = new QName(op.namespace, op.name);
                op.responseElement = new QName(op.namespace, op.name + "Response");
                op.inputParts = new String[in.size()];
                for (int p = 0; p < in.size(); p++) {
                    op.inputParts[p] = ((Part) in.get(p)).getName();
                }
                if (!out.isEmpty()) {
                    op.resultName = ((Part) out.get(0)).getName();
                }
            } else {
                if (!in.isEmpty()) {
                    op.requestElement = ((Part) in.get(0)).getElementName();
                    op.inputParts = fieldNames(def, op.requestElement);
                }
                if (!out.isEmpty()) {
                    op.responseElement = ((Part) out.get(0)).getElementName();
                    String[] fields = fieldNames(def, op.responseElement);
                    if (fields.length > 0) {
                        op.resultName = fields[0];
                    }
                }
            }
            m_operations.add(op);
        }
    }

    private Binding findBinding(Definition def) {
        QName portName = m_endpoint.getPortName();
        for (Iterator s = def.getServices().values().iterator(); s.hasNext();) {
            Service service = (Service) s.next();
            for (Iterator p = service.getPorts().values().iterator(); p.hasNext();) {
                Port port = (Port) p.next();
                if (portName == null || portName.getLocalPart().equals(port.getName())) {
                    return port.getBinding();
                }
            }
        }
        return null;
    }

    /** The names of the elements of the sequence of a global schema element. */
    private static String[] fieldNames(Definition def, QName element) {
        List names = new ArrayList();
        if (element != null && def.getTypes() != null) {
            for (Iterator i = def.getTypes().getExtensibilityElements().iterator(); i.hasNext();) {
                Object x = i.next();
                if (!(x instanceof Schema)) {
                    continue;
                }
                for (Node n = ((Schema) x).getElement().getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (n instanceof Element && "element".equals(n.getLocalName())
                        && element.getLocalPart().equals(((Element) n).getAttribute("name"))) {
                        collectFields((Element) n, names);
                    }
                }
            }
        }
        return (String[]) names.toArray(new String[names.size()]);
    }

    private static void collectFields(Element parent, List names) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                Element e = (Element) n;
                if ("element".equals(e.getLocalName()) && e.getAttribute("name").length() > 0) {
                    names.add(e.getAttribute("name"));
                } else {
                    collectFields(e, names);
                }
            }
        }
    }

    // Tie

    public void setTarget(Remote target) {
        m_target = target;
    }

    public Remote getTarget() {
        return m_target;
    }

    public SOAPVersion getSoapVersion() {
        return m_soapVersion;
    }

    public void destroy() {
        if (m_handlerChain != null) {
            m_handlerChain.destroy();
        }
        m_target = null;
    }

    /** The operation whose soap:operation has this SOAP action, or null. */
    public OperationID getOperationID(String soapAction) {
        String action = soapAction;
        if (action != null && action.length() > 1 && action.startsWith("\"") && action.endsWith("\"")) {
            action = action.substring(1, action.length() - 1);
        }
        for (Iterator i = m_operations.iterator(); i.hasNext();) {
            OperationInfo op = (OperationInfo) i.next();
            if (op.soapAction != null && op.soapAction.length() > 0 && op.soapAction.equals(action)) {
                return new OperationID(new QName(op.namespace, op.name), op.inputName, op.outputName);
            }
        }
        return null;
    }

    public void handle(SOAPMessageContext context) throws Exception {
        if (m_handlerChain != null) {
            try {
                if (!m_handlerChain.handleRequest(context)) {
                    m_handlerChain.handleResponse(context);
                    return;
                }
            } catch (javax.xml.rpc.soap.SOAPFaultException e) {
                if (!context.isFailure()) {
                    context.setMessage(fault(e.getFaultCode(), e.getFaultString()).createSOAPFaultForException(context));
                }
                return;
            } catch (oracle.j2ee.ws.common.soap.streaming.SOAPProtocolViolationException e) {
                // the pre-handler finds no operation for the request: the sender's fault
                Element first = XmlUtil.getFirstChildElement(context.getMessage().getSOAPBody());
                String name = first == null ? "(empty body)" : "{" + first.getNamespaceURI() + "}" + first.getLocalName();
                context.setMessage(fault(constants().getQNameFaultCodeClient(), "Unrecognized operation: " + name)
                                   .createSOAPFaultForException(context));
                return;
            }
        }
        SOAPMessage request = context.getMessage();
        int opcode = getOpcodeForRequestMessage(request);
        if (opcode < 0) {
            Element first = XmlUtil.getFirstChildElement(request.getSOAPBody());
            String name = first == null ? "(empty body)" : "{" + first.getNamespaceURI() + "}" + first.getLocalName();
            context.setMessage(fault(constants().getQNameFaultCodeClient(), "Unrecognized operation: " + name)
                               .createSOAPFaultForException(context));
            return;
        }
        OperationInfo op = (OperationInfo) m_operations.get(opcode);
        Method method = getMethodForOpcode(opcode);
        Object result;
        // the port's deserialize and serialize phases and the operation's invoke phase
        DatabindingStatsticsCollectorImpl stats = (DatabindingStatsticsCollectorImpl) context.getStatsCollector();
        WebServiceOperation opBean = WebServicesDescriptorRuntime.getMbean(m_endpoint, op.name);
        PhaseEventIntf invoke = opBean == null ? null : opBean.getInvokePhaseEvent();
        long token = stats == null ? 0 : stats.deserializeStart();
        long invokeToken = 0;
        try {
            Object[] args = readArguments(op, method, XmlUtil.getFirstChildElement(request.getSOAPBody()));
            if (stats != null) stats.deserializeStop(token);
            invokeToken = invoke == null ? 0 : invoke.start();
            result = method.invoke(m_target, args);
            if (invoke != null) invoke.stop(invokeToken);
        } catch (InvocationTargetException e) {
            if (invoke != null) invoke.abort(invokeToken);
            Throwable t = e.getCause();
            if (t instanceof javax.xml.rpc.soap.SOAPFaultException) {
                javax.xml.rpc.soap.SOAPFaultException sfe = (javax.xml.rpc.soap.SOAPFaultException) t;
                context.setMessage(fault(sfe.getFaultCode(), sfe.getFaultString()).createSOAPFaultForException(context));
            } else {
                context.setMessage(fault(constants().getQNameFaultCodeServer(),
                                         t.getMessage() != null ? t.getMessage() : t.toString())
                                   .createSOAPFaultForException(context));
            }
            return;
        } catch (IllegalArgumentException e) {
            context.setMessage(fault(constants().getQNameFaultCodeClient(), "Invalid parameters for operation "
                                     + op.name + ": " + e.getMessage()).createSOAPFaultForException(context));
            return;
        }
        token = stats == null ? 0 : stats.serializeStart();
        context.setMessage(writeResponse(op, method, result));
        if (stats != null) stats.serializeStop(token);
        if (m_handlerChain != null) {
            m_handlerChain.handleResponse(context);
        }
    }

    private SOAPEnvelopeConstants constants() {
        return SOAPEnvelopeConstants.getSOAPEnvelopeConstants(m_soapVersion);
    }

    private SOAPFaultException fault(QName code, String message) {
        if (SOAPVersion.SOAP_12.equals(m_soapVersion)) {
            return new SOAP12FaultException(code, message, null, null);
        }
        return new SOAP11FaultException(code, message, null, null);
    }

    // StreamingHandler

    public int getOpcodeForRequestMessage(SOAPMessage message) {
        Element first;
        try {
            first = XmlUtil.getFirstChildElement(message.getSOAPBody());
        } catch (SOAPException e) {
            return -1;
        }
        if (first == null) {
            return -1;
        }
        String ns = first.getNamespaceURI() == null ? "" : first.getNamespaceURI();
        for (int i = 0; i < m_operations.size(); i++) {
            QName q = ((OperationInfo) m_operations.get(i)).requestElement;
            if (q != null && q.getLocalPart().equals(first.getLocalName()) && q.getNamespaceURI().equals(ns)) {
                return i;
            }
        }
        return -1;
    }

    /** The method of an operation number; null for none (an unknown operation is -1). */
    public Method getMethodForOpcode(int opcode) throws ClassNotFoundException, NoSuchMethodException {
        if (opcode < 0 || opcode >= m_operations.size()) {
            return null;
        }
        String name = ((OperationInfo) m_operations.get(opcode)).name;
        Method[] methods = m_sei.getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(name)) {
                return methods[i];
            }
        }
        throw new NoSuchMethodException(m_sei.getName() + "." + name);
    }

    public boolean streamAttachments() {
        return false;
    }

    // Parameters and results

    private static Object[] readArguments(OperationInfo op, Method method, Element operation) {
        Class[] types = method.getParameterTypes();
        Object[] args = new Object[types.length];
        List children = new ArrayList();
        for (Node n = operation.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                children.add(n);
            }
        }
        for (int i = 0; i < types.length; i++) {
            Element e = null;
            if (i < op.inputParts.length) {
                for (Iterator c = children.iterator(); c.hasNext() && e == null;) {
                    Element ce = (Element) c.next();
                    if (op.inputParts[i].equals(ce.getLocalName())) {
                        e = ce;
                    }
                }
            }
            if (e == null && i < children.size()) {
                e = (Element) children.get(i);
            }
            if (e == null || "true".equals(e.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil"))) {
                if (types[i].isPrimitive()) {
                    throw new IllegalArgumentException("missing value of parameter " + (i + 1));
                }
                args[i] = null;
            } else {
                args[i] = valueOf(types[i], e);
            }
        }
        return args;
    }

    private static Object valueOf(Class c, Element e) {
        if (c.isArray()) {
            List items = new ArrayList();
            for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    items.add(valueOf(c.getComponentType(), (Element) n));
                }
            }
            Object a = Array.newInstance(c.getComponentType(), items.size());
            for (int i = 0; i < items.size(); i++) {
                Array.set(a, i, items.get(i));
            }
            return a;
        }
        if (c == Element.class || c == SOAPElement.class) {
            return e;
        }
        String s = e.getTextContent();
        if (c == String.class) {
            return s;
        }
        s = s.trim();
        if (c == int.class || c == Integer.class) {
            return Integer.valueOf(s);
        }
        if (c == long.class || c == Long.class) {
            return Long.valueOf(s);
        }
        if (c == short.class || c == Short.class) {
            return Short.valueOf(s);
        }
        if (c == byte.class || c == Byte.class) {
            return Byte.valueOf(s);
        }
        if (c == double.class || c == Double.class) {
            return Double.valueOf(s);
        }
        if (c == float.class || c == Float.class) {
            return Float.valueOf(s);
        }
        if (c == boolean.class || c == Boolean.class) {
            return Boolean.valueOf("true".equals(s) || "1".equals(s));
        }
        if (c == char.class || c == Character.class) {
            return Character.valueOf(s.length() == 0 ? ' ' : s.charAt(0));
        }
        if (c == BigDecimal.class) {
            return new BigDecimal(s);
        }
        throw new IllegalArgumentException("unsupported parameter type " + c.getName());
    }

    private SOAPMessage writeResponse(OperationInfo op, Method method, Object result) throws SOAPException {
        SOAPMessage response = new MessageFactoryImpl().createVersionedMessage(m_soapVersion.toString());
        QName name = op.responseElement != null ? op.responseElement : new QName(op.namespace, op.name + "Response");
        SOAPElement wrapper = response.getSOAPBody().addChildElement(
            new QName(name.getNamespaceURI(), name.getLocalPart(), "ns0"));
        if (method.getReturnType() != void.class) {
            SOAPElement value = op.rpc ? wrapper.addChildElement(op.resultName)
                : wrapper.addChildElement(new QName(name.getNamespaceURI(), op.resultName, "ns0"));
            writeValue(value, result);
        }
        response.saveChanges();
        return response;
    }

    private static void writeValue(SOAPElement element, Object value) throws SOAPException {
        if (value == null) {
            element.addAttribute(new QName("http://www.w3.org/2001/XMLSchema-instance", "nil", "xsi"), "true");
        } else if (value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                writeValue(element.addChildElement("item"), Array.get(value, i));
            }
        } else if (value instanceof Collection) {
            for (Iterator i = ((Collection) value).iterator(); i.hasNext();) {
                writeValue(element.addChildElement("item"), i.next());
            }
        } else if (value instanceof Map) {
            for (Iterator i = ((Map) value).entrySet().iterator(); i.hasNext();) {
                Map.Entry en = (Map.Entry) i.next();
                SOAPElement item = element.addChildElement("item");
                writeValue(item.addChildElement("key"), en.getKey());
                writeValue(item.addChildElement("value"), en.getValue());
            }
        } else {
            element.addTextNode(value.toString());
        }
    }
}
