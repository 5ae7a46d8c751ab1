/*
 * Holds the fixed description of one WSDL operation belonging to an endpoint, as created by
 * ProviderPort.addOperation; every value comes from the constructor except the use, which alone
 * has a setter.
 */
package oracle.j2ee.ws.server.provider;

import javax.xml.namespace.QName;

import oracle.webservices.WebServiceEndpointInfo;
import oracle.webservices.WebServiceOperationInfo;

public class ProviderOperation implements WebServiceOperationInfo
{
  /**
   * Back reference to the owning endpoint, returned by getEndpointInfo.
   */
  private WebServiceEndpointInfo m_endpoint;
  private QName m_operationName;
  private String m_inputName;
  private String m_outputName;
  private QName m_messageType;
  private String m_use;
  private String m_soapAction;
  private String m_style;
  /**
   * Local name of the input message's first part element, or null when that part has no element
   * name.
   */
  private String m_inputMessagePartElementName;

  public ProviderOperation(WebServiceEndpointInfo providerPort,
                           QName operationName,
                           String inputName,
                           String outputName,
                           QName messageType,
                           String soapAction,
                           String style,
                           String inputMessagePartElementName)
  {
    m_endpoint = providerPort;
    m_operationName = operationName;
    m_inputName = inputName;
    m_outputName = outputName;
    m_messageType = messageType;
    m_soapAction = soapAction;
    m_style = style;
    m_inputMessagePartElementName = inputMessagePartElementName;
  }

  public WebServiceEndpointInfo getEndpointInfo()
  {
    return m_endpoint;
  }

  public QName getOperationName()
  {
    return m_operationName;
  }

  public String getInputName()
  {
    return m_inputName;
  }

  public String getOutputName()
  {
    return m_outputName;
  }

  /**
   * Returns the messageType constructor argument; both ProviderPort.addOperation overloads pass
   * null for it.
   */
  public QName getInputType()
  {
    return m_messageType;
  }

  public String getUse()
  {
    return m_use;
  }

  public void setUse(String use)
  {
    m_use = use;
  }

  public String getSoapAction()
  {
    return m_soapAction;
  }

  public String getStyle()
  {
    return m_style;
  }

  public String getInputMessagePartElementName()
  {
    return m_inputMessagePartElementName;
  }

}
