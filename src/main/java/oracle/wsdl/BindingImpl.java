package oracle.wsdl;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.wsdl.internal.Binding;
import oracle.wsdl.internal.BindingOperation;
import oracle.wsdl.internal.QName;

/**
 * A binding element.
 */
public class BindingImpl extends WSDLElementImpl implements Binding {

  public BindingImpl(String name, QName portType) {
    super(name);
    m_portType = portType;
  }

  public QName getPortType() {
    return m_portType;
  }

  public void addBindingOperation(BindingOperation bindingOperation) {
    m_operations.put(bindingOperation.getName().getLocalName(), bindingOperation);
    adopt(bindingOperation);
  }

  public BindingOperation getBindingOperation(String name) {
    return (BindingOperation) m_operations.get(name);
  }

  public Map getBindingOperations() {
    return m_operations;
  }

  protected Collection children() {
    return m_operations.values();
  }

  private QName m_portType;

  private Map m_operations = new LinkedHashMap();
}
