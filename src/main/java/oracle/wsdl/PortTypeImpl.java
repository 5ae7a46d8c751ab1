package oracle.wsdl;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.wsdl.internal.Operation;
import oracle.wsdl.internal.PortType;

/**
 * A portType element.
 */
public class PortTypeImpl extends WSDLElementImpl implements PortType {

  public PortTypeImpl(String name) {
    super(name);
  }

  public void addOperation(Operation operation) {
    m_operations.put(operation.getName().getLocalName(), operation);
    adopt(operation);
  }

  public Operation getOperation(String name) {
    return (Operation) m_operations.get(name);
  }

  public Map getOperations() {
    return m_operations;
  }

  protected Collection children() {
    return m_operations.values();
  }

  private Map m_operations = new LinkedHashMap();
}
