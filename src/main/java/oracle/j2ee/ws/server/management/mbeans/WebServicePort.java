/*
 * Presents one web service endpoint port as a JMX model MBean. The constructor copies identity and
 * descriptive values from a WebServiceEndpointInfo. createModelMBeanInfo declares attributes,
 * operations and notifications, each attribute served by a getter named get plus the attribute
 * name. The chained noun-name methods build the DMS path
 * /oc4j/app/(EJBs|WEBs)/module/WEBSERVICEs/service/PORTs/port, and preRegister creates the parent
 * nouns before delegating to the superclass. createSensors must run before getstats, start,
 * getstartTime or faultOccurred, because those dereference the sensors it creates.
 */
package oracle.j2ee.ws.server.management.mbeans;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;

import javax.management.InstanceNotFoundException;
import javax.management.IntrospectionException;
import javax.management.MBeanException;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.Notification;
import javax.management.ObjectName;
import javax.management.RuntimeOperationsException;
import javax.management.j2ee.statistics.Stats;
import javax.management.modelmbean.InvalidTargetObjectTypeException;
import javax.management.modelmbean.ModelMBeanInfo;
import javax.management.modelmbean.ModelMBeanOperationInfo;

import oracle.dms.instrument.EventIntf;
import oracle.dms.instrument.Noun;
import oracle.dms.instrument.PhaseEventIntf;
import oracle.dms.instrument.StateIntf;
import oracle.j2ee.ws.common.management.mbeans.WebServiceStatsImpl;
import oracle.j2ee.ws.common.util.FileUtils;
import oracle.j2ee.ws.common.util.ModelMBeanInfoBuilder;
import oracle.oc4j.admin.jmx.shared.exceptions.JMXException;
import oracle.webservices.WebServiceEndpointInfo;

public class WebServicePort extends ExtendedModelMBean implements WebServicePortMBean{

  /**
   * Port name; it is the last DMS noun segment and the value of the name= key in the object name.
   */
  private String name;
  private String webService;
  private String module;
  /**
   * Chooses the EJBs or WEBs noun segment, the EJBModule or WebModule object-name key, and the
   * default implementation type.
   */
  private boolean ejbModule;
  private String application;
  private PhaseEventIntf postEvent;
  private PhaseEventIntf parseEvent;
  private PhaseEventIntf deserializeEvent;
  private PhaseEventIntf serializeEvent;
  /**
   * -1 means no access has been recorded yet; the first setLastAccessTime call replaces it.
   */
  private long statStartTime = -1;
  private long lastSampleTime;
  /**
   * Raw list of operation ObjectNames, filled only through addOperation.
   */
  private ArrayList operations;
  /**
   * Starts true, so a new port reports state 1 until stop() is called.
   */
  private boolean running;
  private StateIntf startTime;
  private EventIntf totalFault;
  private String wsdlVersion;
  private String implementationVersion;
  private String implementationType;
  private String style;
  private String address;
  private String path;
  private String webModuleName;
  private WebServiceEndpointInfo endpoint;
  /**
   * Defaults to true; the shown code only stores and returns it, and getwsdl does not consult it.
   */
  private boolean exposeWsdl = true;

  /**
   * Static, so every WebServicePort instance returns the same map from getMBeanInfoCache.
   */
  private static Map infoCache = new HashMap();

  /**
   * Built lazily by getNotificationInfo and then shared by all instances.
   */
  private static MBeanNotificationInfo[] NOTIFICATION_INFO = null;

  /**
   * Sets only the name, the application, an empty operation list and the running flag; module,
   * endpoint and descriptive fields stay null.
   */
  protected WebServicePort(String name, String application)
    throws MBeanException, IntrospectionException, InvalidTargetObjectTypeException, InstanceNotFoundException {
    this.name = name;
    this.application = application;

    this.operations = new ArrayList();

    running = true;
  }

  public WebServicePort(String name, String module, String application,
                        boolean ejbModule, WebServiceEndpointInfo endpoint)
    throws MBeanException, IntrospectionException, InvalidTargetObjectTypeException, InstanceNotFoundException, MalformedURLException {
    this(name, application);

    this.ejbModule = ejbModule;
    this.module = module;

    // Always equals module, for EJB modules as well as web modules.
    webModuleName = module;

    // endpoint must be non-null, since getImplementorType dereferences it before any other
    // endpoint field is read.
    implementationType = getImplementorType(endpoint, ejbModule);

    webService = endpoint.getWebServiceName();
    path = endpoint.getEndpointAddressSubContextUri();
    this.endpoint = endpoint;
    style = endpoint.getStyle();
  }

