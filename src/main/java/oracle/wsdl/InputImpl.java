package oracle.wsdl;

import oracle.wsdl.internal.Input;
import oracle.wsdl.internal.QName;

/**
 * The input of a portType operation.
 */
public class InputImpl extends WSDLElementImpl implements Input {

  public InputImpl(QName message) {
    super(null);
    m_message = message;
  }

  public void setName(String name) {
    setLocalName(name);
  }

  public QName getMessage() {
    return m_message;
  }

  private QName m_message;
}
