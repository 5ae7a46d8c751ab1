/* Stand-in for the web-service runtime's WSDL SOAP-binding constants per SOAP version. */
package oracle.j2ee.ws.common.soap;

public class SOAPWSDLConstants {
    private static final SOAPWSDLConstants SOAP11 = new SOAPWSDLConstants("http://schemas.xmlsoap.org/wsdl/soap/");
    private static final SOAPWSDLConstants SOAP12 = new SOAPWSDLConstants("http://schemas.xmlsoap.org/wsdl/soap12/");

    private final String bindingNamespace;

    private SOAPWSDLConstants(String ns) { bindingNamespace = ns; }

    public static SOAPWSDLConstants getSOAPWSDLConstants(SOAPVersion v) {
        return SOAPVersion.SOAP_12.equals(v) ? SOAP12 : SOAP11;
    }

    /** The namespace of the WSDL SOAP binding extension (soap:binding, soap:address...). */
    public String getSOAPBindingNamespace() { return bindingNamespace; }
}
