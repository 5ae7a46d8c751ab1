/*
 * Supplies the message keys for JNDI log entries as "J2EE JNDI-" String constants, numbered 00001
 * to 00010 without gaps.
 */
package oracle.j2ee.logging;

public abstract interface JndiMessageIDs
{
  public static final String KEY_INVALID_RESOURCE_ENV_REF = "J2EE JNDI-00001";

  public static final String KEY_INVALID_RESOURCE_REF = "J2EE JNDI-00002";

  public static final String KEY_INVALID_RESOURCE_REF_LOCATION = "J2EE JNDI-00003";

  public static final String KEY_NO_TYPE_FOUND_AT_LOCATION = "J2EE JNDI-00004";

  public static final String KEY_JNDI_EXCEPTION = "J2EE JNDI-00005";

  public static final String KEY_INVALID_REF_CIRCULAR_REFERENCE = "J2EE JNDI-00006";

  /**
   * These two keys form a pair, one for associating a user and one for removing a user, both when
   * the thread stack is empty.
   */
  public static final String KEY_ASSOCIATE_USER_EMPTY_THREAD_STACK = "J2EE JNDI-00007";

  public static final String KEY_REMOVE_USER_EMPTY_THREAD_STACK = "J2EE JNDI-00008";

  public static final String KEY_INVALID_EJB_REF = "J2EE JNDI-00009";

  public static final String KEY_MULTIPLE_REFS_ON_REF_NAME = "J2EE JNDI-00010";
}
