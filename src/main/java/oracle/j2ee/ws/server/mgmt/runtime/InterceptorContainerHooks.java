/*
 * Hooks extension that the factory loads on OC4J. When activated, it registers a post-undeploy
 * hook that deletes the undeployed application's interceptor configuration through the shared
 * container. The hook takes a reference from the factory and always gives it back.
 */
package oracle.j2ee.ws.server.mgmt.runtime;

import com.dorbevel.server.Application;

import oracle.hooks.Extension;
import oracle.hooks.Hook;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorContainer;
import oracle.oc4j.hooks.ApplicationProtocol;
import oracle.oc4j.hooks.ServerProtocol;
import oracle.webservices.management.InterceptorConfig;

public class InterceptorContainerHooks implements Extension {
      
    public InterceptorContainerHooks() {
        super();
    }
    
    public Class[] getDependentProtocols() {
        // we require the global ServerProtocol and ApplicationProtocol
        return new Class[] { ServerProtocol.class, ApplicationProtocol.class };
    }

    public void activate(String[] options) {
        // Activation only attaches the hook to ApplicationProtocol's post-undeploy point, under
        // the given hook name.
        ApplicationProtocol.POST_UNDEPLOY_APPLICATION.addHook(
                "WsmgmtUndeploymentHook", new UndeployHook());
    }

    /**
     * Removes the configuration of an undeployed application.
     */
    private static class UndeployHook implements Hook.Edit1 {
            
        /**
         * Returns its argument unchanged on every path; the removal from the configuration is the
         * only effect. A null argument or an application with no name leaves the configuration
         * alone.
         */
        public Object execute(Object param) {
            // we get the application object as an Object
            if (param == null)
                return param;
            
            Application app = (Application)param;
            String appName = app.getName();
            
            if (appName == null)
                return param;
            InterceptorContainer container = null;
            try {
                // This may create the container if none exists. The finally block releases the
                // reference even if removeApplication throws, which keeps the factory's count
                // balanced.
                container = InterceptorContainerFactory.acquireInstance();
                if (container != null) {
                    InterceptorConfig config = container.getConfig();
                    if (config != null)
                        config.removeApplication(appName);
                }
            } finally {
                if (container != null)
                    InterceptorContainerFactory.releaseInstance(container);
            }

            return param; 
        }
    }
    
}
