package oracle.j2ee.ws.server.portability.adapters.oc4j;

import com.dorbevel.server.ServerComponent;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import oracle.j2ee.ws.server.deployment.oc4j.WebService;
import oracle.j2ee.ws.server.deployment.oc4j.WebServiceEndpoint;
import oracle.j2ee.ws.server.deployment.oc4j.WebServicesDescriptor;

public class WebServiceAdapter implements WebService {
    private oracle.j2ee.ws.server.deployment.WebService m_internal = null;
    private WebServicesDescriptor m_webServicesDescriptor = null;
	
    /** Creates a new instance of WebServiceAdapter */
    public WebServiceAdapter() {
    }
            
    public WebServiceAdapter(
        oracle.j2ee.ws.server.deployment.WebService webService,
		WebServicesDescriptor descriptor
	) {
		m_internal = webService;
		m_webServicesDescriptor = descriptor;
    }
	public oracle.j2ee.ws.server.deployment.WebService getInternal() {
		return m_internal;
    }

    public boolean isStrictJaxrpcValidation() {
        return m_internal.isStrictJAXRPCValidation();
    }

    public boolean isSearchSchema() {
        return m_internal.isSearchSchema();
    }
	/**
	 * Allows access to a Boolean flag in the server code.
	 * @return boolean - <code>true</code> if the Web service has a final WSDL.
	 */
	 public boolean hasFinalWsdl() {
        return m_internal.hasFinalWSDL();
    }
	
	/**
	 * Set the Web service name. This name should correspond to the port-component
	 * or web service local name in the deployment descriptor.
	 * @param name String - The name of the service.
	 */
	public void setWebServiceName(String name) {
        m_internal.setName(name);
    }

    public String getWebServiceName() {
        return m_internal.getName();
    }
    
    /**
     * Set the web service deployment descriptor.
     * @param webServicesDescriptor WebServicesDescriptor - The web services
     * deployment descriptor.
     */
    public void setWebServicesDescriptor(WebServicesDescriptor webServicesDescriptor) {
        m_webServicesDescriptor = webServicesDescriptor;
        m_internal.setWebServicesDescriptor(
				((WebServicesDescriptorAdapter)webServicesDescriptor).getInternal()
		);
    }
    
    public WebServicesDescriptor getWebServicesDescriptor() {
        return m_webServicesDescriptor;
    }
    
	public ServerComponent getBundleDescriptor() {
        return m_webServicesDescriptor.getBundleDescriptor();
    }
	
    /** Get the directory where the WSDL is to be deployed */
    public File getWsdlDir() { return m_internal.getWSDLDirectory(); }
    public void setWsdlDir(File wsdlDir) {
		m_internal.setWSDLDirectory(wsdlDir);
    }
    
	public boolean getResolveRelativeImports() {
		return m_internal.getResolveRelativeImports();
	}
	
	public void setResolveRelativeImports(String flag) {
		if (flag.equalsIgnoreCase("true") || flag.equalsIgnoreCase("yes")) {
			m_internal.setResolveRelativeImports(true);
		}
	}

	public boolean getDownloadExternalImports() {
		return m_internal.getDownloadExternalImports();
	}
	
	public void setDownloadExternalImports(String flag) {
		if (flag.equalsIgnoreCase("true") || flag.equalsIgnoreCase("yes")) {
			m_internal.setDownloadExternalImports(true);
		}
		m_internal.setResolveRelativeImports(true); //force resolution implicitly
	}

    /** Get the possibly remote WSDL as a URL */
    public URL getWsdlFileAsUrl() throws MalformedURLException {
		return m_internal.getWSDLFileAsURL();
    }
	
	/** Get the WSDL as a java.io.File */
    public File getWsdlFileAsFile() { 
		return m_internal.getWsdlFileAsFile();
    }
    
    /**
     * Queries the Web service deployment descriptor as to whether a WSDL file
     * URI was defined for the WSDL file. This does not indicate whether
     * such a file exists but simply whether a URI (file or URL) was defined.
     * @return boolean - <code>true</code> iff the Web service has an associated
     * WSDL file and it was referenced in web services descriptor data or
     * <code>false</code> if not.
     */
    public boolean hasWsdlFileUri() {
		return m_internal.getWSDLFileURI() != null;
    }

    /** Set the WSDL file path (absolute or relative) as possibly a file or URL */
    public void setWsdlFileUri(String uri) {
		m_internal.setWSDLFileURI(uri);
    }
    
    /** Get the WSDL file path (absolute or relative) as possibly a file or URL */
    public String getWsdlFileUri() {
		return m_internal.getWSDLFileURI();
    }
    
    public InputStream getMappingFileInputStream() throws IOException {
        InputStream is = null;
        File mf = getMappingFileAsFile();
        if(mf != null && mf.exists())
            is = new BufferedInputStream(new FileInputStream(mf));
        return is;
    }
    
