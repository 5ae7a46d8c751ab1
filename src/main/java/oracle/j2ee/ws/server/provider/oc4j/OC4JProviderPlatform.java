/*
 * Adapts the web service provider runtime to the OC4J container. It reads application, module and
 * servlet-mapping data from the container context, builds interceptor pipelines, registers
 * endpoint management MBeans with the local MBean server, and passes service add or remove calls
 * to the other cluster members. Cluster propagation runs only inside an application server
 * install. OPMN is asked for live OC4J processes in this server's group that have the application
 * deployed, each process's RMI connection gives a JMX connector that logs in as the admin user,
 * and the named operation is invoked on that member's ProviderEndpointManager MBean. The OPMN
 * query object is created once and kept for later calls.
 */
package oracle.j2ee.ws.server.provider.oc4j;

import com.dorbevel.security.User;
import com.dorbevel.server.ThreadState;
import com.dorbevel.server.http.HttpApplication;
import com.dorbevel.server.http.deployment.ServletMapping;
import com.dorbevel.util.OC4JRuntimeProperties;
import com.dorbevel.util.ServerProperties;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.naming.NamingException;
import javax.wsdl.Definition;
import javax.xml.namespace.QName;

import oracle.ias.opmn.optic.IasApplication;
import oracle.ias.opmn.optic.OpmnConn;
import oracle.ias.opmn.optic.OpmnHostPort;
import oracle.ias.opmn.optic.OpmnProcess;
import oracle.ias.opmn.optic.OpmnQuery;
import oracle.ias.opmn.optic.OpticException;
import oracle.j2ee.ws.server.management.mbeans.ExtendedModelMBean;
import oracle.j2ee.ws.server.provider.ProviderProcessor;
import oracle.j2ee.ws.server.provider.management.mbeans.ProviderEndpointManagement;
import oracle.oc4j.admin.jmx.server.Oc4jMBeanServerFactory;
import oracle.webservices.management.PortId;
import oracle.webservices.portability.ProviderPlatformAdapter;
import oracle.webservices.portability.ProviderPlatformStatisticsAdapter;
import oracle.webservices.portability.management.ProviderInterceptorPipeline;
import oracle.webservices.provider.ProviderConfig;
import oracle.webservices.provider.ProviderException;
import oracle.webservices.provider.ProviderProcessorInfo;

import org.w3c.dom.Element;

/**
 * OC4J Implementation of ProviderPlatformAdapter. This class gathers information on the web
 * service provider platform used.
 */
public class OC4JProviderPlatform implements ProviderPlatformAdapter {

  public static final String PLATFORM_ID = "oc4j";
  
  /**
   * Created once in the constructor and returned unchanged by getStatisticsAdapter, so every
   * caller shares the same adapter instance.
   */
  private ProviderPlatformStatisticsAdapter m_statsAdapter;
  
  /**
   * Built on the first cluster lookup and reused afterwards; it queries the local OPMN for this
   * server's Oracle home.
   */
  private OpmnQuery m_opmnQuery;
  
  public OC4JProviderPlatform() {
    m_statsAdapter = new OC4JProviderPlatformStatisticsAdapter();
  }
  
  /**
   * Reads the J2EE application name from the container context only the first time, then caches it
   * as a config property so later calls read the property instead. A null config yields null, and
   * a container context that is not an HttpApplication fails on the cast.
   */
  public String getApplicationName(ProviderConfig config) {
    String applicationName = null;
    if(config != null) {
      String name = "ws.provider.app.name";      
      applicationName = config.getProperty(name);
      if (applicationName == null) {
        HttpApplication application = (HttpApplication)config.getContainerContext();
        applicationName = application.getApplication().getName();
        config.setProperty(name, applicationName);
      }      
    }
    return applicationName;
  }

  /**
   * Uses the same caching scheme as getApplicationName, but takes the name from the web module's
   * own configuration rather than from the enclosing application.
   */
  public String getModuleName(ProviderConfig config) {
    String moduleName = null;
    if(config != null) {
      String name = "ws.provider.module.name";      
      moduleName = config.getProperty(name);
      if (moduleName == null) {
        HttpApplication application = (HttpApplication)config.getContainerContext();
        moduleName = application.getConfig().getName();
        config.setProperty(name, moduleName);
      }      
    }
    return moduleName;
  }

