package oracle.wsdl.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import oracle.wsdl.internal.WSDLException;

import org.junit.Test;

public class ProxyGeneratorTest {

  /** Proxy source for a WSDL of two operations on one port compiles and has a method per operation. */
  @Test
  public void generatesCompilableProxy() throws Exception {
    File out = Files.createTempDirectory("proxy").toFile();
    URL wsdl = getClass().getResource("/wsdl/StockQuote.wsdl");
    ProxyGenerator generator = new ProxyGenerator(wsdl);
    generator.generateJavaProxy(out.getPath(), "gen.quote");
    assertEquals("gen.quote.StockQuoteServiceProxy", generator.getGeneratedClassNames().get(0));

    File source = new File(out, "gen/quote/StockQuoteServiceProxy.java");
    JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
    String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
    assertEquals(0, javac.run(null, null, null, "-nowarn", "-cp", cp, "-d", out.getPath(), source.getPath()));

    ClassLoader loader = new URLClassLoader(new URL[] { out.toURI().toURL() }, getClass().getClassLoader());
    Class proxy = loader.loadClass("gen.quote.StockQuoteServiceProxy");
    Method getQuote = proxy.getMethod("getQuote", new Class[] { String.class });
    assertEquals(Float.class, getQuote.getReturnType());
    proxy.getMethod("setQuote", new Class[] { String.class, Float.class });
    Object instance = proxy.getDeclaredConstructor().newInstance();
    assertEquals("http://localhost:8888/soap/servlet/soaprouter", proxy.getMethod("_getSoapURL").invoke(instance));
  }

  /** An operation without soap:operation takes the binding's style, not that of the operation before it. */
  @Test
  public void operationWithoutStyleTakesBindingStyle() throws Exception {
    File out = Files.createTempDirectory("proxy").toFile();
    String wsdl = new String(Files.readAllBytes(new File(getClass().getResource("/wsdl/StockQuote.wsdl").toURI()).toPath()), "UTF-8");
    File mixed = new File(out, "Mixed.wsdl");
    Files.write(mixed.toPath(), wsdl.replace("soapAction=\"urn:StockQuote/getQuote\"", "soapAction=\"urn:StockQuote/getQuote\" style=\"document\"")
        .replace("<soap:operation soapAction=\"urn:StockQuote/setQuote\"/>", "").getBytes("UTF-8"));
    new ProxyGenerator(mixed.toURI().toURL()).generateJavaProxy(out.getPath(), "gen.quote");

    File source = new File(out, "gen/quote/StockQuoteServiceProxy.java");
    String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn", "-cp", cp, "-d", out.getPath(), source.getPath()));
  }

  /** A run over two services reports the proxy classes of both. */
  @Test
  public void reportsClassesOfEveryService() throws Exception {
    File out = Files.createTempDirectory("proxy").toFile();
    String wsdl = new String(Files.readAllBytes(new File(getClass().getResource("/wsdl/StockQuote.wsdl").toURI()).toPath()), "UTF-8");
    File twoServices = new File(out, "TwoServices.wsdl");
    Files.write(twoServices.toPath(), wsdl.replace("</definitions>", "<service name=\"OtherQuoteService\">"
        + "<port name=\"OtherQuotePort\" binding=\"tns:StockQuoteBinding\"><soap:address location=\"http://localhost:8888/other\"/>"
        + "</port></service></definitions>").getBytes("UTF-8"));
    ProxyGenerator generator = new ProxyGenerator(twoServices.toURI().toURL());
    generator.generateJavaProxy(out.getPath(), "gen.quote");
    assertTrue(generator.getGeneratedClassNames().toString(), generator.getGeneratedClassNames().contains("gen.quote.StockQuoteServiceProxy")
        && generator.getGeneratedClassNames().contains("gen.quote.OtherQuoteServiceProxy"));
  }

  @Test
  public void missingWsdlGivesWsdlException() throws Exception {
    File missing = new File(Files.createTempDirectory("proxy").toFile(), "missing.wsdl");
    try {
      new ProxyGenerator(missing.toURI().toURL());
      fail("no error for a missing WSDL");
    } catch (WSDLException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("missing.wsdl"));
    }
  }
}
