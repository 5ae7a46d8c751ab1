package example.ws;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Service endpoint interface of the example web service.
 */
public interface Greeter extends Remote {
    String greet(String name) throws RemoteException;

    int add(int a, int b) throws RemoteException;
}
