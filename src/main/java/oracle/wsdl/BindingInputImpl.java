package oracle.wsdl;

import oracle.wsdl.internal.BindingInput;

/**
 * The input or output of a binding operation.
 */
public class BindingInputImpl extends WSDLElementImpl implements BindingInput {

  public BindingInputImpl() {
    super(null);
  }
}
