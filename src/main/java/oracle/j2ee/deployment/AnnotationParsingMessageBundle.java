/*
 * Holds the log texts for annotation scanning during deployment, keyed by DEP-010xx ids.
 * AnnotationParsingMessages is the only class shown that names this bundle. Placeholders are
 * filled in order from each call's parameter array.
 */
package oracle.j2ee.deployment;

import oracle.j2ee.logging.DeploymentMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class AnnotationParsingMessageBundle
  extends LogMessageBundle
  implements DeploymentMessageIDs
{
  /**
   * Keys 01001 to 01009 follow the scan from module down to field and method. Only 01009, the
   * ignored attribute, is logged above FINE.
   */
  private static final Object[][] CONTENTS = { { "J2EE DEP-01001", "Begin parsing module {0} for annotations." }, { "J2EE DEP-01002", "Inspecting class {0} for annotations." }, { "J2EE DEP-01003", "Found annotated class: {0}." }, { "J2EE DEP-01004", "Parsing annotations in class: {0} annotated with {1}." }, { "J2EE DEP-01005", "Parsing annotations in class: {0}." }, { "J2EE DEP-01006", "Parsing class-level annotation: {0}." }, { "J2EE DEP-01007", "Parsing annotation {0} on field {1}." }, { "J2EE DEP-01008", "Parsing annotation {0} on method {1}." }, { "J2EE DEP-01009", "Attribute {0} of annotation {1} declared on class {2} is not supported and is ignored." } };
  
  protected Object[][] getContents()
  {
    return CONTENTS;
  }
}
