package oracle.wsdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.PrintWriter;
import java.io.StringWriter;

import oracle.wsdl.extension.soap.SOAPAddress;
import oracle.wsdl.extension.soap.SOAPBody;
import oracle.wsdl.extension.soap.SOAPOperation;
import oracle.wsdl.internal.Binding;
import oracle.wsdl.internal.Definitions;
import oracle.wsdl.internal.Operation;
import oracle.wsdl.internal.Port;
import oracle.wsdl.internal.WSDLException;

import org.junit.Test;

public class WSDLDocumentTest {

  private static String write(WSDLDocument doc) throws Exception {
    StringWriter text = new StringWriter();
    doc.write(new PrintWriter(text));
    return text.toString();
  }

  /** Parse, write, parse again: the model and the written text stay the same. */
  @Test
  public void roundTrip() throws Exception {
    WSDLDocument doc = new WSDLDocument(getClass().getResource("/wsdl/StockQuote.wsdl"));
    doc.validate();
    String first = write(doc);
    WSDLDocument again = new WSDLDocument(first);
    again.validate();
    assertEquals(first, write(again));

    Definitions defs = again.getDefinitions();
    assertEquals("http://example.org/StockQuote.wsdl", defs.getTargetNamespaceURI());
    Operation setQuote = defs.findPortType(new oracle.wsdl.internal.QName("http://example.org/StockQuote.wsdl",
        "StockQuotePortType")).getOperation("setQuote");
    assertEquals("price", setQuote.getParameterOrder()[1]);
    Port port = defs.getService("StockQuoteService").getPort("StockQuotePort");
    assertEquals("http://localhost:8888/soap/servlet/soaprouter",
        ((SOAPAddress) port.getFirstExtensibilityElement("soap:address")).getLocation());
    Binding binding = defs.findBinding(port.getBinding());
    SOAPOperation op = (SOAPOperation) binding.getBindingOperation("getQuote").getFirstExtensibilityElement("soap:operation");
    assertEquals(1, op.getStyle()); // from the soap:binding
    SOAPBody body = (SOAPBody) binding.getBindingOperation("getQuote").getBindingOutput().getFirstExtensibilityElement("soap:body");
    assertEquals(8, body.getUse());
    assertEquals("urn:StockQuote", body.getNamespaceURI());
    assertNull(defs.findMessage(new oracle.wsdl.internal.QName("http://example.org/StockQuote.wsdl", "none")));
  }

  @Test
  public void validateFindsUnresolvedReference() throws Exception {
    String wsdl = "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:tns='urn:t' targetNamespace='urn:t'>"
        + "<portType name='P'><operation name='o'><input message='tns:missing'/></operation></portType></definitions>";
    try {
      new WSDLDocument(wsdl).validate();
      fail("unresolved message accepted");
    } catch (WSDLException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("missing"));
    }
  }

  /** documentation on a portType, its operation and a SOAP port stays with each and keeps its text. */
  @Test
  public void documentationStaysWithItsElement() throws Exception {
    String wsdl = "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'"
        + " xmlns:tns='urn:t' targetNamespace='urn:t'>"
        + "<portType name='P'><documentation>quotes</documentation>"
        + "<operation name='o'><documentation>one quote</documentation></operation></portType>"
        + "<service name='S'><port name='SP' binding='tns:B'><documentation>the port</documentation>"
        + "<soap:address location='http://localhost:8888/soap'/></port></service></definitions>";
    Definitions defs = new WSDLDocument(wsdl).getDefinitions();
    oracle.wsdl.internal.PortType portType = defs.findPortType(new oracle.wsdl.internal.QName("urn:t", "P"));
    assertEquals("quotes", portType.getDocumentation().getContent().getTextContent());
    assertEquals("one quote", portType.getOperation("o").getDocumentation().getContent().getTextContent());
    assertEquals("the port", defs.getService("S").getPort("SP").getDocumentation().getContent().getTextContent());
  }
}
