package oracle.j2ee.ws.server.provider;

import java.io.IOException;
import java.net.URL;

import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;

/**
 * Reads WSDL documents for the provider endpoints (none where a provider
 * port has no WSDL location).
 */
public class WSDLUtils {

    public static Definition getWSDLDefinition(URL wsdlURL) throws IOException, WSDLException {
        if (wsdlURL == null) {
            return null;
        }
        WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
        reader.setFeature("javax.wsdl.verbose", false);
        return reader.readWSDL(wsdlURL.toExternalForm());
    }
}
