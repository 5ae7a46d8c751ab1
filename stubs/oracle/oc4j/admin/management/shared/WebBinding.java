/* Stand-in for the application server's binding of a web module to a web site (its root context). */
package oracle.oc4j.admin.management.shared;

import java.io.Serializable;

public class WebBinding implements Serializable {
    private final String application;
    private final String webModule;
    private final String rootContext;

    public WebBinding(String application, String webModule, String rootContext) {
        this.application = application;
        this.webModule = webModule;
        this.rootContext = rootContext;
    }

    public String getApplication() { return application; }
    public String getWebModule() { return webModule; }
    public String getRootContext() { return rootContext; }
}
