package oracle.j2ee.ws.server.deployment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.webservices.WebServiceEndpointInfo;
import oracle.webservices.WebServicesDescriptorInfo;

import org.w3c.dom.Element;

public class WebServicesDescriptor implements WebServicesDescriptorInfo {

  /**
   * The filesystem path of the standard deployment descriptor relative to the
   * deployment archive.
   */
  public static final String  ASSEMBLY_DESCRIPTOR_PATH     = "webservices.xml";

  /**
   * The name of the opaque element within the standard descriptor that
   * represents the container that contains the custom Oracle configuration
   * data.
   */
  public static final String  PROPRIETARY_DESCRIPTOR_NAME  = "oracle-webservices";

  /**
   * The filesystem path of the deployment descriptor that contains
   * implementation specific configuration information for this module.
   */
  public static final String  DEPLOYMENT_DESCRIPTOR_PATH   = "oracle-webservices.xml";

  /**
   * The standard deployment descriptor object model.
   */
  private WebServicesXML      m_standardDescriptor        = null;

  /**
   * The Oracle proprietary deployment descriptor object model.
   */
  private OracleWebServicesXML m_proprietaryDescriptor     = null;

  /**
   * The map of attributes set on this WebServicesDescriptor for later
   * retrieval.
   */
  private Map                 m_attributes                = new HashMap();

  /**
   * <code>true</code> if this is an EJB implemented Web Service.
   */
  private boolean             m_isEJBWebService           = false;

  /**
   * The sub-name portion of the deployed Web Service.
   */
  private String              m_deploymentSubname         = "META-INF";

  /**
   * The map of EJB names to implementation classes.
   */
  private Map                 m_ejbComponents             = new HashMap();

  public WebServicesDescriptor() throws Exception {

    m_standardDescriptor = new WebServicesXML(this);
    m_proprietaryDescriptor = new OracleWebServicesXML(m_standardDescriptor);
  }

  public WebServicesDescriptor(File webservicesXML, File oracleWebservicesXML) throws Exception {

    m_standardDescriptor = new WebServicesXML(this, webservicesXML);
    m_proprietaryDescriptor = new OracleWebServicesXML(m_standardDescriptor, oracleWebservicesXML);
  }

  public void setContextRoot(String contextRoot) {
    m_proprietaryDescriptor.setContextRoot(contextRoot);
  }

  /**
   * Returns this WebServicesDescriptor's base servlet context path, as held by
   * the proprietary descriptor.
   */
  public String getContextRoot() {
    return (m_proprietaryDescriptor.getContextRoot());
  }

  /**
   * Returns the deployment sub-name. It defaults to "META-INF".
   * 
   * @return the deploymentSubname
   * @see #setDeploymentSubname(String)
   */
  public String getDeploymentSubname() {
    return (m_deploymentSubname);
  }

  /**
   * Sets the deployment sub-name.
   * 
   * @param deploymentSubName
   *        the deploymentSubname to set
   * @see #getDeploymentSubname()
   */
  public void setDeploymentSubname(String deploymentSubName) {

    m_deploymentSubname = deploymentSubName;
  }

  /**
   * Sets whether this is an EJB implemented Web Service.
   * 
   * @param isEJBWebService
   *        <code>true</code> if this is an EJB implemented Web Service
   */
  public void setEJBWebService(boolean isEJBWebService) {

    m_isEJBWebService = isEJBWebService;
  }

  /**
   * Returns <code>true</code> if this is an EJB implemented Web Service.
   * 
   * @return <code>true</code> if this is an EJB implemented Web Service
   */
  public boolean isEJBWebService() {

    return (m_isEJBWebService);
  }

  /**
   * Returns the WebServices of this WebServices descriptor.
   * 
   * @return the WebServices of this WebServices descriptor
   */
  public Collection getWebServices() {
    return (m_standardDescriptor.getWebServices());
  }

  /**
   * Records the fully qualified name of the impl class of the specified ejb.
   * 
   * @param ejbName
   *        the name of the ejb
   * @param ejbImplClass
   *        the fully qualified name of the impl class
   */
  public void addEJBComponentImpl(String ejbName, String ejbImplClass) {
    m_ejbComponents.put(ejbName, ejbImplClass);
  }

  /**
   * Returns true if the specified ejb is in this EJBWebService.
   * 
   * @param ejbName
   *        the name of the ejb, i.e. the ejb-name in the ejb-jar.xml
   * @return true if an ejb specified is in this EJBWebService.
   */
  public boolean hasEJBComponent(String ejbName) {
    return (m_ejbComponents.containsKey(ejbName));
  }

  /**
   * Returns the fully qualified name of the impl class of the specified ejb,
   * or null if none was recorded.
   * 
   * @param ejbName
   *        the name of the ejb
   * @return the fully qualified name of the impl class
   */
  public String getEJBComponentImplClass(String ejbName) {
    return ((String) m_ejbComponents.get(ejbName));
  }

  /**
   * Adds the specified WebService to this WebServices object. It will also set
   * this WebService's parent to this WebServices.
   * 
   * @param webService
   *        the WebService to add
   */
  public void addWebService(WebService webService) {
    webService.setWebServicesDescriptor(this);
    m_standardDescriptor.getWebServices().add(webService);
  }

  public void addWebService(Element webServiceDescription) throws Exception {
    m_standardDescriptor.getWebServices().add(new WebService(m_standardDescriptor, webServiceDescription));
  }

