/*
 * Holds one provider's configuration: a property table with two flags defaulted to "false", the
 * container context, the provider-level WSDL service, port and URL, and a map from path to
 * DynamicService records for endpoints registered at runtime. The URL and stream overloads of
 * addService parse a WSDL and hand it to the Definition overload. That overload resolves the
 * service and port names, builds a PortId and an interceptor pipeline, stores the record under the
 * map lock and, when enabled, propagates it to a cluster. The per-path getters look up a record
 * and fall back to provider-level values when none matches. removeService and cleanUp unregister
 * the pipeline MBeans and propagate the removal.
 */
package oracle.j2ee.ws.server.provider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.management.InstanceAlreadyExistsException;
import javax.servlet.ServletContext;
import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.processor.modeler.wsdl.WsdlCompleterUtil;
import oracle.j2ee.ws.server.ServerMessages;
import oracle.j2ee.ws.server.provider.management.ProviderInterceptorPipelineManager;
import oracle.webservices.management.PortId;
import oracle.webservices.portability.ProviderPlatformAdapter;
import oracle.webservices.portability.management.ProviderInterceptorPipeline;
import oracle.webservices.provider.ProviderConfig;
import oracle.webservices.provider.ProviderException;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Implementation of the ProviderConfig interface. Holds the provider
 * properties, the container context and the dynamically registered
 * services of a provider.
 *
 */
public class ProviderConfigImpl implements ProviderConfig {

  /**
   * Maps a path to its DynamicService record; the Definition overload of addService stores keys
   * with a leading "/". addService, removeService and the lookups synchronize on this map object.
   */
  private Map services;
  private ProviderPort providerPort;
  /**
   * getWsdlDir and getWSDLFile cast this to ServletContext, so it must be one whenever a WSDL
   * without bindings is registered.
   */
  private Object containerContext;
  private Properties properties;

  /**
   * Provider-level service, port and URL; the per-path getters return these when no record is
   * registered at the path.
   */
  private QName wsdlPort;
  private QName wsdlService;
  private String provName;
  private String wsdlLocation;
  private URL wsdlURL;
  private boolean streamRequestAttachments = false;

  /* Default ProviderInterceptorPipeline handler */
  private ProviderInterceptorPipeline m_providerInterceptorPipeline = ProviderInterceptorPipelineManager.getInstance().getDefaultProviderInterceptorPipeline();

  public static final String PROVIDER_APP_NAME = "ws.provider.app.name";
  public static final String PROVIDER_MODULE_NAME = "ws.provider.module.name";

  /**
   * The defaults table sits behind the main table, so getProperty returns "false" for both flags
   * until they are set explicitly. This keeps the equalsIgnoreCase checks on the propagation flag
   * from dereferencing null.
   */
  protected ProviderConfigImpl() {
    Properties defaults = new Properties();
    defaults.setProperty("oracle.webservices.provider.validateSoapSchema", "false");
    defaults.setProperty(
                         "oracle.webservices.provider.propagateDynamicEndpoints",
                         "false");

    // Properties.clear and remove affect only the main table, so these defaults survive cleanUp
    // and removeProperty.
    this.properties = new Properties(defaults);
    this.services = new HashMap();
  }

  public String getProviderName() {
    return this.provName;
  }

  public String getWSDLLocation() {
    return this.wsdlLocation;
  }

  public QName getWSDLService() {
    return this.wsdlService;
  }

  public QName getWSDLPort() {
    return this.wsdlPort;
  }

  /**
     * Returns the container context object.
     */
  public Object getContainerContext() { return this.containerContext; }

