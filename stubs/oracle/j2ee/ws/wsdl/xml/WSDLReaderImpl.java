/* Stand-in for the web-service runtime's WSDL reader: wsdl4j's. */
package oracle.j2ee.ws.wsdl.xml;

public class WSDLReaderImpl extends com.ibm.wsdl.xml.WSDLReaderImpl {
}