  /**
   * Returns the URL pattern of the servlet mapping whose servlet name matches, or null when the
   * application has no mappings or none matches. Unlike the name getters, this method has no null
   * check on config, and servletName is dereferenced as soon as any mapping exists.
   */
  public String getPathInfo(ProviderConfig config, String servletName) {
    String pathInfo = null;
    HttpApplication application = (HttpApplication)config.getContainerContext();
    if (application.getServletMappings() != null) {
        //Find pathInfo from the servlet mappings
        Iterator itor = Arrays.asList(application.getServletMappings()).iterator();
        ServletMapping pathMapping = null;
        // Leaves the loop at the first match, so when one servlet has several mappings only the
        // earliest pattern is returned.
        while(itor.hasNext() && pathInfo == null){
          pathMapping = (ServletMapping)itor.next();
          if(servletName.equals(pathMapping.getServletName())){
            pathInfo = pathMapping.getURLPattern();
          }
        }
    }
    return pathInfo;
  }
  
  /* (non-Javadoc)
   * @see oracle.webservices.portability.ProviderPlatformAdapter#getStatisticsAdapter()
   */
  public ProviderPlatformStatisticsAdapter getStatisticsAdapter() {
    return m_statsAdapter;
  }

  /**
   * A new OC4J pipeline is built on every call, and the processor info must be a ProviderProcessor
   * or the cast fails.
   */
  public ProviderInterceptorPipeline createProviderInterceptorPipeline(
      PortId portId,
      String servicePath,
      URL wsdlURL, 
      ProviderProcessorInfo providerProcessor,    
      Definition wsdlDef, 
      Element endpointConfig) throws InstanceAlreadyExistsException {
    //Create new OC4JProviderInterceptorPipeline
    ProviderInterceptorPipeline pipe = new OC4JProviderInterceptorPipeline(portId, 
                                                 servicePath, 
                                                 wsdlURL, 
                                                 (ProviderProcessor)providerProcessor,  
                                                 wsdlDef,
                                                 endpointConfig);
    return pipe;
  }

  /**
   * Replaces any endpoint MBean already registered under the same object name. Removing it first
   * keeps the later registration from failing with InstanceAlreadyExistsException when the same
   * endpoint is registered again.
   */
  public void registerProviderEndpointMBean(ProviderProcessorInfo providerProcessor)  
                                  throws MBeanRegistrationException, 
                                         NotCompliantMBeanException, 
                                         InstanceAlreadyExistsException{
    
    ProviderEndpointManagement oc4jPEMgmt = new ProviderEndpointManagement((ProviderProcessor)providerProcessor);

    //Delete old MBean first
    unregisterPreviousMBean(oc4jPEMgmt);

    //Register the MBean with the MBean server
    safeRegisterMBean(oc4jPEMgmt);        
  }
  
  /**
   * Holds the server's monitor while it checks and unregisters, which is the same lock that
   * safeRegisterMBean takes. A name that cannot be parsed, or an MBean that is already gone when
   * the unregister call runs, is passed over without error.
   */
  private void unregisterPreviousMBean(ProviderEndpointManagement oc4jPEMgmt) throws MBeanRegistrationException {
    MBeanServer mbs = Oc4jMBeanServerFactory.getMBeanServer();
    synchronized(mbs) {
      ObjectName oname;
      try {
        oname = new ObjectName(oc4jPEMgmt.createObjectName());
        if(mbs.isRegistered(oname)){
          mbs.unregisterMBean(oname);
        }
      }
      catch (MalformedObjectNameException e) {}
      catch (InstanceNotFoundException e) {}
    }
  }

  /**
   * Asks each other cluster member that runs the application to add the service at pathInfo, by
   * invoking addService on its ProviderEndpointManager MBean. The types array must list the
   * argument classes in the same order as the argument array, because JMX matches the remote
   * operation by that signature.
   */
  public void addServiceToCluster(ProviderProcessorInfo providerProcessor, String appName, String pathInfo,
                                  URL wsdl, QName wsdlPort, QName wsdlService,
                                  Object implementor) throws MalformedObjectNameException, 
                                                             ReflectionException, 
                                                             InstanceNotFoundException, 
                                                             MBeanException, 
                                                             IOException, 
                                                             NamingException {
    invokeClusterOperation( providerProcessor.getAppName(),
                            createObjectName((ProviderProcessor)providerProcessor, appName),
                            "addService",
                            new Object[]{pathInfo, wsdl, wsdlPort, wsdlService, implementor},
                            new String[]{"java.lang.String", 
                                         "java.net.URL", 
                                         "javax.xml.namespace.QName", 
                                         "javax.xml.namespace.QName", 
                                         "java.lang.Object"} );    
  }
  
