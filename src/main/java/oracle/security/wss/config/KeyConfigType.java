package oracle.security.wss.config;

import java.util.List;

public interface KeyConfigType {
  public void setAlias(String alias);
  public String getAlias();
  public void setKeyPass(String keyPass);
  public String getKeyPass();
  public List getProperty();
}
