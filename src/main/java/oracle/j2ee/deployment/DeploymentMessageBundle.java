/*
 * Holds the general deployment warnings and notices, keyed by DEP-000xx ids, for
 * DeploymentMessages. The texts follow MessageFormat quoting, so each literal single quote must be
 * written twice.
 */
package oracle.j2ee.deployment;

import oracle.j2ee.logging.DeploymentMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class DeploymentMessageBundle
  extends LogMessageBundle
  implements DeploymentMessageIDs
{
  /**
   * In 00003 the doubled quotes print single quotes around the values: with the argument "jms" it
   * renders as 'jms'. The \" escapes are plain Java string escapes and mean nothing to the
   * formatter.
   */
  private static final Object[][] CONTENTS = { { "J2EE DEP-00001", "<{0} name=\"{1}\" ... /> in orion-application-client.xml has no corresponding source entry in application-client.xml" }, { "J2EE DEP-00002", "There are multiple mappings for servlet name: {0},  but only the first one ({1}) will be considered for webservice endpoint" }, { "J2EE DEP-00003", "Unable to deploy connector named: \'\'{0}\'\'.  A connector with the same name is already deployed to application: \'\'{1}\'\'." }, { "J2EE DEP-00004", "Warning:  {0} is not a valid ojsp-init element attribute name.  Found in {1}WEB-INF/orion-web.xml" }, { "J2EE DEP-00005", "The reference with ref-name \"{0}\" has already been defined by either an annotation or deployment descriptor entry. The exisiting reference\'s values will be overridden with those from the deployment descriptor." } };
  
  protected Object[][] getContents()
  {
    return CONTENTS;
  }
}
