/*
 * Treats a call context as safe only when it holds the internal oracle.oc4j.OC4JOnly permission.
 * The check goes through OC4JSecurity.checkPermission, and the stored flag decides whether the
 * AccessController checks when no security manager enforces.
 */
package oracle.oc4j.security;

import java.security.Permission;

/** <b>INTERNAL USE ONLY</b>
 * Strategy that treats the call context as safe when it holds the internal
 * OC4J permission.
 */
public class OC4JSecurityStrategyInternalPermissions
  implements OC4JSecurityStrategy
{
  private static final Permission
    INTERNAL_PERMISSION = OC4JSecurity.getRuntimePermission("OC4JOnly");

  private boolean m_defaultToUseAccessController;

  /** <b>INTERNAL USE ONLY</b> */
  public OC4JSecurityStrategyInternalPermissions(
    boolean defaultToUseAccessController)
  {
    m_defaultToUseAccessController = defaultToUseAccessController;
  }

  /** <b>INTERNAL USE ONLY</b> */
  public void checkInternalPermissions()
  {
    checkPermission(INTERNAL_PERMISSION);
  }

  /** <b>INTERNAL USE ONLY</b> */
  public void checkPermission(Permission permission)
  {
    OC4JSecurity.checkPermission(permission, m_defaultToUseAccessController);
  }

  /** <b>INTERNAL USE ONLY</b> */
  public void assertIsSafeContext()
  {
    checkInternalPermissions();
  }

  /** <b>INTERNAL USE ONLY</b> */
  public boolean isSafeContext()
  {

    // Only a SecurityException maps to false; any other exception from the check propagates to the
    // caller.
    try {
      checkInternalPermissions();
    } catch(SecurityException se) {
      return false;
    }

    return true;
  }
}
