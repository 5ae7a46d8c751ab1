/*
 * Represents one provider endpoint: the values the descriptor parser sets, such as provider name,
 * WSDL port, implementation class, servlet link, properties, policy element and size limit,
 * together with a runtime WSDL view. Path info, taken from web.xml through the servlet link, is
 * the key for every WSDL lookup on the ProviderConfig. setPathInfo and setProviderConfig must both
 * run before hasFinalWsdl, getWsdlFileAsFile, getWsdlAsStream, getServiceName or
 * getWSDLDefinition, since these dereference the config. getWsdlService likewise needs
 * setProviderDescription first. The operations list grows through addOperation.
 */
package oracle.j2ee.ws.server.provider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import javax.wsdl.Definition;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.Part;
import javax.wsdl.WSDLException;
import javax.wsdl.factory.WSDLFactory;
import javax.xml.namespace.QName;

import oracle.webservices.WebServiceEndpointInfo;
import oracle.webservices.WebServiceEndpointRuntimeData;
import oracle.webservices.provider.ProviderConfig;
import oracle.webservices.provider.ProviderException;

import org.w3c.dom.Element;

public class ProviderPort extends PropertiesContainer implements WebServiceEndpointInfo {

    private Element policy;

    /**
     * Holds ProviderOperation objects; getOperations returns this list itself, not a copy.
     */
    private List operations = new ArrayList();

    private WebServiceEndpointRuntimeData m_runtimeData;

    private ProviderConfig m_providerConfig;

    private ProviderDescription providerDescription;

    private QName m_binding;

    private QName wsdlPort;

    private String implementationClass;

    private String m_pathInfo;

    /**
     * Defaults to document style until setStyle changes it.
     */
    private String m_style = "document";

    private String m_webServiceName;

    private String providerName;

    private String servletLink;

    private URL wsdl;
    
    /**
     * Test page and WSDL exposure both default to on; the descriptor parser overrides them from
     * expose-testpage and expose-wsdl.
     */
    private boolean exposeTestPage = true;

    /**
     * The logging level for this specific endpoint implementation
     */
    private Level loggingLevel = null;

    //default is true 
    private boolean exposeWSDL = true;
    
    /**
     * The maximum allowed size for a request payload
     */
    private long maxRequestSize = -1;

    public ProviderPort()
    {
      // Initialises the properties field inherited from PropertiesContainer, which toString reads
      // directly.
      properties = new Properties();
    }

    public ProviderPort(String webServiceName)
    {
        this();
        m_webServiceName = webServiceName;
    }

    public void setBinding(QName binding)
    {
      m_binding = binding;
    }

    /**
     * @return String of path info
     */
    public String getPathInfo()
    {
      return m_pathInfo;
    }

   public void setPathInfo(String pathInfo)
    {
        m_pathInfo = pathInfo;
    }

   public ProviderDescription getProviderDescription() {
       return providerDescription;
   }

   public void setProviderDescription(ProviderDescription providerDescription) {
       this.providerDescription = providerDescription;
   }

   public String getImplementationClassName() {
       return implementationClass;
   }

   public void setImplementationClassName(String implementationClass) {
       this.implementationClass = implementationClass;
   }

   public String getProviderName() {
       return providerName;
   }

   public String getEndpointName() {
       return getProviderName();	
   }

   public boolean isRestSupported() {
        return false;
    }

    public boolean isMtomSupported() {
        return false;
    }

   public void setProviderName(String providerName) {
       this.providerName = providerName;
   }

   public String getServletLink() {
       return servletLink;
   }

   public void setServletLink(String servletLink) {
       this.servletLink = servletLink;
   }

   public QName getWsdlService() {
       // Throws NullPointerException if no ProviderDescription has been attached; the factory
       // attaches one to every port it builds.
       return providerDescription.getService();
   }

   public QName getPortName() {
       return wsdlPort;
   }

   public void setWsdlPort(QName wsdlPort) {
       this.wsdlPort = wsdlPort;
   }

   public boolean isJsr109Compliant() {
       return true;
   }

   public String getWebServiceName() {
       return m_webServiceName;
   }

