/*
 * Supplies the log message texts for RMI logging, mapping each message ID string to a
 * MessageFormat pattern whose numbered placeholders are filled from the arguments the loggers
 * pass.
 */
package oracle.j2ee.rmi;

import oracle.j2ee.logging.RMIMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * The console messages from the oracle.j2ee.rmi package.
 */
public class RMIMessageBundle extends LogMessageBundle implements RMIMessageIDs
{
  /**
   * Each row is an ID and its pattern; RMIMessages and RmiTransportMessages log by these IDs, so
   * an ID here must match the string the logging method passes.
   */
  private static final Object[][] CONTENTS = {
    { "J2EE RMI-00001",
      "Caught exception releasing the object when the connection is going down: {0}" },
    { "J2EE RMI-00002", 
      "Error starting ORMI server {0} port {1}: {2}" },
    { "J2EE RMI-00003", 
      "Invalid username or password for {0} ({1}). Authentication failed." },
    { "J2EE RMI-00004", 
      "Invalid username or password for {0} ({1}). Authentication failed." },
    { "J2EE RMI-00005", 
      "Login permission not granted for {0} ({1})" },
    { "J2EE RMI-00006", 
      "Unable to bind {0} with value ''{1}'': {2}" },
    { "J2EE RMI-00007", 
      "{0}, {1}" },
    { "J2EE RMI-00008", 
      "{0}" },
    { "J2EE RMI-00009", 
      "Exception returned by remote server: {0}" },
    { "J2EE RMI-01001", 
      "Sending a tunneled RMI request to {0}" },
    { "J2EE RMI-01002", 
      "Sending a tunneled RMI request to {0}\n{1}" },
    { "J2EE RMI-01003", 
      "Received tunneled RMI reply from {0}" },
    { "J2EE RMI-01004", 
      "Received tunneled RMI reply from {0}\n{1}" },
    { "J2EE RMI-01005", 
      "Sending tunneled RMI authorization: {0}" },
    { "J2EE RMI-01006", 
      "Unable to set up SSL Config for tunneling: {0}" },
  };

  protected Object[][] getContents() {
    return CONTENTS;
  }
}
