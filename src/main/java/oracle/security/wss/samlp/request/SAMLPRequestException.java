/*
 * Checked exception for SAML protocol request failures; it can also carry the samlp Status from a
 * service response.
 */
package oracle.security.wss.samlp.request;

import oracle.security.xmlsec.samlp.Status;

/**
 * The exception is thrown from SAML Request methods.
 *
 * @see         oracle.security.wss.samlp.request.SAMLPRequester
 */
public class SAMLPRequestException extends Exception {

  /**
   * Null unless setStatus is called; SAMLPRequester sets it when a response holds no assertions.
   */
  private Status m_status = null;
  /*+
   * Constructor of SAMLPRequestException class
   *
   */
  public SAMLPRequestException(String message, Throwable cause) {
    super(message, cause);
  }

  /*+
   * set SAML Status from Response
   *
   * @param Status samlp:status element in SAML Response
   */
  public void setStatus(Status status)
  {
     m_status = status;
  }

 
  /*+
   * get SAML Status from Response. 
   *
   * @return Status The SAML Status returned from Response.
   */
  public Status getStatus()
  {
      return m_status;
  }


}