  /**
   * Does nothing outside an application server install. Otherwise each connector is opened, used
   * for one invoke and then closed in the finally block, even when connect or invoke throws. The
   * first failure ends the loop, so members later in the list are not reached.
   */
  private void invokeClusterOperation(String applicationName, 
                                      ObjectName mbeanName, 
                                      String operation, 
                                      Object args[], 
                                      String types[]) throws IOException, 
                                                             InstanceNotFoundException, 
                                                             MBeanException, 
                                                             ReflectionException, 
                                                             NamingException  {

    if (ServerProperties.getRunningInIAS()) {
      MBeanServerConnection clusterConnection = null;
      JMXConnector jmxc = null;
      Iterator itor = getClusterJMXConnections(applicationName).iterator();
      while (itor.hasNext()) {
        
        jmxc = (JMXConnector)itor.next();
        try {
          jmxc.connect();
          clusterConnection = jmxc.getMBeanServerConnection();
          
          if(clusterConnection != null) {
            clusterConnection.invoke(mbeanName, operation, args, types);                          
          } else {
            throw new ProviderException("No cluster server connection obtained. Unable to propagate service to cluster");  
          }
        } finally {
          jmxc.close();
        }
      }
    }    
  }
  
  /**
   * Create JMX connectors for all other cluster instances running this J2EE application
   * @return List containing jmx connectors
   * @throws NamingException
   * @throws IOException
   */
  private List getClusterJMXConnections(String applicationName) throws NamingException, IOException {      
    Iterator itor = getOc4jInstanceList(applicationName).iterator();
    List connections = new ArrayList();
    OpmnProcess opmnProcess = null;

    while (itor.hasNext()) {
      opmnProcess = (OpmnProcess) itor.next();
      OpmnConn rmiConn = getRMIConnection(opmnProcess);
      // A process that advertises no RMI connection is skipped, so that member gets no
      // propagation.
      if (rmiConn != null){
        JMXConnector jmxCon = getJMXConnector(rmiConn.getHost(), rmiConn.getPort());
        connections.add(jmxCon);
      }
    }
    return connections;
  }
  
  /**
   * Returns the first connection whose protocol is exactly "rmi", compared case-sensitively, or
   * null if the process lists none.
   */
  private OpmnConn getRMIConnection(OpmnProcess process) {
    OpmnConn rmiConn = null;
    Iterator it = process.getConnList().iterator();
    OpmnConn opmnConn = null;
    while (it.hasNext() && rmiConn == null) {
      opmnConn = (OpmnConn) it.next();
      if (opmnConn.getProtocol().equals("rmi")) {
        rmiConn = opmnConn;
      }
    }
    return rmiConn;
  }
  
  /**
   * Only builds the connector and does not open it; invokeClusterOperation connects it. The login
   * name and password are those of the admin user taken from the current thread's state.
   */
  private JMXConnector getJMXConnector(String server, String port) throws NamingException, IOException {
    ThreadState threadState = ThreadState.getCurrentState();
    User adminUser = threadState.getContextUserManager().getAdminUser();

    JMXServiceURL serviceUrl = new JMXServiceURL("rmi", 
                                                 server, 
                                                 Integer.parseInt(port), 
                                                 "/oc4j");
    

    
    Hashtable env = new Hashtable();
    // Points JMXConnectorFactory at the OC4J remote JMX package, so the rmi protocol provider is
    // looked up there.
    env.put("jmx.remote.protocol.provider.pkgs", "oracle.oc4j.admin.jmx.remote");
    Hashtable credentials = new Hashtable();
    credentials.put("login", adminUser.getName());
    credentials.put("password", adminUser.getPassword());
    env.put("jmx.remote.credentials", credentials);
    JMXConnector jmxCon = JMXConnectorFactory.newJMXConnector(serviceUrl, env);
    return jmxCon;
  }
  