	public URL getMappingFileAsUrl() throws IOException {
		return m_internal.getMappingFileAsURL();
    }
	
	public File getMappingFileAsFile() { 
		return m_internal.getMappingFileAsFile();
    }
    
    public boolean hasMappingFileUri() {
		return m_internal.getMappingFileURI() != null;
    }
    
    /**
     * Set the serialization mapping file.
     */
    public void setMappingFile(File mappingFile) {
        m_internal.setMappingFile(mappingFile);
    }
    
    /**
     * Set the serialization mapping file URI.
     */
    public void setMappingFileUri(String uri) {
		m_internal.setMappingFileURI(uri);
    }
    
    /**
     * Get the serialization mapping file URI.
     */
    public String getMappingFileUri() {
        return m_internal.getMappingFileURI();
    }

    /**
     * Add an endpoint to the endpoint list.
     */
    public void addEndpoint(WebServiceEndpoint endpoint) {
		m_internal.addWebServiceEndpoint(
					((WebServiceEndpointAdapter)endpoint).getInternal()
		);
    } 

    /**
     * Remove an endpoint from the list.
     * @param endpointName String - The name of the endpoint (as in
     * port-component-name).
     */
    public void removeEndpointByName(String endpointName) {
		m_internal.removeWebServiceEndpoint(endpointName);
    }

    /**
     * Remove an endpoint from the list.
     */
    public void removeEndpoint(WebServiceEndpoint endpoint) {
        removeEndpointByName(endpoint.getEndpointName());
    }

    public Collection getEndpoints() {
		List adapters = new ArrayList();
		Iterator iter = m_internal.getEndpoints().iterator();
		while (iter.hasNext()) {
			WebServiceEndpointAdapter wep = new WebServiceEndpointAdapter(
			 (oracle.j2ee.ws.server.deployment.WebServiceEndpoint)iter.next(),
			 getWebServicesDescriptor()
			);
			adapters.add(wep);
		}
		return adapters;
    }

	public void setWsdlFile(File wsdlFile) {
		m_internal.setWSDLFile(wsdlFile);
    }
	
    /**
     * Set the WSDL which is exposed. This is the same WSDL that the implementation
     * uses. This is called a <em>final</em> WSDL, and implies that there is a final
     * WSDL file.
     * @param wsdlFile File - Implementation of WSDL file.
     */
    public void setFinalWsdlFile(File wsdlFile) {
		setWsdlFile(wsdlFile);
    }

	public WebServiceEndpoint pickEndpointForRelativeImports() {
		WebServiceEndpoint pick = null;
        oracle.j2ee.ws.server.deployment.WebServiceEndpoint wep = 
			m_internal.pickEndpointForRelativeImports();
        pick = new WebServiceEndpointAdapter(wep,m_webServicesDescriptor);
		return pick;
    }

    /**
     * Set the value of the expose WSDL flag for the Web service. A value
     * of <code>false</code> or <code>no</code> disables it.
     * @param flag String - The flag value.
     */
    public void setExposeWsdl(String flag) {
        if ("false".equals(flag) || "no".equals(flag)) {
            m_internal.setExposeWSDL(false);
        }   
    }
    
    public boolean getExposeWsdl() {
        return m_internal.isExposeWSDL();
    }

    /**
     * Set the expose test page flag. A value of <code>false</code> or
     * <code>no</code> disables it.
     * @param flag String - The flag value.
     */
    public void setExposeTestPage(String flag) {
        if ("false".equals(flag) || "no".equals(flag)) {
            m_internal.setExposeTestPage(false);
        }   
    }    
    
    /**
     * Get exposeTestPage flag
     */
    public boolean getExposeTestPage() {
        return m_internal.isExposeTestPage();
    } 

    /**
     * Set the WSDL publish URL for this Web service. This is the 
     * starting point for any WSDL content.
     * @param publishUrl URL - The entry point for a Web service WSDL.
     */
    public void setWsdlPublishURL(URL publishUrl) {
        m_internal.setWSDLPublishURL(publishUrl);
    }
    
    public URL getWsdlPublishURL() {
        return m_internal.getWSDLPublishURL();
    }

    public boolean hasWsdlPublishUrl() {
        return getWsdlPublishURL() != null;
    }
    
    public boolean hasWsdlFilePublish() {
        boolean result = false;
        if (hasWsdlPublishUrl()) {
            URL pubUrl = getWsdlPublishURL();
            // Check to see if the URL refers to a file or a server.
            if ("file".equals(pubUrl.getProtocol())) {
                result = true;
            }
        }
        return result;
    }

    public void cleanUp() {
        m_internal.cleanUp();
    }
    
    public String toString() {
        return m_internal.toString();
    }

    public Object getCustomTypeMapping() {
        return m_internal.getCustomTypeMapping();
    }

}