  /**
     * Registers a dynamic service at the given path, using the
     * WSDL read from the given URL.
     *
     * @exception ProviderException
     */
  public void addService(String pathInfo, URL wsdlURL, QName portQName, QName serviceQName, Object policy )
    throws ProviderException {
      try {
        // Parses the WSDL and then registers it through the Definition overload.
        Definition def = WSDLUtils.getWSDLDefinition(wsdlURL);
        addService(pathInfo, def, portQName, serviceQName, policy );
        // The path is normalized the same way the Definition overload builds its key, so "echo"
        // finds the record stored under "/echo".
        DynamicService dynamicService = this.getDynamicServiceEndpoint(pathInfo.startsWith("/") ? pathInfo : "/".concat(pathInfo));
        // The Definition overload takes the URL from the definition's document base and leaves it
        // null when that is not a parsable URL; the caller's URL fills the gap.
        if (dynamicService.getWSDLURL() == null) {
            dynamicService.setWSDLURL(wsdlURL);
        }
      }
      catch (IOException ioe) {
        throw new ProviderException(ioe);
      } catch (WSDLException e) {
         throw new ProviderException(e);
      }
  }

  public void addService(String pathInfo, InputStream wsdlStream, String documentBase, QName portQName, QName serviceQName, Object policy ) 
    throws ProviderException {
    try {
      // A fresh reader with a populated extension registry plus the schema extension's serializers
      // and types; documentBase is the base URI the reader is given for the parsed document.
      WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
      ExtensionRegistry extensionRegistry = WSDLFactory.newInstance().newPopulatedExtensionRegistry();
      oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaExtension.registerSerializersAndTypes(extensionRegistry);
      reader.setExtensionRegistry(extensionRegistry);
      Definition def = reader.readWSDL(documentBase, new InputSource((java.io.InputStream)wsdlStream));
      addService(pathInfo, def, portQName, serviceQName, policy);

      DynamicService dynamicService = this.getDynamicServiceEndpoint(pathInfo.startsWith("/") ? pathInfo : "/".concat(pathInfo));
      if (dynamicService.getWSDLURL() == null) {
           // documentBase must be a valid URL here, otherwise the MalformedURLException is wrapped
           // in a ProviderException.
           dynamicService.setWSDLURL(new URL(documentBase));
      }
  }catch (MalformedURLException me) {
    throw new ProviderException(me);
  } catch (javax.wsdl.WSDLException e) {
    throw new ProviderException(e);
  }
  }

  /**
   * Copies the stream to the file in 2048-byte chunks and stops when read returns 0 or -1. The
   * output stream is closed in finally, and any IOException is reported as a ProviderException.
   */
  private void dump(InputStream wsdlStream, File wsdlFile){

          try{
        OutputStream os = new FileOutputStream(wsdlFile);
        int cnt = 0;
        try{
          byte[] buf = new byte[2048];

          cnt = wsdlStream.read(buf);
          while(cnt > 0){
            os.write(buf,0,cnt);
            cnt = wsdlStream.read(buf);
          }
        } finally{
          os.close();
        }
      } catch (IOException e) {
        throw new ProviderException("Unable to persist WSDL input stream");
      }
  }

  /**
   * Uses WEB-INF/testpage under the web application's real path and creates it with a single mkdir
   * when missing. If mkdir fails, it falls back to WEB-INF itself.
   */
  private File getWsdlDir(){
    File wsdlDir = null;
    ServletContext sc = (ServletContext) containerContext;
   wsdlDir = new File(sc.getRealPath("WEB-INF/testpage"));
    if (!wsdlDir.exists()) {
      if(!wsdlDir.mkdir()){
        // Try again in another place
              wsdlDir = new File(sc.getRealPath("WEB-INF"));
      }
  }
      return wsdlDir;
  }

