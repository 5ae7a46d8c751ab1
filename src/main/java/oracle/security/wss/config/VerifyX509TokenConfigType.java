package oracle.security.wss.config;

import java.util.List;

public interface VerifyX509TokenConfigType {
  public List getProperty();
}
