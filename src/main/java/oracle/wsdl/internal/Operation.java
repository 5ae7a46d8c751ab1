package oracle.wsdl.internal;

import java.util.Map;

/**
 * An &lt;operation&gt; of a portType.
 */
public interface Operation extends WSDLElement, Namable {

  Input getInput();

  void setInput(Input input);

  Output getOutput();

  void setOutput(Output output);

  void addFault(Fault fault);

  /** fault name to Fault */
  Map getFaults();

  String[] getParameterOrder();

  void setParameterOrder(String[] parameterOrder);
}
