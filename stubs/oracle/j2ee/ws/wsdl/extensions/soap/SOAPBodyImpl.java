/* Stand-in for the web-service runtime's soap:body extension: wsdl4j's. */
package oracle.j2ee.ws.wsdl.extensions.soap;

public class SOAPBodyImpl extends com.ibm.wsdl.extensions.soap.SOAPBodyImpl {
}
