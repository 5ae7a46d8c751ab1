package oracle.j2ee.jndi.client.java;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.dorbevel.server.ApplicationServer;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.spi.NamingManager;

import oracle.j2ee.rmi.RMIInitialContextFactory;
import oracle.j2ee.rmi.RMIInitialContextFactoryTest;

import org.junit.Test;

public class javaURLContextFactoryTest
{
  @Test
  public void javaUrlsResolveThroughTheThreadsClientContext() throws Exception
  {
    ApplicationServer server = new ApplicationServer();
    server.addUser("admin", "welcome");
    server.bind("greeting", "hello");
    try
    {
      Hashtable env = RMIInitialContextFactoryTest.environment("ormi://localhost:" + server.startOrmi(0) + "/default", "welcome");
      env.put(Context.URL_PKG_PREFIXES, "oracle.j2ee.jndi.client");
      new InitialContext(env);
      Context javaContext = NamingManager.getURLContext("java", env);
      assertSame(RMIInitialContextFactory.getThreadLocalContext(), javaContext);
      assertEquals("hello", javaContext.lookup("greeting"));
      assertEquals("hello", new javaURLContextFactory().getObjectInstance("greeting", null, null, env));
    }
    finally
    {
      RMIInitialContextFactory.resetThreadLocalContext();
      server.stop();
    }
  }
}
