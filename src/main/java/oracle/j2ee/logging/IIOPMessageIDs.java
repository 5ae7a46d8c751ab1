/*
 * Lists the message keys for IIOP log entries as "J2EE IIOP-" String constants.
 */
package oracle.j2ee.logging;

public abstract interface IIOPMessageIDs
{
  public static final String KEY_UNABLE_TO_GET_ORB = "J2EE IIOP-00001";

  public static final String KEY_UNABLE_TO_ACTIVATE_POA = "J2EE IIOP-00002";

  public static final String KEY_UNABLE_TO_GET_ROOT_POA = "J2EE IIOP-00003";

  /**
   * The numbers are grouped by thousands: 00xxx for ORB and POA setup, 08xxx for the wallet store,
   * and 09xxx for generic throwable and message keys.
   */
  public static final String KEY_WALLET_STORE_MISSING_ORACLE_SECURITY_PROVIDER = "J2EE IIOP-08001";

  public static final String KEY_FINER_THROWABLE = "J2EE IIOP-09001";

  public static final String KEY_FINER_THROWABLE_NO_MESSAGE = "J2EE IIOP-09002";

  public static final String KEY_WARNING_MESSAGE = "J2EE IIOP-09003";

  public static final String KEY_FINEST_MESSAGE = "J2EE IIOP-09004";
}