  /**
   * Prefers the endpoint's own implementor type. When that is null, it falls back by module kind:
   * a null type with ejbModule true gives "ejb2.1", otherwise "java-class".
   */
  private String getImplementorType(WebServiceEndpointInfo endpoint,
                                    boolean ejbModule) {
    String type = endpoint.getImplementorType();

    if (type == null) {
      if (ejbModule) {
        type = "ejb2.1";
      }
      else {
        type = "java-class";
      }
    }

    return type;
  }


  /**
   * Reads the whole WSDL stream into memory through FileUtils.pipe with a 1024-byte buffer. It
   * re-reads the stream on every call, with no caching. An IOException while reading becomes a
   * RuntimeException, and a failure while closing is dropped so it cannot replace the result.
   */
  private String getWsdlAsString(WebServiceEndpointInfo endpoint) {
    String result = null;
    InputStream is = null;
    try {
      is = new BufferedInputStream(endpoint.getWsdlAsStream());
      if (is != null) {
          ByteArrayOutputStream baos = new ByteArrayOutputStream();
          FileUtils.pipe(is, baos, 1024);
          // ByteArrayOutputStream.toString() decodes the bytes with the platform default charset.
          result = baos.toString();
      }  
    }
    catch(IOException ioe) {
      throw new RuntimeException("Unable to read the WSDL of the endpoint", ioe);
    }
    finally {
      if (is != null) {
          try {
          is.close();
        }
        catch(IOException ioe) {
          /*ignore*/
        }
      }
    }
    return result;
  }

  public String getName() {
    return this.name;
  }

  public String getWebService() {
    return this.webService;
  }

  public String getModule() {
    return this.module;
  }

  public String getApplication() {
    return this.application;
  }

  public Map getMBeanInfoCache() {
    return infoCache;
  }

  /**
   * Descriptions come from the WebServiceRes bundle for the given locale, and a missing key makes
   * ResourceBundle throw MissingResourceException. Attribute names pair with this class's getters,
   * for example "style" with getstyle and "stats" with getstats.
   */
  protected ModelMBeanInfo createModelMBeanInfo(Locale locale)
    throws NoSuchFieldException, NoSuchMethodException, IntrospectionException {
    ResourceBundle bundle =
      ResourceBundle.getBundle("oracle.j2ee.ws.server.management.mbeans.WebServiceRes",
                               locale);

    ModelMBeanInfoBuilder builder = new ModelMBeanInfoBuilder(this.getClass());

    builder.setDescription(bundle.getString("WebServicePort_desc"));

    ModelMBeanInfoBuilder.Attribute attribute = builder.addAttribute("style", String.class);
    attribute.setDescription(bundle.getString("port_style"));

    attribute = builder.addAttribute("wsdl", String.class);
    attribute.setDescription(bundle.getString("wsdl_string"));

    attribute = builder.addAttribute("implementationType", String.class);
    attribute.setDescription(bundle.getString("implementation_type"));

    attribute = builder.addAttribute("implementationVersion", String.class);
    attribute.setDescription(bundle.getString("implementation_version"));

    attribute = builder.addAttribute("wsdlVersion", String.class);
    attribute.setDescription(bundle.getString("wsdl_version"));

    attribute = builder.addAttribute("address", String.class);
    attribute.setDescription(bundle.getString("address"));

    attribute = builder.addAttribute("path", String.class);
    attribute.setDescription(bundle.getString("port_path"));

    attribute = builder.addAttribute("webModuleName", String.class);
    attribute.setDescription(bundle.getString("web_module_name"));

    attribute = builder.addAttribute("operations", ObjectName[].class);
    attribute.setDescription(bundle.getString("operation_description"));

    attribute = builder.addAttribute("serviceName", String.class);
    attribute.setDescription(bundle.getString("ServiceName_desc"));

    attribute = builder.addAttribute("startTime", long.class);
    attribute.setDescription(bundle.getString("start_time"));

    attribute = builder.addAttribute("state", int.class);
    attribute.setDescription(bundle.getString("state"));

    attribute = builder.addAttribute("eventProvider", boolean.class);
    attribute.setDescription(bundle.getString("event_types"));

    attribute = builder.addAttribute("statisticsProvider", boolean.class);
    attribute.setDescription(bundle.getString("statistics_provider"));

    attribute = builder.addAttribute("stateManageable", boolean.class);
    attribute.setDescription(bundle.getString("state_manageable"));

    attribute = builder.addAttribute("stats", Stats.class);
    attribute.setDescription(bundle.getString("stats"));

    attribute = builder.addAttribute("ObjectName", ObjectName.class);
    attribute.setDescription(bundle.getString("object_name"));

    attribute = builder.addAttribute("eventTypes", String[].class);
    attribute.setDescription(bundle.getString("event_types"));

    attribute = builder.addAttribute("objectName", String.class);
    attribute.setDescription(bundle.getString("string_object_name"));

    attribute = builder.addAttribute("exposeWsdl", Boolean.class);
    attribute.setDescription(bundle.getString("expose_wsdl"));

    // The legal values are "NULL", the marker getloggingLevel returns when no level is set, plus
    // ten java.util.logging level names. Changes are never persisted and apply immediately.
    attribute = builder.addAttribute("loggingLevel", String.class);
    attribute.setDescription(bundle.getString("logging_level"));
    attribute.setPersistPolicy("Never");
    attribute.setApplyPolicy("Immediate");
    attribute.addLegalValue("NULL");
    attribute.addLegalValue(Level.OFF.getName());
    attribute.addLegalValue(Level.SEVERE.getName());
    attribute.addLegalValue(Level.WARNING.getName());
    attribute.addLegalValue(Level.INFO.getName());
    attribute.addLegalValue(Level.CONFIG.getName());
    attribute.addLegalValue(Level.FINE.getName());
    attribute.addLegalValue(Level.FINER.getName());
    attribute.addLegalValue(Level.FINEST.getName());
    attribute.addLegalValue(Level.ALL.getName());

    // The operation names match the public start, startRecursive and stop methods.
    ModelMBeanInfoBuilder.Operation operation = builder.addOperation("start", void.class);
    operation.setImpact(ModelMBeanOperationInfo.ACTION);
    operation.setDescription(bundle.getString("start"));

    operation = builder.addOperation("startRecursive", void.class);
    operation.setImpact(ModelMBeanOperationInfo.ACTION);
    operation.setDescription(bundle.getString("startRecursive"));

    operation = builder.addOperation("stop", void.class);
    operation.setImpact(ModelMBeanOperationInfo.ACTION);
    operation.setDescription(bundle.getString("stop"));

    // These two notification ids match those sent by start and stop and listed by geteventTypes
    // and getNotificationInfo.
    ModelMBeanInfoBuilder.Notification notification = builder.addNotification(Notification.class);
    notification.addId("j2ee.state.running");
    notification.setDescription(bundle.getString("state_running"));

    notification = builder.addNotification(Notification.class);
    notification.addId("j2ee.state.stopped");
    notification.setDescription(bundle.getString("state_stopped"));

    return builder.getBeanInfo();
  }

