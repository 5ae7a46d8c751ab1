/*
 * Defines the message keys for clustering log entries as String constants, each made of the fixed
 * "J2EE CLSTR-" prefix plus a five-digit number. Interface fields are implicitly public static
 * final, so callers read them directly or by implementing the interface.
 */
package oracle.j2ee.logging;

public abstract interface ClusteringMessageIDs
{
  public static final String KEY_OPMN_GET_SERVERS_ERROR = "J2EE CLSTR-00001";

  public static final String KEY_CLUSTERING_EXCEPTION = "J2EE CLSTR-00002";

  public static final String KEY_CLUSTERING_CONFIG = "J2EE CLSTR-00003";

  public static final String KEY_CLUSTERING_SERVICE_STARTED = "J2EE CLSTR-00004";

  public static final String KEY_CLUSTERING_HTTP_SESSION_CREATED = "J2EE CLSTR-00005";

  public static final String KEY_CLUSTERING_EJB_SESSION_CREATED = "J2EE CLSTR-00006";

  public static final String KEY_CLUSTERING_PERSISTENCE_SESSION_CREATED = "J2EE CLSTR-00007";

  public static final String KEY_CLUSTERING_HTTP_SESSION_UPDATED = "J2EE CLSTR-00008";

  public static final String KEY_CLUSTERING_EJB_SESSION_UPDATED = "J2EE CLSTR-00009";

  public static final String KEY_CLUSTERING_HTTP_SESSION_FAILOVER = "J2EE CLSTR-00010";

  public static final String KEY_CLUSTERING_EJB_SESSION_FAILOVER = "J2EE CLSTR-00011";

  public static final String KEY_CLUSTERING_INVALIDATE_HTTP_SESSION = "J2EE CLSTR-00012";

  public static final String KEY_CLUSTERING_INVALIDATE_EJB_SESSION = "J2EE CLSTR-00013";

  public static final String KEY_CLUSTERING_PERSIST_SESSION_TO_DB = "J2EE CLSTR-00014";

  public static final String KEY_CLUSTERING_RETRIEVE_SESSION_FROM_DB = "J2EE CLSTR-00015";

  public static final String KEY_CLUSTERING_LOOKUP_ORMI_PEERS = "J2EE CLSTR-00016";

  public static final String KEY_CLUSTERING_LOOKUP_SECURE_ORMI_PEERS = "J2EE CLSTR-00017";

  /**
   * The numbering runs from 00001 to 00017 and then jumps to 00022 for this key, so codes are not
   * contiguous, and a new key must use a number not already taken in this interface.
   */
  public static final String KEY_CLUSTERING_PERSISTENCE_SERVICE_STARTED = "J2EE CLSTR-00022";
}
