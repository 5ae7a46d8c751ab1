/*
 * Holds the IIOP and CORBA log texts by message id for IIOPMessages. The entries 09001 to 09004
 * are bare placeholders, so the logged text is whatever the caller passes in.
 */
package oracle.j2ee.corba.iiop;

import oracle.j2ee.logging.IIOPMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class IIOPMessageBundle
  extends LogMessageBundle
  implements IIOPMessageIDs
{
  private static final Object[][] CONTENTS = { { "J2EE IIOP-00001", "Unable to obtain ORB instance" }, { "J2EE IIOP-00002", "Error activating POA" }, { "J2EE IIOP-00003", "Error looking up root POA" }, { "J2EE IIOP-08001", "With Wallet Key or Trust Store Oracle Security provider implemented by {0} needs to be in the class path to avoid {1}" }, { "J2EE IIOP-09001", " {0}, {1} " }, { "J2EE IIOP-09002", " {0} " }, { "J2EE IIOP-09003", " {0} " }, { "J2EE IIOP-09004", " {0} " } };
  
  protected Object[][] getContents()
  {
    return CONTENTS;
  }
}
