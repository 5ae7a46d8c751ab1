package example.ws;

import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.webservices.provider.MessageContext;
import oracle.webservices.provider.Provider;
import oracle.webservices.provider.ProviderConfig;
import oracle.webservices.provider.ProviderException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The example's Provider: it answers each SOAP message itself, with an
 * echoResponse element holding the text of the request's first body element.
 */
public class EchoProvider implements Provider {

    public void init(ProviderConfig config) throws ProviderException {
    }

    public SOAPMessage processMessage(SOAPMessage request, MessageContext context) throws ProviderException {
        try {
            String text = "";
            for (Node n = request.getSOAPBody().getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    text = n.getTextContent();
                    break;
                }
            }
            SOAPMessage response = MessageFactory.newInstance().createMessage();
            SOAPBody body = response.getSOAPBody();
            body.addChildElement(new QName("urn:example:echo", "echoResponse", "e")).addTextNode(text);
            response.saveChanges();
            return response;
        } catch (SOAPException e) {
            throw new ProviderException(e);
        }
    }

    public void destroy() {
    }
}
