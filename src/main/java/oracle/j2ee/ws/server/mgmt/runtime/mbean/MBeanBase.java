package oracle.j2ee.ws.server.mgmt.runtime.mbean;

import com.dorbevel.util.ServerProperties;

import java.util.Hashtable;
import java.util.Set;

import javax.management.MBeanRegistration;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import oracle.j2ee.ws.common.mgmt.runtime.InterceptorContainer;
import oracle.j2ee.ws.server.management.mbeans.ExtendedModelMBean;
import oracle.oc4j.admin.management.mbeans.J2EEManagedObject;

/**
 * Base class for all MBean components
 */
public abstract class MBeanBase extends ExtendedModelMBean
    implements MBeanRegistration, J2EEManagedObject {

  /**
   * Reference back to the interceptor container object
   */
  private InterceptorContainer container;
  /**
   * The parent MBean node (if any);
   */
  private MBeanBase parent;
  /**
   * The MBean name
   */
  private ObjectName mbeanName = null;
  /**
   * The server that we are running under.
   */
  private String serverName = null;
  /**
   * Manages if the MBean is registered.
   */
  private boolean isRegistered = false;
  /**
   * Variable for tracking if the MBean is dirty
   */
  private boolean isDirty = false;

  /**
   * Create the base MBean component
   *
   * @param cont  Interceptor container that this MBean is part of
   * @param nodep Parent MBean node (may be null)
   */
  protected MBeanBase(InterceptorContainer cont, MBeanBase nodep) {
    this.container = cont;
    this.parent = nodep;
  }

  /**
   * Get the interceptor container this MBean is part of
   */
  public InterceptorContainer getContainer() {
    return container;
  }

  /**
   * Check if validation of the configuration XML is enabled
   */
  protected boolean isConfigurationValidationEnabled() {
    return ServerProperties.getXmlValidate() || Boolean.getBoolean("validateWsmgmtXml");
  }

  /**
   * This creates the J2EE server attribute. It is required by the
   * Name parameter. If it hasn't been configured then the standalone
   * property will be specified.
   *
   * @param table Name component properties
   * @throws MalformedObjectNameException
   */
  private void addJ2eeServerName(Hashtable table) throws MalformedObjectNameException {

    if (serverName == null) {
      MBeanServer server = container.getMBeanServer();
      if (server != null) {
        ObjectName queryname = new ObjectName("oc4j:j2eeType=J2EEServer,*");
        Set serversets = server.queryNames(queryname, null);
        if (!serversets.isEmpty()) {
          ObjectName mbean = (ObjectName) serversets.iterator().next();
          serverName = mbean.getKeyProperty("name");
        }
      }
    }
    if (serverName == null) {
      serverName = "standalone";
    }
    table.put("J2EEServer", serverName);
  }

  /**
   * Method for creating the MBean ObjectName
   *
   * @param table Name component properties
   * @return The created objectname
   */
  protected String createObjectName(Hashtable table) {
    String objname = null;
    MBeanServer server = container.getMBeanServer();
    if (server != null) {
      try {
        addJ2eeServerName(table);
        ObjectName oname = new ObjectName("oc4j", table);
        objname = oname.getCanonicalName();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return objname;
  }

  /**
   * Register the MBean with the server.
   *
   */
  protected void register() {
    MBeanServer server = container.getMBeanServer();
    if (server != null) {
      try {
        server.registerMBean(this, null);
        isRegistered = true;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Unregister the MBean node from the server.
   */
  protected void unregister() {
    if (isRegistered) {
      MBeanServer server = container.getMBeanServer();
      ObjectName oname = getObjectName();
      if (server != null && oname != null) {
        try {
          server.unregisterMBean(oname);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /***
   * Method for preregistration with the MBean server.
   * @param server The MBean server
   * @param name The suggested name
   * @return The name the MBean is registered under
   * @throws Exception
   */
  public ObjectName preRegister(MBeanServer server, ObjectName name) throws Exception {
    String objname = createObjectName();
    if (objname != null) {
      mbeanName = new ObjectName(objname);
      super.setBaseObjectName(mbeanName.getCanonicalName());
    }
    return super.preRegister(server, mbeanName);
  }

  /**
   * Post registration method
   *
   * @param registrationDone Registration status
   */
  public void postRegister(Boolean registrationDone) {
    isRegistered = registrationDone == null ? false : registrationDone.booleanValue();
    super.postRegister(registrationDone);
  }

  /**
   * Post deregistration method
   */
  public void postDeregister() {
    isRegistered = false;
    super.postDeregister();
  }

  /**
   * Method for creating the nountype identifier.
   */
  protected String createNounType() {
    return null;
  }

  /**
   * Method for creating the nountypename identifier.
   */
  protected String createNounName() {
    return null;
  }

  /**
   * Create any configures sensors that are needed.
   */
  protected void createSensors() {
  }

  /**
   * Destroy all configured sensors
   */
  protected void destroySensors() {
  }

  /**
   * Return the MBean server this MBean is registered with
   *
   * @return The server
   */
  public MBeanServer getJmxServer() {
    return container.getMBeanServer();
  }

  /**
   * Method for returning the objectname
   *
   * @return The mbeans objectname
   */
  public ObjectName getJmxName() {
    return mbeanName;
  }

  /**
   * Check if the MBean is dirty
   *
   * @return True if dirty, false otherwise
   */
  public boolean isdirty() {
    return isDirty;
  }

  /**
   * Make the MBean dirty.
   * Any parent is also marked dirty
   */
  public void setDirty() {
    isDirty = true;
    if (parent != null) {
      parent.setDirty();
    }
  }

  /**
   * Mark the MBean as clean
   */
  public void setClean() {
    isDirty = false;
  }
}
