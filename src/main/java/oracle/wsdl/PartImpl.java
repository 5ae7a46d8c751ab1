package oracle.wsdl;

import oracle.wsdl.internal.Part;
import oracle.wsdl.internal.QName;

/**
 * A message &lt;part&gt;.
 */
public class PartImpl extends WSDLElementImpl implements Part {

  public PartImpl(String name, QName element, QName type) {
    super(name);
    m_element = element;
    m_type = type;
  }

  public QName getElement() {
    return m_element;
  }

  public QName getType() {
    return m_type;
  }

  private QName m_element;

  private QName m_type;
}