  /**
   * For application "app" and non-EJB module "web" this returns "/oc4j/app/WEBs/web/WEBSERVICEs".
   * The following methods append "/svc", then "/PORTs", then "/port" to build the deeper nouns.
   */
  private String createServicesNounName() {
    StringBuffer buffer = new StringBuffer();

    buffer.append('/');
    buffer.append("oc4j");
    buffer.append('/');
    buffer.append(application);

    if (ejbModule) {
      buffer.append("/EJBs/");
    }
    else {
      buffer.append("/WEBs/");
    }

    buffer.append(module);
    buffer.append("/WEBSERVICEs");

    return buffer.toString();
  }

  private String createServiceNounName() {
    return createServicesNounName() + "/" + webService;
  }

  private String createPortsNounName() {
    return createServiceNounName() + "/PORTs";
  }

  protected String createNounName() {
    return createPortsNounName() + "/" + name;
  }

  protected String createNounType() {
    return "oc4j_webservice_port";
  }

  /**
   * All four phase events and the fault event get the same deriveMetric argument. startTime is
   * seeded with the current time so getstartTime has a value before any start() call.
   */
  protected void createSensors() {
    postEvent = createPhaseEvent("POSTs", "The HTTP POST request stats");
    postEvent.deriveMetric(511);

    parseEvent = createPhaseEvent("PARSEs", "The SOAP PARSE request stats");
    parseEvent.deriveMetric(511);

    deserializeEvent =
      createPhaseEvent("DESERIALIZEs", "The SOAP DESERIALIZE request stats");
    deserializeEvent.deriveMetric(511);

    serializeEvent =
      createPhaseEvent("SERIALIZEs", "The SOAP SERIALIZE request stats");
    serializeEvent.deriveMetric(511);

    startTime =
      createStateEvent("StartTime", (byte) 2, "long", "start time of the web service port");
    startTime.deriveMetric(1);
    startTime.update(System.currentTimeMillis());

    totalFault = createEvent("TotalFault", "Total faults of this service");
    totalFault.deriveMetric(511);

  }

