package oracle.security.wss.config;

import java.util.List;

public interface EncryptElementsConfigType  {

public List getTbeElement();

  public interface TbeElementType {

    public void setNameSpace(String nameSpace);

    public String getNameSpace();
    public void setLocalPart(String localPart);

    public String getLocalPart();
    public void setMode(String mode);

    public String getMode();
  }
}
