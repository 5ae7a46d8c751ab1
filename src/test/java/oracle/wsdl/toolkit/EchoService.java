package oracle.wsdl.toolkit;

import org.w3c.dom.Element;

/**
 * A small service class of two methods on XML elements, published by
 * WSDLGenerator in document style.
 */
public class EchoService {

  public Element echo(Element request) {
    return request;
  }

  public Element first(Element request) {
    return (Element) request.getFirstChild();
  }
}
