package oracle.security.wss.config;

import java.util.List;

public interface EncryptionMethodsConfigType {
  public List getEncryptionMethod();
}