  /**
     * Registers a dynamic service at the given path, using the
     * given WSDL definition.
     *
     * @exception ProviderException
     */
  public void addService (String pathInfo, Definition def, QName portQName, 
                          QName serviceQName, Object policy) throws ProviderException {

      // Declared outside the try so the InstanceAlreadyExistsException handler can name the
      // service and port.
      PortId portId = null;
      DynamicService dynamicService = null;
      try {

          if (pathInfo == null) {
              throw new ProviderException("pathInfo can not be null");
          }
          URL wsdlURL = null;
          try {
              // When the document base is not a parsable URL the exception is swallowed and
              // wsdlURL stays null; it is stored on the record as null.
              wsdlURL = new URL(def.getDocumentBaseURI());
          } catch (MalformedURLException mue) {
              //do nothing 
          }

          // A definition with no bindings is completed: WsdlCompleterUtil.complete is given the
          // URL and a target file under the web application, and its result replaces def for
          // everything below.
          if (def.getBindings().size() == 0) {
              File wsdlFile = getWSDLFile(def.getDocumentBaseURI());
              def = WsdlCompleterUtil.complete(wsdlURL, wsdlFile, serviceQName,
                                                      portQName, true, true);
          }

          ProviderPlatformAdapter platformAdapter = ProviderPlatformManager.getProviderPlatformAdapter();

          // Building and storing the record happen under the map lock, so two registrations at the
          // same path cannot interleave; the later put replaces the earlier record.
          synchronized (services) {

              dynamicService = new DynamicService();

              dynamicService.setWSDL(def);

              dynamicService.setWSDLURL(wsdlURL);

              // The service is resolved first because getPortName needs it to pick a port when
              // portQName is null.
              dynamicService.setWSDLService(this.getServiceName(def,serviceQName,portQName));

              dynamicService.setWSDLPort(this.getPortName(def,dynamicService.getWSDLService(),portQName));

              dynamicService.setPolicy(policy);

              // The application and module names come from the platform adapter, and the service
              // and port contribute only their local parts. If the pipeline for this PortId
              // already exists, the manager's InstanceAlreadyExistsException skips the put below
              // and is handled at the end of the method.
              portId = new PortId(platformAdapter.getApplicationName(this),
                                  platformAdapter.getModuleName(this),
                                  dynamicService.getWSDLService().getLocalPart(),
                                  dynamicService.getWSDLPort().getLocalPart(),
                                  false);

              /* Create ProviderInterceptorPipeline */
              ProviderInterceptorPipeline providerInterceptorPipeline =
                      ProviderInterceptorPipelineManager.getInstance().createProviderInterceptorPipeline(
                          portId, pathInfo, wsdlURL, def, (policy != null) ? (Element)policy : null);

              dynamicService.setProviderInterceptorPipeline(providerInterceptorPipeline);


              //Copy the service and port names to the pipeline processor's config
              setDynamicEndpointConfig(dynamicService, pathInfo);
                          

              // Key normalization example: "echo" is stored as "/echo", while "/echo" is stored
              // unchanged.
              services.put(pathInfo.startsWith("/") ? 
                      pathInfo : "/".concat(pathInfo), dynamicService);
          }
          
          //Propagate the new service if we are running in a cluster
          if (getProperty("oracle.webservices.provider.propagateDynamicEndpoints").equalsIgnoreCase("true")) {
                // Runs outside the lock and only when the flag equals "true" ignoring case. A
                // failure is logged as a warning and does not undo the local registration.
                try {
                    platformAdapter.addServiceToCluster(dynamicService.getProviderInterceptorPipeline().getProcessor(), getProviderName(), 
                                                                       pathInfo, wsdlURL, portQName, serviceQName, policy);
                } catch (Exception e) {
                    ServerMessages.warningUnableToConfigureEndpointInCluster(e);
                }
          }
          
      } catch (WSDLException e ) {
          throw new ProviderException(e);        
      } catch (IOException ioe) {
          throw new ProviderException(ioe);
      } catch (InstanceAlreadyExistsException e) {
          // portId is assigned before the pipeline is created, so it is non-null here. The method
          // returns normally without storing a record.
          ServerMessages.warningDuplicateProviderPort(portId.getServiceName(), portId.getPortName());
      }
  }
      
  private void setDynamicEndpointConfig(DynamicService dynamicService, String pathInfo) {
      // Assumes the pipeline processor's config is a ProviderConfigImpl, then copies the resolved
      // service and port into it.
      ProviderConfigImpl localProviderConfig = (ProviderConfigImpl) dynamicService.getProviderInterceptorPipeline().getProcessor().getProviderConfig();
      localProviderConfig.setWSDLService(dynamicService.getWSDLService());
      localProviderConfig.setWSDLPort(dynamicService.getWSDLPort());
  }

