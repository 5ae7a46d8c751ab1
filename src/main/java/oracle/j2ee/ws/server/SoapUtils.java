/*
 * Static helpers that build a SOAP request from WSDL operation data and XML strings, and turn a
 * message back into text. For RPC style, addOperation runs first: it adds the operation's wrapper
 * element to the body and returns its Name, which addSoapMessagePart and addPrimitiveSoapPart use
 * to find that wrapper and add parts under it. addSoapMessageDocLit instead puts one parsed
 * element straight into the body. XML strings are encoded as UTF-8 and parsed with Xml2Soap before
 * being attached.
 */
package oracle.j2ee.ws.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.wsdl.Input;
import javax.wsdl.Operation;
import javax.wsdl.Part;
import javax.xml.namespace.QName;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.soap.SOAPEncodingConstants;
import oracle.j2ee.ws.common.soap.SOAPVersion;

import org.xml.sax.SAXException;

public class SoapUtils {
  
  public static final String DEFAULT_OP_PREFIX = "tp0";
  
  public static final String USE_ENCODED           = "encoded";
  public static final SOAPEncodingConstants soap11Constants = SOAPEncodingConstants.
                                          getSOAPEncodingConstants(SOAPVersion.SOAP_11);
  public static final SOAPEncodingConstants soap12Constants = SOAPEncodingConstants.
                                          getSOAPEncodingConstants(SOAPVersion.SOAP_12);
  
  public static Name addOperation(SOAPMessage soapMessage, 
                                  Operation operation, 
                                  String use,
                                  String inputNameSpace,
                                  SOAPVersion soapVersion) 
                                  throws SOAPException {
    
    SOAPEnvelope soapEnvelope = soapMessage.getSOAPPart().getEnvelope();
    
    Input input = operation.getInput();
    QName qName = input.getMessage().getQName();
    // The prefix comes from the input message's QName; a null or empty prefix falls back to "tp0".
    String prefix = qName.getPrefix();
    
    if (prefix == null || prefix.length() == 0)
        prefix = DEFAULT_OP_PREFIX;
    
    String namespaceURI = qName.getNamespaceURI();
    
    // A given inputNameSpace replaces the message QName's namespace for both the declaration and
    // the element.
    if (inputNameSpace != null) {
      namespaceURI = inputNameSpace;
    }
    
    // Declared on the envelope so the operation element in the body can use the prefix.
    soapEnvelope.addNamespaceDeclaration(prefix, namespaceURI);
    Name operationName = soapEnvelope.createName(operation.getName(), prefix, namespaceURI);
    
    SOAPBody soapBody = soapEnvelope.getBody();
    SOAPElement el = soapBody.addChildElement(operationName);
    
    // use must be non-null; only an exact, case-sensitive "encoded" adds an encoding style, so
    // "literal" adds nothing.
    if (use.equals(USE_ENCODED)) {
      // SOAP 1.1 sets encodingStyle on the envelope; any other version gets an encodingStyle
      // attribute in the envelope's namespace on the operation element.
      if (soapVersion.equals(SOAPVersion.SOAP_11)) {
        soapEnvelope.setEncodingStyle(soap11Constants.getURIEncoding());
      } else {  // 1.2
        Name encodingStyle = soapEnvelope.createName("encodingStyle",
                                                     soapEnvelope.getPrefix(),
                                                     soapEnvelope.getNamespaceURI());      
        el.addAttribute(encodingStyle, soap12Constants.getURIEncoding());
      }
    }
    
    return operationName;
  }
  
  public static void addSoapMessagePart(SOAPMessage soapMessage, 
                                        String soapElement,
                                        Name operationName) 
                         throws IOException, ParserConfigurationException, SOAPException, SAXException {
    byte[] elementBytes = soapElement.getBytes("UTF-8");
    ByteArrayInputStream inStream = new ByteArrayInputStream(elementBytes);
    SOAPElement soapEl = Xml2Soap.parse(inStream);
    
    SOAPEnvelope soapEnvelope = soapMessage.getSOAPPart().getEnvelope();
    SOAPBody body = soapEnvelope.getBody();
    
    // Only the first wrapper with this name gets the part; with no such wrapper nothing is added.
    Iterator iter = body.getChildElements(operationName);     
    if(iter.hasNext()) {
        SOAPElement operationEl = (SOAPElement) iter.next();
        operationEl.addChildElement(soapEl);
    }
  }
  
  public static void addSoapMessageDocLit(SOAPMessage soapMessage,
                                          String soapElement) 
                         throws IOException, ParserConfigurationException, SOAPException, SAXException {
    
    byte[] elementBytes = soapElement.getBytes("UTF-8");
    ByteArrayInputStream inStream = new ByteArrayInputStream(elementBytes);
    SOAPElement soapEl = Xml2Soap.parse(inStream);
    
    SOAPEnvelope soapEnvelope = soapMessage.getSOAPPart().getEnvelope();
    SOAPBody body = soapEnvelope.getBody();
    
    body.addChildElement(soapEl);
    
  }
  
  public static void addPrimitiveSoapPart(SOAPMessage soapMessage, 
                                          Operation operation, 
                                          Part part,
                                          String value,
                                          Name operationName) throws SOAPException {
    
    SOAPEnvelope soapEnvelope = soapMessage.getSOAPPart().getEnvelope();
    
    // Created from the local name alone, so the part element has no prefix or namespace.
    Name inputName = soapEnvelope.createName(part.getName());
    SOAPBody body = soapEnvelope.getBody();
    Iterator iter = body.getChildElements(operationName);
    if (iter.hasNext()) {
      SOAPElement operationEl = (SOAPElement) iter.next();
      SOAPElement el = operationEl.addChildElement(inputName);
      // The value is added as plain text, so the caller gives it already in its lexical form.
      el.addTextNode(value); 
    }
  }
  
  public static void addSoapHeaders(SOAPMessage soapMessage, String headers) 
                                      throws IOException, ParserConfigurationException, 
                                             SAXException, SOAPException {
    byte[] elementBytes = headers.getBytes("UTF-8");
    ByteArrayInputStream inStream = new ByteArrayInputStream(elementBytes);
    SOAPElement soapHeaderEl = Xml2Soap.parse(inStream);
    SOAPHeader soapHeader = soapMessage.getSOAPHeader();
    // A header is created if the message has none, so this works on a fresh message too.
    if (soapHeader == null) {
      soapHeader = soapMessage.getSOAPPart().getEnvelope().addHeader();
    }
    
    soapHeader.addChildElement(soapHeaderEl);
  }
  
  public static void addSOAPAction(SOAPMessage soapMessage, String soapAction) {
    // Wrapped in double quotes, so urn:op becomes "urn:op"; addHeader adds another value instead
    // of replacing one.
    soapAction = "\"" + soapAction + "\"";
    soapMessage.getMimeHeaders().addHeader("SOAPAction", soapAction);
  }
  
  public static String SOAPString(SOAPMessage soapMessage) 
                                        throws IOException, SOAPException {
    if (soapMessage != null) {
      ByteArrayOutputStream mesOut = new ByteArrayOutputStream();
      soapMessage.writeTo(mesOut);
      mesOut.flush();
      byte[] messBytes = mesOut.toByteArray();
      // Bytes are decoded with the message's character set property, or UTF-8 when it is unset.
      Object enc = soapMessage.getProperty(SOAPMessage.CHARACTER_SET_ENCODING);
      return new String(messBytes, enc != null ? enc.toString() : "UTF-8");
    } else  {
      // A null message gives a null string.
      return null;
    }
  }
  
}
