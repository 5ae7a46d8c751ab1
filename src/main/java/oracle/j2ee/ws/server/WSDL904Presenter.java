package oracle.j2ee.ws.server;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap12.SOAP12Address;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;

import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;

import org.xml.sax.InputSource;

/**
 * Serves the WSDL of endpoints deployed the 9.0.4 way (not JSR-109): the
 * endpoint's WSDL with the address of the endpoint's own SOAP port set to the
 * URL the request came to. Another port whose address starts with the
 * placeholder of the final WSDL gets the request's scheme, host, port and
 * context in its place; a port of unknown name (or an endpoint naming none)
 * takes the request URL as well.
 */
public class WSDL904Presenter {

    private static final String PLACEHOLDER = "${oracle.scheme.host.port.and.context}";

    private final ServletContext m_context;

    public WSDL904Presenter(ServletContext context) {
        m_context = context;
    }

    public void handle(WebServiceEndpoint endpoint, HttpServletRequest request, HttpServletResponse response)
        throws IOException {
        try {
            Definition def;
            InputStream in = endpoint.getWsdlAsStream();
            try {
                WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
                reader.setFeature("javax.wsdl.verbose", false);
                reader.setFeature("javax.wsdl.importDocuments", false);
                def = reader.readWSDL(null, new InputSource(in));
            } finally {
                in.close();
            }
            String address = request.getRequestURL().toString();
            String own = endpoint.getPortName() == null ? null : endpoint.getPortName().getLocalPart();
            String dynamic = address.substring(0, address.length() - request.getRequestURI().length())
                + request.getContextPath();
            for (Iterator s = def.getServices().values().iterator(); s.hasNext();) {
                Map ports = ((Service) s.next()).getPorts();
                for (Iterator p = ports.values().iterator(); p.hasNext();) {
                    Port port = (Port) p.next();
                    boolean mine = own == null || own.equals(port.getName());
                    for (Iterator e = port.getExtensibilityElements().iterator(); e.hasNext();) {
                        Object ext = e.next();
                        if (ext instanceof SOAPAddress) {
                            SOAPAddress a = (SOAPAddress) ext;
                            a.setLocationURI(locationFor(mine, a.getLocationURI(), address, dynamic));
                        } else if (ext instanceof SOAP12Address) {
                            SOAP12Address a = (SOAP12Address) ext;
                            a.setLocationURI(locationFor(mine, a.getLocationURI(), address, dynamic));
                        }
                    }
                }
            }
            response.setContentType("text/xml");
            WSDLFactory.newInstance().newWSDLWriter().writeWSDL(def, response.getOutputStream());
        } catch (javax.wsdl.WSDLException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    private static String locationFor(boolean mine, String location, String address, String dynamic) {
        if (mine) return address;
        if (location != null && location.startsWith(PLACEHOLDER)) {
            return dynamic + location.substring(PLACEHOLDER.length());
        }
        return location;
    }
}
