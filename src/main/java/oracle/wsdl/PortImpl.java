package oracle.wsdl;

import oracle.wsdl.internal.Port;
import oracle.wsdl.internal.QName;

/**
 * A port of a service.
 */
public class PortImpl extends WSDLElementImpl implements Port {

  public PortImpl(String name, QName binding) {
    super(name);
    m_binding = binding;
  }

  public QName getBinding() {
    return m_binding;
  }

  private QName m_binding;
}
