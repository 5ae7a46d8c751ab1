package oracle.wsdl.internal;

/**
 * The &lt;fault&gt; of a portType operation.
 */
public interface Fault extends WSDLElement, Namable {

  QName getMessage();
}
