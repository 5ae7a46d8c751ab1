/*
 * Holds the deployment message keys as String constants in the "J2EE DEP-" form.
 */
package oracle.j2ee.logging;

public abstract interface DeploymentMessageIDs
{
  public static final String KEY_APPARCHIVEMISMATCH = "J2EE DEP-00001";

  public static final String KEY_DUPSERVLETMAPPING = "J2EE DEP-00002";

  public static final String KEY_DUPLICATE_CONNECTOR_NAME = "J2EE DEP-00003";

  public static final String KEY_WARNING_INVALID_OJSPINIT_ATTR_NAME = "J2EE DEP-00004";

  public static final String KEY_OVERRIDE_EXISTING_REF = "J2EE DEP-00005";

  /**
   * Keys from 01001 on are named for annotation parsing, from starting the pass, through
   * inspecting and parsing classes, fields and methods, to ignored attributes. The 00001 to 00005
   * keys cover archive, mapping and reference conflicts.
   */
  public static final String KEY_BEGIN_PARSING_ANNOTATIONS = "J2EE DEP-01001";

  public static final String KEY_INSPECTING_CLASS = "J2EE DEP-01002";

  public static final String KEY_FOUND_ANNOTATED_CLASS = "J2EE DEP-01003";

  public static final String KEY_PARSING_ANNOTATED_CLASS = "J2EE DEP-01004";

  public static final String KEY_PARSING_ANNOTATED_CLASS2 = "J2EE DEP-01005";

  public static final String KEY_PARSING_CLASS_ANNOTATION = "J2EE DEP-01006";

  public static final String KEY_PARSING_FIELD_ANNOTATION = "J2EE DEP-01007";

  public static final String KEY_PARSING_METHOD_ANNOTATION = "J2EE DEP-01008";

  public static final String KEY_IGNORED_ANNOTATION_ATTR = "J2EE DEP-01009";
}
