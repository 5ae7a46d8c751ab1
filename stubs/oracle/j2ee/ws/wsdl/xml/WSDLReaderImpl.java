/* Stand-in for the web-service runtime's WSDL reader: wsdl4j's, whose soap:body and soap:header are the runtime's own classes. */
package oracle.j2ee.ws.wsdl.xml;

import javax.wsdl.BindingInput;
import javax.wsdl.BindingOutput;
import javax.wsdl.extensions.ExtensionRegistry;

import com.ibm.wsdl.extensions.PopulatedExtensionRegistry;
import com.ibm.wsdl.extensions.soap.SOAPConstants;

import oracle.j2ee.ws.wsdl.extensions.soap.SOAPBodyImpl;
import oracle.j2ee.ws.wsdl.extensions.soap.SOAPHeaderImpl;

public class WSDLReaderImpl extends com.ibm.wsdl.xml.WSDLReaderImpl {
    public WSDLReaderImpl() {
        ExtensionRegistry r = new PopulatedExtensionRegistry();
        Class[] parents = {BindingInput.class, BindingOutput.class};
        for (int i = 0; i < parents.length; i++) {
            r.mapExtensionTypes(parents[i], SOAPConstants.Q_ELEM_SOAP_BODY, SOAPBodyImpl.class);
            r.mapExtensionTypes(parents[i], SOAPConstants.Q_ELEM_SOAP_HEADER, SOAPHeaderImpl.class);
        }
        setExtensionRegistry(r);
    }
}
