package pririzo.proxy;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Vector;

/**
 * The operations of the declarations service (port wsarivudecla1_18SoapHttpPort).
 */
public interface Wsarivudecla1_18_PortType extends Remote {

    /** The data of a declaration and its ARIVU, as field name to value. */
    public HashMap getDatosSidunea(String anio, String aduana, String sad_reg_serial, int sad_reg_nber,
                                   String arivu, String vin) throws RemoteException;

    /** The attached documents of a declaration. */
    public Vector getDocumentosAdjuntos(String anio, String aduana, String declarante, String referencia)
        throws RemoteException;
}
