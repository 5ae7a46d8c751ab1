/* Stand-in for the web-service runtime's soap:header extension: wsdl4j's. */
package oracle.j2ee.ws.wsdl.extensions.soap;

public class SOAPHeaderImpl extends com.ibm.wsdl.extensions.soap.SOAPHeaderImpl {
}