  /**
   * Picks the same directory as getWsdlDir and appends the last path segment of the document base.
   * For example, ".../b/Echo.wsdl" gives "/Echo.wsdl", which resolves to dir/Echo.wsdl. The URI
   * must contain a "/", because lastIndexOf returns -1 otherwise and substring(-1) throws.
   */
  private File getWSDLFile(String documentBaseURI) {
      ServletContext sc = (ServletContext) containerContext;
      File wsdlDir = new File(sc.getRealPath("WEB-INF/testpage"));
      if (!wsdlDir.exists()) {
          if(!wsdlDir.mkdir()){
            // Try again in another place
            wsdlDir = new File(sc.getRealPath("WEB-INF"));
          }
    }
    return new File(wsdlDir,documentBaseURI.substring(documentBaseURI.lastIndexOf("/")));
  }

  /**
   * An explicit port QName is returned as given, without checking it against the WSDL. Otherwise
   * the first port the service's port map yields is used, qualified with the service's namespace
   * because WSDL port names are local. A missing service, a service with no ports, or no names at
   * all each throw ProviderException.
   */
  private QName getPortName(Definition def, QName serviceQName, QName portQName) {

    QName portName = null;
      
      if (portQName != null) {
          portName = portQName;
      } else if (serviceQName != null) {
          Service service = def.getService(serviceQName);
          if (service != null) {
              if (service.getPorts().size() > 0) {
                  String strPort = ((Port)service.getPorts().values().iterator().next()).getName();
                  portName = new QName(serviceQName.getNamespaceURI(), strPort);
              } else {
                  throw new ProviderException("Service " + serviceQName +  " contains no ports. " + 
                                                   " Unable to register a service endpoint for given service");
              }
          } else {
              throw new ProviderException("No service exists in the provided WSDL that contains a " +
                      "service with the given name " + serviceQName.toString() + ".  Unable to determine a corresponding " +
                      "port name." );
          }
      } else {
          throw new ProviderException("No " + "service" +" name specified." + 
              " Unable to determine a corresponding port name.");
      }
    
      return portName;
  }

  /**
   * A named service must exist in def. With only a port given, services are scanned and the first
   * one with a port of that local name wins. With neither given, the first service in def is used,
   * and a WSDL with no services makes iterator().next() throw NoSuchElementException.
   */
  private QName getServiceName(Definition def, QName serviceQName, QName portQName) {

    QName serviceName = null;
      
    if (serviceQName != null) {
        Service service = def.getService(serviceQName);
        if (service != null) {
            serviceName = serviceQName;
        } else {
            throw new ProviderException("No " + "service" + " " + serviceQName + " defined in the WSDL");
        }
    } else {
        
        //if no service name exists, try using an associated port name
        String strPortName = portQName != null ? portQName.getLocalPart() : null;
        Collection services = def.getServices().values();
        Service service = null;
            
        if (strPortName != null) {
            Iterator itor = services.iterator();
            while (itor.hasNext() && serviceName == null) {
                service = (Service)itor.next();            
                Port port = service.getPort(strPortName);  
                if (port != null) {
                    serviceName = service.getQName();
                }
            }
            if (serviceName == null) {
                throw new ProviderException("No " +"service" + " exist in the supplied WSDL that defines" +
                        " a port with the given port name " + (portQName != null ? portQName.toString() : null ));
            }
        } else {
            serviceName = ((Service)services.iterator().next()).getQName();
        }
    }

    //if we don't have a service name yet, use the port name to construct one
    if (serviceName == null && portQName != null) {
        // Example: port {ns}Echo gives {ns}EchoService.
        serviceName = new QName(portQName.getNamespaceURI(), portQName.getLocalPart() + "Service");
    }
    
    return serviceName;
  }

    /**
     * Stores the record exactly as given, with no path normalization and no pipeline creation, so
     * pathInfo must already be in the form lookups use.
     */
    public void addService(String pathInfo, DynamicService dynamicService) {
        synchronized (services) {
            services.put(pathInfo, dynamicService);
        }
    }

