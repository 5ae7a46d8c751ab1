/* Stand-in for the web-service runtime's code generator: what a model is built from. */
package oracle.j2ee.ws.common.processor.config;

public abstract class ModelInfo {
    private String defaultSei;
    private String servletImplClassName;

    public void setDefaultServiceEndpointInterface(String sei) { defaultSei = sei; }

    public String getDefaultServiceEndpointInterface() { return defaultSei; }

    public void setServletImplClassName(String name) { servletImplClassName = name; }

    public String getServletImplClassName() { return servletImplClassName; }
}
