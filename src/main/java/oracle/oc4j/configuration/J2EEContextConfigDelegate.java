/*
 * Collects the naming-environment references of one J2EE context and lets a deployment-descriptor
 * parser fill them in from XML. It keeps eight kinds of reference in eight lists that are created
 * only when their first entry is added. parseNode takes one DOM element, picks the kind by its
 * element name, and either adds a new entry or re-parses the existing entry of the same name in
 * place. Most add and remove calls report the change through the owning describable object; the
 * persistence-unit and persistence-context kinds do not. Display name and description are stored
 * on that describable object, not here.
 */
package oracle.oc4j.configuration;

import com.dorbevel.server.deployment.DestinationReference;
import com.dorbevel.server.deployment.EnvironmentEntry;
import com.dorbevel.server.deployment.ResourceEnvironmentReference;
import com.dorbevel.server.deployment.ResourceReference;
import com.dorbevel.server.ejb.deployment.EJBReference;
import com.dorbevel.server.ejb.deployment.PersistenceContextReference;
import com.dorbevel.server.ejb.deployment.PersistenceUnitReference;
import com.dorbevel.util.AbstractDescribable;
import com.dorbevel.xml.XMLUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import oracle.j2ee.deployment.DeploymentMessages;
import oracle.j2ee.ws.server.deployment.ServiceReferenceDescriptor;

import org.w3c.dom.Node;

public class J2EEContextConfigDelegate implements J2EEContextDescriptor
{
  /**
   * Owner that receives display name, description and property-change events; it must be non-null
   * before any add, remove or parseNode call, since those call it directly.
   */
  private AbstractDescribable m_describable;

  /**
   * Each list stays null until its first add, and clear() sets it back to null; getters report a
   * null list as Collections.EMPTY_LIST.
   */
  private List m_environmentEntries;
  private List m_ejbReferences;
  private List m_resourceReferences;
  private List m_resourceEnvironmentReferences;
  private List m_destinationReferences;
  private List m_serviceReferences;
  private List m_persistenceUnitReferences;
  private List m_persistenceContextReferences;

  public J2EEContextConfigDelegate(AbstractDescribable describable)
  {
    m_describable = describable;
  }

  // Environment Entries

  public synchronized void addEnvironmentEntry(EnvironmentEntry ref)
  {
    // Creates the list lazily, so a context with no env-entry elements never allocates it.
    if (m_environmentEntries == null) m_environmentEntries = new ArrayList();
    m_environmentEntries.add(ref);
    // An add is reported as a change from null to the new entry.
    m_describable.firePropertyChangeEvent("environmentEntries", null, ref);
  }

  /**
   * Removes by position and reports the removed element as the old value; the list must already
   * exist and the index must be in range, otherwise List.remove throws before any event fires.
   */
  public synchronized void removeEnvironmentEntry(int ref)
  {
    m_describable.firePropertyChangeEvent("environmentEntries",
    		m_environmentEntries.remove(ref), null);
  }

  public synchronized void removeEnvironmentEntry(EnvironmentEntry ref)
  {
	  if ( null == m_environmentEntries)
		  return;
    // The event below fires even when ref was not in the list, because the boolean result of
    // remove is not checked here.
    m_environmentEntries.remove(ref);
    m_describable.firePropertyChangeEvent("environmentEntries", ref, null);
  }

  public synchronized List getEnvironmentEntries()
  {
    // Callers receive the live list, so later adds show up in it; the shared empty list is
    // immutable and throws UnsupportedOperationException if a caller tries to add to it.
    if (m_environmentEntries == null) return Collections.EMPTY_LIST;
    return m_environmentEntries;
  }

  public synchronized EnvironmentEntry getEnvironmentEntry(String name)
  {
    if (m_environmentEntries == null) return null;

    // Linear scan that returns the first entry whose name equals the argument; every stored entry
    // must have a non-null name, since getName() is the receiver of equals.
    for (Iterator i=m_environmentEntries.iterator(); i.hasNext();)
    {
      EnvironmentEntry ee = (EnvironmentEntry) i.next();
      if (ee.getName().equals(name)) return ee;
    }
    return null;
  }

  // EJBReference

  public synchronized void addEJBReference(EJBReference ref)
  {
    if (m_ejbReferences == null) m_ejbReferences = new ArrayList();
    m_ejbReferences.add(ref);
    m_describable.firePropertyChangeEvent("ejbReferences", null, ref);
  }

