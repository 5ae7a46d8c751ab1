package oracle.security.wss.config;

import java.util.List;

public interface X509TokenConfigType {
  public void setCbhandlerName(String cbhandlerName);
  public String getCbhandlerName();
  public List getProperty();
}
