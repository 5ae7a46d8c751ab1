package oracle.security.wss.config;

import java.util.List;

public interface KeyStoreConfigType {
  public void setPath(String path);
  public String getPath();
  public void setStorePass(String storePass);
  public String getStorePass();
  public void setType(String type);
  public String getType();
  public List getProperty();
}