  public synchronized void removeEJBReference(EJBReference ref)
  {
	  if ( null == m_ejbReferences)
		  return;
    // Unlike the other reference removers, this one fires the event only when an entry was
    // actually removed.
    if (m_ejbReferences.remove(ref))
    {
      m_describable.firePropertyChangeEvent("ejbReferences", ref, null);
    }
  }

  public synchronized List getEJBReferences()
  {
    if (m_ejbReferences == null) return Collections.EMPTY_LIST;
    return m_ejbReferences;
  }

  public synchronized EJBReference getEJBReference(String name)
  {
    if (m_ejbReferences == null) return null;

    for (Iterator i=m_ejbReferences.iterator(); i.hasNext();)
    {
      EJBReference ref = (EJBReference) i.next();
      if (ref.getName().equals(name)) return ref;
    }
    return null;
  }


  // ResourceReference

  public synchronized void addResourceReference(ResourceReference ref)
  {
    if (m_resourceReferences == null) m_resourceReferences = new ArrayList();
    m_resourceReferences.add(ref);
    m_describable.firePropertyChangeEvent("resourceReferences", null, ref);
  }

  public synchronized void removeResourceReference(ResourceReference ref)
  {
	  if ( null == m_resourceReferences)
		  return;
    m_resourceReferences.remove(ref);
    m_describable.firePropertyChangeEvent("resourceReferences", ref, null);
  }

  public synchronized List getResourceReferences()
  {
    if (m_resourceReferences == null) return Collections.EMPTY_LIST;
    return m_resourceReferences;
  }

  public synchronized ResourceReference getResourceReference(String name)
  {
    if (m_resourceReferences == null) return null;

    for (Iterator i=m_resourceReferences.iterator(); i.hasNext();)
    {
      ResourceReference ref = (ResourceReference) i.next();
      if (ref.getName().equals(name)) return ref;
    }
    return null;
  }

  // ResourceEnvironmentReference

  public synchronized void addResourceEnvironmentReference(ResourceEnvironmentReference ref)
  {
    if (m_resourceEnvironmentReferences == null) m_resourceEnvironmentReferences = new ArrayList();
    m_resourceEnvironmentReferences.add(ref);
    m_describable.firePropertyChangeEvent("resourceEnvironmentReferences", null, ref);
  }

  public synchronized void removeResourceEnvironmentReference(ResourceEnvironmentReference ref)
  {
	  if ( null == m_resourceEnvironmentReferences)
		  return;
    m_resourceEnvironmentReferences.remove(ref);
    m_describable.firePropertyChangeEvent("resourceEnvironmentReferences", ref, null);
  }

  public synchronized List getResourceEnvironmentReferences()
  {
    if (m_resourceEnvironmentReferences == null) return Collections.EMPTY_LIST;
    return m_resourceEnvironmentReferences;
  }

  public synchronized ResourceEnvironmentReference getResourceEnvironmentReference(String name)
  {
    if (m_resourceEnvironmentReferences == null) return null;

    for (Iterator i=m_resourceEnvironmentReferences.iterator(); i.hasNext();)
    {
      ResourceEnvironmentReference ref = (ResourceEnvironmentReference) i.next();
      if (ref.getName().equals(name)) return ref;
    }
    return null;
  }

  // DestinationReference

  public synchronized void addDestinationReference(DestinationReference ref)
  {
    if (m_destinationReferences == null) m_destinationReferences = new ArrayList();
    m_destinationReferences.add(ref);
    m_describable.firePropertyChangeEvent("destinationReferences", null, ref);
  }

  public synchronized void removeDestinationReference(DestinationReference ref)
  {
	  if ( null == m_destinationReferences)
		  return;
    m_destinationReferences.remove(ref);
    m_describable.firePropertyChangeEvent("destinationReferences", ref, null);
  }

  public synchronized List getDestinationReferences()
  {
    if (m_destinationReferences == null) return Collections.EMPTY_LIST;
    return m_destinationReferences;
  }

  public synchronized DestinationReference getDestinationReference(String name)
  {
    if (m_destinationReferences == null) return null;

    for (Iterator i=m_destinationReferences.iterator(); i.hasNext();)
    {
      DestinationReference ref = (DestinationReference) i.next();
      if (ref.getName().equals(name)) return ref;
    }
    return null;
  }

  // ServiceReference

  public synchronized void addServiceReference(ServiceReferenceDescriptor entry)
  {
    // Same lazy-create, add and notify pattern as the other kinds, with "serviceReferences" as the
    // property name.
    if (m_serviceReferences == null)
      m_serviceReferences = new ArrayList();
    m_serviceReferences.add(entry);
    m_describable.firePropertyChangeEvent("serviceReferences", null, entry);
  }

