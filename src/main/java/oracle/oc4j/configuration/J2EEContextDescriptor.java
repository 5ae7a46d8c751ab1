package oracle.oc4j.configuration;

import java.util.List;

public interface J2EEContextDescriptor
{
  /**
   * The display-name of the &lt;context&gt;.
   */
  public String getDisplayName();

  /**
   * A list of environment entries
   */
  public List getEnvironmentEntries();
  /**
   * A list of resource references
   */
  public List getResourceReferences();
  /**
   * A list of resource environment references
   */
  public List getResourceEnvironmentReferences();
  /**
   * A list of destination references
   */
  public List getDestinationReferences();
  /**
   * A list of EJB references
   */
  public List getEJBReferences();
  /**
   * A list of service references
   */
  public List getServiceReferences();
  /**
   * A list of persistence unit references
   */
  public List getPersistenceUnitReferences();
  /**
   * A list of persistence context references
   */
  public List getPersistenceContextReferences();

}
