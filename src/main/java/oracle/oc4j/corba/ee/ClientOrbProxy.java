package oracle.oc4j.corba.ee;

import java.io.ObjectInputStream;
import java.util.Properties;

import oracle.oc4j.corba.ClientOrbManagerProxy;

import org.omg.CORBA.ORB;

/**
 * The application client's ORB: one ORB of the served implementation, made with the client
 * properties, which also carry the credentials the client logs in with.
 */
public class ClientOrbProxy implements ClientOrbManagerProxy
{
  static final String USER_PROPERTY = "oracle.oc4j.corba.user";
  static final String PASSWORD_PROPERTY = "oracle.oc4j.corba.password";

  private final Properties m_properties = new Properties();
  private ORB m_orb;

  public ClientOrbProxy()
  {
    m_properties.put("org.omg.CORBA.ORBClass", System.getProperty("org.omg.CORBA.ORBClass",
                                                                   "com.sun.corba.ee.impl.orb.ORBImpl"));
  }

  public synchronized ORB getClientOrb()
  {
    if (m_orb == null)
      m_orb = ORB.init(new String[0], m_properties);
    return m_orb;
  }

  /** Stubs a plain object stream reads are not connected to an ORB yet. */
  public boolean objectsReadAreAlreadyConnected(ObjectInputStream istream)
  {
    return false;
  }

  public Properties getClientProperties()
  {
    return m_properties;
  }

  public void setClientCredentials(String userName, String passWord)
  {
    m_properties.put(USER_PROPERTY, userName);
    m_properties.put(PASSWORD_PROPERTY, passWord);
  }
}
