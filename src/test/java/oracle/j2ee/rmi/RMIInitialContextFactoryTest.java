package oracle.j2ee.rmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorbevel.server.ApplicationServer;
import com.dorbevel.server.rmi.RMIProtocol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class RMIInitialContextFactoryTest
{
  private static ApplicationServer server;
  private static int port;

  @BeforeClass
  public static void startServer() throws Exception
  {
    server = new ApplicationServer();
    server.addUser("admin", "welcome");
    server.bind("greeting", "hello");
    port = server.startOrmi(0);
  }

  @AfterClass
  public static void stopServer()
  {
    server.stop();
  }

  public static Hashtable environment(String url, String password)
  {
    Hashtable env = new Hashtable();
    env.put(Context.INITIAL_CONTEXT_FACTORY, RMIInitialContextFactory.class.getName());
    env.put(Context.PROVIDER_URL, url);
    env.put(Context.SECURITY_PRINCIPAL, "admin");
    env.put(Context.SECURITY_CREDENTIALS, password);
    return env;
  }

  public static void exerciseNamespace(Context context) throws Exception
  {
    assertEquals("hello", context.lookup("greeting"));
    context.bind("demo/answer", Integer.valueOf(42));
    assertEquals(Integer.valueOf(42), context.lookup("demo/answer"));
    Set names = new HashSet();
    for (NamingEnumeration e = context.list("demo"); e.hasMore();)
      names.add(((NameClassPair) e.next()).getName());
    assertEquals(java.util.Collections.singleton("answer"), names);
    context.rename("demo/answer", "demo/renamed");
    assertEquals(Integer.valueOf(42), context.lookup("demo/renamed"));
    context.unbind("demo/renamed");
    try
    {
      context.lookup("demo/renamed");
      fail("unbound name was found");
    }
    catch (NameNotFoundException expected)
    {
    }
  }

  @Test
  public void bindsListsLooksUpRenamesAndUnbinds() throws Exception
  {
    exerciseNamespace(new InitialContext(environment("ormi://localhost:" + port + "/default", "welcome")));
  }

  @Test
  public void clusterLookupUrlConnectsToTheServersTheMemberNames() throws Exception
  {
    Context context = new InitialContext(environment("lookup:ormi://localhost:" + port + "/default", "welcome"));
    assertEquals("hello", context.lookup("greeting"));
  }

  @Test
  public void wrongPasswordIsRefusedAtLogin() throws Exception
  {
    try
    {
      new InitialContext(environment("ormi://localhost:" + port + "/default", "wrong"));
      fail("a wrong password was accepted");
    }
    catch (AuthenticationException expected)
    {
    }
  }

  /** A peer's public key with a negative length (a compressed -1) fails the login as a read error. */
  @Test
  public void negativeKeyLengthFailsTheLogin() throws Exception
  {
    byte[] negativeLength = { (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, 0x0f };
    try
    {
      new RMIProtocol(null).receiveCredentials(new ByteArrayInputStream(negativeLength), new ByteArrayOutputStream());
      fail("a negative length was read");
    }
    catch (IOException expected)
    {
    }
  }
}
