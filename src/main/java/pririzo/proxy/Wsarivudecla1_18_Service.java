package pririzo.proxy;

import javax.xml.rpc.Service;

/**
 * The declarations service and its one port.
 */
public interface Wsarivudecla1_18_Service extends Service {

    public Wsarivudecla1_18_PortType getWsarivudecla1_18SoapHttpPort();
}
