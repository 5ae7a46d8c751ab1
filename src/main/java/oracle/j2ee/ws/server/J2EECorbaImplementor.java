package oracle.j2ee.ws.server;

import java.rmi.Remote;
import java.util.Map;
import java.util.StringTokenizer;

import javax.xml.rpc.JAXRPCException;

import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;

import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;
import org.omg.CosNaming.NamingContextHelper;

/**
 * This class enables the creation, access, management and destruction of CORBA servants which have
 * a static well known location.
 */

public class J2EECorbaImplementor extends J2EEJavaImplementor {

    /** The default port of CORBA/IIOP naming service. */
    public static final String DEFAULT_NAMING_SERVICE_PORT = "2809";
    /** ParamMap used in WebServiceEndpoint */
    private Map paramMap;


    /**
     * Constructs a CORBA implementor to handle requests for a target CORBA object.
     * 
     * @param wep
     *            An WebServiceEndpoint object configured from the CORBA endpoint in the deployment
     *            descriptor.
     */
    public J2EECorbaImplementor(Object context, WebServiceEndpoint wep) {
        super(context, wep);
        paramMap = wep.getImplementorParamMap();
    }

    public Remote createTarget() throws JAXRPCException {
        // Create Java instance
        CorbaWrapper target = null;
        try {
            target = (CorbaWrapper) super.createTarget();
            target.initialize(this);
        } catch (RuntimeException t) {
            if (t instanceof JAXRPCException)
                throw t;
            throw new JAXRPCException("Unable to locate CORBA Object", t);
        }
        return (Remote) target;
    }

    /**
     * Accesses a CORBA Object. If the "corbanameURL" parameter is set, the object is resolved
     * directly from that URL. Otherwise a NamingContext is obtained from the Naming Service (using
     * the ORBInitRef, or ORBInitialHost and ORBInitialPort endpoint parameters) and the value of
     * the "corbaObjectPath" parameter is resolved against it.
     */
    public org.omg.CORBA.Object getObject() {
        org.omg.CORBA.Object object = null;
        String corbaname = getString(J2EEServerConstants.CORBA_NAME_URL);
        // Get object path from the endpoint parameters
        String objectPath = getString(J2EEServerConstants.CORBA_OBJECT_PATH);
        if ((corbaname != null) && (corbaname.trim().equals("")))
            corbaname = null;

        if ((objectPath != null) && (objectPath.trim().equals("")))
            objectPath = null;

        if ((corbaname == null) && (objectPath == null))
            throw new JAXRPCException("Missing CORBA Naming Information");

        if (corbaname != null) {
            String[] args = null;
            ORB orb = ORB.init(args, null);
            object = orb.string_to_object(corbaname);
            if (object == null)
                throw new JAXRPCException("Cannot resovle CORBA Object from URL " + corbaname);
            return object;
        }
        NamingContext nc = null;
        try {
            // Find the Naming Service
            nc = getNamingContext();
        } catch (RuntimeException t) {
            if (t instanceof JAXRPCException)
                throw t;
            // Everything failed
            throw new JAXRPCException("Unable to locate Naming Service", t);
        }

        try {
            object = getObject(nc, objectPath);
        } catch (RuntimeException t) {
            if (t instanceof JAXRPCException)
                throw t;
            // Get CORBA Object path failed
            throw new JAXRPCException("Unable to locate CORBA Object", t);
        }
        return object;
    }


    private org.omg.CORBA.Object getObject(NamingContext nc, String name) {
        org.omg.CORBA.Object ret = null;
        try {
            if (nc instanceof org.omg.CosNaming.NamingContextExt) {
                ret = ((NamingContextExt) nc).resolve_str(name);
            } else {
                NameComponent[] path = parsePath(name);
                ret = nc.resolve(path);
            }
        } catch (Exception e) {
            throw new JAXRPCException("Unable to locate CORBA Object", e);
        }
        if (ret == null)
            throw new JAXRPCException("Unable to locate CORBA Object");
        return ret;
    }

    private NameComponent[] parsePath(String name) {
        StringTokenizer st = new StringTokenizer(name, "/", false);
        NameComponent[] path = new NameComponent[st.countTokens()];
        for (int i = 0; i < path.length; i++) {
            String ns = st.nextToken();
            int dotindex = ns.indexOf(".");
            String id = null;
            String kind = null;
            if (dotindex == -1) {
                id = ns;
                kind = "";
            } else if (dotindex == 0) {
                id = "";
                kind = ns.substring(1, ns.length());
            } else {
                id = ns.substring(0, dotindex);
                kind = ns.substring(dotindex + 1, ns.length());
            }
            path[i] = new NameComponent(id, kind);
        }
        return path;
    }

    private NamingContext getNamingContext() {
        NamingContext ret = null;

        //
        // Try with ORBInitRef if it exists
        // If that failed and ORBInitialHost exists
        // then try with ORBInitialHost and ORBInitialPort
        // Either way return a NamingContext or throw JAXRPCException
        //
        String[] args = null;
        String initRef = getString(J2EEServerConstants.CORBA_ORB_INIT_REF);
        String defInitRef = null;

        if ((initRef != null) && (!initRef.trim().equals(""))) {
            // Use the ORBInitRef
            args = new String[2];
            args[0] = "-ORBInitRef";
            args[1] = initRef;
        }
        String host = null;
        String port = null;
        InvalidName initRefError = null;
        if (args != null) {
            ORB orb = ORB.init(args, null);
            try {
                org.omg.CORBA.Object ncObject = orb.resolve_initial_references("NameService");
                ret = NamingContextExtHelper.narrow(ncObject);
                return ret;
            } catch (InvalidName e) {
                initRefError = e;
                ret = null;
            }
        }
        // No ORBInitRef or that failed
        // Try ORBInitialHost and ORBInitialPort
        if (host == null) {
            // Check for those values
            host = getString(J2EEServerConstants.CORBA_ORB_INITIAL_HOST);
            port = getString(J2EEServerConstants.CORBA_ORB_INITIAL_PORT);
            if ((port == null) || (port.trim().equals(""))) {
                // a missing or empty port uses the default port
                port = DEFAULT_NAMING_SERVICE_PORT;
            }
        }
        if ((host == null) || (host.trim().equals("")))
            // Treat an empty host as missing
            host = null;
        if (host != null) {
            args = new String[4];
            args[0] = "-ORBInitialHost";
            args[1] = host;
            args[2] = "-ORBInitialPort";
            args[3] = port;

            ORB orb = ORB.init(args, null);
            try {
                org.omg.CORBA.Object objRef = orb.resolve_initial_references("NameService");
                ret = NamingContextHelper.narrow(objRef);
            } catch (InvalidName e) {
                if (initRefError == null)
                    initRefError = e;
            }
        }
        if ((ret == null) && (initRefError != null))
            throw new JAXRPCException("Unable to locate Naming Service", initRefError);

        if (ret == null)
            throw new JAXRPCException("Unable to locate Naming Service");
        return ret;
    }

    private String getString(String key) {
        // The superclass constructor creates the target before paramMap is assigned,
        // so the endpoint's map is read directly until then.
        Map params = paramMap != null ? paramMap : m_wep.getImplementorParamMap();
        if (params.containsKey(key))
            return (String) params.get(key);
        return null;
    }
}