   public boolean implementedByEjbComponent() {
       return false;
   }

   public Element getDescriptorElement() {
       return policy;
   }

   public boolean hasFinalWsdl() {
       // True when the config has either a parsed Definition or a URL for this path info.
       if (m_providerConfig.getWSDL(m_pathInfo) != null || m_providerConfig.getWSDLURL(m_pathInfo) != null)
       {
           return true;
       }

       return false;
   }

   public File getWsdlFileAsFile() {
       String fileName = null;
       // The URL's file part wins; otherwise the Definition's document base URI is used as a path,
       // and null results when neither exists.
       if (m_providerConfig.getWSDLURL(m_pathInfo) != null)
       {
           fileName = m_providerConfig.getWSDLURL(m_pathInfo).getFile();
       }
       else if (m_providerConfig.getWSDL(m_pathInfo) != null)
       {
           fileName = m_providerConfig.getWSDL(m_pathInfo).getDocumentBaseURI();
       }

       return (fileName != null) ? new File(fileName) : null;
   }

   public InputStream getWsdlAsStream() throws IOException {
       InputStream is = null;
       // Precedence is the reverse of getWsdlFileAsFile: an in-memory Definition is serialised
       // first, and only without one is the file opened.
       if (m_providerConfig.getWSDL(m_pathInfo) != null)
       {
           is = getStreamFromDefinition(m_providerConfig.getWSDL(m_pathInfo));
       }
       else
       {
           File wsdlFile = getWsdlFileAsFile();
           if (wsdlFile != null)
           {
               try
               {
                   is = new FileInputStream(wsdlFile);
               }
               catch (FileNotFoundException e)
               {
                   // a missing file yields null
               }
           }
       }

       return is;
   }

   private InputStream getStreamFromDefinition(Definition def)
   {
       // The whole WSDL is written into memory and returned as a byte stream; a write failure is
       // rethrown as the unchecked ProviderException.
       ByteArrayOutputStream out = new ByteArrayOutputStream();
       try
       {
           WSDLFactory.newInstance().newWSDLWriter().writeWSDL(def, out);
       }
       catch (WSDLException e)
       {
           throw new ProviderException(e);
       }

       return new ByteArrayInputStream(out.toByteArray());
   }

   public String getImplementorType() {
       return "java-class";
   }

   public String getEndpointAddressSubContextUri() {
       // Examples: path info echo or /echo both give /echo; with no path info, a provider named
       // Calc gives /Calc.
       if (m_pathInfo != null)
       {
           return m_pathInfo.startsWith("/")? m_pathInfo: "/"+m_pathInfo;
       }
       else
       {
           return "/"+getEndpointName();
       }
   }

   public String getStyle() {
       return m_style;
   }

   public void setStyle(String style) {
       m_style = style;
   }

   public WebServiceEndpointRuntimeData getRuntimeData()
   {
       return m_runtimeData;
   }

   public void setRuntimeData(WebServiceEndpointRuntimeData runtimeData)
   {
       m_runtimeData = runtimeData;
   }

   public QName getServiceName() {
       // Comes from the config, not from the descriptor's service name that getWsdlService
       // returns.
       return m_providerConfig.getWSDLService();
   }

   public QName getBindingName() {
       return m_binding;
   }

   public void setDescriptorElement(Element policy) {
       this.policy = policy;
   }
   
   public void setExposeTestPage(boolean exposeTP){
       exposeTestPage = exposeTP;
   }
  
   public boolean isJExposeTestPage() {
       return exposeTestPage;
   }

   public void setExposeWSDL(boolean exposeWSDL) {
       this.exposeWSDL = exposeWSDL;
   }
   
   public boolean isExposeWSDL() {
       return exposeWSDL;
   }

   /**
    * @return Returns the maxRequestSize.
    */
   public long getMaxRequestSize() {
       // -1 means no size was given or the descriptor value was not a number; the factory sets -1
       // in that second case.
       return maxRequestSize;
   }

   /**
    * @param maxRequestSize The maxRequestSize to set.
    */
   public void setMaxRequestSize(long maxRequestSize) {
       this.maxRequestSize = maxRequestSize;
   }

