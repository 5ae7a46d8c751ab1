/*
 * Builds the target for a stateless session EJB endpoint. The bean's home is looked up in JNDI and
 * its no-argument create method is called by reflection to get a remote reference. A Java target
 * is then made through the superclass and given that reference through its public
 * setRemoteRef(Remote) method. Any failure, the lookup included, becomes one JAXRPCException whose
 * cause is the original throwable.
 */
package oracle.j2ee.ws.server;

import java.lang.reflect.Method;
import java.rmi.Remote;

import javax.ejb.EJBHome;
import javax.naming.InitialContext;
import javax.xml.rpc.JAXRPCException;

import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;

/**
 * Implementor for Stateless Session EJB.
 */
public class J2EEStatelessSessionEJBImplementor extends J2EEJavaImplementor
{
    /**
     * Constructor.
     *
     * @param context the endpoint context
     * @param wep the web service endpoint
     */
    public J2EEStatelessSessionEJBImplementor(Object context,
    WebServiceEndpoint wep)
    {
        super(context, wep);
    }

    public Remote createTarget() throws javax.xml.rpc.JAXRPCException
    {
        Remote target = null;

        try
        {
            // A missing key leaves jndiName null, so startsWith throws a NullPointerException,
            // which the Throwable handler wraps; ejb/Order and /ejb/Order both become
            // java:comp/env/ejb/Order.
            String jndiName =
                (String)m_wep.getImplementorParamMap().get(J2EEServerConstants.EJB_JNDI_NAME);
            // environment declarations are always relative to java:comp/env  
            String envName = (jndiName.startsWith("/"))?
		            "java:comp/env" + jndiName :
		            "java:comp/env/" + jndiName;
            EJBHome home = (EJBHome)new InitialContext().lookup(envName);  
            Class homeClass = home.getClass();

            // A null parameter-type array counts as an empty one, so this selects the public
            // create method that takes no arguments.
            Method method = homeClass.getMethod("create", null);
            Remote remoteRef = (Remote)method.invoke(home, null);

            target = super.createTarget();
            Class[] argTypeArr = new Class[1];
            // This resolves to the same class as Remote.class, so setRemoteRef must be declared
            // with exactly java.rmi.Remote as its parameter.
            argTypeArr[0] = Class.forName("java.rmi.Remote");
            method =
                    target.getClass().getMethod("setRemoteRef", argTypeArr);
            Object[] argObjArr = new Object[1];
            argObjArr[0] = remoteRef;
            method.invoke(target, argObjArr);
            return target;

        }
        catch(Throwable t)
        {
            // The cause's message is appended with no separator, for example Error instantiating
            // EJB target.null when the cause has no message.
            JAXRPCException jxp =
                new JAXRPCException("Error instantiating EJB target." +
                t.getMessage());
            jxp.initCause(t);
            throw jxp;
        }

    }
}
