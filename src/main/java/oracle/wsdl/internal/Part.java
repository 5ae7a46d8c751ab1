package oracle.wsdl.internal;

/**
 * A message &lt;part&gt;: either an element or a type.
 */
public interface Part extends WSDLElement, Namable {

  QName getElement();

  QName getType();
}
