package oracle.wsdl;

import oracle.wsdl.internal.Types;

import org.w3c.dom.Element;

/**
 * The &lt;types&gt; element.
 */
public class TypesImpl extends WSDLElementImpl implements Types {

  public TypesImpl() {
    super("types");
  }

  public Element getTypesElement() {
    return m_typesElement;
  }

  public void setTypesElement(Element typesElement) {
    m_typesElement = typesElement;
  }

  private Element m_typesElement;
}
