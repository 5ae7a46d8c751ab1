package oracle.wsdl.internal;

import java.util.Map;

/**
 * An &lt;operation&gt; of a binding.
 */
public interface BindingOperation extends WSDLElement, Extensible, Namable {

  BindingInput getBindingInput();

  void setBindingInput(BindingInput bindingInput);

  BindingOutput getBindingOutput();

  void setBindingOutput(BindingOutput bindingOutput);

  void addBindingFault(BindingFault bindingFault);

  /** fault name to BindingFault */
  Map getBindingFaults();
}
