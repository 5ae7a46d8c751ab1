package oracle.j2ee.iiop;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ServerSocket;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.ORB;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;

public class IIOPInitialContextFactoryTest
{
  private static int port;

  /** A name service of the served ORB on this machine, with the context default/orders bound. */
  public static synchronized int startNameService() throws Exception
  {
    if (port != 0)
      return port;
    ServerSocket socket = new ServerSocket(0);
    int free = socket.getLocalPort();
    socket.close();
    Properties properties = new Properties();
    properties.put("org.omg.CORBA.ORBClass", "com.sun.corba.ee.impl.orb.ORBImpl");
    properties.put("org.omg.CORBA.ORBInitialPort", Integer.toString(free));
    properties.put("com.sun.corba.ee.POA.ORBPersistentServerPort", Integer.toString(free));
    properties.put("org.omg.CORBA.ORBServerId", "1000000");
    ORB orb = ORB.init(new String[0], properties);
    new com.sun.corba.ee.impl.naming.cosnaming.TransientNameService((com.sun.corba.ee.spi.orb.ORB) orb);
    NamingContextExt root = NamingContextExtHelper.narrow(orb.resolve_initial_references("NameService"));
    root.bind_new_context(root.to_name("default"));
    root.bind_new_context(root.to_name("default/orders"));
    port = free;
    return port;
  }

  @BeforeClass
  public static void start() throws Exception
  {
    startNameService();
  }

  @Test
  public void looksUpThroughTheNameServiceOfACorbanameUrl() throws Exception
  {
    Hashtable env = new Hashtable();
    env.put(Context.INITIAL_CONTEXT_FACTORY, IIOPInitialContextFactory.class.getName());
    env.put(Context.PROVIDER_URL, "corbaname::localhost:" + port + "#default");
    Context context = new InitialContext(env);
    assertTrue(context.lookup("orders") instanceof Context);
    try
    {
      context.lookup("missing");
      fail("a name nothing is bound to was found");
    }
    catch (NameNotFoundException expected)
    {
    }
  }
}
