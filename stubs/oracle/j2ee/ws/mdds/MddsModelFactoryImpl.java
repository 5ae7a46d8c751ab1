/*
 * Stand-in for the web-service runtime's model factory: reads a WSDL with wsdl4j and models its
 * services, SOAP ports and operations; each input message gets a MessagePrototype (rpc: one
 * part per WSDL part; document/literal wrapped: the fields of the wrapper element's sequence).
 */
package oracle.j2ee.ws.mdds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Part;
import javax.wsdl.extensions.schema.Schema;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.wsdl.extensions.soap12.SOAP12Address;
import javax.wsdl.extensions.soap12.SOAP12Binding;
import javax.wsdl.extensions.soap12.SOAP12Body;
import javax.wsdl.extensions.soap12.SOAP12Operation;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;

import oracle.webservices.mdds.AtomicPrototype;
import oracle.webservices.mdds.ComplexPrototype;
import oracle.webservices.mdds.MddsErrorHandler;
import oracle.webservices.mdds.MddsException;
import oracle.webservices.mdds.MddsModelFactory;
import oracle.webservices.mdds.MessagePrototype;
import oracle.webservices.mdds.Prototype;
import oracle.webservices.model.Message;
import oracle.webservices.model.Model;
import oracle.webservices.model.Operation;
import oracle.webservices.model.Port;
import oracle.webservices.model.Service;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MddsModelFactoryImpl implements MddsModelFactory {

    static final String XSD = "http://www.w3.org/2001/XMLSchema";

    private MddsErrorHandler errorHandler;

    public void setErrorHandler(MddsErrorHandler handler) { errorHandler = handler; }

    public Model createModelFromWSDL(String wsdlLocation) throws MddsException {
        Definition def;
        try {
            WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
            reader.setFeature("javax.wsdl.verbose", false);
            def = reader.readWSDL(wsdlLocation);
        } catch (javax.wsdl.WSDLException e) {
            throw new MddsException(e.getMessage(), e);
        }
        return createModelFromWSDL(def);
    }

    public Model createModelFromWSDL(Definition def) throws MddsException {
        List services = new ArrayList();
        for (Iterator s = def.getServices().values().iterator(); s.hasNext();) {
            javax.wsdl.Service ws = (javax.wsdl.Service) s.next();
            List ports = new ArrayList();
            for (Iterator p = ws.getPorts().values().iterator(); p.hasNext();) {
                javax.wsdl.Port wp = (javax.wsdl.Port) p.next();
                String address = null;
                for (Iterator e = wp.getExtensibilityElements().iterator(); e.hasNext();) {
                    Object x = e.next();
                    if (x instanceof SOAPAddress) address = ((SOAPAddress) x).getLocationURI();
                    if (x instanceof SOAP12Address) address = ((SOAP12Address) x).getLocationURI();
                }
                if (address == null || wp.getBinding() == null) continue;
                ports.add(new Port(new QName(def.getTargetNamespace(), wp.getName()), address,
                                   operations(def, wp.getBinding())));
            }
            services.add(new Service(ws.getQName(), (Port[]) ports.toArray(new Port[0])));
        }
        return new Model((Service[]) services.toArray(new Service[0]));
    }

    private Operation[] operations(Definition def, Binding binding) {
        String style = "document";
        for (Iterator e = binding.getExtensibilityElements().iterator(); e.hasNext();) {
            Object x = e.next();
            if (x instanceof SOAPBinding && ((SOAPBinding) x).getStyle() != null) style = ((SOAPBinding) x).getStyle();
            if (x instanceof SOAP12Binding && ((SOAP12Binding) x).getStyle() != null) style = ((SOAP12Binding) x).getStyle();
        }
        List ops = new ArrayList();
        for (Iterator i = binding.getBindingOperations().iterator(); i.hasNext();) {
            BindingOperation bo = (BindingOperation) i.next();
            String opStyle = style;
            for (Iterator e = bo.getExtensibilityElements().iterator(); e.hasNext();) {
                Object x = e.next();
                if (x instanceof SOAPOperation && ((SOAPOperation) x).getStyle() != null) opStyle = ((SOAPOperation) x).getStyle();
                if (x instanceof SOAP12Operation && ((SOAP12Operation) x).getStyle() != null) opStyle = ((SOAP12Operation) x).getStyle();
            }
            String ns = def.getTargetNamespace();
            if (bo.getBindingInput() != null) {
                for (Iterator e = bo.getBindingInput().getExtensibilityElements().iterator(); e.hasNext();) {
                    Object x = e.next();
                    if (x instanceof SOAPBody && ((SOAPBody) x).getNamespaceURI() != null) ns = ((SOAPBody) x).getNamespaceURI();
                    if (x instanceof SOAP12Body && ((SOAP12Body) x).getNamespaceURI() != null) ns = ((SOAP12Body) x).getNamespaceURI();
                }
            }
            javax.wsdl.Operation op = bo.getOperation();
            Message in = message(def, op.getInput() == null ? null : op.getInput().getMessage(), bo.getName(), ns,
                                 "rpc".equals(opStyle));
            Message out = message(def, op.getOutput() == null ? null : op.getOutput().getMessage(),
                                  bo.getName() + "Response", ns, "rpc".equals(opStyle));
            ops.add(new Operation(bo.getName(), in, out));
        }
        return (Operation[]) ops.toArray(new Operation[0]);
    }

    private Message message(Definition def, javax.wsdl.Message wm, String elementName, String ns, boolean rpc) {
        Message m = new Message(wm == null ? null : wm.getQName());
        if (wm == null) return m;
        List parts = wm.getOrderedParts(null);
        QName wrapper = null;
        if (!rpc && parts.size() == 1 && ((Part) parts.get(0)).getElementName() != null) {
            wrapper = ((Part) parts.get(0)).getElementName();
        }
        MessagePrototype mp = new MessagePrototype(new QName(ns, elementName), ns, wrapper);
        for (Iterator i = parts.iterator(); i.hasNext();) {
            Part p = (Part) i.next();
            QName type = p.getTypeName() != null ? p.getTypeName() : p.getElementName();
            mp.addPart(p.getName(), XSD.equals(type.getNamespaceURI()) ? new AtomicPrototype(type) : new ComplexPrototype(type));
        }
        if (wrapper != null) mp.setWrappedParams(wrappedParams(def, wrapper));
        m.setExtension(MessagePrototype.EXTENSION_TYPE, mp);
        return m;
    }

    /** The fields of the sequence of a global element of the WSDL's schemas. */
    private ComplexPrototype wrappedParams(Definition def, QName element) {
        ComplexPrototype cp = new ComplexPrototype(element);
        if (def.getTypes() == null) return cp;
        for (Iterator i = def.getTypes().getExtensibilityElements().iterator(); i.hasNext();) {
            Object x = i.next();
            if (!(x instanceof Schema)) continue;
            Element schema = ((Schema) x).getElement();
            for (Node n = schema.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element && "element".equals(n.getLocalName())
                    && element.getLocalPart().equals(((Element) n).getAttribute("name"))) {
                    collect((Element) n, cp);
                    return cp;
                }
            }
        }
        return cp;
    }

    private static void collect(Element parent, ComplexPrototype cp) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) continue;
            Element e = (Element) n;
            if ("element".equals(e.getLocalName()) && e.getAttribute("name").length() > 0) {
                String t = e.getAttribute("type");
                Prototype p = t.length() == 0 ? (Prototype) new ComplexPrototype(null)
                    : new AtomicPrototype(new QName(XSD, t.substring(t.indexOf(':') + 1)));
                cp.addPart(e.getAttribute("name"), p);
            } else {
                collect(e, cp);
            }
        }
    }
}
