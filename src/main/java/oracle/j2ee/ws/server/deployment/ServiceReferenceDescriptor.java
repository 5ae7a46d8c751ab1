/*
 * Holds one web-service reference read from a standard deployment descriptor, refines it with a
 * vendor mapping document, and writes the mapping part back out. A <service-ref> element goes
 * through parseXML, which routes each child to parseNode and then runs postInit to require a name
 * and service interface and to finish the nested ports and handlers. parseOrionXML runs
 * afterwards: it adds the implementation class, WSDL locations, stub and call properties, and
 * merges runtime port settings into the ports already parsed, matching by endpoint interface or
 * WSDL port. writeOrionXML serialises that runtime state, and addInjectionTarget wraps every
 * target so that injection can hand over either the service or one of its ports.
 */
package oracle.j2ee.ws.server.deployment;

import com.dorbevel.server.deployment.InjectableReference;
import com.dorbevel.server.deployment.InjectionTarget;
import com.dorbevel.xml.XMLUtils;
import com.dorbevel.xml.XMLizable;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import oracle.j2ee.util.TraceLogger;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Extends the injectable-reference base with service details; compareTo orders references by name.
 */
public class ServiceReferenceDescriptor	
    extends InjectableReference     
    implements XMLizable, Comparable
  {

  //ejb-jar.xml Tags
  public final static String TAG_DESCRIPTION            = "description";
  /**
   * Child element names of a <service-ref> that parseNode recognises; any other child is ignored
   * without error.
   */
  public final static String TAG_SERVICE_REF_NAME       = "service-ref-name";
  public final static String TAG_SERVICE_INTERFACE      = "service-interface";
  public final static String TAG_WSDL_FILE              = "wsdl-file";
  public final static String TAG_JAXRPC_MAPPING_FILE    = "jaxrpc-mapping-file";
  public final static String TAG_SERVICE_QNAME          = "service-qname";
  public final static String TAG_PORT_COMPONENT         = "port-component-ref";
  public final static String TAG_HANDLER                = "handler";
  public final static String TAG_INJECTION_TARGET       = "injection-target";
  public final static String TAG_SERVICE_REF_TYPE       = "service-ref-type";
  public final static String TAG_MAPPED_NAME            = "mapped-name";

  /**
   * Service interface that marks a reference as generic rather than a generated interface; see
   * hasGenericServiceInterface.
   */
  public final static String DEFAULT_SERVICE_INTERFACE = "javax.xml.rpc.Service";
    
  /**
   * writeOrionXML logs toString through this logger at FINE; the static block at the end lowers
   * the level to FINE when the ws.debug system property is true.
   */
  private final static
    Logger s_logger = TraceLogger.getLogger(ServiceReferenceDescriptor.class);

  /**
   * Handler elements in document order; addLast in parseNode keeps that order, and
   * removeHandlerByName drops only the first handler with a given name.
   */
  private LinkedList handlerChain = new LinkedList();
  /**
   * Prefix-to-URI map filled lazily by parseNodeAttributes while resolving a service-qname on a
   * node that is not the parser's own type; the empty-string key holds the default namespace. It
   * is never cleared, so declarations seen for one lookup remain for later ones.
   */
  private Map xmlNamespace;

  private Object 	m_runtimeData;
  /**
   * Opaque value built by the deployment helper's loadTypeMappings and passed back unchanged to
   * writeTypeMapping.
   */
  private Object	m_typeMappings;
    
  private QName serviceName;    
  /**
   * Call and stub properties are stored as Map.Entry objects keyed by property name;
   * addCallProperty and addStubProperty keep one entry per name.
   */
  private Set callProperties = new HashSet();
  /**
   * Ports from port-component-ref elements, plus runtime ports from the mapping document that
   * matched none of them.
   */
  private Set portsInfo = new HashSet();
  private Set stubProperties = new HashSet();

  private String mappingFileUri;
  private String serviceImplClassName;
  private String serviceInterface;
  private String wsdlFileUri;
  private String mappedName;
  
  /**
   * Final WSDL location from the mapping document; writeOrionXML writes it back only when no
   * override is set.
   */
  private URL wsdlFileUrl;
  private URL wsdlOverride;
  /**
   * Last-modified stamp of the override; it stays 0 unless the mapping document supplies one, and
   * it is written back only for file: overrides.
   */
  private long wsdlOverrideLastModified = 0;

  //----------------------------------------------------------------
  // SUBCLASSES
  //----------------------------------------------------------------

  public class WSInjectionAdapter 
       extends InjectionTarget {
    
    /**
     * Wrapped target that performs the real initialise and inject calls; this adapter only chooses
     * which value it receives.
     */
    private InjectionTarget adaptee;

    /**
     * Copies class, name and resource type from the wrapped target, so the base class sees the
     * same identity.
     */
    public WSInjectionAdapter(InjectionTarget target) {
       super(target.getTargetClass(), target.getTargetName(), target.getResourceType());
         adaptee = target;
    }
    
    public void initialize(Class baseClass) 
        throws InstantiationException {
      adaptee.initialize(baseClass);
    }

    public void inject(Object target, Object value) 
        throws Exception {
      
      // A target declared as the generic Service type gets the injected value as is. Any other
      // type is taken to want a port, so the value is cast to the helper and its service port is
      // injected instead.
      if (adaptee.getResourceType().equals(
          javax.xml.rpc.Service.class.getName())) {				// getResourceType returns the type name as a String
        adaptee.inject(target,value);
      }
      else {
        ServiceRefInjectionHelper ih = (ServiceRefInjectionHelper)value;					
        adaptee.inject(target, ih.getServicePort());
      }
    }
  }

    
  /** Creates a <code>ServiceReferenceDescriptor</code> instance. */
  public ServiceReferenceDescriptor() {
  }    

  /**
   * Parses immediately, so a missing service-ref-name or service-interface makes construction fail
   * with InstantiationException.
   */
  public ServiceReferenceDescriptor(Node parent) 
          throws InstantiationException {
    this.parseXML(parent);
  }
  
  //----------------------------------------------------------------
  // METHODS
  //----------------------------------------------------------------

  public void parseXML(Node parent) 
    throws InstantiationException {
    // Each child node is dispatched by its node name, and comments and ID nodes are skipped.
    // postInit runs only after every child is read, so the required-tag checks see the whole
    // element.
    NodeList nodes = parent.getChildNodes();
    for (int i = 0; i < nodes.getLength();i++) {
      Node node = nodes.item(i);
      String name = node.getNodeName();
      if (!XMLUtils.isCommentOrID(name)) {
        parseNode(name,node);
      }
    }
  
    postInit();
  }
	
  /**
   * Checks the required values, then lets each port and handler finish its own setup. Any failure
   * is rethrown with ' inside <service-ref> group ' appended, e.g. 'service-interface tag is
   * missing  inside <service-ref> group '.
   */
  protected void postInit() 
          throws InstantiationException {
    try {
      if (getName() == null) {
        throw new InstantiationException("service-ref-name tag is missing ");
      }
      if (serviceInterface == null) {
        throw new InstantiationException("service-interface tag is missing ");
      }
      Iterator pIter = portsInfo.iterator();
      while (pIter.hasNext()) {
        ServiceRefPortInfo ps = (ServiceRefPortInfo)pIter.next();
        ps.postInit();
      }		
      Iterator iter = handlerChain.iterator();
      while (iter.hasNext()) {
        WebServiceHandler hc = (WebServiceHandler)iter.next();
        hc.postInit();
      }		
    }
    catch (InstantiationException ie) {
      throw new InstantiationException(ie.getMessage()+
        " inside <service-ref> group ");
    }
  }

  public Object getTypeMappings() {
    return m_typeMappings;
  }

  /**
   * Unknown tags fall through every branch and are ignored. Name, description, reference type and
   * injection targets go to the base class; a service-qname goes through getQname, which yields
   * null for an empty value.
   */
  protected void parseNode(String name, Node node)
    throws InstantiationException {
    if (name.equals(TAG_DESCRIPTION)) {
      super.setDescription(XMLUtils.getStringValue(node));
    } else if (name.equals(TAG_SERVICE_REF_NAME)) {
      super.setName(XMLUtils.getStringValue(node));
    } else if (name.equals(TAG_SERVICE_INTERFACE)) {
      serviceInterface = XMLUtils.getStringValue(node);
    } else if (name.equals(TAG_SERVICE_REF_TYPE)) {
      super.setReferenceClass(XMLUtils.getStringValue(node));
    } else if (name.equals(TAG_WSDL_FILE)) {
      wsdlFileUri = XMLUtils.getStringValue(node);
    } else if (name.equals(TAG_JAXRPC_MAPPING_FILE)) {
      mappingFileUri = XMLUtils.getStringValue(node);
    } else if (name.equals(TAG_SERVICE_QNAME)) {
      setServiceName(getQname(node));
    } else if (name.equals(TAG_PORT_COMPONENT)) {
      if (this.portsInfo == null) {
        this.portsInfo = new HashSet();
      }						
      // Each port-component-ref becomes its own ServiceRefPortInfo in a HashSet, so two entries
      // collapse only if that class defines them as equal.
      this.addPortInfo(new ServiceRefPortInfo(node));
    } else if (name.equals(TAG_HANDLER)) {
      this.handlerChain.addLast(new WebServiceHandler(node));
    } else if (name.equals(TAG_MAPPED_NAME)) {
      mappedName = XMLUtils.getStringValue(node);		
    } else if (name.equals(TAG_INJECTION_TARGET)) {
      super.parseInjectionTarget(node);
    }
  }  
	
	
  //================================================================
  // Orion-related elements
  //================================================================
    
  public void parseOrionXML(Node parent) 
    throws InstantiationException {
    // Reads the vendor mapping element; unlike parseXML it does not run postInit, and unknown
    // children are ignored. A wsdl-file child gives its URL in the final-location attribute, while
    // wsdl-location gives the override URL as element text; a malformed URL in either one aborts
    // with an InstantiationException naming the element.
    NodeList nodes = parent.getChildNodes();
    for (int i = 0; i < nodes.getLength();i++) {
      Node node = nodes.item(i);
      String name = node.getNodeName();
      if (!XMLUtils.isCommentOrID(name)) {
        if (name.equals("service-impl-class")) {
          this.setServiceImplClassName(XMLUtils.getStringValue(node));
        }
        else if (name.equals("wsdl-file")) {
          try {
            this.setWsdlFileUrl(new URL(XMLUtils.getNodeAttribute(node,"final-location")));
          }
          catch (MalformedURLException me) {
            throw new InstantiationException(
              "<wsdl-file><final-location>: "+me.getMessage());
          }
        }
        else if (name.equals("wsdl-location")) {
          try {              
            wsdlOverride = new URL(XMLUtils.getStringValue(node));
            // Parsed only after the URL succeeds. A missing attribute keeps the previous stamp,
            // and a non-numeric one throws NumberFormatException from Long.parseLong.
            setWsdlOverrideLastModified(XMLUtils.getNodeAttribute(node, "wsdl-override-last-modified"));
          }
          catch (MalformedURLException me) {
            throw new InstantiationException(
              "<wsdl-location>: "+me.getMessage());
          }          
        }
        else if (name.equals("service-qname")) {
          // Here the QName comes from two attributes rather than from prefixed text, so no
          // namespace lookup is needed.
          setServiceName(new QName(XMLUtils.getNodeAttribute(node, "namespaceURI"),
                                   XMLUtils.getNodeAttribute(node, "localpart")));                     
        } 
        else if (name.equals("stub-property")) {
          this.parseProperty("stub-property", node);
        } 
        else if (name.equals("call-property")) {
          this.parseProperty("call-property",node);
        } 
        else if (name.equals("port-info")) {
          // If the port names an endpoint interface or a WSDL port, addRuntimePortInfo merges it
          // into a matching descriptor port. If it names neither, addDefaultProperties copies its
          // properties onto every port already known. For any given port exactly one of the two
          // calls has an effect.
          ServiceRefPortInfo srPortInfo  = new ServiceRefPortInfo();
          srPortInfo.parseProprietaryNode(node);
          addRuntimePortInfo(srPortInfo);
          addDefaultProperties(srPortInfo);
        } 
	    else if (name.equals("type-mappings")) {
	      // The helper is created anew by reflection on each call.
	      m_typeMappings =  getDeploymentHelper().loadTypeMappings(node);
        }
      }
    }
  }

  /**
   * Loads a fixed implementation class by name and instantiates it with its no-argument
   * constructor. Any failure, including a missing class or a failed cast, becomes an unchecked
   * RuntimeException.
   */
  private static WebServiceDeploymentHelper getDeploymentHelper() {
    try {
      return (WebServiceDeploymentHelper)Class.forName
	      ("oracle.j2ee.ws.server.deployment.WebServiceDeploymentHelperImpl").newInstance();
    }
    catch (Exception e) {
      throw new RuntimeException("Unable to get deployment helper: " + e);
    }
  }

  public void writeOrionXML(PrintWriter out, String indention) throws IOException {
    // Nothing is written unless at least one runtime value exists, so a reference holding only
    // standard descriptor data produces no mapping element; the debug dump is still logged.
    if (this.hasServiceImplClassName() ||
        !callProperties.isEmpty() || !stubProperties.isEmpty()  
        || this.hasTypeMappings() || this.hasWsdlOverride()
        || this.hasServiceName() || !portsInfo.isEmpty()) {
      out.print(indention+"<service-ref-mapping");
      if (this.getName() != null) {
        out.println(" name=\""+XMLUtils.encode(this.getName())+"\">");
      }
      if (this.hasServiceImplClassName()) {
        out.println(indention+"\t<service-impl-class>"
          +XMLUtils.encode(this.getServiceImplClassName())+"</service-impl-class>");
      }
      // The final WSDL location and the override exclude each other in the output: when an
      // override exists, only wsdl-location is written.
      if (hasWsdlFileUrl() && !hasWsdlOverride()) {
			out.println(indention+"\t<wsdl-file final-location=\""
				+XMLUtils.encode(this.getWsdlFileUrl().toString())
				+"\"/>");
		}
      if (hasWsdlOverride()) {
        // Only file: overrides carry the last-modified attribute, e.g.
        // wsdl-override-last-modified="0" when no stamp was read.
        out.println(indention+"\t<wsdl-location "
        +(isWsdlOverrideAFile() ? ("wsdl-override-last-modified=\""+getWsdlOverrideLastModifide()+"\"") : "")
        +">"
          +XMLUtils.encode(this.getWsdlOverride().toString())
          +"</wsdl-location>");
      }      
      if (this.hasServiceName()) {
        out.println(indention
            +"\t<service-qname namespaceURI=\"" + XMLUtils.encode(serviceName.getNamespaceURI())
            +"\" localpart=\""+XMLUtils.encode(serviceName.getLocalPart())+"\"/>");
      }
      if(this.hasTypeMappings()) {
	      getDeploymentHelper().writeTypeMapping(out,getTypeMappings());
      }
      Iterator it = stubProperties.iterator();
      while (it.hasNext()) {
        out.println(indention+"\t<stub-property>");
        Map.Entry entry = (Map.Entry)it.next();
        out.println(indention+"\t\t<name>"
          +XMLUtils.encode((String)entry.getKey())+"</name>");
        out.println(indention+"\t\t<value>"
          +XMLUtils.encode((String)entry.getValue())+"</value>");
        out.println(indention+"\t</stub-property>");
      }
			
      Iterator it1 = callProperties.iterator();
      while (it1.hasNext()) {
        out.println(indention+"\t<call-property>");
        Map.Entry entry = (Map.Entry)it1.next();
        out.println(indention+"\t\t<name>"
          +XMLUtils.encode((String)entry.getKey())+"</name>");
        out.println(indention+"\t\t<value>"
          +XMLUtils.encode((String)entry.getValue())+"</value>");
        out.println(indention+"\t</call-property>");
      }
      // Ports are indented by the doubled indent plus a tab; with a one-tab indent they start
      // three tabs in, deeper than the other children.
      writePortsInfo(out,indention + indention);			
      out.println(indention+"</service-ref-mapping>");
    }	
    // Logged whether or not an element was written.
    s_logger.fine(this.toString());		
  }

  private boolean hasTypeMappings() {
    return (this.getTypeMappings() != null);
  }

  /**
   * Reads the <name> and <value> children of one property. The entry is recorded when <value> is
   * reached, paired with the last <name> seen, so the name must come first. A one-entry HashMap
   * supplies the Map.Entry object.
   */
  private void parseProperty(String type, Node parent) {
    NodeList nodes = parent.getChildNodes();
    String paramName = null;
    String paramValue = null;
    for (int i = 0; i < nodes.getLength();i++) {
      Node node = nodes.item(i);
      String name = node.getNodeName();
      if (!XMLUtils.isCommentOrID(name)) {
        if (name.equals("name")) {
          paramName = XMLUtils.getStringValue(node);
        }
        else if (name.equals("value")) {
          paramValue = XMLUtils.getStringValue(node);
          Map nvPair = new HashMap();
          nvPair.put(paramName, paramValue);
          if (type.equals("call-property")) {
            this.addCallProperty((Map.Entry)nvPair.entrySet().iterator().next());
          }
          else if (type.equals("stub-property")) {
            this.addStubProperty((Map.Entry)nvPair.entrySet().iterator().next());
          }
        }
      }
    }
  }
	
  private void writePortsInfo(PrintWriter out, String indention)
    throws IOException {
    XMLUtils.writeAll(portsInfo,out,indention+"\t");
  }	
	
  public void writeXML(PrintWriter out, String indention) {
		
  }

  /**
   * Requires serviceInterface to be set. postInit ensures this after parsing; a reference built by
   * the no-argument constructor needs setServiceInterface first.
   */
  public boolean hasGenericServiceInterface() {
    return serviceInterface.equals(DEFAULT_SERVICE_INTERFACE);
  }

  public Object getRuntimeData() {
    return m_runtimeData;
  }

  public void setRuntimeData(Object runtimeData) {
    m_runtimeData = runtimeData;
  }

  public String getMappedName() {
    return mappedName;
  }

  public void setMappedName(String mn) {
    mappedName = mn;
  }

  public boolean hasGeneratedServiceInterface() {
    return !hasGenericServiceInterface();
  }

  public String getServiceInterface() {
    return serviceInterface;
  }

  public void setServiceInterface(String intf) {
    serviceInterface = intf;
  }

  /**
   * Tests the descriptor's wsdl-file URI, not the resolved URL from the mapping document; see
   * hasWsdlFileUrl.
   */
  public boolean hasWsdlFile() {
    return (wsdlFileUri != null);
  }	

  public void setWsdlFileUrl(URL url) {
    wsdlFileUrl = url;
  }

  public URL getWsdlFileUrl() {
    return wsdlFileUrl;
  }
	
  public boolean hasWsdlFileUrl() {
    return (wsdlFileUrl != null);
  }	
	
  public String getWsdlFileUri() {
    return wsdlFileUri;
  }

  public void setWsdlFileUri(String uri) {
    wsdlFileUri = uri;
  }	

  public boolean hasMappingFile() {
    return (mappingFileUri != null);
  }	

  public String getMappingFileUri() {
    return mappingFileUri;
  }

  public void setMappingFileUri(String uri) {
    mappingFileUri = uri;
  }

  public void setServiceName(QName serviceName) {
    this.serviceName = serviceName;
  }
  
  public boolean hasServiceName() {
    return (serviceName != null);
  }
	
  public QName getServiceName() {
    return serviceName;
  }
	
  public Set getPortsInfo() {
    return portsInfo;
  }

  private void addPortInfo(ServiceRefPortInfo portInfo) {
    portsInfo.add(portInfo);
  }

  public void removePortInfo(ServiceRefPortInfo portInfo) {
    portsInfo.remove(portInfo);
  }
	
  /**
   * Add a port defined at runtime.
   */
  public void addRuntimePortInfo(ServiceRefPortInfo runtimePortInfo) {
    // Ports naming neither an endpoint interface nor a WSDL port are ignored here. Otherwise a
    // matching port is sought. With no match, the runtime port is added as new. With a match, only
    // fields the existing port lacks are filled, so descriptor values win, while properties are
    // always added to it.
    if (runtimePortInfo.hasServiceEndpointInterface() ||
          runtimePortInfo.hasWsdlPort()) {
      ServiceRefPortInfo existing = getMatchingPortInfo(runtimePortInfo);
        
      if (existing == null) {
        this.addPortInfo(runtimePortInfo);
      } else {
        // there is an 'abstract' equivalent from the descriptor
        if (!existing.hasServiceEndpointInterface()) {
          existing.setServiceEndpointInterface(runtimePortInfo.getServiceEndpointInterface());
        }
        if (!existing.hasWsdlPort()) {
          existing.setWsdlPort(runtimePortInfo.getWsdlPort());
        }
        if (!existing.hasWsmConfig() && runtimePortInfo.hasWsmConfig()) {
          existing.setWsmConfig(runtimePortInfo.getWsmConfig());
        }
        addProperties(existing,runtimePortInfo);
      }
    }
  }

  /**
   * Matches by endpoint interface first and falls back to the WSDL port only when that finds
   * nothing. For example, a runtime port with an unknown interface but a known port QName still
   * merges into that port.
   */
  private ServiceRefPortInfo getMatchingPortInfo(ServiceRefPortInfo runtimePortInfo) {
    ServiceRefPortInfo existing = null;

    if (runtimePortInfo.hasServiceEndpointInterface()) {
      existing = getPortInfoBySEI(runtimePortInfo.getServiceEndpointInterface());
    }
    if (existing == null) {
      if (runtimePortInfo.hasWsdlPort()) {
        existing = getPortInfoByPort(runtimePortInfo.getWsdlPort());
      }
    }
    return existing;
  }
	
  /**
   * Applies only to ports with neither an interface nor a WSDL port. Their properties become
   * defaults copied onto every port parsed so far, so ports added later receive none of them.
   */
  private void addDefaultProperties(ServiceRefPortInfo runtimePortInfo) {
    if (!runtimePortInfo.hasServiceEndpointInterface() &&
        !runtimePortInfo.hasWsdlPort()) {      
      Iterator pIter = portsInfo.iterator();
      while (pIter.hasNext()) {
        ServiceRefPortInfo existing = (ServiceRefPortInfo)pIter.next();
        addProperties(existing,runtimePortInfo);
      }
    }
  }

  /**
   * Entries go through the existing port's own add methods, which decide how a repeated name is
   * handled.
   */
  private void addProperties(ServiceRefPortInfo existing, ServiceRefPortInfo runtimePortInfo) {
    Iterator iter = runtimePortInfo.getStubProperties().iterator();
    while (iter.hasNext()) {
      Map.Entry next = (Map.Entry)iter.next();
      existing.addStubProperty(next);
    }
    Iterator iter1 = runtimePortInfo.getCallProperties().iterator();
    while (iter1.hasNext()) {
      Map.Entry next = (Map.Entry)iter1.next();
      existing.addCallProperty(next);
    }		
  }

  public ServiceRefPortInfo getPortInfo(String serviceEndpointInterface) {
    return getPortInfoBySEI(serviceEndpointInterface);
  }
	
  /**
   * Linear scan that returns the first port whose interface equals the argument; the argument must
   * not be null. getPortInfo performs the same lookup.
   */
  public ServiceRefPortInfo getPortInfoBySEI(String serviceEndpointInterface) {
    Iterator iter = this.portsInfo.iterator();
    while (iter.hasNext()) {
      ServiceRefPortInfo next = (ServiceRefPortInfo)iter.next();
      if (serviceEndpointInterface.equals(next.getServiceEndpointInterface())) {
        return next;
      }
    }
    return null;
  }

  public ServiceRefPortInfo getPortInfoByPort(QName wsdlPort) {
    Iterator iter = this.portsInfo.iterator();
    while (iter.hasNext()) {
      ServiceRefPortInfo next = (ServiceRefPortInfo)iter.next();
      // hasWsdlPort is checked first, so ports without a WSDL port never match.
      if (next.hasWsdlPort() && wsdlPort.equals(next.getWsdlPort())) {
        return next;
      }
    }
    return null;
  }
	
  public void removeHandlerByName(String handlerName) {    
    Iterator iter = handlerChain.iterator();
    while (iter.hasNext()) {
      WebServiceHandler next = (WebServiceHandler)iter.next();
      if (next.getHandlerName().equals(handlerName)) {
        iter.remove();
        break;
      }
    }
  }

  /**
   * The null check allows for a null chain, although the field starts as an empty list.
   */
  public boolean hasHandlers() {
    if (this.handlerChain != null) {
      return this.handlerChain.size() > 0;
    }
    return false;
  }
    
  public LinkedList getHandlerChain() {
    return this.handlerChain;
  }

  public Set getCallProperties() {
    return callProperties;
  }

  private Map.Entry getCallPropertyByName(String name) {
    Map.Entry prop = null;
    Iterator iter = this.callProperties.iterator();
    while (iter.hasNext()) {
      Map.Entry next = (Map.Entry)iter.next();
      if (next.getKey().equals(name)) {
        prop = next;
        break;
      }
    }
    return prop;
  }

  /**
   * Keeps one entry per name: an existing entry takes the new value. For example, adding
   * endpoint=a and then endpoint=b leaves a single entry with value b.
   */
  private void addCallProperty(Map.Entry property) {
    Map.Entry prop = getCallPropertyByName((String)property.getKey());
    if (prop != null) {
      prop.setValue(property.getValue());
    }
    else {
      this.callProperties.add(property);
    }
  }

  public Set getStubProperties() {
    return stubProperties;
  }

  private Map.Entry getStubPropertyByName(String name) {
    Map.Entry prop = null;
    Iterator iter = this.stubProperties.iterator();
    while (iter.hasNext()) {
      Map.Entry next = (Map.Entry)iter.next();
      if (next.getKey().equals(name)) {
        prop = next;
        break;
      }
    }
    return prop;
  }

  /**
   * Applies the same per-name rule as addCallProperty to stub properties.
   */
  private void addStubProperty(Map.Entry property) {
    Map.Entry prop = getStubPropertyByName((String)property.getKey());
    if (prop != null) {
      prop.setValue(property.getValue());
    } else {
      this.stubProperties.add(property);
    }
  }

  public boolean hasServiceImplClassName() {
    return !(this.serviceImplClassName == null);
  }
    
  public void setServiceImplClassName(String className) {
    this.serviceImplClassName = className;
  }

  public String getServiceImplClassName() {
    return this.serviceImplClassName;
  }

  public void setWsdlOverrideLastModified(String time) {
    if (time != null) {
      this.wsdlOverrideLastModified = Long.parseLong(time);
    }
  }

  /**
   * Returns the stamp as decimal text, or "0" when none was parsed.
   */
  public String getWsdlOverrideLastModifide() {
    return (new Long(this.wsdlOverrideLastModified)).toString();
  }

  public boolean hasWsdlOverride() {
    return wsdlOverride != null;
  }

  public URL getWsdlOverride() {
    return this.wsdlOverride;
  }

  /**
   * The caller must ensure an override exists, as writeOrionXML does through hasWsdlOverride.
   */
  public boolean isWsdlOverrideAFile() {
    return this.wsdlOverride.getProtocol().equals("file");
  }

  /**
   * Orders by reference name, and both names must be set. Any object that is not a descriptor gets
   * -1, so this descriptor sorts before it.
   */
  public int compareTo(Object object) {
    if (object instanceof ServiceReferenceDescriptor) {
      ServiceReferenceDescriptor thatReference = (ServiceReferenceDescriptor)object;
      return this.getName().compareTo(thatReference.getName());
    } else {
      return -1;
    }
  }

  /**
   * Turns prefixed text into a QName by splitting at the first colon: 'tns:MySvc' gives prefix
   * 'tns' and local part 'MySvc', 'a:b:c' gives 'a' and 'b:c', and 'MySvc' gives the empty prefix.
   * An empty value returns null.
   */
  private QName getQname(Node node) {
    String ns;
    String localPart;
    
    QName ret = null;
    String value = XMLUtils.getStringValue(node);

    if (value.length() != 0) {
      localPart = value;

      if (value.indexOf(":") != -1) {
        ns = value.substring(0, value.indexOf(":")); // ns:local
        localPart = value.substring(value.indexOf(":")+1);        
      } 
      else {
        ns = ""; // could be xmlns:nsx="http://example.org"
      } 

      // The parser's own node type resolves the prefix directly. For other DOM nodes, the
      // namespace declarations of the element and its element ancestors are first collected into
      // xmlNamespace.
      if (node instanceof XMLNode) {
        ret = new QName(((XMLElement)node).resolveNamespacePrefix(ns), localPart);
      } else {
        // Ancestors are gathered root first, so declarations nearer the node are applied last and
        // override outer ones with the same prefix.
        LinkedList ancestors = new LinkedList();
        for (Node n = node; n != null && n.getNodeType() == Node.ELEMENT_NODE; n = n.getParentNode()) {
          ancestors.addFirst(n);
        }
        Iterator aIter = ancestors.iterator();
        while (aIter.hasNext()) {
          parseNodeAttributes((Node)aIter.next());
        }
        ret = new QName(getXmlNamespace(ns),localPart);
      }
    }
    return ret;
  }

  /**
   * 'xmlns:tns' registers its value under 'tns' and plain 'xmlns' under the empty prefix; other
   * attributes are skipped.
   */
  private void parseNodeAttributes(Node node) {
    NamedNodeMap map = node.getAttributes();

    if (map != null) {
      int length = map.getLength();
      for (int i=0; i < length; i++) {
        Node item = map.item(i);
        String name = item.getNodeName();
        String value = item.getNodeValue();
        if (name.startsWith("xmlns:")) {
          name = name.substring(name.indexOf(":")+1);
          setXmlNamespace(name,value);
        }
        else if (name.startsWith("xmlns")) {
          name = "";
          setXmlNamespace(name,value);
        }
      }
    }
  }

  /**
   * (non-Javadoc)
   * 
   * @see com.dorbevel.server.deployment.InjectableReference#addInjectionTarget(InjectionTarget)
   */

  public void addInjectionTarget(InjectionTarget injectionTarget) {				
    // Every target is wrapped so that inject can choose between passing the service itself and
    // passing one of its ports.
    WSInjectionAdapter injectionAdapter = new WSInjectionAdapter(injectionTarget);
    super.addInjectionTarget(injectionAdapter);
  }	

  public String toString() {
    // Builds a multi-line dump with each line prefixed by [debug]; writeOrionXML logs it at FINE.
    StringBuffer sb = new StringBuffer();
    sb.append("\n"
      + "[debug]"
      + "Service Reference");
    sb.append("\n"
      + "[debug]" + "  Name                     : "
      +
      this.getName
       ());
    sb.append("\n"
      + "[debug]" + "  Service Interface        : "
      +
      this.serviceInterface);
		
    sb.append("\n"
      + "[debug]" + "  Generated implementation : "
      +
      this.serviceImplClassName);

    // Stub properties
    Iterator itr = this.getStubProperties().iterator();
    while (itr.hasNext()) {
      Map.Entry stubs = (Map.Entry)itr.next();
      sb.append("\n"
        + "[debug]" + "  Stub Property : "
        + "Name = "
        + stubs.getKey()
        + " : "
        + "Value = "
        + stubs.getValue());
    } 

    // call properties
    Iterator itr1 = this.getCallProperties().iterator();
    while (itr1.hasNext()) {
      Map.Entry calls = (Map.Entry)itr1.next();
      sb.append("\n"
        + "[debug]" + "  Call Property : "
        + "Name = "
        + calls.getKey()
        + " : "
        + "Value = "
        + calls.getValue());

    } 		

    Iterator itr2 = this.portsInfo.iterator();
    while (itr2.hasNext()) {
      ServiceRefPortInfo aPortInfo = (ServiceRefPortInfo)itr2.next();
      sb.append("\n[debug]------");
      sb.append("\n"
        + "[debug]"
        + "  Port Info : "
        +
        aPortInfo.toString());
    }
    if (this.hasHandlers()) {
      Iterator handlers = this.getHandlerChain().iterator();
      sb.append("\n"
        + "[debug]"
        + "   Handlers :");
      while (handlers.hasNext()) {
        sb.append(handlers.next().toString());
        sb.append("\n"
          + "[debug]"
          + "\t----- \n");
      }
    }
    return sb.toString();
  }

  private void setXmlNamespace(String name, String value) {
    if (this.xmlNamespace == null) {
      this.xmlNamespace = new HashMap();
    }
    this.xmlNamespace.put(name,value);
  }

  /**
   * Returns the empty string while no declarations have been collected. Otherwise it looks up the
   * prefix, and an unknown prefix gives null.
   */
  private String getXmlNamespace(String name) {
    if (this.xmlNamespace == null) {
      return "";
    }
    else {
      return (String)this.xmlNamespace.get(name);
    }
  }

  /**
   * Uses only the given class loader and none of this descriptor's state; any resource found under
   * that name counts as existing.
   */
  public boolean mappingFileExists(String mfName, ClassLoader cl) {
    return (cl.getResource(mfName) != null);
  }

  static {
    // Boolean.valueOf accepts 'true' in any letter case; any other value, or an unset property,
    // leaves the logger level unchanged.
    final String wsDebug = System.getProperty("ws.debug","false");

    if (Boolean.valueOf(wsDebug).booleanValue()) {
      s_logger.setLevel(Level.FINE);
    }
  }

}