  /**
   * Returns the live OC4J processes, other than this JVM, that belong to this server's OC4J group
   * and have the named application deployed. An empty list means there are no peers to notify.
   */
  private List getOc4jInstanceList(String applicationName) {
    String oc4jGroupName = ServerProperties.getOracleOc4jGroupName();
    
    List instances = new ArrayList();
    // get list of all instances within cluster.  Cluster is determined by group name
    if (m_opmnQuery == null) {
      String ohome = OC4JRuntimeProperties.getOracleHome();
      String host = OpmnHostPort.LOCAL;
      m_opmnQuery = new OpmnQuery(null, 0, host, ohome, true);
    }
    
    List allList = null;
    try {
      // Any OpticException is wrapped in ProviderException. Because this method declares no throws
      // clause for it, callers of the cluster methods receive it as an unchecked failure.
      allList = m_opmnQuery.getProc(OpmnQuery.buildDmsQuery("cluster", null, null));
      Iterator opmnList = allList.iterator();
      OpmnProcess opmnProcess = null;
      
      while (opmnList.hasNext()) {
        opmnProcess = (OpmnProcess)opmnList.next();
  
        //Check that the process is an OC4J and in the "Alive" state
        if (opmnProcess.getType().equalsIgnoreCase("OC4J") &&
            opmnProcess.getStatus().equalsIgnoreCase("Alive") &&
            opmnProcess.getIasComponentName().equalsIgnoreCase(oc4jGroupName) &&
            !isProcessInstanceThisJVM(opmnProcess)) {
          // The application check runs only for processes that already passed the type, status,
          // group and not-this-JVM filters.
          if (isAppDeployedToProcess(opmnProcess, applicationName)) {
            instances.add(opmnProcess);
          }
        }
      }
    } catch (OpticException e) {
      throw new ProviderException("Unable to query OPMN for cluster instances. Unable to propagate service to cluster: " + e.getMessage());
    }
    return instances;
  }
  
  /**
   * The process counts as this JVM only when both the ONS instance name and the process UID match,
   * each compared case-insensitively.
   */
  private boolean isProcessInstanceThisJVM(OpmnProcess opmnProcess) {
    String oc4jProcessID = ServerProperties.getOracleOnsUID();
    String iasInstanceName = ServerProperties.getOracleOnsInstanceName();
    return opmnProcess.getIasInstanceName().equalsIgnoreCase(iasInstanceName) &&
           opmnProcess.getUid().equalsIgnoreCase(oc4jProcessID);
  }
  
  /**
   * Matches the application name case-insensitively and stops at the first hit. An empty
   * application list yields false.
   */
  private boolean isAppDeployedToProcess(OpmnProcess opmnProcess, String applicationName) {
    List appList = opmnProcess.getAppList();
    Iterator itor = appList.iterator();
    IasApplication app = null;
    boolean found = false;
    
    while(itor.hasNext() && !found){ 
      app = (IasApplication)itor.next();
      if(app.getName().equalsIgnoreCase(applicationName)){
        found = true;
      }
    }
    return found;
  }

  /**
   * Passing null as the name makes the MBean supply its own object name during registration.
   * Synchronizing on the server pairs with unregisterPreviousMBean, so a check-and-remove cannot
   * interleave with a register.
   */
  public void safeRegisterMBean(ExtendedModelMBean ws) throws
                                                      MBeanRegistrationException, 
                                                      NotCompliantMBeanException, 
                                                      InstanceAlreadyExistsException { 
    
    MBeanServer mbs = Oc4jMBeanServerFactory.getMBeanServer();
    synchronized(mbs) {
      mbs.registerMBean(ws, null);
    }
  }

  /**
   * Works like addServiceToCluster, but invokes removeService on every peer with only the path as
   * its argument.
   */
  public void removeServiceFromCluster(ProviderProcessorInfo providerProcessor, String appName,
                                       String pathInfo) throws MalformedObjectNameException, 
                                                               IOException, 
                                                               ReflectionException, 
                                                               InstanceNotFoundException, 
                                                               MBeanException, 
                                                               NamingException {
    invokeClusterOperation( providerProcessor.getAppName(),
                            createObjectName((ProviderProcessor)providerProcessor, appName),
                            "removeService", 
                            new Object[]{pathInfo}, 
                            new String[]{"java.lang.String"} );
  }
  
  /**
   * Builds the name of the ProviderEndpointManager MBean used for remote cluster calls. For
   * appName "svc", module "web" and application "app1" the result is
   * oc4j:j2eeType=ProviderEndpointManager,name=svc,WebModule=web,J2EEApplication=app1,J2EEServer=standalone.
   * A value containing a comma, equals sign or colon makes the ObjectName constructor throw
   * MalformedObjectNameException.
   */
  private  ObjectName createObjectName(ProviderProcessor providerProcessor, String appName) throws MalformedObjectNameException {
    String objectName = null;
    if (objectName == null) {
      StringBuffer objectNameBuf = new StringBuffer();
      objectNameBuf.append("oc4j:j2eeType=ProviderEndpointManager,name=");
      objectNameBuf.append(appName);
      objectNameBuf.append(",WebModule=" + providerProcessor.getModuleName());
      objectNameBuf.append(",J2EEApplication=");
      objectNameBuf.append(providerProcessor.getAppName());
      objectNameBuf.append(",J2EEServer=standalone");
      objectName = objectNameBuf.toString();
    }
    return new ObjectName(objectName);
  }
  
}