  /**
   * Each sensor is destroyed at most once because its field is nulled afterwards. A second call,
   * or a call before createSensors, does nothing. Afterwards the phase-event getters return null.
   */
  protected void destroySensors() {
    if (postEvent != null) {
      postEvent.destroy();
      postEvent = null;
    }

    if (parseEvent != null) {
      parseEvent.destroy();
      parseEvent = null;
    }

    if (deserializeEvent != null) {
      deserializeEvent.destroy();
      deserializeEvent = null;
    }

    if (serializeEvent != null) {
      serializeEvent.destroy();
      serializeEvent = null;
    }

    if (startTime != null) {
      startTime.destroy();
      startTime = null;
    }

    if (totalFault != null) {
      totalFault.destroy();
      totalFault = null;
    }
  }

  //FOR PORT --> "oc4j:j2eeType=WebServicePort,name=EjbRBLW_9100,
  // WebService=Ejb_RBLW_9010,
  // EJBModule=\"test_app_final.ear#ejbs_960.jar\",
  // J2EEApplication=test_app_final,J2EEServer=standalone" 
  protected String createObjectName() {
    // Builds the unparsed object-name string shown in the example above. The server key is always
    // "standalone".
    StringBuffer buffer = new StringBuffer();
    buffer.append("oc4j");
    buffer.append(":j2eeType=WebServicePort,name=");
    buffer.append(name);
    buffer.append(",WebService=");
    buffer.append(webService);

    if (ejbModule) {
      // ObjectName.quote wraps the EJB module name in quotes so characters such as ',' or '='
      // inside it do not split the key list; web module names are appended unquoted.
      buffer.append(",EJBModule=" + ObjectName.quote(module));
    }
    else {
      buffer.append(",WebModule=" + module);
    }

    buffer.append(",J2EEApplication=");
      buffer.append(application);
      buffer.append(",J2EEServer=standalone");

    return buffer.toString();
  }

  public void addOperation(ObjectName objectName) {
    this.operations.add(objectName);
  }

  /**
   * The canonical form lists the keys in lexical order, so it can differ from the order
   * createObjectName wrote them in.
   */
  public String getobjectName() throws MalformedObjectNameException {
    return getObjectName().getCanonicalName();
  }

  public boolean getstateManageable() {
    return true;
  }

  public boolean getstatisticsProvider() {
    return true;
  }

  public boolean geteventProvider() {
    return true;
  }

  /**
   * Builds a new stats snapshot on each call from the live sensors, the two sample times and the
   * current fault count. statStartTime is still -1 if setLastAccessTime has never run.
   */
  public Stats getstats() {
    return new WebServiceStatsImpl(postEvent, parseEvent, deserializeEvent,
                                   serializeEvent, statStartTime,
                                   lastSampleTime, getTotalFault());
  }

  private long getTotalFault() {
    // Casts to Number so any boxed numeric value the sensor holds can be read as a long.
    return ((Number)totalFault.getValue(2)).longValue();
  }

  /**
   * Acts only when stopped, so repeated calls send no duplicate notifications. startTime is reset,
   * so getstartTime reports the most recent start.
   */
  public void start() {
    if (!running) {
      running = true;

      startTime.update(System.currentTimeMillis());

      // The flag and start time are updated before the notification. A RuntimeOperationsException
      // from sending is swallowed, so the state change stands.
      try {
        Notification noti =
          new Notification("j2ee.state.running", getObjectName(),
                           getNextSequenceNumber());

        sendNotification(noti);
      }
      catch (RuntimeOperationsException ex) {
        // ignore
      }
    }
  }

  /**
   * Acts only when running. It leaves startTime untouched, so getstartTime still reports the last
   * start after stopping.
   */
  public void stop() {
    if (running) {
      running = false;

      try {
        Notification noti =
          new Notification("j2ee.state.stopped", getObjectName(),
                           getNextSequenceNumber());

        sendNotification(noti);
      }
      catch (RuntimeOperationsException ex) {
        // ignore
      }
    }
  }

  /**
   * Ignores the parent hierarchy map and behaves exactly like stop().
   */
  public void stop(Map parentHierarchy) {
    stop();
  }

  public void startRecursive() {
    start();
  }

  public long getstartTime() {
    return ((Long)startTime.getValue(1)).longValue();
  }

  // 1 = running, 3 = stopped
  public int getstate() {
    return running ? 1 : 3;
  }

