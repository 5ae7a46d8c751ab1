/*
 * Holds the clustering log texts, keyed by message id, that ClusteringMessages logs against.
 * ClusteringMessages names this class when it gets its logger and logs with exactly these keys.
 * The texts use {n} placeholders that the log call's parameter array fills in order.
 */
package oracle.j2ee.clustering;

import oracle.j2ee.logging.ClusteringMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

public class ClusteringMessageBundle
  extends LogMessageBundle
  implements ClusteringMessageIDs
{
  /**
   * Each row pairs a key with its text, and a key must match the id string used in
   * ClusteringMessages character for character. The ids run 00001 to 00017 and then jump to 00022,
   * so a new message needs both a row here and a logging call there.
   */
  private static final Object[][] CONTENTS = { { "J2EE CLSTR-00001", "Error in obtaining server list from OPMN on host {0}:{1}.  Please verify that OPMN is running." }, { "J2EE CLSTR-00002", "Exception encountered" }, { "J2EE CLSTR-00003", "Cluster Configuration: {0}" }, { "J2EE CLSTR-00004", "{0} Clustering Service started for Application {1} - state replication enabled over channel {2} using {3} protocol on {4}:{5}" }, { "J2EE CLSTR-00005", "HTTP Clustering Session created with id = {0}" }, { "J2EE CLSTR-00006", "EJB Clustering Session created with id = {0}" }, { "J2EE CLSTR-00007", "Persistence Clustering Session created with id = \'{0}\'" }, { "J2EE CLSTR-00008", "HTTP Clustering Session {0} updated" }, { "J2EE CLSTR-00009", "EJB Clustering Session {0} updated" }, { "J2EE CLSTR-00010", "HTTP Session failover occurred for id {0}" }, { "J2EE CLSTR-00011", "EJB Session failover occurred for id {0}" }, { "J2EE CLSTR-00012", "Invalidating HTTP Session {0}" }, { "J2EE CLSTR-00013", "Invalidating/Removing EJB Session {0}" }, { "J2EE CLSTR-00014", "Persisting Session {0} to Database" }, { "J2EE CLSTR-00015", "Retrieving Session {0} From Database" }, { "J2EE CLSTR-00016", "ORMI Peers found in cluster: {0}" }, { "J2EE CLSTR-00017", "Secure ORMI Peers found in cluster: {0}" }, { "J2EE CLSTR-00022", "{0} Clustering Service started for Application {1} - state replication enabled over data source name {2} using {3} protocol" } };
  
  /**
   * Hands back the shared static table itself rather than a copy, so it must not be changed at run
   * time.
   */
  protected Object[][] getContents()
  {
    return CONTENTS;
  }
}
