package oracle.wsdl.extension.soap;

import java.util.Map;

import oracle.wsdl.extension.SimpleExtensibilityElement;

/**
 * &lt;soap:operation soapAction="..." style="..."/&gt; of a binding operation.
 */
public class SOAPOperation extends SimpleExtensibilityElement {

  public SOAPOperation() {
    super(SOAPConstants.NS_URI_WSDL_SOAP, "soap", "operation");
  }

  public String getSoapAction() {
    return m_soapAction;
  }

  public void setSoapAction(String soapAction) {
    m_soapAction = soapAction;
  }

  /**
   * @return 1 for rpc, 2 for document; the style given here, else the one
   *         of the binding it was read with (document when neither gives one)
   */
  public int getStyle() {
    if (m_style != 0) {
      return m_style;
    }
    return m_defaultStyle == 0 ? SOAPConstants.STYLE_DOCUMENT : m_defaultStyle;
  }

  public void setStyle(int style) {
    m_style = style;
  }

  /** The style of the enclosing soap:binding, used when none is given here. */
  public void setDefaultStyle(int style) {
    m_defaultStyle = style;
  }

  protected Map getAttributes() {
    Map attrs = newAttributes();
    put(attrs, "soapAction", m_soapAction);
    put(attrs, "style", SOAPConstants.styleName(m_style));
    return attrs;
  }

  private String m_soapAction;

  private int m_style;

  private int m_defaultStyle;
}
