package oracle.wsdl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.wsdl.internal.BindingFault;
import oracle.wsdl.internal.BindingInput;
import oracle.wsdl.internal.BindingOperation;
import oracle.wsdl.internal.BindingOutput;

/**
 * An operation of a binding.
 */
public class BindingOperationImpl extends WSDLElementImpl implements BindingOperation {

  public BindingOperationImpl(String name) {
    super(name);
  }

  public BindingInput getBindingInput() {
    return m_input;
  }

  public void setBindingInput(BindingInput bindingInput) {
    m_input = bindingInput;
    adopt(bindingInput);
  }

  public BindingOutput getBindingOutput() {
    return m_output;
  }

  public void setBindingOutput(BindingOutput bindingOutput) {
    m_output = bindingOutput;
    adopt(bindingOutput);
  }

  public void addBindingFault(BindingFault bindingFault) {
    m_faults.put(bindingFault.getName().getLocalName(), bindingFault);
    adopt(bindingFault);
  }

  public Map getBindingFaults() {
    return m_faults;
  }

  protected Collection children() {
    Collection children = new ArrayList(m_faults.values());
    children.add(m_input);
    children.add(m_output);
    return children;
  }

  private BindingInput m_input;

  private BindingOutput m_output;

  private Map m_faults = new LinkedHashMap();
}