    /**
     * The map entry is removed under the lock and teardown runs after it is released; an unknown
     * path passes null, which does nothing.
     */
    public void removeService(String pathInfo) {

        DynamicService dynamicService = null;
        String realPathInfo = pathInfo.startsWith("/") ? pathInfo : "/".concat(pathInfo);
        
        synchronized (services) {
            dynamicService = (DynamicService) services.remove(realPathInfo);
        }

        removeService(dynamicService, realPathInfo);
    }

    /**
     * Unregistering the MBeans happens first; if it fails, the ProviderException skips cluster
     * removal even though the map entry is already gone.
     */
    private void removeService(DynamicService dynamicService, String pathInfo) {

        if (dynamicService != null) {
            try {
                dynamicService.getProviderInterceptorPipeline().unregisterProcessMBeans();
            } catch (Exception e) {
                // The original exception is wrapped in the ProviderException.
                throw new ProviderException(e);
            }
                    
            //propagate the removal to the cluster if propagation is turned on       
            if (getProperty("oracle.webservices.provider.propagateDynamicEndpoints").equalsIgnoreCase("true")) {

                try {
                    ProviderPlatformManager.getProviderPlatformAdapter().removeServiceFromCluster(
                                                dynamicService.getProviderInterceptorPipeline().getProcessor(), 
                                                getProviderName(),
                                                pathInfo);
                } catch (Exception e) {
                    // Cluster failures are only logged, so local removal stands.
                    ServerMessages.warningUnableToConfigureEndpointInCluster(e);
                }
            }                    
        }                
    }


  /**
   * Copies the keys under the lock into an unmodifiable snapshot, so callers can iterate while
   * registrations change and cannot alter the map through it.
   */
  Set getRegisteredPathInfos() {
    synchronized (services) {
      Set s = Collections.unmodifiableSet(new HashSet(services.keySet()));
      return s;
    }
  }

  public Iterator getProviderEndpointPaths() {
    Iterator iter = getRegisteredPathInfos().iterator();
    return iter;
  }


  /**
   * Exact key match with no "/" normalization; returns null when absent.
   */
  protected DynamicService getService( String pathInfo)
  {
    DynamicService service = null;
    Object obj = null;
    synchronized (services) {
      obj = services.get(pathInfo);
    }
    if  (obj != null) {
      service = (DynamicService)obj;
    }
    return service;
  }



  /**-------------------------------------------------------------------
      ---------------------- Provider Properties ------------------------
    -------------------------------------------------------------------*/

  /**
     * Checks if the provider contains a particular property.
     * 
     * @param name property name of the property to be checked.
     * @return true if the property  exists
     */
  public boolean containsProperty(String name) {
    // Consults the defaults too, so both defaulted flags always count as present.
    return properties.getProperty(name) != null;
  }

  /**
     * Gets the value of a particular property.
     * 
     * @param name property name of the requested property.
     * @return a property value.
     */
  public String getProperty(String name) {
    return properties.getProperty(name);
  }

  /**
     * Gets an iterator of provider property names.
     * 
     * @return an iterator of provider property names.
     */
  public Iterator getPropertyNames() {
    // keySet covers only the main table, so the defaulted flags are not listed unless set
    // explicitly.
    return properties.keySet().iterator();
  }

  public void removeProperty(String name) {
    // Removing a defaulted name makes getProperty return its default again.
    properties.remove(name);
  }

  public void setProperty(String name, String value) {
    properties.setProperty(name, value);
  }



  /**-------------------------------------------------------------------
      ----------------- provider setters -------------------------------------------
    -------------------------------------------------------------------*/

  void setProviderName(String provName) {
    this.provName = provName;
  }

  void setWSDLLocation(String wsdlLocation) {
    this.wsdlLocation = wsdlLocation;
  }

  /**
   * Provider-level URL, returned by getWSDLURL when no record matches the path.
   */
  public void setWSDLURL(URL wsdlURL) {
      this.wsdlURL = wsdlURL;
  }    

  void setWSDLService(QName wsdlService) {
    this.wsdlService = wsdlService;
  }

  void setWSDLPort(QName wsdlPort) {
    this.wsdlPort = wsdlPort;
  }

