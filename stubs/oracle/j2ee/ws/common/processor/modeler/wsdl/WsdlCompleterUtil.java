/*
 * Stand-in for the web-service runtime's completer of a WSDL that has no binding: adds a SOAP
 * document/literal binding for each port type, and a service with a port for it.
 */
package oracle.j2ee.ws.common.processor.modeler.wsdl;

import java.io.File;
import java.net.URL;
import java.util.Iterator;

import javax.wsdl.Binding;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.BindingOutput;
import javax.wsdl.Definition;
import javax.wsdl.Operation;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.wsdl.Service;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.factory.WSDLFactory;
import javax.xml.namespace.QName;

public class WsdlCompleterUtil {
    static final String SOAP = "http://schemas.xmlsoap.org/wsdl/soap/";

    public static Definition complete(URL wsdlURL, File wsdlFile, QName serviceName, QName portName,
                                      boolean soap11, boolean literal) throws WSDLException, java.io.IOException {
        WSDLFactory f = WSDLFactory.newInstance();
        Definition def = f.newWSDLReader().readWSDL(wsdlURL != null ? wsdlURL.toExternalForm() : wsdlFile.toURI().toString());
        ExtensionRegistry reg = f.newPopulatedExtensionRegistry();
        String tns = def.getTargetNamespace();
        Service service = def.getService(serviceName);
        if (service == null) {
            service = def.createService();
            service.setQName(serviceName);
            def.addService(service);
        }
        for (Iterator i = def.getPortTypes().values().iterator(); i.hasNext();) {
            PortType pt = (PortType) i.next();
            Binding b = def.createBinding();
            b.setQName(new QName(tns, pt.getQName().getLocalPart() + "SoapHttp"));
            b.setPortType(pt);
            b.setUndefined(false);
            SOAPBinding sb = (SOAPBinding) reg.createExtension(Binding.class, new QName(SOAP, "binding"));
            sb.setStyle("document");
            sb.setTransportURI("http://schemas.xmlsoap.org/soap/http");
            b.addExtensibilityElement(sb);
            for (Iterator o = pt.getOperations().iterator(); o.hasNext();) {
                Operation op = (Operation) o.next();
                BindingOperation bo = def.createBindingOperation();
                bo.setName(op.getName());
                bo.setOperation(op);
                BindingInput in = def.createBindingInput();
                SOAPBody body = (SOAPBody) reg.createExtension(BindingInput.class, new QName(SOAP, "body"));
                body.setUse(literal ? "literal" : "encoded");
                in.addExtensibilityElement(body);
                bo.setBindingInput(in);
                if (op.getOutput() != null) {
                    BindingOutput out = def.createBindingOutput();
                    SOAPBody ob = (SOAPBody) reg.createExtension(BindingOutput.class, new QName(SOAP, "body"));
                    ob.setUse(literal ? "literal" : "encoded");
                    out.addExtensibilityElement(ob);
                    bo.setBindingOutput(out);
                }
                b.addBindingOperation(bo);
            }
            def.addBinding(b);
            Port port = def.createPort();
            port.setName(portName != null ? portName.getLocalPart() : b.getQName().getLocalPart() + "Port");
            port.setBinding(b);
            SOAPAddress a = (SOAPAddress) reg.createExtension(Port.class, new QName(SOAP, "address"));
            a.setLocationURI("http://localhost/");
            port.addExtensibilityElement(a);
            service.addPort(port);
        }
        return def;
    }
}
