package oracle.wsdl.internal;

/**
 * The input or output element of a binding operation.
 */
public interface BindingInput extends WSDLElement, Extensible {
}
