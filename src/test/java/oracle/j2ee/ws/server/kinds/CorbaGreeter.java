package oracle.j2ee.ws.server.kinds;

import java.rmi.RemoteException;

import org.omg.CORBA.Request;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.portable.ObjectImpl;

import example.ws.Greeter;

import oracle.j2ee.ws.server.CorbaWrapper;
import oracle.j2ee.ws.server.J2EECorbaImplementor;

/** The target of a CORBA endpoint: forwards each call to the CORBA object the implementor finds (dynamic invocation). */
public class CorbaGreeter implements Greeter, CorbaWrapper {
    private org.omg.CORBA.Object object;

    public void initialize(J2EECorbaImplementor implementor) {
        object = implementor.getObject();
    }

    public String greet(String name) throws RemoteException {
        Request r = object._request("greet");
        r.add_in_arg().insert_string(name);
        r.set_return_type(((ObjectImpl) object)._orb().get_primitive_tc(TCKind.tk_string));
        r.invoke();
        return r.return_value().extract_string();
    }

    public int add(int a, int b) throws RemoteException {
        Request r = object._request("add");
        r.add_in_arg().insert_long(a);
        r.add_in_arg().insert_long(b);
        r.set_return_type(((ObjectImpl) object)._orb().get_primitive_tc(TCKind.tk_long));
        r.invoke();
        return r.return_value().extract_long();
    }
}
