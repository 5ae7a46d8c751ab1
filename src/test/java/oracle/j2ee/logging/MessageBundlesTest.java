package oracle.j2ee.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class MessageBundlesTest
{
  private static final String[] MESSAGE_CLASSES = {
    "oracle.j2ee.rmi.RMIMessages", "oracle.j2ee.rmi.RmiTransportMessages", "oracle.j2ee.jndi.JndiMessages",
    "oracle.j2ee.clustering.ClusteringMessages", "oracle.j2ee.corba.iiop.IIOPMessages",
    "oracle.j2ee.deployment.DeploymentMessages", "oracle.j2ee.deployment.AnnotationParsingMessages",
    "oracle.oc4j.security.KeyExchangeMessages" };

  private static final Pattern KEY = Pattern.compile("\"(J2EE [A-Z]+-\\d+)\"");

  /** Each message key a Messages class logs is in the bundle of the logger it logs with. */
  @Test
  public void everyLoggedKeyIsInItsLoggersBundle() throws Exception
  {
    List missing = new ArrayList();
    for (int c = 0; c < MESSAGE_CLASSES.length; c++)
    {
      Class type = Class.forName(MESSAGE_CLASSES[c]);
      Logger logger = null;
      Field[] fields = type.getDeclaredFields();
      for (int f = 0; f < fields.length; f++)
      {
        if (fields[f].getType() == Logger.class)
        {
          fields[f].setAccessible(true);
          logger = (Logger) fields[f].get(null);
        }
      }
      assertNotNull(type.getName(), logger);
      ResourceBundle bundle = logger.getResourceBundle();
      assertNotNull(type.getName() + " logs without a bundle", bundle);
      String source = new String(Files.readAllBytes(new File("src/main/java/" + type.getName().replace('.', '/') + ".java").toPath()), "UTF-8");
      for (Matcher m = KEY.matcher(source); m.find();)
      {
        if (!bundle.containsKey(m.group(1)))
          missing.add(type.getSimpleName() + ": " + m.group(1));
      }
    }
    assertEquals("[]", missing.toString());
  }
}
