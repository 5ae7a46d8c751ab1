/* Stand-in for the web-service runtime's Provider interface: user code that answers SOAP messages itself. */
package oracle.webservices.provider;

import javax.xml.soap.SOAPMessage;

public interface Provider {
    void init(ProviderConfig config) throws ProviderException;

    SOAPMessage processMessage(SOAPMessage request, MessageContext context) throws ProviderException;

    void destroy();
}