  public synchronized void removeServiceReference(ServiceReferenceDescriptor entry)
  {
	  if ( null == m_serviceReferences)
		  return;
    m_serviceReferences.remove(entry);
    m_describable.firePropertyChangeEvent("serviceReferences", entry, null);
  }

  public synchronized List getServiceReferences()
  {
    if (m_serviceReferences == null) return Collections.EMPTY_LIST;
    return m_serviceReferences;
  }

  public synchronized ServiceReferenceDescriptor getServiceReference(String name)
  {
    if (m_serviceReferences == null) return null;

    for (Iterator i=m_serviceReferences.iterator(); i.hasNext();)
    {
      ServiceReferenceDescriptor ac = (ServiceReferenceDescriptor) i.next();
      if (ac.getName().equals(name)) return ac;
    }
    return null;
  }

  // PersistenceUnits

  public synchronized void addPersistenceUnitReference(PersistenceUnitReference entry)
  {
	  // Persistence-unit references are added and removed without any property-change event, so
	  // listeners on the describable never see these changes.
	  if ( null == m_persistenceUnitReferences)
		  m_persistenceUnitReferences = new ArrayList();
	  m_persistenceUnitReferences.add(entry);
  }

  public synchronized void removePersistenceUnitReference(PersistenceUnitReference entry)
  {
	  if ( null == m_persistenceUnitReferences)
		  return;
	  m_persistenceUnitReferences.remove(entry);
  }

  public synchronized List getPersistenceUnitReferences()
  {
	  if ( null == m_persistenceUnitReferences)
		  return Collections.EMPTY_LIST;
	  return m_persistenceUnitReferences;
  }

  public synchronized PersistenceUnitReference getPersistenceUnitReference(String name)
  {
	  if ( null == m_persistenceUnitReferences)
		  return null;
	  
	  for ( Iterator i = m_persistenceUnitReferences.iterator() ; i.hasNext() ; )
	  {
		  PersistenceUnitReference r = (PersistenceUnitReference)i.next();
		  if ( r.getName().equals(name))
			  return r;
	  }
	  return null;
  }

  // PersistenceContexts

  public synchronized void addPersistenceContextReference(PersistenceContextReference entry)
  {
	  // As with persistence units, no property-change event is fired for persistence-context
	  // references.
	  if ( null == m_persistenceContextReferences)
		  m_persistenceContextReferences = new ArrayList();
	  m_persistenceContextReferences.add(entry);
  }

  public synchronized void removePersistenceContextReference(PersistenceContextReference entry)
  {
	  if ( null == m_persistenceContextReferences)
		  return;
	  m_persistenceContextReferences.remove(entry);
  }

  public synchronized List getPersistenceContextReferences()
  {
	  if ( null == m_persistenceContextReferences)
		  return Collections.EMPTY_LIST;
	  return m_persistenceContextReferences;
  }

  public synchronized PersistenceContextReference getPersistenceContextReference(String name)
  {
	  if ( null == m_persistenceContextReferences)
		  return null;
	  
	  for ( Iterator i = m_persistenceContextReferences.iterator() ; i.hasNext() ; )
	  {
		  PersistenceContextReference r = (PersistenceContextReference)i.next();
		  if ( r.getName().equals(name))
			  return r;
	  }
	  return null;
  }

  /**
   * Returns true when the element name is one this context handles, and false otherwise, so the
   * caller can pass unknown elements on to other handlers. Matching is on the exact node name,
   * with no namespace handling.
   */
  public boolean parseNode(Node node) throws InstantiationException
  {
    boolean recognized;

    String name = node.getNodeName();

    // Display name and description go to the describable object rather than into a list.
    if (name.equals("display-name"))
    {
      m_describable.setDisplayName(XMLUtils.getStringValue(node));
      recognized = true;
    }
    else if (name.equals("description"))
    {
      m_describable.setDescription(XMLUtils.getStringValue(node));
      recognized = true;
    }
    else if (name.equals("env-entry"))
    {
      addOrOverrideEnvironmentEntry(node);
      recognized = true;
    }
    else if (name.equals("ejb-ref"))
    {
      // Both ejb-ref and ejb-local-ref land in the same list; the boolean tells EJBReference which
      // form it came from.
      addOrOverrideEJBReference(node, false);
      recognized = true;
    }
    else if (name.equals("ejb-local-ref"))
    {
      addOrOverrideEJBReference(node, true);
      recognized = true;
    }
    else if (name.equals("resource-ref"))
    {
      addOrOverrideResourceReference(node);
      recognized = true;
    }
    else if (name.equals("resource-env-ref"))
    {
      addOrOverrideResourceEnvironmentReference(node);
      recognized = true;
    }
    else if (name.equals("message-destination-ref"))
    {
      addOrOverrideDestinationReference(node);
      recognized = true;
    }
    else if (name.equals("service-ref"))
    {
      addOrOverrideServiceReferenceDescriptor(node);
      recognized = true;
    }
    else if (name.equals("persistence-unit-ref"))
    {
      addOrOverridePersistenceUnitReference(node);
      recognized = true;
    }
    else if (name.equals("persistence-context-ref"))
    {
      addOrOverridePersistenceContextReference(node);
      recognized = true;
    }
    else
    {
      // Unrecognized elements are left untouched, and nothing in this object changes.
      recognized = false;
    }
    return recognized;
  }
  
