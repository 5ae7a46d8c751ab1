package HTTPClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.TrustManagerFactory;

import org.junit.Test;

public class StandardHostnameVerifierTest {

  /**
   * An HTTPS GET through HTTPConnection to a TLS server on this machine with a keytool certificate
   * of this CN. Its alternative name (another host) fails the JDK's own check, which then asks the
   * verifier.
   */
  private static int get(String cn) throws Exception {
    File store = new File(Files.createTempDirectory("tls").toFile(), "server.p12");
    String keytool = System.getProperty("java.home") + "/bin/keytool";
    assertEquals(0, new ProcessBuilder(keytool, "-genkeypair", "-keystore", store.getPath(), "-storepass", "secret",
        "-keyalg", "RSA", "-dname", "CN=" + cn, "-ext", "SAN=dns:other.example").start().waitFor());
    KeyStore ks = KeyStore.getInstance("PKCS12");
    ks.load(new FileInputStream(store), "secret".toCharArray());
    KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
    kmf.init(ks, "secret".toCharArray());
    TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX");
    tmf.init(ks);
    SSLContext tls = SSLContext.getInstance("TLS");
    tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
    final SSLServerSocket server = (SSLServerSocket) tls.getServerSocketFactory().createServerSocket(0);
    new Thread(() -> {
      try (Socket s = server.accept()) {
        s.getInputStream().read(new byte[4096]);
        OutputStream out = s.getOutputStream();
        out.write("HTTP/1.0 200 OK\r\nContent-Length: 0\r\n\r\n".getBytes());
        out.flush();
      } catch (IOException e) {
        // the client refused the certificate
      }
    }).start();
    HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    HttpsURLConnection.setDefaultHostnameVerifier(new StandardHostnameVerifier());
    try {
      return new HTTPConnection(new URL("https://localhost:" + server.getLocalPort() + "/")).Get("/").getStatusCode();
    } finally {
      server.close();
    }
  }

  @Test
  public void checksHostAgainstCertificateCN() throws Exception {
    assertEquals(200, get("localhost"));
    try {
      get("www.example.com");
      fail("a certificate for another host was taken");
    } catch (IOException e) {
      assertEquals("HTTPS hostname wrong:  should be <localhost>", e.getMessage());
    }
  }
}