  void setContainerContext(Object containerContext) {
    this.containerContext = containerContext;
  }

  public boolean isStreamRequestAttachments() { 
      return streamRequestAttachments; 
  }  

  public void setStreamRequestAttachments(boolean streamRequestAttachments) {
      this.streamRequestAttachments = streamRequestAttachments;
  }
  
  /**
   * Uses the record's flag when one is registered at the exact path, otherwise the provider-level
   * flag.
   */
  public boolean isStreamRequestAttachments(String pathInfo) { 
      DynamicService dynamicService = getService(pathInfo);
      if (dynamicService != null) {
          return dynamicService.isStreamRequestAttachments();
      } else {
          return this.streamRequestAttachments;
      }
  }  

  /**
   * Does nothing when no record matches; the provider-level flag is never changed here.
   */
  public void setStreamRequestAttachments(String pathInfo, boolean streamRequestAttachments) {
      DynamicService dynamicService = getService(pathInfo);
      if (dynamicService != null) {
          dynamicService.setStreamRequestAttachments(streamRequestAttachments);
      } 
  }    

  /**
   * Lookup is an exact key match, so callers pass the normalized path, for example "/echo".
   */
  public QName getWSDLPort(String pathInfo) {
      DynamicService dynamicService = this.getDynamicServiceEndpoint(pathInfo);
      QName wsdlPort = null;
      if (dynamicService != null) {
          wsdlPort = dynamicService.getWSDLPort();
      } else {
          wsdlPort = this.getWSDLPort();
      }      
      return wsdlPort;
  }  

  public QName getWSDLService(String pathInfo) {
      DynamicService dynamicService = this.getDynamicServiceEndpoint(pathInfo);
      QName wsdlService = null;
      if (dynamicService != null) {
          wsdlService = dynamicService.getWSDLService();
      } else {
          wsdlService = this.getWSDLService();
      }
    
      return wsdlService;
  }  

  /**
   * Returns null for a null path, an empty map or an unknown key.
   */
  DynamicService getDynamicServiceEndpoint(String pathInfo) {

      DynamicService retval = null;
      synchronized (services) {
          if (pathInfo != null && services.size() > 0 && services.containsKey(pathInfo)) {
              retval = (DynamicService)services.get(pathInfo);
          }
      }
      return retval;
  }    

  public URL getWSDLURL(String pathInfo) {
      URL wsdlURL = null;
      DynamicService dynamicService = this.getDynamicServiceEndpoint(pathInfo);
      if (dynamicService != null) {
          wsdlURL = dynamicService.getWSDLURL();
      } else {
          //Return the provider's wsdl URL
          wsdlURL = this.wsdlURL;
      }      
      return wsdlURL;
  }  

  /**
   * A registered record returns its stored definition, which may be the completed one. Otherwise
   * the WSDL is parsed anew from the provider-level URL on every call, and parse failures become
   * ProviderException.
   */
  public Definition getWSDL(String pathInfo) {
      Definition wsdl = null;
      DynamicService dynamicService = this.getDynamicServiceEndpoint(pathInfo);
      if (dynamicService != null) {
          wsdl = dynamicService.getWSDL();
      } else {
          try {
              wsdl = WSDLUtils.getWSDLDefinition(getWSDLURL(pathInfo));
          } catch (IOException ioe) {
              throw new ProviderException(ioe);
          } catch (javax.wsdl.WSDLException e) {
              throw new ProviderException(e);
          }
      }      
      return wsdl;
  }  

  /**
       * Sets the default ProviderInterceptorPipeline of this provider.
       * @param providerInterceptorPipeline
       *
       */
    public void setProviderInterceptorPipeline(ProviderInterceptorPipeline providerInterceptorPipeline) {
        // Replaces the fallback pipeline, which starts as the manager's default pipeline at
        // construction.
        m_providerInterceptorPipeline = providerInterceptorPipeline;
    }