  /**
   * Merge rule used by each addOrOverride method: the name sub-element is the key. For example, a
   * first persistence-context-ref named "em" creates and adds a new reference; a second element
   * named "em" re-parses that same object, so the list still holds one entry.
   */
  private void addOrOverridePersistenceContextReference ( Node node )
  		throws InstantiationException
  {
	  PersistenceContextReference ref;
	  String name = XMLUtils.getSubnodeValue(node, "persistence-context-ref-name");
	  ref = null;
	  // When the name sub-element is missing, no lookup is done and the element is always added as
	  // a new entry, even if another unnamed entry exists.
	  if ( null != name)
		  ref = getPersistenceContextReference(name);
	  if ( null == ref)
		  addPersistenceContextReference( new PersistenceContextReference(node));
	  else
	  {
		  // The existing object is updated in place, so anyone holding it sees the new values; no
		  // add event is fired for an override.
		  ref.parseXML(node);
		  logMessage(name);
	  }
  }

  private void addOrOverridePersistenceUnitReference ( Node node )
  		throws InstantiationException
  {
	  PersistenceUnitReference ref;
	  // Same merge rule, keyed on persistence-unit-ref-name.
	  String name = XMLUtils.getSubnodeValue(node, "persistence-unit-ref-name");
	  ref = null;
	  if ( null != name)
		  ref = getPersistenceUnitReference(name);
	  if ( null == ref)
		  addPersistenceUnitReference( new PersistenceUnitReference(node));
	  else
	  {
		  ref.parseXML(node);
		  logMessage(name);
	  }
  }

  private void addOrOverrideResourceReference(Node node)
    throws InstantiationException
  {
    ResourceReference resRef;
    // Same merge rule, keyed on res-ref-name.
    String name = XMLUtils.getSubnodeValue(node, "res-ref-name");
    resRef = null;
    if (name != null) resRef = getResourceReference(name);
    if (resRef == null)
    {
      addResourceReference(new ResourceReference(node));
    }
    else
    {
      resRef.parseXML(node);
      logMessage(name);
    }
  }
  
  private void addOrOverrideEJBReference(Node node, boolean isLocal)
    throws InstantiationException
  {
    EJBReference ejbRef;
    // Local and remote EJB references share one name space, so an ejb-local-ref with the name of
    // an earlier ejb-ref re-parses that entry with isLocal set to true.
    String name = XMLUtils.getSubnodeValue(node, "ejb-ref-name");
    ejbRef = null;
    if (name != null) ejbRef = getEJBReference(name);
    if (ejbRef == null)
    {
      addEJBReference(new EJBReference(node, isLocal));
    }
    else
    {
      // The override passes the local flag through, so the entry takes the form of the latest
      // element.
      ejbRef.parseXML(node, isLocal);
      logMessage(name);
    }
  }

  private void addOrOverrideEnvironmentEntry(Node node)
    throws InstantiationException
  {
    EnvironmentEntry envRef;
    // Same merge rule, keyed on env-entry-name.
    String name = XMLUtils.getSubnodeValue(node, "env-entry-name");
    envRef = null;
    if (name != null) envRef = getEnvironmentEntry(name);
    if (envRef == null)
    {
      addEnvironmentEntry(new EnvironmentEntry(node));
    }
    else
    {
      envRef.parseXML(node);
      logMessage(name);
    }
  }

