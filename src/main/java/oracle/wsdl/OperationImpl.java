package oracle.wsdl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.wsdl.internal.Fault;
import oracle.wsdl.internal.Input;
import oracle.wsdl.internal.Operation;
import oracle.wsdl.internal.Output;

/**
 * An operation of a portType.
 */
public class OperationImpl extends WSDLElementImpl implements Operation {

  public OperationImpl(String name) {
    super(name);
  }

  public Input getInput() {
    return m_input;
  }

  public void setInput(Input input) {
    m_input = input;
    adopt(input);
  }

  public Output getOutput() {
    return m_output;
  }

  public void setOutput(Output output) {
    m_output = output;
    adopt(output);
  }

  public void addFault(Fault fault) {
    m_faults.put(fault.getName().getLocalName(), fault);
    adopt(fault);
  }

  public Map getFaults() {
    return m_faults;
  }

  public String[] getParameterOrder() {
    return m_parameterOrder;
  }

  public void setParameterOrder(String[] parameterOrder) {
    m_parameterOrder = parameterOrder;
  }

  protected Collection children() {
    Collection children = new ArrayList(m_faults.values());
    children.add(m_input);
    children.add(m_output);
    return children;
  }

  private Input m_input;

  private Output m_output;

  private Map m_faults = new LinkedHashMap();

  private String[] m_parameterOrder;
}
