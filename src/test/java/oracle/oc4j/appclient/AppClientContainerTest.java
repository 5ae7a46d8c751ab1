package oracle.oc4j.appclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorbevel.server.ApplicationServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AppClientContainerTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /** The example client of examples/appclient, with a jndi.properties naming the test server. */
  private File buildExampleJar(int port) throws Exception
  {
    File classes = folder.newFolder("classes");
    File example = new File("examples/appclient");
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-proc:none", "-d", classes.getPath(),
                                                             new File(example, "example/LookupClient.java").getPath()));
    Manifest manifest = new Manifest();
    manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
    manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, "example.LookupClient");
    File jar = folder.newFile("lookup-client.jar");
    JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest);
    add(out, "example/LookupClient.class", Files.readAllBytes(new File(classes, "example/LookupClient.class").toPath()));
    add(out, "META-INF/application-client.xml",
        Files.readAllBytes(new File(example, "META-INF/application-client.xml").toPath()));
    String jndi = new String(Files.readAllBytes(new File(example, "jndi.properties").toPath()), "UTF-8");
    add(out, "jndi.properties", jndi.replace("localhost:23791", "localhost:" + port).getBytes("UTF-8"));
    out.close();
    return jar;
  }

  private static void add(JarOutputStream out, String name, byte[] data) throws Exception
  {
    out.putNextEntry(new JarEntry(name));
    out.write(data);
    out.closeEntry();
  }

  @Test
  public void runsTheClientJarWhichPrintsWhatItLookedUp() throws Exception
  {
    ApplicationServer server = new ApplicationServer();
    server.addUser("admin", "welcome");
    server.bind("greeting", "Hello from the server");
    PrintStream stdout = System.out;
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    try
    {
      File jar = buildExampleJar(server.startOrmi(0));
      System.setOut(new PrintStream(printed, true));
      AppClientContainer.main(new String[] { jar.getPath(), "greeting" });
    }
    finally
    {
      System.setOut(stdout);
      Thread.currentThread().setContextClassLoader(loader);
      server.stop();
    }
    assertTrue(printed.toString(), printed.toString().contains("Looked up greeting: Hello from the server"));
  }

  /** A service-ref of the client's descriptor: its lookup gives a Service whose port calls the example host's Greeter. */
  @Test
  public void serviceRefLooksUpAServiceThatCallsTheEndpoint() throws Exception
  {
    example.ws.Host host = example.ws.Host.start(new File("src/main/webapp/example"), 0, "/example");
    try
    {
      String printed = runAddClient("http://localhost:" + host.getPort() + "/example/greeter?WSDL", null);
      assertTrue(printed, printed.contains("add: 42"));
    }
    finally
    {
      host.stop();
    }
  }

  /**
   * The service-ref-mapping of orion-application-client.xml: its stub-property names the endpoint address that the
   * port calls (the WSDL's own addresses are not served), and its type-mappings child is loaded.
   */
  @Test
  public void serviceRefMappingSetsTheAddressThePortCalls() throws Exception
  {
    example.ws.Host host = example.ws.Host.start(new File("src/main/webapp/example"), 0, "/example");
    try
    {
      String greeter = "http://localhost:" + host.getPort() + "/example/greeter";
      File wsdl = folder.newFile("moved.wsdl");
      Files.write(wsdl.toPath(), new String(new java.net.URL(greeter + "?WSDL").openStream().readAllBytes(), "UTF-8")
          .replace("/example/", "/moved/").getBytes("UTF-8"));
      String printed = runAddClient(wsdl.toURI().toString(), "<orion-application-client><service-ref-mapping name='service/Greeter'>"
          + "<type-mappings><type-mapping java-class='java.lang.String' xml-type='x:string' xmlns:x='http://www.w3.org/2001/XMLSchema'/>"
          + "</type-mappings><stub-property><name>javax.xml.rpc.service.endpoint.address</name>"
          + "<value>" + greeter + "</value></stub-property></service-ref-mapping></orion-application-client>");
      assertTrue(printed, printed.contains("add: 42"));
    }
    finally
    {
      host.stop();
    }
  }

  /**
   * Runs a client jar whose main prints "add: " and the Greeter's add(40, 2) through the service-ref service/Greeter of the
   * given WSDL; orionXml is its orion-application-client.xml (none when null).
   */
  private String runAddClient(String wsdl, String orionXml) throws Exception
  {
    ApplicationServer server = new ApplicationServer();
    server.addUser("admin", "welcome");
    PrintStream stdout = System.out;
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    try
    {
      File src = new File(folder.newFolder("client"), "AddClient.java");
      Files.write(src.toPath(), ("public class AddClient { public static void main(String[] a) throws Exception {"
          + " javax.xml.rpc.Service s = (javax.xml.rpc.Service) new javax.naming.InitialContext().lookup(\"java:comp/env/service/Greeter\");"
          + " System.out.println(\"add: \" + ((example.ws.Greeter) s.getPort(example.ws.Greeter.class)).add(40, 2)); } }").getBytes("UTF-8"));
      String cp = new File(javax.xml.rpc.Service.class.getProtectionDomain().getCodeSource().getLocation().toURI()) + File.pathSeparator
          + new File(example.ws.Greeter.class.getProtectionDomain().getCodeSource().getLocation().toURI());
      assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-proc:none", "-cp", cp, src.getPath()));
      Manifest manifest = new Manifest();
      manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
      manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, "AddClient");
      File jar = folder.newFile("add-client.jar");
      JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest);
      add(out, "AddClient.class", Files.readAllBytes(new File(src.getParentFile(), "AddClient.class").toPath()));
      add(out, "META-INF/application-client.xml", ("<application-client><service-ref>"
          + "<service-ref-name>service/Greeter</service-ref-name><service-interface>javax.xml.rpc.Service</service-interface>"
          + "<wsdl-file>" + wsdl + "</wsdl-file>"
          + "<service-qname xmlns:g='urn:example:greeter'>g:GreeterService</service-qname>"
          + "</service-ref></application-client>").getBytes("UTF-8"));
      if (orionXml != null)
        add(out, "META-INF/orion-application-client.xml", orionXml.getBytes("UTF-8"));
      add(out, "jndi.properties", ("java.naming.factory.initial=oracle.j2ee.naming.ApplicationClientInitialContextFactory\n"
          + "java.naming.provider.url=ormi://localhost:" + server.startOrmi(0) + "/default\n"
          + "java.naming.security.principal=admin\njava.naming.security.credentials=welcome\n").getBytes("UTF-8"));
      out.close();
      System.setOut(new PrintStream(printed, true));
      AppClientContainer.main(new String[] { jar.getPath() });
    }
    finally
    {
      System.setOut(stdout);
      Thread.currentThread().setContextClassLoader(loader);
      server.stop();
      oracle.j2ee.naming.ApplicationClientInitialContextFactory.reset(); // the client's context is kept per thread group
    }
    return printed.toString();
  }
}
