package oracle.security.wss.config;

public interface EncryptConfigType {
  public void setRecipientKey(KeyConfigType value);
  public KeyConfigType getRecipientKey();
  public void setUseRequestCert(boolean value);
  public boolean isUseRequestCert();
  public void setEncryptionMethod(String value);
  public java.lang.String getEncryptionMethod();
  public void setKeytransportMethod(String value);
  public String getKeytransportMethod();
  public void setTbeElements(EncryptElementsConfigType value);
  public EncryptElementsConfigType getTbeElements();
  public java.util.List getProperty();
  public void setEncryptBody(boolean flag);
  public boolean isEncryptBody();
}
