/* Stand-in for the application server's web module descriptor. */
package com.dorbevel.server.http.deployment;

import com.dorbevel.server.ServerComponent;

public class HttpApplicationDescriptor extends ServerComponent {
    private String contextRoot;
    private java.util.Collection servletMappings = new java.util.ArrayList();
    private oracle.j2ee.ws.server.deployment.oc4j.WebServicesDescriptor webServicesDescriptor;

    public String getContextRoot() { return contextRoot; }

    public void setContextRoot(String c) { contextRoot = c; }

    public java.util.Collection getServletMappings() { return servletMappings; }

    

    public oracle.j2ee.ws.server.deployment.oc4j.WebServicesDescriptor getWebServicesDescriptor() { return webServicesDescriptor; }

    public void setWebServicesDescriptor(oracle.j2ee.ws.server.deployment.oc4j.WebServicesDescriptor d) { webServicesDescriptor = d; }
}
