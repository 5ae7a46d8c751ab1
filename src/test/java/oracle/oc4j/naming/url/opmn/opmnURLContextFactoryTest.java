package oracle.oc4j.naming.url.opmn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorbevel.server.ApplicationServer;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.spi.NamingManager;

import oracle.j2ee.iiop.IIOPInitialContextFactory;
import oracle.j2ee.iiop.IIOPInitialContextFactoryTest;
import oracle.j2ee.rmi.RMIInitialContextFactoryTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class opmnURLContextFactoryTest
{
  private static ApplicationServer server;
  private static int opmnPort;

  @BeforeClass
  public static void start() throws Exception
  {
    server = new ApplicationServer();
    server.addUser("admin", "welcome");
    server.bind("greeting", "hello");
    server.startOrmi(0);
    server.reportPort("iiop", IIOPInitialContextFactoryTest.startNameService());
    opmnPort = server.startOpmn(0);
  }

  @AfterClass
  public static void stop()
  {
    server.stop();
  }

  @Test
  public void opmnUrlsFoundThroughTheUrlPackagePrefixesLookUpWhereTheProcessManagerPoints() throws Exception
  {
    Hashtable env = new Hashtable();
    env.put(Context.URL_PKG_PREFIXES, "oracle.oc4j.naming.url");
    Context opmn = NamingManager.getURLContext("opmn", env);
    assertTrue(opmn.lookup("opmn:corbaname::localhost:" + opmnPort + ":home#default/orders") instanceof Context);
  }

  @Test
  public void iiopProviderUrlThroughTheProcessManager() throws Exception
  {
    Hashtable env = new Hashtable();
    env.put(Context.INITIAL_CONTEXT_FACTORY, IIOPInitialContextFactory.class.getName());
    env.put(Context.PROVIDER_URL, "opmn:corbaname::localhost:" + opmnPort + ":home#default");
    assertTrue(new InitialContext(env).lookup("orders") instanceof Context);
  }

  @Test
  public void rmiProviderUrlThroughTheProcessManager() throws Exception
  {
    Context context = new InitialContext(RMIInitialContextFactoryTest.environment("opmn:ormi://localhost:" + opmnPort + ":home/default", "welcome"));
    assertEquals("hello", context.lookup("greeting"));
  }
}