   /**
    * This URL is stored on its own and is not consulted by the ProviderConfig-based WSDL
    * accessors.
    */
   public void setWSDL(URL wsdl) {
      this.wsdl = wsdl;
    }

    public URL getWSDL() throws MalformedURLException {
      return wsdl;
    }

    /**
     * Builds a multi-line dump with every line prefixed [debug]; the property section appears only
     * when at least one property exists.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("\n[debug]-------------");
        sb.append("\n[debug] ProviderPort:");
        sb.append("\n[debug]  wsdlPort            : "+ wsdlPort);
        sb.append("\n[debug]  implementationClass : "+ implementationClass);
        sb.append("\n[debug]  providerName        : "+ providerName);
        sb.append("\n[debug]  servletLink         : "+ servletLink);
        String apName;
        if (properties.size() != 0) {
            sb.append("\n[debug]  Properties:");
            for (Iterator itr = this.getPropertyNames();itr.hasNext();) {
                apName = (String)itr.next();
                sb.append("\n[debug] ");
                sb.append("    " + apName + " : " +  this.getProperty(apName));
            }
        }
        sb.append("\n[debug]-------------");
        return  sb.toString();

    }

    public Collection getOperations() {
        return this.operations;
    }

    public void addOperation(String namespaceURI, Operation op, String soapAction, String style)
    {

        // The operation must have an input; the output is optional, and without one the output
        // name is null.
        Message inputMessage = op.getInput().getMessage();

        String inputMessagePartElementName = null;

        // The first ordered part's element local name becomes the part element name. For example,
        // input message addRequest whose first part has element tns:add yields input name
        // addRequest and part element name add; a type-based part leaves it null.
        List parts = inputMessage.getOrderedParts(null);

        if (parts.size() > 0)
        {
          Part part = (Part)parts.get(0);

          if (part != null)
          {
            QName qname = part.getElementName();

            if (qname != null)
            {
              inputMessagePartElementName = qname.getLocalPart();
            }
          }
        }

        // The operation QName is built from the local name alone, so its namespace is empty.
        ProviderOperation providerOp = new ProviderOperation(this, new QName(op.getName()),
                inputMessage.getQName().getLocalPart(),
                op.getOutput() != null ? op.getOutput().getMessage().getQName().getLocalPart() : null,
                null,
                soapAction,
                style,
                inputMessagePartElementName);

        operations.add(providerOp);

    }

    public void addOperation(QName name)
    {
        // Creates a name-only operation: every other field is null.
        operations.add(new ProviderOperation(this, name, null, null, null, null, null, null));
    }

    public void setWebServiceName(String webServiceName)
    {
        m_webServiceName = webServiceName;
    }

    public void setProviderConfig(ProviderConfig providerConfig) {
        m_providerConfig = providerConfig;
    }

    public Level getLoggingLevel() {
        return loggingLevel;
    }

    public void setLoggingLevel(Level level) {
        loggingLevel = level;
    }
    
    public Definition getWSDLDefinition() {
        // Uses the same path-info lookup as the other WSDL accessors, so it depends on setPathInfo
        // and setProviderConfig.
        return m_providerConfig.getWSDL(m_pathInfo);
    }

    /**
     * Returns the request envelope size and nesting limits from the
     * endpoint properties, defaulting each to "-1".
     */
    public Map getEnvelopeLimits()
    {
      // Capacity 2 with load factor 1 holds both entries without a resize.
      final Map map = new HashMap(2, 1);
    
      map.put("kilobytes", "-1");
      map.put("depth", "-1");
    
      // Values stay strings as given. For example, request-envelope-kilobytes set to 512 with no
      // nest level gives kilobytes 512 and depth -1.
      final String KBytes = getProperty("request-envelope-kilobytes");
      final String depth = getProperty("request-envelope-nest-level");
    
      if (KBytes != null)
      {
        map.put("kilobytes", KBytes);
      }
      
      if (depth != null)
      {
        map.put("depth", depth);
      }
    
      return map;
    }
}
