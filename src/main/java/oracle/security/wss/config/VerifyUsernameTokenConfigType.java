package oracle.security.wss.config;

import java.util.List;

public interface VerifyUsernameTokenConfigType {
  public void setRequireNonce(boolean requireNonce);
  public boolean isRequireNonce();
  public void setRequireCreated(boolean requireCreated);
  public boolean isRequireCreated();
  public void setPasswordType(String passwordType);
  public String getPasswordType();
  public List getProperty();
}
