package oracle.j2ee.ws.server.kinds;

import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.Any;
import org.omg.CORBA.NVList;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.TCKind;
import org.omg.PortableServer.DynamicImplementation;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/** A served ORB in this JVM with a greeter object (dynamic skeleton): greet(string) and add(long, long). */
public class CorbaPeer {

    static class Servant extends DynamicImplementation {
        public String[] _all_interfaces(POA poa, byte[] oid) {
            return new String[] {"IDL:example/Greeter:1.0"};
        }

        public void invoke(ServerRequest req) {
            ORB orb = _orb();
            NVList args = orb.create_list(2);
            Any result = orb.create_any();
            if ("greet".equals(req.operation())) {
                Any name = orb.create_any();
                name.type(orb.get_primitive_tc(TCKind.tk_string));
                args.add_value("name", name, ARG_IN.value);
                req.arguments(args);
                result.insert_string("Hello, " + name.extract_string() + "!");
            } else {
                Any a = orb.create_any();
                a.type(orb.get_primitive_tc(TCKind.tk_long));
                Any b = orb.create_any();
                b.type(orb.get_primitive_tc(TCKind.tk_long));
                args.add_value("a", a, ARG_IN.value);
                args.add_value("b", b, ARG_IN.value);
                req.arguments(args);
                result.insert_long(a.extract_long() + b.extract_long());
            }
            req.set_result(result);
        }
    }

    final ORB orb;
    final String ior;

    public CorbaPeer() throws Exception {
        orb = ORB.init(new String[0], null);
        POA root = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
        root.the_POAManager().activate();
        ior = orb.object_to_string(root.servant_to_reference(new Servant()));
        Thread t = new Thread(orb::run, "corba-peer");
        t.setDaemon(true);
        t.start();
    }

    public void shutdown() {
        orb.shutdown(false);
    }
}
