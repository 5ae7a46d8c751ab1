/*
 * Keeps a single, process-wide InterceptorContainer whose configuration lives in wsmgmt.xml under
 * the platform's management configuration directory. On the OC4J provider platform the container
 * gets the server registry and a ServerInterceptorRuntime, and the undeploy hook extension is
 * loaded. On any other platform it gets an empty registry and a ClientInterceptorRuntime.
 * acquireInstance creates the container lazily and counts references, and releaseInstance lowers
 * the count. A count of zero does not destroy anything; only destroyInstance tears the container
 * down. All of the static state is read and written under the class lock.
 */
package oracle.j2ee.ws.server.mgmt.runtime;

import java.io.File;

import javax.management.MBeanServer;

import oracle.hooks.InterruptProtocol;
import oracle.j2ee.ws.client.mgmt.runtime.ClientInterceptorRuntime;
import oracle.j2ee.ws.common.mgmt.InterceptorGlobalDescriptor;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorContainer;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorContainerImpl;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorRegistry;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorRuntime;
import oracle.j2ee.ws.common.mgmt.util.FileManager;
import oracle.j2ee.ws.common.mgmt.util.FileManagerImpl;
import oracle.j2ee.ws.common.mgmt.util.WorkScheduler;
import oracle.j2ee.ws.common.mgmt.util.WorkSchedulerImpl;
import oracle.j2ee.ws.server.mgmt.runtime.mbean.ServerInterceptorRuntime;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.j2ee.ws.server.provider.oc4j.OC4JProviderPlatform;
import oracle.webservices.management.InterceptorConfig;

/**
 * The factory to create the shared, reference counted InterceptorContainer.
 */
public class InterceptorContainerFactory {
    
    private static InterceptorContainer s_instance = null;
    private static int s_refCount = 0;
    
    /**
     * Static fields initialise in textual order, so s_configFile and s_workScheduler must stay
     * above s_fileManager; otherwise the FileManagerImpl would be built with null arguments when
     * the class loads.
     */
    private static File s_configFile = getFile();
    private static WorkScheduler s_workScheduler =
            WorkSchedulerImpl.getInstance();
    private static FileManager s_fileManager =
            new FileManagerImpl(s_configFile, s_workScheduler);    
    
    /**
     * Runs once, at class load, so the configuration directory is fixed for the life of the class.
     */
    private static File getFile() {
        File dir =
            PlatformAdapterManager.getInstance().getManagementAdapter().
                getManagementConfigurationDirectory();
        return new File(dir, "wsmgmt.xml");
    }
    
    /**
     * Each call builds a new container, replaces whatever s_instance held and sets the count to 0.
     * When reached through acquireInstance, the count then goes from 0 to 1.
     */
    public static void createInstance() {
        PlatformAdapterManager pam = PlatformAdapterManager.getInstance();
        // The platform adapter is fetched before taking the lock. The lock is reentrant, so
        // acquireInstance can call this method while it already holds the class lock.
        synchronized (InterceptorContainerFactory.class) {
            MBeanServer mbeanServer = pam.getManagementAdapter().getMBeanServer();
            InterceptorConfig interceptorConfig =
                    pam.getManagementAdapter().getInterceptorConfig(s_fileManager);
            
            InterceptorRegistry interceptorRegistry = null;
            InterceptorRuntime runtime = null;
            // no global config on the client side.
            if (pam.getProviderAdapter() instanceof OC4JProviderPlatform) {
              interceptorRegistry = ServerInterceptorRegistry.getRegistry();
              runtime = new ServerInterceptorRuntime();
            } else {
              // The empty registry has no names and no descriptors, and every lookup by name
              // returns null, so no global interceptor configuration applies on this path.
              interceptorRegistry = new InterceptorRegistry() {
                  public String[] getInterceptorNames() { return new String[0]; }
                  public InterceptorGlobalDescriptor[] getInterceptorDescriptorsArray() { return new InterceptorGlobalDescriptor[0]; }
                  public InterceptorGlobalDescriptor getInterceptorDescriptorByName(String name) { return null; }          
              };
                runtime = new ClientInterceptorRuntime();
            }

            s_instance = new InterceptorContainerImpl(interceptorRegistry, runtime,
                interceptorConfig, mbeanServer, 
                    s_workScheduler);
           
            // The container is initialised and the count reset before the hook extension loads,
            // still inside the lock, so the hook's later acquireInstance sees a ready instance.
            s_instance.initializeContainer();
            s_refCount = 0;
            
            if (pam.getProviderAdapter() instanceof OC4JProviderPlatform) {
                // load the dynamic extension
                InterruptProtocol.loadDynamicExtension(InterceptorContainerHooks.class.getName(), null);
            }
        }
    }
    
    /**
     * Example: the first call creates the container and moves the count from 0 to 1, and a second
     * call returns the same object with a count of 2.
     */
    public static InterceptorContainer acquireInstance() {
        synchronized (InterceptorContainerFactory.class) {
            if (s_instance == null) {
                createInstance();
            }        
            s_refCount++;
            return s_instance;
        }
    }
    
    public static void releaseInstance(InterceptorContainer instance) {
        synchronized(InterceptorContainerFactory.class) {
            // A release is ignored if it names a container other than the current one, such as one
            // obtained before destroyInstance, or if the count is already 0. The count therefore
            // never goes negative.
            if (s_instance == instance && s_refCount>0) {
                s_refCount--;
            }
        } 
    }
    
    public static void destroyInstance() {
        synchronized (InterceptorContainerFactory.class) {
            // Destroys the container regardless of outstanding references
            // and resets the reference count.
            if (s_instance != null) {
                s_instance.destroyContainer();
                // After this, the next acquireInstance builds a fresh container from the same
                // static FileManager and WorkScheduler.
                s_instance = null;
                s_refCount = 0;
            }
        }
    }
    
}
