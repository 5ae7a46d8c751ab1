package oracle.wsdl.internal;

import org.w3c.dom.Element;

/**
 * The &lt;types&gt; element; its schemas are kept as DOM.
 */
public interface Types extends WSDLElement {

  Element getTypesElement();

  void setTypesElement(Element typesElement);
}