  public ObjectName[] getoperations() {
     // Returns a new array in insertion order. Duplicates added through addOperation appear more
     // than once.
     return (ObjectName[])this.operations.toArray(new ObjectName[this.operations.size()]);
  }

  public String getwsdlVersion() throws JMXException {
    return wsdlVersion;
  }

  public String getimplementationVersion() throws JMXException {
   return this.implementationVersion;
  }

  public String getimplementationType() throws JMXException {
    return this.implementationType;
  }
  
  /**
   * Streams and decodes the full WSDL again on each attribute read.
   */
  public String getwsdl() throws JMXException {
    return getWsdlAsString(this.endpoint);
  }

  public String getstyle() throws JMXException {
   return this.style;
  }

  public String getaddress() throws JMXException {
    return this.address;
  }

  public String getpath() throws JMXException {
    return this.path;
  }

  public String getserviceName() throws JMXException {
    // Returns only the local part of the service QName, or null when the endpoint has no service
    // name.
    if (this.endpoint.getServiceName() != null) {
      return this.endpoint.getServiceName().getLocalPart();
    }
    else {
      return null;
    }
  }

  public String getwebModuleName() throws JMXException {
    return this.webModuleName;
  }

  public boolean isexposeWsdl() {
      return this.exposeWsdl;
  }

  public void setexposeWsdl(boolean exposeWsdl) {
      this.exposeWsdl = exposeWsdl;
  }

  public String getloggingLevel() {
    Level level = this.endpoint.getLoggingLevel();
    // "NULL" stands for no level, matching the legal value declared for this attribute.
    return level == null? "NULL": level.getName();
  }

  public void setloggingLevel(String loggingLevel){
    // Input is trimmed and upper-cased, so " fine " becomes "FINE" and parses to Level.FINE.
    if (loggingLevel != null) loggingLevel = loggingLevel.trim().toUpperCase();
    // null, an empty string and "NULL" in any case clear the level. Other text goes to
    // Level.parse, which also accepts integer values and throws IllegalArgumentException for
    // unknown names.
    endpoint.setLoggingLevel(((loggingLevel == null)||(loggingLevel.length() == 0) ||(loggingLevel.equals("NULL"))) ? null : Level.parse(loggingLevel));
  }

  /**
   * Hands the live phase sensors to callers that record request phases; these getters return null
   * before createSensors or after destroySensors.
   */
  public final PhaseEventIntf getPostPhaseEvent() {
    return postEvent;
  }

  public final PhaseEventIntf getParsePhaseEvent() {
    return parseEvent;
  }

  public final PhaseEventIntf getDeserializePhaseEvent() {
    return deserializeEvent;
  }

  public final PhaseEventIntf getSerializePhaseEvent() {
    return serializeEvent;
  }

  /**
   * The first call sets both times; later calls move only lastSampleTime. Calls at 1000 and then
   * 5000 leave statStartTime 1000 and lastSampleTime 5000.
   */
  public void setLastAccessTime() {
    lastSampleTime = System.currentTimeMillis();

    if (statStartTime == -1) {
      statStartTime = lastSampleTime;
    }
  }

  public void faultOccurred() {
    // Records one fault on the sensor that getTotalFault reads for getstats.
    totalFault.occurred();
  }

  public String[] geteventTypes() {
    // Returns a fresh array on each call, so callers may modify it.
    return new String[] { "j2ee.state.running",
                          "j2ee.state.stopped" };
  }

  /**
   * One info entry covers both state notification types. The lazy check is unsynchronized, so
   * concurrent first calls may each build an array, but both arrays hold the same content.
   */
  public MBeanNotificationInfo[] getNotificationInfo() {
    if (NOTIFICATION_INFO == null) {
      MBeanNotificationInfo[] infos = new MBeanNotificationInfo[1];

      String[] names =
        new String[] { "j2ee.state.running", "j2ee.state.stopped" };

      infos[ 0 ] =
          new MBeanNotificationInfo(names, "javax.management.Notification",
                                    "Emitted when the service becomes available/unavailable");

      NOTIFICATION_INFO = infos;
    }

    return NOTIFICATION_INFO;
  }

  // Override of super class
  public ObjectName preRegister(MBeanServer server, ObjectName name)
    throws Exception {
    // Creates the three parent nouns outermost first, since each name extends the previous one,
    // and only then runs the superclass registration.
    Noun.create(createServicesNounName(), "oc4j_webservices");
    Noun.create(createServiceNounName(), "oc4j_webservice");
    Noun.create(createPortsNounName(), "oc4j_webservice_ports");

    return super.preRegister(server, name);
  }
}
