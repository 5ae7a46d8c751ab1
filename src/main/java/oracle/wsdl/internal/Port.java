package oracle.wsdl.internal;

/**
 * A &lt;port&gt; of a service.
 */
public interface Port extends WSDLElement, Extensible, Namable {

  QName getBinding();
}
