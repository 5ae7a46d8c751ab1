package oracle.security.wss.config;

public interface DecryptConfigType {
  public void setEncryptionMethods(EncryptionMethodsConfigType value);
  public EncryptionMethodsConfigType getEncryptionMethods();
  public void setKeytransportMethods(KeytransportMethodsConfigType value);
  public KeytransportMethodsConfigType getKeytransportMethods();
  public void setTbeElements(EncryptElementsConfigType value);
  public EncryptElementsConfigType getTbeElements();
  public java.util.List getProperty();
  public void setEncryptBody(boolean flag);
  public boolean isEncryptBody();
}
