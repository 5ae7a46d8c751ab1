package pririzo.proxy;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.rpc.Stub;

import pririzo.proxy.runtime.Wsarivudecla1_18_Service_Impl;

/**
 * Client of the declarations service: calls its operations through the port's stub.
 */
public class Wsarivudecla1_18SoapHttpPortClient {
    private Wsarivudecla1_18_PortType _port;

    public Wsarivudecla1_18SoapHttpPortClient() throws Exception {
        Wsarivudecla1_18_Service service = new Wsarivudecla1_18_Service_Impl();
        _port = service.getWsarivudecla1_18SoapHttpPort();
    }

    /**
     * @return the endpoint address
     */
    public String getEndpoint() {
        return (String) ((Stub) _port)._getProperty(Stub.ENDPOINT_ADDRESS_PROPERTY);
    }

    /**
     * @param endpoint the endpoint address the calls go to
     */
    public void setEndpoint(String endpoint) {
        ((Stub) _port)._setProperty(Stub.ENDPOINT_ADDRESS_PROPERTY, endpoint);
    }

    public HashMap getDatosSidunea(String anio, String aduana, String sad_reg_serial, int sad_reg_nber,
                                   String arivu, String vin) throws RemoteException {
        return _port.getDatosSidunea(anio, aduana, sad_reg_serial, sad_reg_nber, arivu, vin);
    }

    public Vector getDocumentosAdjuntos(String anio, String aduana, String declarante, String referencia)
        throws RemoteException {
        return _port.getDocumentosAdjuntos(anio, aduana, declarante, referencia);
    }
}