    /**
       * Returns the ProviderInterceptorPipeline of the service registered
       * at the given path, or the default pipeline of this provider.
       *
       */
    public ProviderInterceptorPipeline getProviderInterceptorPipeline(String pathInfo) {
        // Records registered at the path take precedence; otherwise the provider's default
        // pipeline is returned.
        ProviderInterceptorPipeline providerInterceptorPipeline = null;
        DynamicService dynamicService = this.getDynamicServiceEndpoint(pathInfo);
        if (dynamicService != null) {
            providerInterceptorPipeline = dynamicService.getProviderInterceptorPipeline();
        } else {
            providerInterceptorPipeline = m_providerInterceptorPipeline;
        }
        
        return providerInterceptorPipeline;
    }

    /**
     * Gets the server programming model object associated with 
     * this instance.
     *
     * @return ProviderPort
     */

    public ProviderPort getProviderPort( ) {
	return providerPort;
    }
    
    /////////////////////// protected methods //////////////////////////////////
 
    void setProviderPort( ProviderPort pd) {
	
	// pd and its ProviderDescription must be non-null; the provider name and WSDL location are
	// copied from them.
	providerPort = pd; 
	setProviderName(pd.getProviderName());
	ProviderDescription descriptor = pd.getProviderDescription();
	setWSDLLocation(descriptor.getWsdlFileLocation());
    }

    protected void setProviderPort( ProviderPort pd, QName service, QName  portQName) {

      // The one-argument overload runs first, then the service and port are set.
      setProviderPort(pd);

      setWSDLService(service);
      setWSDLPort(portQName);
     
    }


    
    /**
     * Per-path record built by addService. Its streaming flag starts false and is independent of
     * the provider-level flag. As an inner class, each instance is tied to the enclosing
     * configuration.
     */
    class DynamicService {

        private Object policy;
        private QName wsdlPort;
        private QName wsdlService;
        private URL wsdlURL;
        private ProviderInterceptorPipeline m_providerInterceptorPipeline;
        private Definition m_wsdl;
        private boolean streamRequestAttachments = false;

        public void setWSDLService(QName wsdlService) {
            this.wsdlService = wsdlService;
        }
        
        public void setWSDLPort(QName wsdlPort) {
            this.wsdlPort = wsdlPort;
        }
        
        public void setWSDLURL(URL wsdlURL) {
            this.wsdlURL = wsdlURL;
        }
        
        public void setPolicy(Object policy) {
            this.policy = policy;
        }
            
        public QName getWSDLService() {
            return wsdlService;
        }
        
        public QName getWSDLPort() {
            return wsdlPort;
        }
        
        public URL getWSDLURL() {
            return wsdlURL;
        }

        public Object getPolicy() {
            return policy;
        }


        public void setProviderInterceptorPipeline(ProviderInterceptorPipeline pipeline) {
            this.m_providerInterceptorPipeline = pipeline;
        }


        public ProviderInterceptorPipeline getProviderInterceptorPipeline() {
            return m_providerInterceptorPipeline;
        }
        
        public void setWSDL(Definition wsdl) {
            m_wsdl = wsdl;
        }


        public Definition getWSDL() {
            return m_wsdl; 
        }
        
        public boolean isStreamRequestAttachments() {
            return streamRequestAttachments;
        }
        
        public void setStreamRequestAttachments(boolean streamRequestAttachments) {
            this.streamRequestAttachments = streamRequestAttachments;
        }
    }
/**
   * Cleans up resources used by configuration
   */
    public void cleanUp() {
        // Clears only the main property table, so the two defaults remain.
        properties.clear();
        Object pathInfo = null;
        for (Iterator keyItor = services.keySet().iterator(); keyItor.hasNext();) {
            pathInfo = keyItor.next();
            DynamicService dynamicService = (DynamicService)services.get(pathInfo);
            synchronized (services) {
                // Removal goes through the iterator because calling services.remove during
                // iteration would throw ConcurrentModificationException.
                keyItor.remove();
            }
            // A failed MBean unregistration throws from here, so the loop stops and the clear
            // below is not reached.
            removeService(dynamicService, (String)pathInfo);
        }
        services.clear();
    }
} // ProviderConfigImpl
