package oracle.wsdl.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import oracle.wsdl.WSDLDocument;
import oracle.wsdl.extension.soap.SOAPBinding;
import oracle.wsdl.extension.soap.SOAPBody;
import oracle.wsdl.internal.Binding;
import oracle.wsdl.internal.Definitions;
import oracle.wsdl.internal.Message;
import oracle.wsdl.internal.Part;
import oracle.wsdl.internal.PortType;

import org.junit.Test;

public class WSDLGeneratorTest {

  /** rpc style with -sd, run as from the command line: the WSDL reads back, the descriptor maps the bean. */
  @Test
  public void rpcWsdlAndDescriptorFromCommandLine() throws Exception {
    File out = Files.createTempDirectory("wsdlgen").toFile();
    String classes = QuoteService.class.getProtectionDomain().getCodeSource().getLocation().toString();
    WSDLGenerator.main(new String[] { QuoteService.class.getName(), out.getPath(), "http://localhost:8888/soap", "-sd",
        classes });

    Definitions defs = new WSDLDocument(new File(out, "QuoteService.wsdl").toURI().toURL()).getDefinitions();
    PortType portType = (PortType) defs.getPortTypes().get("QuoteServicePortType");
    assertEquals(2, portType.getOperations().size());
    Message input = defs.findMessage(portType.getOperation("getQuote").getInput().getMessage());
    assertEquals("string", ((Part) input.getParts().get(0)).getType().getLocalName());
    Message output = defs.findMessage(portType.getOperation("getQuote").getOutput().getMessage());
    assertNotNull(defs.findSchemaType(((Part) output.getParts().get(0)).getType()));
    Binding binding = (Binding) defs.getBindings().get("QuoteServiceBinding");
    assertEquals(1, ((SOAPBinding) binding.getFirstExtensibilityElement("soap:binding")).getStyle());

    String sd = new String(Files.readAllBytes(new File(out, "ServiceDescriptor.xml").toPath()), StandardCharsets.UTF_8);
    assertTrue(sd, sd.contains("javaType=\"oracle.wsdl.toolkit.Quote\""));
    assertTrue(sd, sd.contains("methods=\"getQuote setQuote\"") || sd.contains("methods=\"setQuote getQuote\""));
  }

  /** document style: literal bodies, read back by WSDLDocument. */
  @Test
  public void documentStyleWsdlReadsBack() throws Exception {
    java.io.StringWriter text = new java.io.StringWriter();
    new WSDLGenerator(EchoService.class).generateWSDL(new java.io.PrintWriter(text), "http://localhost:8888/soap", true);

    Definitions defs = new WSDLDocument(text.toString()).getDefinitions();
    Binding binding = (Binding) defs.getBindings().get("EchoServiceBinding");
    assertEquals(2, ((SOAPBinding) binding.getFirstExtensibilityElement("soap:binding")).getStyle());
    SOAPBody body = (SOAPBody) binding.getBindingOperation("echo").getBindingInput().getFirstExtensibilityElement("soap:body");
    assertEquals(4, body.getUse());
    assertEquals(2, defs.findPortType(binding.getPortType()).getOperations().size());
  }

  /** a bean with an indexed-only property: the generator skips it and maps the rest. */
  @Test
  public void beanWithIndexedPropertyIsMapped() throws Exception {
    java.io.StringWriter text = new java.io.StringWriter();
    new WSDLGenerator(BasketService.class).generateWSDL(new java.io.PrintWriter(text), "http://localhost:8888/soap", false);
    assertTrue(text.toString(), text.toString().contains("name=\"owner\""));
  }

  public static class Basket {
    private String owner;
    private String[] items = new String[2];
    public String getOwner() { return owner; }
    public void setOwner(String owner) { this.owner = owner; }
    public String getItem(int i) { return items[i]; }
    public void setItem(int i, String item) { items[i] = item; }
  }

  public static class BasketService {
    public Basket getBasket(String owner) { return null; }
  }
}