  /**
   * Returns the WebService with the name specified.
   * 
   * @param webServiceName
   *        the name of the desired WebService
   * @return The WebService requested; null if there is no such WebService.
   */
  public WebService getWebService(String webServiceName) {

    WebService result = null;
    for (Iterator iter = getWebServices().iterator(); iter.hasNext();) {
      WebService ws = (WebService) iter.next();
      if (ws.getName().equals(webServiceName)) {
        result = ws;
        break;
      }
    }
    return (result);
  }

  /**
   * Returns the WebServiceEndpoints of all the Web Services represented by this
   * WebServices descriptor.
   * 
   * @return the WebServiceEndpoints of all the Web Services this represented by
   *         this WebServices descriptor
   */
  public Collection getEndpoints() {
    Collection endpoints = new ArrayList();
    for (Iterator iter = m_standardDescriptor.getWebServices().iterator(); iter.hasNext();) {
      WebService ws = (WebService) iter.next();
      endpoints.addAll(ws.getEndpoints());
    }
    return (endpoints);
  }

  public WebServiceEndpointInfo getWebServiceEndpointInfo(String endpointName) {
    return (m_standardDescriptor.getWebServiceEndpoint(endpointName));
  }

  /**
   * Returns the filesystem path of this WebServices descriptor.
   * 
   * @return the filesystem path of this WebServices descriptor
   */
  public String getDeploymentDescriptorPath() {
    return (DEPLOYMENT_DESCRIPTOR_PATH);
  }

  /**
   * Sets an attribute to be stored on this DeploymentDescriptor.
   * 
   * @param name
   *        the name of the attribute
   * @param value
   *        the value of the attribute
   * @see #getAttribute(String)
   */
  public void setAttribute(String name, Object value) {
    m_attributes.put(name, value);
  }

  /**
   * This method is used to access attributes that where set using the
   * setAttribute method.
   * 
   * @param name
   *        The name of the attribute as provided using the setAttribute method.
   * @return the value of the attribute set using the setAttribute method,
   *         otherwise null if the attribute was not found.
   * @see #setAttribute(String, Object)
   */
  public Object getAttribute(String name) {
    return m_attributes.get(name);
  }

  /**
   * Returns the map of attributes set on this WebServicesDescriptor for later
   * retrieval.
   * 
   * @return the map of attributes set on this WebServicesDescriptor for later
   *         retrieval
   */
  public Map getAttributes() {
    return m_attributes;
  }

  /**
   * Sets the server name of this WebServices descriptor.
   * 
   * @param host
   *        the server name
   */
  public void setHost(String host) {
    m_proprietaryDescriptor.setHost(host);
  }

  /**
   * The server name of the WebServices descriptor.
   * 
   * @return the server name of this WebServices descriptor
   */
  public String getHost() {
    return (m_proprietaryDescriptor.getHost());
  }

  public void setPort(String port) {
    m_proprietaryDescriptor.setPort(port);
  }

  public String getPort() {
    return (String.valueOf(m_proprietaryDescriptor.getPort()));
  }

  public void setProtocol(String protocol) {
    m_proprietaryDescriptor.setProtocol(protocol);
  }

  public String getProtocol() {
    return (m_proprietaryDescriptor.getProtocol());
  }

  public void setWebSiteTagDefined(boolean isWebSiteTagDefined) {
    m_proprietaryDescriptor.setWebsiteElementDefined(isWebSiteTagDefined);
  }

  public boolean isWebSiteTagDefined() {
    return (m_proprietaryDescriptor.isWebsiteElementDefined());
  }

  public void setKeepGeneratedSEIList(List keepList) {
    m_proprietaryDescriptor.setKeepGeneratedSEIList(keepList);
  }

  /**
   * Returns the List of names of Endpoint Services for which the generation of
   * a Service Endpoint Interface source.
   * 
   * @return the List of names of Endpoint Services for which the generation of
   *         a Service Endpoint Interface source shall be retained
   */
  public List getKeepGeneratedSEIList() {
    return (m_proprietaryDescriptor.getKeepGeneratedSEIList());
  }

  public void setRealmName(String realmName) {
    m_proprietaryDescriptor.setRealmName(realmName);
  }

  public String getRealmName() {
    return (m_proprietaryDescriptor.getRealmName());
  }

  public void setSSOAuthentication(boolean isSSOAuthentication) {
    m_proprietaryDescriptor.setSSOAuthentication(isSSOAuthentication);
  }

  public boolean isSSOAuthentication() {
    return (m_proprietaryDescriptor.isSSOAuthentication());
  }

  public String getAuthenticationMethod() {
    return (m_proprietaryDescriptor.getAuthenticationMethod());
  }

  public void setAuthenticationMethod(String authenticationMethod) {
    m_proprietaryDescriptor.setAuthenticationMethod(authenticationMethod);
  }

  public void setLoginConfigSet(boolean isLoginConfigSet) {
    m_proprietaryDescriptor.setLoginConfigSet(isLoginConfigSet);
  }

  public boolean isLoginConfigSet() {
    return (m_proprietaryDescriptor.isLoginConfigSet());
  }

  /**
   * Returns the oracle-webservices.xml representation.
   * 
   * @return the oracle-webservices.xml representation of this
   *         WebServicesDescriptor
   */
  public String getOracleWebServiceXML() {
    return m_proprietaryDescriptor.toXML();
  }
}
