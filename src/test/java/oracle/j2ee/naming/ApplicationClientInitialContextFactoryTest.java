package oracle.j2ee.naming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorbevel.server.ApplicationServer;

import java.util.Hashtable;

import javax.naming.Context;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;

import oracle.j2ee.iiop.IIOPInitialContextFactoryTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ApplicationClientInitialContextFactoryTest
{
  /** The login the descriptor names: answers admin/welcome. */
  public static class Login implements CallbackHandler
  {
    public void handle(Callback[] callbacks)
    {
      ((NameCallback) callbacks[0]).setName("admin");
      ((PasswordCallback) callbacks[1]).setPassword("welcome".toCharArray());
    }
  }

  private ApplicationServer server;

  @Before
  public void start()
  {
    ApplicationClientInitialContextFactory.reset();
    server = new ApplicationServer();
    server.addUser("admin", "welcome");
    server.bind("greeting", "hello");
  }

  @After
  public void stop()
  {
    server.stop();
    ApplicationClientInitialContextFactory.reset();
  }

  @Test
  public void logsInWithTheDescriptorsCallbackHandlerOverRmi() throws Exception
  {
    Hashtable env = new Hashtable();
    env.put(Context.PROVIDER_URL, "ormi://localhost:" + server.startOrmi(0) + "/default");
    env.put("application-client.xml",
            "<application-client><callback-handler>" + Login.class.getName() + "</callback-handler>"
            + "<env-entry><env-entry-name>limit</env-entry-name><env-entry-type>java.lang.Integer</env-entry-type>"
            + "<env-entry-value>7</env-entry-value></env-entry></application-client>");
    Context context = new ApplicationClientInitialContextFactory().getInitialContext(env);
    assertEquals("hello", context.lookup("greeting"));
    assertEquals(Integer.valueOf(7), context.lookup("java:comp/env/limit"));
  }

  @Test
  public void choosesIiopForACorbanameProviderUrl() throws Exception
  {
    Hashtable env = new Hashtable();
    env.put(Context.PROVIDER_URL, "corbaname::localhost:" + IIOPInitialContextFactoryTest.startNameService() + "#default");
    env.put("application-client.xml", "<application-client/>");
    Context context = new ApplicationClientInitialContextFactory().getInitialContext(env);
    assertTrue(context.lookup("orders") instanceof Context);
  }
}
