package oracle.security.wss.config;

import java.util.List;

public interface KeytransportMethodsConfigType {
  public List getKeytransportMethod();
}
