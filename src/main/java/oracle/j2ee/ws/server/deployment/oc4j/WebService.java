/* The deployment view of a WebService that the oc4j deployment adapter (WebServiceAdapter) implements. */
package oracle.j2ee.ws.server.deployment.oc4j;

import com.dorbevel.server.ServerComponent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;

public interface WebService {
    void addEndpoint(WebServiceEndpoint endpoint);
    void cleanUp();
    ServerComponent getBundleDescriptor();
    Object getCustomTypeMapping();
    boolean getDownloadExternalImports();
    Collection getEndpoints();
    boolean getExposeTestPage();
    boolean getExposeWsdl();
    oracle.j2ee.ws.server.deployment.WebService getInternal();
    File getMappingFileAsFile();
    URL getMappingFileAsUrl() throws IOException;
    InputStream getMappingFileInputStream() throws IOException;
    String getMappingFileUri();
    boolean getResolveRelativeImports();
    String getWebServiceName();
    WebServicesDescriptor getWebServicesDescriptor();
    File getWsdlDir();
    File getWsdlFileAsFile();
    URL getWsdlFileAsUrl() throws MalformedURLException;
    String getWsdlFileUri();
    URL getWsdlPublishURL();
    boolean hasFinalWsdl();
    boolean hasMappingFileUri();
    boolean hasWsdlFilePublish();
    boolean hasWsdlFileUri();
    boolean hasWsdlPublishUrl();
    boolean isSearchSchema();
    boolean isStrictJaxrpcValidation();
    WebServiceEndpoint pickEndpointForRelativeImports();
    void removeEndpoint(WebServiceEndpoint endpoint);
    void removeEndpointByName(String endpointName);
    void setDownloadExternalImports(String flag);
    void setExposeTestPage(String flag);
    void setExposeWsdl(String flag);
    void setFinalWsdlFile(File wsdlFile);
    void setMappingFile(File mappingFile);
    void setMappingFileUri(String uri);
    void setResolveRelativeImports(String flag);
    void setWebServiceName(String name);
    void setWebServicesDescriptor(WebServicesDescriptor webServicesDescriptor);
    void setWsdlDir(File wsdlDir);
    void setWsdlFile(File wsdlFile);
    void setWsdlFileUri(String uri);
    void setWsdlPublishURL(URL publishUrl);
    String toString();
}
