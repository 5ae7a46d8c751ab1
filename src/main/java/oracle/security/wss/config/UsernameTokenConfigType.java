package oracle.security.wss.config;

public interface UsernameTokenConfigType {
  public void setPassword(java.lang.String value);
  public java.lang.String getPassword();
  public void setCbhandlerName(java.lang.String value);
  public java.lang.String getCbhandlerName();
  public void setPasswordType(java.lang.String value);
  public java.lang.String getPasswordType();
  public void setAddCreated(boolean value);
  public boolean isAddCreated();
  public void setName(java.lang.String value);
  public java.lang.String getName();
  public void setAddNonce(boolean value);
  public boolean isAddNonce();
  public java.util.List getProperty();
}
