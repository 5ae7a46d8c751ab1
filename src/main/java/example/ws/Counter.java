package example.ws;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Service endpoint interface of the example's stateful service.
 */
public interface Counter extends Remote {
    int next() throws RemoteException;
}
