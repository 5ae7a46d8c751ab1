package oracle.wsdl;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.wsdl.internal.Port;
import oracle.wsdl.internal.Service;

/**
 * A service element.
 */
public class ServiceImpl extends WSDLElementImpl implements Service {

  public ServiceImpl(String name) {
    super(name);
  }

  public void addPort(Port port) {
    m_ports.put(port.getName().getLocalName(), port);
    adopt(port);
  }

  public Port getPort(String name) {
    return (Port) m_ports.get(name);
  }

  public Map getPorts() {
    return m_ports;
  }

  protected Collection children() {
    return m_ports.values();
  }

  private Map m_ports = new LinkedHashMap();
}
