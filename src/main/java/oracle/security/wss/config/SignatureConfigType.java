package oracle.security.wss.config;

public interface SignatureConfigType {
  public void setSignatureMethod(java.lang.String value);
  public java.lang.String getSignatureMethod();
  public void setTbsElements(oracle.security.wss.config.SignElementsConfigType value);
  public oracle.security.wss.config.SignElementsConfigType getTbsElements();
  public void setAddTimestamp(oracle.security.wss.config.TimestampConfigType value);
  public oracle.security.wss.config.TimestampConfigType getAddTimestamp();
  public java.util.List getProperty();
  public void setSignBody(boolean value);
  public boolean isSignBody();
}
