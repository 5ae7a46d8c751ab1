package oracle.wsdl;

import oracle.wsdl.internal.BindingFault;

/**
 * The fault of a binding operation.
 */
public class BindingFaultImpl extends WSDLElementImpl implements BindingFault {

  public BindingFaultImpl(String name) {
    super(name);
  }
}
