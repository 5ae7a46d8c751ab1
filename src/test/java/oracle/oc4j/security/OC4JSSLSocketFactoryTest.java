package oracle.oc4j.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.dorbevel.server.ApplicationServer;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import javax.naming.InitialContext;
import javax.net.ssl.SSLSocket;

import oracle.j2ee.rmi.RMIInitialContextFactoryTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OC4JSSLSocketFactoryTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private void keytool(String... args) throws Exception
  {
    String[] command = new String[args.length + 1];
    command[0] = new File(System.getProperty("java.home"), "bin/keytool").getPath();
    System.arraycopy(args, 0, command, 1, args.length);
    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
    process.getInputStream().readAllBytes();
    assertEquals(0, process.waitFor());
  }

  @Test
  public void sslSocketsFromTrustStoreSettingsReachTheServer() throws Exception
  {
    String keyStore = new File(folder.getRoot(), "server.p12").getPath();
    String certificate = new File(folder.getRoot(), "server.cer").getPath();
    String trustStore = new File(folder.getRoot(), "trust.jks").getPath();
    keytool("-genkeypair", "-alias", "server", "-keyalg", "RSA", "-dname", "CN=localhost", "-validity", "2",
            "-storetype", "PKCS12", "-keystore", keyStore, "-storepass", "secret1");
    keytool("-exportcert", "-alias", "server", "-keystore", keyStore, "-storepass", "secret1", "-file", certificate);
    keytool("-importcert", "-noprompt", "-alias", "server", "-file", certificate, "-storetype", "JKS",
            "-keystore", trustStore, "-storepass", "secret2");

    ApplicationServer server = new ApplicationServer();
    server.addUser("admin", "welcome");
    server.bind("greeting", "hello");
    int port = server.startOrmis(0, keyStore, "secret1");
    SSLUtils.Values values = new SSLUtils.Values();
    values.put(SSLUtils.TRUSTSTORE_LOC_PROP, trustStore);
    values.put(SSLUtils.TRUSTSTORE_PASS_PROP, "secret2");
    values.put(SSLUtils.STORE_TYPE_PROP, "JKS");
    try
    {
      SSLSocket socket = (SSLSocket) new OC4JSSLSocketFactory("test", values).createSocket(InetAddress.getLoopbackAddress(), port);
      socket.startHandshake();
      socket.close();

      // without a trust store of its own the factory trusts what the JVM's default trust store holds
      System.setProperty("javax.net.ssl.trustStore", trustStore);
      System.setProperty("javax.net.ssl.trustStorePassword", "secret2");
      socket = (SSLSocket) new OC4JSSLSocketFactory("test", new SSLUtils.Values()).createSocket(InetAddress.getLoopbackAddress(), port);
      socket.startHandshake();
      socket.close();

      OC4JSSLSocketFactory.registerSSLUtilValues("rmi", values);
      InitialContext context = new InitialContext(RMIInitialContextFactoryTest.environment("ormis://localhost:" + port + "/default", "welcome"));
      assertEquals("hello", context.lookup("greeting"));
    }
    finally
    {
      System.clearProperty("javax.net.ssl.trustStore");
      System.clearProperty("javax.net.ssl.trustStorePassword");
      OC4JSSLSocketFactory.reset("rmi");
      server.stop();
    }
  }

  @Test
  public void keyExchangeAgreesAKeyThatCarriesThePassword() throws Exception
  {
    ExchangingEncryptor client = ExchangingEncryptor.create();
    ExchangingEncryptor server = ExchangingEncryptor.create();
    client.setRemotePublicKey(server.getLocalPublicKey());
    server.setRemotePublicKey(client.getLocalPublicKey());
    byte[] sent = client.getEncryptedValue("welcome");
    assertNotEquals("welcome", new String(sent, StandardCharsets.UTF_8));
    assertEquals("welcome", server.getDecryptedValue(sent));
  }
}
