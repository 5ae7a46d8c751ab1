package oracle.security.jazn.collector;

/**
 * Contains error constant values for use in
 * {@link TokenCollector#fail} calls.
 */
public final class IdmErrorConstants {
  /**
   * Used in {@link TokenCollector#fail} calls.
   * Denotes that the principal (user) is unknown to the identity store.
   */
  public final static int REASON_INVALID_USER  = 1;

  /**
   * Has the same value as {@link #REASON_INVALID_USER}.
   */
  public final static int REASON_CHALLENGE_USER     = REASON_INVALID_USER;

  /**
   * Used in {@link TokenCollector#fail} calls.
   * Denotes that the principal (user) does not have requested permissions.
   */
  public final static int REASON_UNAUTHORIZED       = 2;

  /**
   * Used in {@link TokenCollector#fail} calls.
   * Denotes some other error that will not let this principal (user) through.
   */
  public final static int REASON_PRECLUDED_ACCESS   = 3;
}
