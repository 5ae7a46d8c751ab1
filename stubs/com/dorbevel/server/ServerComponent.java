/* Stand-in for the application server's configurable component (a deployment descriptor read from XML). */
package com.dorbevel.server;

import java.io.IOException;
import java.io.PrintWriter;

import javax.naming.Context;

import com.dorbevel.xml.XMLConfig;

public class ServerComponent extends XMLConfig {

    private Context deploymentContext;
    private final XMLConfig parent;

    public ServerComponent() { this(null); }

    /** A component nested in the configuration of its parent. */
    public ServerComponent(XMLConfig parent) { this.parent = parent; }

    public XMLConfig getParent() { return parent; }

    /** Reads the component's descriptor from its URL, where one is set. */
    public void init() throws InstantiationException {
        if (getURL() != null) {
            try {
                init(getURL());
            } catch (IOException e) {
                throw new InstantiationException(e.getMessage());
            }
        }
    }

    /** Reads the deployment-time part of the descriptor (kept in the deployment context; none here). */
    public void initDeployment() throws InstantiationException {
    }

    public void setDeploymentContext(Context c) { deploymentContext = c; }

    public Context getDeploymentContext() { return deploymentContext; }

    protected void writeConfig(PrintWriter writer) throws IOException {
    }

    protected void verifyDocumentType(String rootName) throws InstantiationException {
    }
}
