package oracle.wsdl;

import oracle.wsdl.internal.Fault;
import oracle.wsdl.internal.QName;

/**
 * The fault of a portType operation.
 */
public class FaultImpl extends WSDLElementImpl implements Fault {

  public FaultImpl(String name, QName message) {
    super(name);
    m_message = message;
  }

  public QName getMessage() {
    return m_message;
  }

  private QName m_message;
}
