package oracle.j2ee.ws.server.kinds;

import java.rmi.Remote;

import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;

import example.ws.GreeterImpl;

/** The home of the Greeter session bean, as the EJB container would bind it. */
public class GreeterHome implements EJBHome {
    public Remote create() {
        return new GreeterImpl();
    }

    public void remove(Handle handle) {
    }

    public void remove(Object primaryKey) {
    }

    public EJBMetaData getEJBMetaData() {
        return null;
    }

    public HomeHandle getHomeHandle() {
        return null;
    }
}
