package oracle.wsdl.internal;

/**
 * The &lt;output&gt; of a portType operation.
 */
public interface Output extends WSDLElement, Namable {

  void setName(String name);

  QName getMessage();
}
