package oracle.security.wss.config;

/**
 * Outbound security settings as five parts, each with a setter and getter: username, X.509 and
 * SAML tokens, plus signature and encryption settings.
 */
public interface OutboundConfigType {
  public void setUsernameToken(UsernameTokenConfigType UsernameToken);
  public UsernameTokenConfigType getUsernameToken();
  public void setX509Token(X509TokenConfigType X509Token);
  public X509TokenConfigType getX509Token();
  public void setSamlToken(SamlTokenConfigType SamlToken);
  public SamlTokenConfigType getSamlToken();
  public void setSignature(SignatureConfigType Signature);
  public SignatureConfigType getSignature();
  public void setEncrypt(EncryptConfigType Encrypt);
  public EncryptConfigType getEncrypt();
}
