package oracle.wsdl.internal;

/**
 * The &lt;input&gt; of a portType operation.
 */
public interface Input extends WSDLElement, Namable {

  void setName(String name);

  QName getMessage();
}
