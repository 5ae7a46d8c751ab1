package oracle.j2ee.ws.server.portcomp;

import java.io.Serializable;

import javax.xml.namespace.QName;

/**
 * What a resolved port-component-link gives a service reference: the WSDL
 * port of the endpoint (when it has one) and its address.
 */
public class PortCompLinkResolverStruct implements Serializable {
    private QName wsdlPort;
    private String endpointAddressURL;

    public boolean hasWsdlPort() {
        return wsdlPort != null;
    }

    public QName getWsdlPort() {
        return wsdlPort;
    }

    public void setWsdlPort(QName wsdlPort) {
        this.wsdlPort = wsdlPort;
    }

    public String getEndpointAddressURL() {
        return endpointAddressURL;
    }

    public void setEndpointAddressURL(String endpointAddressURL) {
        this.endpointAddressURL = endpointAddressURL;
    }
}
