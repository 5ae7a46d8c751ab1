/*
 * Static facade that forwards every client ORB call to one shared ClientOrbManagerProxy. The proxy
 * is created by reflection from a fixed class name on first use, unless setProxy has already
 * installed one. Calling setProxy before any other method avoids the reflective load. If the load
 * fails, every delegating method throws IllegalStateException.
 */
package oracle.oc4j.corba;

import java.io.ObjectInputStream;
import java.util.Properties;

import org.omg.CORBA.ORB;

public class ClientOrbManager
{
    /**
     * Shared by all callers. It is null until the first getProxy or setProxy call.
     */
    private static ClientOrbManagerProxy  m_proxy;
    private static final String DEFAULT_CLIENT_ORB_PROXY_CLASSNAME =  "oracle.oc4j.corba.ee.ClientOrbProxy";
    
    /**
     * Delegates to the actual implementation
     */
    public static ORB getClientOrb() 
    {
        return getProxy().getClientOrb();
    }

    /**
     * Delegates to the actual implementation
     */
    public static boolean objectsReadAreAlreadyConnected(ObjectInputStream istream)
    {
        return getProxy().objectsReadAreAlreadyConnected(istream);
    }

    /**
     * Delegates to the actual implementation
     */
    public static Properties getClientProperties()
    {
        return getProxy().getClientProperties();
    }
           
    public static void setClientCredentials(String userName, String passWord) 
    {
        getProxy().setClientCredentials(userName, passWord);
    }

    private static ClientOrbManagerProxy getProxy()
    {
        // A proxy is created only while the field is null, so an installed proxy is never replaced
        // here.
        if (m_proxy == null)
        {
            try
            {
                m_proxy = (ClientOrbManagerProxy) Class.forName(DEFAULT_CLIENT_ORB_PROXY_CLASSNAME).newInstance();
            }
            catch (Exception e)
            {
                System.out.println("Make this a log - severe error");
                // This also catches ClassCastException when the loaded class does not implement
                // ClientOrbManagerProxy, since that is an Exception too.
                throw new IllegalStateException("Unable to instantiate client ORB proxy " + DEFAULT_CLIENT_ORB_PROXY_CLASSNAME, e);
            }
        }
        return m_proxy;
    }

    /**
     * Passing null makes the next delegating call load the default class again.
     */
    public static void setProxy(ClientOrbManagerProxy proxy) 
    {
        m_proxy = proxy;
    }
}
