package oracle.wsdl;

import oracle.wsdl.extension.UnknownExtensibilityElement;
import oracle.wsdl.extension.soap.SOAPAddress;
import oracle.wsdl.extension.soap.SOAPBinding;
import oracle.wsdl.extension.soap.SOAPBody;
import oracle.wsdl.extension.soap.SOAPConstants;
import oracle.wsdl.extension.soap.SOAPEncodingStyle;
import oracle.wsdl.extension.soap.SOAPOperation;
import oracle.wsdl.internal.ExtensibilityElement;
import oracle.wsdl.internal.WSDLException;
import oracle.wsdl.util.XMLUtil;

import org.w3c.dom.Element;

/**
 * Turns the extensibility elements of a WSDL document into model objects:
 * the SOAP binding elements into their classes, others into
 * UnknownExtensibilityElement.
 */
class ExtensionHandler {

  ExtensionHandler(WSDLDocument wsdlDocument) {
    m_wsdlDocument = wsdlDocument;
  }

  ExtensibilityElement getExtensibilityElement(Element element) throws WSDLException {
    String namespaceURI = element.getNamespaceURI();
    String localName = XMLUtil.getLocalName(element);
    if (namespaceURI != null && namespaceURI.equals(m_wsdlDocument.getSOAPNamespaceURI())) {
      if (localName.equals("binding")) {
        SOAPBinding binding = new SOAPBinding();
        m_bindingStyle = style(element);
        binding.setStyle(m_bindingStyle);
        binding.setTransport(attribute(element, "transport"));
        return binding;
      } else if (localName.equals("operation")) {
        SOAPOperation operation = new SOAPOperation();
        operation.setSoapAction(attribute(element, "soapAction"));
        operation.setStyle(style(element));
        operation.setDefaultStyle(m_bindingStyle);
        return operation;
      } else if (localName.equals("body")) {
        String use = attribute(element, "use");
        SOAPBody body = new SOAPBody("encoded".equals(use) ? SOAPConstants.USE_ENCODED : SOAPConstants.USE_LITERAL);
        body.setNamespaceURI(attribute(element, "namespace"));
        String encodingStyle = attribute(element, "encodingStyle");
        if (encodingStyle != null) {
          body.setEncodingStyle(new SOAPEncodingStyle(encodingStyle));
        }
        body.setParts(attribute(element, "parts"));
        return body;
      } else if (localName.equals("address")) {
        String location = attribute(element, "location");
        WSDLDocument.assertRequiredAttribute(location, "attribute location is required for soap:address element");
        return new SOAPAddress(location);
      }
      return new UnknownExtensibilityElement("soap:" + localName, element);
    }
    String prefix = element.getPrefix();
    if ("http://schemas.xmlsoap.org/wsdl/http/".equals(namespaceURI)) {
      prefix = "http";
    } else if ("http://schemas.xmlsoap.org/wsdl/mime/".equals(namespaceURI)) {
      prefix = "mime";
    }
    return new UnknownExtensibilityElement((prefix == null ? "" : prefix + ":") + localName, element);
  }

  private static int style(Element element) {
    String style = attribute(element, "style");
    if ("rpc".equals(style)) {
      return SOAPConstants.STYLE_RPC;
    } else if ("document".equals(style)) {
      return SOAPConstants.STYLE_DOCUMENT;
    }
    return 0;
  }

  private static String attribute(Element element, String name) {
    return element.hasAttribute(name) ? element.getAttribute(name) : null;
  }

  private WSDLDocument m_wsdlDocument;

  // style of the last soap:binding read: the default of the soap:operations after it
  private int m_bindingStyle;
}
