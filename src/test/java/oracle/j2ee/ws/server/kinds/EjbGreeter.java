package oracle.j2ee.ws.server.kinds;

import java.rmi.Remote;
import java.rmi.RemoteException;

import example.ws.Greeter;

/** The target of a session bean endpoint: calls the bean the EJB implementor gives it. */
public class EjbGreeter implements Greeter {
    private Greeter bean;

    public void setRemoteRef(Remote ref) {
        bean = (Greeter) ref;
    }

    public String greet(String name) throws RemoteException {
        return bean.greet(name);
    }

    public int add(int a, int b) throws RemoteException {
        return bean.add(a, b);
    }
}
