/*
 * Exposes a JavaMail resource's location, properties and XML descriptor text to callbacks.
 */
package oracle.oc4j.admin.management.callbackinterfaces;

import java.util.Properties;

public interface JavaMailResourceCallBackIf {

  public String getLocation();
   
  public Properties getProperties();
   
  public String getXMLDescriptor();
}
