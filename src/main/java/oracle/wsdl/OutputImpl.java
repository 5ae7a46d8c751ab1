package oracle.wsdl;

import oracle.wsdl.internal.Output;
import oracle.wsdl.internal.QName;

/**
 * The output of a portType operation.
 */
public class OutputImpl extends WSDLElementImpl implements Output {

  public OutputImpl(QName message) {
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
