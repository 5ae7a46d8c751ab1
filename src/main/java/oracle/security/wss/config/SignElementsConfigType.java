/*
 * Declares a list of tbs-element entries, each naming an XML element by namespace and local part.
 */
package oracle.security.wss.config;

import java.util.List;

public interface SignElementsConfigType  {

public List getTbsElement();

  public interface TbsElementType {

    public void setNameSpace(String nameSpace);

    public String getNameSpace();
    public void setLocalPart(String localPart);

    public String getLocalPart();
  }
}
