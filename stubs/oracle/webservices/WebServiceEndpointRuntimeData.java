/* Stand-in for the web-service runtime's WebServiceEndpointRuntimeData. */
package oracle.webservices;

public class WebServiceEndpointRuntimeData {
}
