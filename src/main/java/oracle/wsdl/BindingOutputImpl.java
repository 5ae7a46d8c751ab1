package oracle.wsdl;

import oracle.wsdl.internal.BindingOutput;

/**
 * The input or output of a binding operation.
 */
public class BindingOutputImpl extends WSDLElementImpl implements BindingOutput {

  public BindingOutputImpl() {
    super(null);
  }
}
