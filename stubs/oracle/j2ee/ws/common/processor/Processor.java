/*
 * Stand-in for the web-service runtime's code generator: builds the model of a WSDL document
 * (wsdl4j) - services, ports with their SOAP version, binding and tie class, operations with
 * their input names, use and request body block - and runs the registered actions over it.
 */
package oracle.j2ee.ws.common.processor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.wsdl.Binding;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Part;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap12.SOAP12Binding;
import javax.wsdl.extensions.soap12.SOAP12Body;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.mapping.JaxRpcMappingXml1_1;
import oracle.j2ee.ws.common.processor.config.Configuration;
import oracle.j2ee.ws.common.processor.config.ModelInfo;
import oracle.j2ee.ws.common.processor.config.WSDLModelInfo;
import oracle.j2ee.ws.common.processor.model.Block;
import oracle.j2ee.ws.common.processor.model.Model;
import oracle.j2ee.ws.common.processor.model.Operation;
import oracle.j2ee.ws.common.processor.model.Port;
import oracle.j2ee.ws.common.processor.model.Request;
import oracle.j2ee.ws.common.processor.model.Service;
import oracle.j2ee.ws.common.processor.model.java.JavaInterface;
import oracle.j2ee.ws.common.soap.SOAPVersion;

public class Processor {
    public static final String TIE_CLASS_NAME = "oracle.j2ee.ws.common.processor.model.TieClassName";
    public static final String BINDING_NAME = "oracle.j2ee.ws.common.processor.model.WSDLBindingName";
    public static final String BINDING_STYLE = "oracle.j2ee.ws.common.processor.model.WSDLBindingStyle";
    public static final String SEI = "oracle.j2ee.ws.common.processor.model.ServiceEndpointInterface";

    private final Configuration configuration;
    private final Properties properties;
    private final List actions = new ArrayList();
    private Model model;

    public Processor(Configuration configuration, Properties properties) {
        this.configuration = configuration;
        this.properties = properties;
    }

    public Model getModel() { return model; }

    public void add(ProcessorAction action) { actions.add(action); }

    public void runModeler() {
        ModelInfo info = configuration.getModelInfo();
        if (!(info instanceof WSDLModelInfo)) {
            throw new IllegalStateException("no WSDL to build the model from");
        }
        WSDLModelInfo wsdlInfo = (WSDLModelInfo) info;
        try {
            WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
            reader.setFeature("javax.wsdl.verbose", false);
            model = buildModel(reader.readWSDL(wsdlInfo.getLocation()), wsdlInfo);
        } catch (Exception e) {
            configuration.getEnvironment().error("cannot model " + wsdlInfo.getLocation() + ": " + e);
            model = new Model();
            model.setPartialWsdl(true);
        }
    }

    public void runActions() {
        if (configuration.getEnvironment().getErrorCount() > 0) return;
        for (Iterator i = actions.iterator(); i.hasNext();) {
            try {
                ((ProcessorAction) i.next()).perform(model, configuration, properties);
            } catch (Exception e) {
                configuration.getEnvironment().error(e.toString());
            }
        }
    }

    private static Model buildModel(Definition def, WSDLModelInfo info) {
        Model m = new Model();
        Map services = def.getServices();
        m.setPartialWsdl(services.isEmpty());
        Object mapping = info.getMappingMetadata();
        for (Iterator s = services.values().iterator(); s.hasNext();) {
            javax.wsdl.Service ws = (javax.wsdl.Service) s.next();
            Service service = new Service(ws.getQName());
            String defaultSei = info.getDefaultServiceEndpointInterface();
            String pkg = defaultSei != null && defaultSei.lastIndexOf('.') > 0
                ? defaultSei.substring(0, defaultSei.lastIndexOf('.') + 1) : "";
            service.setJavaInterface(new JavaInterface(pkg + ws.getQName().getLocalPart()));
            for (Iterator p = ws.getPorts().values().iterator(); p.hasNext();) {
                javax.wsdl.Port wp = (javax.wsdl.Port) p.next();
                Binding binding = wp.getBinding();
                Port port = new Port(new QName(def.getTargetNamespace(), wp.getName()));
                String style = "document";
                for (Iterator e = binding.getExtensibilityElements().iterator(); e.hasNext();) {
                    Object ext = e.next();
                    if (ext instanceof SOAP12Binding) {
                        port.setSOAPVersion(SOAPVersion.SOAP_12);
                        if (((SOAP12Binding) ext).getStyle() != null) style = ((SOAP12Binding) ext).getStyle();
                    } else if (ext instanceof SOAPBinding && ((SOAPBinding) ext).getStyle() != null) {
                        style = ((SOAPBinding) ext).getStyle();
                    }
                }
                String sei = mapping instanceof JaxRpcMappingXml1_1.Metadata
                    ? ((JaxRpcMappingXml1_1.Metadata) mapping).getServiceEndpointInterface(binding.getPortType().getQName())
                    : null;
                if (sei == null) sei = defaultSei;
                port.setProperty(SEI, sei);
                if (sei != null) port.setProperty(TIE_CLASS_NAME, sei + "_Tie");
                port.setProperty(BINDING_NAME, binding.getQName());
                port.setProperty(BINDING_STYLE, style);
                for (Iterator o = binding.getBindingOperations().iterator(); o.hasNext();) {
                    port.addOperation(operation(def, (BindingOperation) o.next(), style));
                }
                service.addPort(port);
            }
            m.addService(service);
        }
        return m;
    }

    private static Operation operation(Definition def, BindingOperation bop, String style) {
        Operation op = new Operation(new QName(def.getTargetNamespace(), bop.getName()));
        javax.wsdl.Operation pop = bop.getOperation();
        if (pop.getInput() != null) op.setInputName(pop.getInput().getName());
        if (pop.getOutput() != null) op.setOutputName(pop.getOutput().getName());
        BindingInput in = bop.getBindingInput();
        String bodyNs = null;
        if (in != null) {
            for (Iterator e = in.getExtensibilityElements().iterator(); e.hasNext();) {
                Object ext = e.next();
                if (ext instanceof SOAPBody) {
                    if (((SOAPBody) ext).getUse() != null) op.setUse(((SOAPBody) ext).getUse());
                    bodyNs = ((SOAPBody) ext).getNamespaceURI();
                } else if (ext instanceof SOAP12Body) {
                    if (((SOAP12Body) ext).getUse() != null) op.setUse(((SOAP12Body) ext).getUse());
                    bodyNs = ((SOAP12Body) ext).getNamespaceURI();
                }
            }
        }
        Request request = new Request();
        if ("rpc".equals(style)) {
            request.addBodyBlock(new Block(new QName(bodyNs != null ? bodyNs : def.getTargetNamespace(), bop.getName())));
        } else if (pop.getInput() != null && pop.getInput().getMessage() != null) {
            for (Iterator p = pop.getInput().getMessage().getOrderedParts(null).iterator(); p.hasNext();) {
                Part part = (Part) p.next();
                request.addBodyBlock(new Block(part.getElementName() != null ? part.getElementName()
                    : new QName("", part.getName())));
            }
        }
        op.setRequest(request);
        return op;
    }
}