  private void addOrOverrideResourceEnvironmentReference(Node node)
    throws InstantiationException
  {
    ResourceEnvironmentReference resEnvRef;
    // Same merge rule, keyed on resource-env-ref-name.
    String name = XMLUtils.getSubnodeValue(node, "resource-env-ref-name");
    resEnvRef = null;
    if (name != null) resEnvRef = getResourceEnvironmentReference(name);
    if (resEnvRef == null)
    {
      addResourceEnvironmentReference(new ResourceEnvironmentReference(node));
    }
    else
    {
      resEnvRef.parseXML(node);
      logMessage(name);
    }
  }

  private void addOrOverrideDestinationReference(Node node)
    throws InstantiationException
  {
    DestinationReference desRef;
    // Same merge rule, keyed on message-destination-ref-name.
    String name = XMLUtils.getSubnodeValue(node, "message-destination-ref-name");
    desRef = null;
    if (name != null) desRef = getDestinationReference(name);
    if (desRef == null)
    {
      addDestinationReference(new DestinationReference(node));
    }
    else
    {
      desRef.parseXML(node);
      logMessage(name);
    }
  }

  private void addOrOverrideServiceReferenceDescriptor(Node node)
    throws InstantiationException
  {
    ServiceReferenceDescriptor entry;
    // Same merge rule, keyed on service-ref-name.
    String name = XMLUtils.getSubnodeValue(node, "service-ref-name");
    entry = null;
    if (name != null) entry = getServiceReference(name);
    if (entry == null)
    {
      addServiceReference(new ServiceReferenceDescriptor(node));
    }
    else
    {
      entry.parseXML(node);
      logMessage(name);
    }
  }

  /**
   * Emits the fine-level deployment message that records a named reference being overridden.
   */
  private void logMessage(String name)
  {
    DeploymentMessages.fineOverrideReference(name);
  }

  /**
   * Drops all eight lists at once without firing any events and without taking the object lock;
   * afterwards every getter returns the empty list. Display name and description on the
   * describable are kept.
   */
  public void clear() {
    m_environmentEntries = null;
    m_ejbReferences = null;
    m_resourceReferences = null;
    m_resourceEnvironmentReferences = null;
    m_destinationReferences = null;
    m_serviceReferences = null;
    m_persistenceUnitReferences = null;
    m_persistenceContextReferences = null;
  }

  public String getDisplayName() {
    return m_describable.getDisplayName();
  }

  /**
   * Goes through the getters, so a list that was never created or was cleared counts as empty.
   */
  public boolean isEmpty() {
    if (getDestinationReferences().isEmpty() &&
        getEJBReferences().isEmpty() &&
        getEnvironmentEntries().isEmpty() &&
        getPersistenceContextReferences().isEmpty() &&
        getPersistenceUnitReferences().isEmpty() &&
        getResourceEnvironmentReferences().isEmpty() &&
        getResourceReferences().isEmpty() &&
        getServiceReferences().isEmpty()) 
        return true;
    return false;
  }

  /**
   * Appends every entry of the other delegate to this one, sharing the same entry objects rather
   * than copying them. Names are not checked, so an entry already present under the same name is
   * added a second time. The argument must be a different delegate, since adding to a list while
   * iterating over it makes the iterator throw ConcurrentModificationException.
   */
  public synchronized void addReferences(J2EEContextConfigDelegate entry) {
    Iterator it;
    // Each getter call locks the other delegate only for that call, while this delegate stays
    // locked for the whole copy.
    it = entry.getDestinationReferences().iterator();
    while(it.hasNext()) {
      addDestinationReference((DestinationReference)it.next());
    }
    it = entry.getEJBReferences().iterator();
    while(it.hasNext()) {
      addEJBReference((EJBReference)it.next());
    }
    it = entry.getEnvironmentEntries().iterator();
    while(it.hasNext()) {
      addEnvironmentEntry((EnvironmentEntry)it.next());
    }
    it = entry.getPersistenceContextReferences().iterator();
    while(it.hasNext()) {
      // Copied persistence references fire no events, matching their add methods; the other six
      // kinds fire one event per copied entry.
      addPersistenceContextReference((PersistenceContextReference)it.next());
    }
    it = entry.getPersistenceUnitReferences().iterator();
    while(it.hasNext()) {
      addPersistenceUnitReference((PersistenceUnitReference)it.next());
    }
    it = entry.getResourceEnvironmentReferences().iterator();
    while(it.hasNext()) {
      addResourceEnvironmentReference((ResourceEnvironmentReference)it.next());
    }
    it = entry.getResourceReferences().iterator();
    while(it.hasNext()) {
      addResourceReference((ResourceReference)it.next());
    }
    it = entry.getServiceReferences().iterator();
    while(it.hasNext()) {
      addServiceReference((ServiceReferenceDescriptor)it.next());
    }
  }

}
