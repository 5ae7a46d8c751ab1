/* Stand-in for the web-service runtime's WSDL factory: wsdl4j's own (readers, writers and the populated extension registry). */
package oracle.webservices.wsdl;

public class WSDLFactoryImpl extends com.ibm.wsdl.factory.WSDLFactoryImpl {
}
