package oracle.wsdl.internal;

/**
 * The &lt;fault&gt; of a binding operation.
 */
public interface BindingFault extends WSDLElement, Extensible, Namable {
}
