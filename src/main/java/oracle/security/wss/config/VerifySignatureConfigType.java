package oracle.security.wss.config;

import java.util.List;

public interface VerifySignatureConfigType {
  public void setSignatureMethods(SignatureMethodsConfigType value);
  public SignatureMethodsConfigType getSignatureMethods();
  public void setTbsElements(SignElementsConfigType value);
  public SignElementsConfigType getTbsElements();
  public void setVerifyTimestamp(TimestampConfigType value);
  public TimestampConfigType getVerifyTimestamp();
  public List getProperty();
  public void setSignBody(boolean signBody);
  public boolean isSignBody();
}
