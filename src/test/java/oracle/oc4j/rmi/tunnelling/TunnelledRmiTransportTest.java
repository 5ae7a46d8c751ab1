package oracle.oc4j.rmi.tunnelling;

import static org.junit.Assert.fail;

import com.dorbevel.server.ApplicationServer;

import javax.naming.AuthenticationException;
import javax.naming.InitialContext;

import oracle.j2ee.rmi.RMIInitialContextFactoryTest;

import org.junit.Test;

public class TunnelledRmiTransportTest
{
  private static ApplicationServer startServer()
  {
    ApplicationServer server = new ApplicationServer();
    server.addUser("admin", "welcome");
    server.bind("greeting", "hello");
    return server;
  }

  @Test
  public void namingOverHttpWithKeyExchangeLogin() throws Exception
  {
    ApplicationServer server = startServer();
    try
    {
      String url = "http:ormi://localhost:" + server.startHttp(0, true) + "/default";
      RMIInitialContextFactoryTest.exerciseNamespace(new InitialContext(RMIInitialContextFactoryTest.environment(url, "welcome")));
      try
      {
        new InitialContext(RMIInitialContextFactoryTest.environment(url, "wrong"));
        fail("a wrong password was accepted");
      }
      catch (AuthenticationException expected)
      {
      }
    }
    finally
    {
      server.stop();
    }
  }

  @Test
  public void namingOverHttpWithBasicLogin() throws Exception
  {
    ApplicationServer server = startServer();
    try
    {
      String url = "http:ormi://localhost:" + server.startHttp(0, false) + "/default";
      RMIInitialContextFactoryTest.exerciseNamespace(new InitialContext(RMIInitialContextFactoryTest.environment(url, "welcome")));
    }
    finally
    {
      server.stop();
    }
  }
}
