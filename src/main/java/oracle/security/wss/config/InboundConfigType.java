package oracle.security.wss.config;

import java.util.List;

public interface InboundConfigType {
  public void setVerifyUsernameToken(VerifyUsernameTokenConfigType v);
  public VerifyUsernameTokenConfigType getVerifyUsernameToken();
  public void setVerifyX509Token(VerifyX509TokenConfigType v);
  public VerifyX509TokenConfigType getVerifyX509Token();
  public void setVerifySamlToken(VerifySamlTokenConfigType v);
  public VerifySamlTokenConfigType getVerifySamlToken();
  public void setVerifySignature(VerifySignatureConfigType v);
  public VerifySignatureConfigType getVerifySignature();
  public void setDecrypt(DecryptConfigType d);
  public DecryptConfigType getDecrypt();
  public List getProperty();
}
