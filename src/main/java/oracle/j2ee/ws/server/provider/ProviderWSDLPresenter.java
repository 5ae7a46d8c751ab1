package oracle.j2ee.ws.server.provider;

import java.io.IOException;
import java.util.Iterator;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap12.SOAP12Address;
import javax.wsdl.factory.WSDLFactory;
import javax.xml.namespace.QName;

import oracle.webservices.provider.ProviderConfig;

/**
 * Serves the WSDL of a provider endpoint: the WSDL of the provider port the
 * request's path names, with the address of that port set to the URL the
 * request came to.
 */
public class ProviderWSDLPresenter {

    private final ServletContext m_context;

    public ProviderWSDLPresenter(ServletContext context) {
        m_context = context;
    }

    public void handle(ProviderConfig config, HttpServletRequest request, HttpServletResponse response)
        throws IOException {
        String pathInfo = request.getPathInfo();
        Definition def = config.getWSDL(pathInfo);
        if (def == null) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND, "No WSDL for this provider endpoint");
            return;
        }
        QName wsdlPort = config.getWSDLPort(pathInfo);
        String address = request.getRequestURL().toString();
        for (Iterator s = def.getServices().values().iterator(); s.hasNext();) {
            for (Iterator p = ((Service) s.next()).getPorts().values().iterator(); p.hasNext();) {
                Port port = (Port) p.next();
                if (wsdlPort != null && !wsdlPort.getLocalPart().equals(port.getName())) {
                    continue;
                }
                for (Iterator e = port.getExtensibilityElements().iterator(); e.hasNext();) {
                    Object ext = e.next();
                    if (ext instanceof SOAPAddress) {
                        ((SOAPAddress) ext).setLocationURI(address);
                    } else if (ext instanceof SOAP12Address) {
                        ((SOAP12Address) ext).setLocationURI(address);
                    }
                }
            }
        }
        response.setContentType("text/xml");
        try {
            WSDLFactory.newInstance().newWSDLWriter().writeWSDL(def, response.getOutputStream());
        } catch (WSDLException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
