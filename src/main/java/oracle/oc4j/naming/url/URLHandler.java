package oracle.oc4j.naming.url;

/** 
 * Specifies public methods that 
 * classes that encapsulate 
 * non-standard URLs must implement.
 * @see oracle.oc4j.naming.url.opmn.opmncorbaURLHandler
 */
public interface URLHandler
{
  /**
   * Returns the host part of the URL.
   * @return the host part of the URL.
   */
  public String getHost();

  /**
   * Returns the port part of the URL.
   * This is the port used
   * by the OPMN service, which is
   * the first contacted in a lookup
   * and responds with the
   * port used by the actual server.
   * @return the port used by the OPMN service.
   */
  public int getPort();

  /**
   * Returns the name of the OC4J instance
   * targeted by the URL, or "home" if not
   * specified.
   * @return the OC4J instance name.
   */
  public String getInstanceName();

  /**
   * Returns the lookup string 
   * to use in the lookup on the 
   * target OC4J server, if any.
   * @return the lookup string, or
   * null if none.
   */
  public String getLookupString();
}
