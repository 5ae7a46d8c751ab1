package oracle.security.wss.config;

import java.util.List;

public interface SamlAuthorityConfigType {
  public void setAuthUserName(String authUserName);
  public String getAuthUserName();
  public void setEndpointAddress(String e);
  public String getEndpointAddress();
  public void setAuthPassword(String authPassword);
  public String getAuthPassword();
  public void setRequireSignature(boolean r);
  public boolean isRequireSignature();
  public List getProperty();
}
