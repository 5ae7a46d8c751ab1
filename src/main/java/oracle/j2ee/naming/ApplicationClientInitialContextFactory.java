/*
 * Builds the JNDI context for an application client. A context registered with setContext for the
 * caller's thread group, or any ancestor group, is returned as is. Otherwise the standard
 * descriptor (taken from the environment or the classpath) and an optional proprietary one are
 * parsed into an ApplicationClientArchive, and missing security settings are filled from system
 * properties. The provider URL then picks either an IIOP context or an RMI one, the latter logged
 * in through a callback handler when the descriptor names one. The result is wrapped as an
 * ApplicationClientContext. The group map, the byte cache of classpath descriptors and the
 * per-thread context are static, so they are shared by every instance until reset clears them.
 */
package oracle.j2ee.naming;

import com.dorbevel.io.IOUtils;
import com.dorbevel.server.ApplicationClientContext;
import com.dorbevel.server.auth.OC4JLoginModule;
import com.dorbevel.server.deployment.ApplicationClientArchive;
import com.dorbevel.server.rmi.RMIContext;
import com.oracle.naming.J2EEContext;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;
import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginException;

import oracle.j2ee.iiop.IIOPInitialContextFactory;
import oracle.j2ee.rmi.RMIInitialContextFactory;
import oracle.oc4j.deployment.ApplicationClientResourceFinder;

import org.xml.sax.SAXException;

public class ApplicationClientInitialContextFactory implements InitialContextFactory
{
    private static final String STANDARD_DESCRIPTOR_PATH = "META-INF/application-client.xml";
    private static final String STANDARD_DESCRIPTOR_MISSING_ERROR = "see J2EE spec, application-client chapter for requirements and format of the file";

    private static final String PROPRIETARY_DESCRIPTOR_PATH = "META-INF/orion-application-client.xml";

    /**
     * Maps ThreadGroup to Context; stays null until the first setContext, and while null
     * getInitialContext skips the group lookup entirely.
     */
    private static Map m_contextGroups;
    /**
     * Caches descriptor bytes by resource URL so each URL is read only once; every access
     * synchronizes on the map itself.
     */
    private static HashMap m_descriptorCache = new HashMap();

    /**
     * Holds the context built for this thread when URL context factories are enabled; it starts as
     * null on every thread.
     */
    private static final ThreadLocal cachedContext = new ThreadLocal()
    {
        protected Object initialValue()
        {
            return null;
        }
    };

    private J2EEContextCreationListener m_j2eeContextCreationListener = null;

    /**
     * Source of descriptor bytes for getClasspathResource; if it is null, no classpath resource is
     * ever found.
     */
    private ClassPathFinderStrategy m_finderStrategy;

    public ApplicationClientInitialContextFactory() 
    {
        this(null, new DefaultClassPathFinder());
    }

    public ApplicationClientInitialContextFactory(J2EEContextCreationListener j2eeContextListener)
    {
        this(j2eeContextListener, new DefaultClassPathFinder());
    }
        
    protected ApplicationClientInitialContextFactory(J2EEContextCreationListener j2eeContextListener, 
	                                             ClassPathFinderStrategy finderStrategy)
    {
        m_j2eeContextCreationListener = j2eeContextListener;
        m_finderStrategy = finderStrategy;
    }

    /**
     * A later call with the same group replaces the earlier context. Every thread in that group or
     * a descendant group then gets this context back without any descriptor being read.
     */
    public static void setContext(ThreadGroup group, Context context) 
    {
        if (m_contextGroups == null) 
        {
            m_contextGroups = new HashMap();
        }
     
        m_contextGroups.put(group, context);
    }
    
    /**
     * The maps are emptied but not discarded; the thread-local value is cleared only for the
     * calling thread.
     */
    public static void reset()
    {
        if (m_contextGroups != null)
          m_contextGroups.clear();

        if (m_descriptorCache != null)
          synchronized (m_descriptorCache)
          {
            m_descriptorCache.clear();
          }

        cachedContext.set(null);
    }

    public static Context getThreadLocalContext()
    {
        return (Context) cachedContext.get();
    }

    protected static void setThreadLocalContext(Context threadLocalContext)
    {
        cachedContext.set(threadLocalContext);
    }

    /**
     * The steps run in a fixed order: group lookup, descriptor parsing, security defaults,
     * protocol choice, wrapping. The descriptor is parsed before the provider URL is checked, so a
     * missing descriptor is reported even when no URL is set.
     */
    public Context getInitialContext(Hashtable environment) throws NamingException
    {
        if (environment == null)
            environment = new Hashtable();

        if (m_contextGroups != null)
        {
            ThreadGroup group = Thread.currentThread().getThreadGroup();
            // For example, a thread in group B whose parent A was registered misses at B and
            // returns A's context.
            for (;group != null; group = group.getParent()) 
            {
                Context context = (Context) m_contextGroups.get(group);
                     
                if (context != null)
                    return context;
            }   
        }

        ApplicationClientArchive descriptor = getArchive(environment);

        // This writes the defaults into the caller's Hashtable, or into the fresh one when null
        // was passed.
        setSecurityProperties(environment);
      
        // hasIIOPProviderURL throws when no provider URL is present even after the system-property
        // default.
        Context context = hasIIOPProviderURL(environment)
                          ? getIiopContext(environment)
                          : getRmiContext(descriptor, environment);

        Context applicationClientContext = getApplicationContext(context, descriptor);

        if (J2EEContext.isURLContextFactoryEnabled(environment))
            setThreadLocalContext(applicationClientContext);

        return applicationClientContext;
    }

    /**
     * The descriptor-driven subcontext resolves resources through the remote context, and both are
     * combined with the descriptor in the returned wrapper; an InstantiationException keeps its
     * cause as the NamingException root cause.
     */
    private Context getApplicationContext(Context context, ApplicationClientArchive descriptor) throws NamingException
    {
        try
        {
            Context subContext =  J2EEContext.create (descriptor,
                                                      new ApplicationClientResourceFinder(context),
                                                      context, descriptor.getMailSessions());
            return new ApplicationClientContext(context, subContext, descriptor);
        }
        catch (InstantiationException e)
        {
            NamingException namingException = new NamingException("Error reading application-client descriptor: " + e.getMessage());
            namingException.setRootCause(e);
            throw namingException;
        }

    }

    /**
     * A callback handler named in the descriptor forces a login through OC4JLoginModule; without
     * one, the plain RMI factory is used and its result is cast to RMIContext.
     */
    private Context getRmiContext(ApplicationClientArchive descriptor, Hashtable environment) throws NamingException
    {
        String callbackHandlerName = descriptor.getCallbackHandler();

        RMIContext rmiContext;

        if (callbackHandlerName != null)
            rmiContext = getContext (Thread.currentThread().getContextClassLoader(), environment, callbackHandlerName);
        else
            rmiContext = (RMIContext) new RMIInitialContextFactory().getInitialContext(environment);

        return rmiContext;
    }

    private Context getIiopContext(Hashtable env) throws NamingException
    {
        return new IIOPInitialContextFactory().getInitialContext(env);
    }

    /**
     * The listener sees the empty archive before either descriptor is loaded into it. The standard
     * descriptor is mandatory, and the proprietary one is optional.
     */
    private ApplicationClientArchive getArchive(Hashtable environment) throws NamingException
    {
        ApplicationClientArchive descriptor = new ApplicationClientArchive("the client");
        
        if (m_j2eeContextCreationListener != null)
        {
            m_j2eeContextCreationListener.preJ2EEContextCreation(descriptor);
        }
        
        byte[] descriptorData = getRequiredClasspathResource(STANDARD_DESCRIPTOR_PATH, 
                                                             STANDARD_DESCRIPTOR_MISSING_ERROR,
                                                             environment);
        byte[] deploymentData = null;
        // When the descriptor text is supplied inline through the environment, the proprietary
        // descriptor is not looked up at all.
        if (environment.get("application-client.xml") == null){
           deploymentData = getClasspathResource(PROPRIETARY_DESCRIPTOR_PATH);
        }

        try
        {
            // The standard data is loaded with the flag false, then the proprietary data with true
            // on the same archive, so this order must be kept. Only the message of each failure is
            // carried into the NamingException.
            descriptor.init(descriptorData, 0, descriptorData.length, false);
            if (deploymentData != null)
                descriptor.init(deploymentData, 0, deploymentData.length, true);
        } 
        catch (InstantiationException e)
        {
            throw new NamingException(e.getMessage());
        } 
        catch (IOException e)
        {
            throw new NamingException("IO error: " + e.getMessage());
        } 
        catch (SAXException e)
        {
            throw new NamingException("Parsing error: " + e.getMessage());
        }

        return descriptor;
    }

    /**
     * Environment values always win over system properties for the principal, credentials and
     * provider URL. The JMX URL goes the other way: a value in the environment overwrites the
     * matching system property.
     */
    private void setSecurityProperties(Hashtable environment)
    {
        // Make sure the security properties are set before login modules are initialized


        // if a principal was not specified through the Hashtable, default the 
        // principal and password to the system properties
        if (environment.get(Context.SECURITY_PRINCIPAL) == null &&
            System.getProperty(Context.SECURITY_PRINCIPAL) != null)
        {
            environment.put(Context.SECURITY_PRINCIPAL, System.getProperty(Context.SECURITY_PRINCIPAL));
        }
        
        if (environment.get(Context.SECURITY_CREDENTIALS) == null &&
            System.getProperty(Context.SECURITY_CREDENTIALS) != null)
        {
            environment.put(Context.SECURITY_CREDENTIALS, System.getProperty(Context.SECURITY_CREDENTIALS));
        }

        // default the Provider URL to the system property
        if (environment.get(Context.PROVIDER_URL) == null &&
            System.getProperty(Context.PROVIDER_URL) != null)
        {
            environment.put(Context.PROVIDER_URL, System.getProperty(Context.PROVIDER_URL));
        }

        // JMX Remote URL
        overrideSystemProperty("jmx." + Context.PROVIDER_URL, environment);
    }

    /*
     * @description Returns the appropriate resource, if found
     */
    protected byte[] getClasspathResource(String resourceName)
    {
        // Returns whatever the strategy yields, including null, which callers treat as "not
        // found".
        if(m_finderStrategy != null){
          return m_finderStrategy.getClasspathResource(resourceName);
        } else {
          return null;
        }
    }
    
    /**
     * An environment entry under "application-client.xml" is taken as the descriptor text itself
     * and turned into bytes with the platform default charset, and resourceName is then ignored.
     * Otherwise a missing resource throws, for example "META-INF/application-client.xml not found
     * (see J2EE spec, …)".
     */
    protected byte[] getRequiredClasspathResource(String resourceName, String errorMessage, Hashtable environment) throws NamingException
    {
       if (environment.get("application-client.xml") != null){
          return ((String) environment.get("application-client.xml")).getBytes();
       }
    
        byte[] descriptorData = getClasspathResource(resourceName);

        if (descriptorData == null)
            throw new NamingException(resourceName + " not found (" + errorMessage + ")");

        return descriptorData;
    }

    /**
     * The module is initialized with a new Subject, an empty HashMap, and the environment as the
     * fourth argument, then logged in. A LoginException is reduced to its message.
     */
    public RMIContext getContext(ClassLoader loader, Hashtable environment, String callbackHandlerName) throws NamingException
    {
        try
        {
            OC4JLoginModule module = new OC4JLoginModule();

            module.initialize(new Subject(), getCallbackHandler(callbackHandlerName, loader), new HashMap(), environment);

            module.login();

            return module.getRMIContext();
        } 
        catch (LoginException e)
        {
            throw new NamingException(e.getMessage());
        }
    }
    
    /**
     * The class is loaded and initialized through the given loader and must have an accessible
     * no-argument constructor; each reflective failure becomes a NamingException naming the class.
     */
    private CallbackHandler getCallbackHandler(String callbackHandlerName, ClassLoader loader) throws NamingException
    {
        // If the client chose to not define a callback handler, return
        // null instead of different reflection errors below.
        if (callbackHandlerName == null)
            return null;
            
        CallbackHandler callbackHandler;
        Class handler;
        
        try
        {
            handler = Class.forName(callbackHandlerName, true, loader);
            callbackHandler = (CallbackHandler) handler.newInstance();
        } 
        catch (ClassNotFoundException e)
        {
            throw new NamingException("Callback handler class '" + callbackHandlerName + "' not found: " + e.getMessage());
        } 
        catch (ClassCastException e)
        {
            throw new NamingException("Defined callback-handler class '" + callbackHandlerName + "' is not an instance of a javax.security.auth.callback.CallbackHandler");
        } 
        catch (InstantiationException e)
        {
            throw new NamingException("Error instantiating callback-handler '" + callbackHandlerName + "' instance: " + e.getMessage());
        } 
        catch (IllegalAccessException e)
        {
            throw new NamingException("Error instantiating callback-handler '" + callbackHandlerName + "' instance: " + e.getMessage());
        } 

        return callbackHandler;
    }

    /**
     * Only the prefixes "corbaname:" and "opmn:corbaname:" select IIOP; a URL with any other
     * prefix takes the RMI path. A null environment or URL throws instead of defaulting.
     */
    private boolean hasIIOPProviderURL(Hashtable env) throws NamingException 
    {
        String urlString = env == null ? null : (String)env.get(Context.PROVIDER_URL);

        if (urlString == null)
            throw new NamingException("Environment is missing a java.naming.provider.url attribute - nowhere to connect");

        return urlString.startsWith("corbaname:") || urlString.startsWith("opmn:corbaname:");
    }

    /**
     * The value from the map is applied only when the system property is unset, so an existing
     * system value is kept.
     */
    private void defaultSystemProperty(String propertyName, Map defaults)
    {
        if (System.getProperty(propertyName) == null && defaults.get(propertyName) != null)
            System.setProperty(propertyName, defaults.get(propertyName).toString());
    }
    
    /**
     * Unlike defaultSystemProperty, this replaces the system property whenever the map holds a
     * value.
     */
    private void overrideSystemProperty(String propertyName, Map defaults)
    {
        if (defaults.get(propertyName) != null)
            System.setProperty(propertyName, defaults.get(propertyName).toString());
    }
    public static void main(String[] args)
    {
        new ApplicationClientInitialContextFactory();
    }

    /**
     * Looks the resource up through the thread's context class loader first, then through this
     * class's own loader. Any Throwable, such as a read error or a null context loader, yields
     * null, which the required-resource path reports as not found.
     */
    private static class DefaultClassPathFinder implements ClassPathFinderStrategy
    {   
        public DefaultClassPathFinder(){
          //do nothing constructor
        }
    
        /*
         * @description returns the file specified within this URL, if found
         */
        public byte[] getClasspathResource(String resourceName)
        {
            try
            {
                URL deploymentURL = Thread.currentThread().getContextClassLoader().getResource(resourceName);
                if(deploymentURL == null)
                    deploymentURL = getClass().getClassLoader().getResource(resourceName);

                if(deploymentURL == null)
                {
                    return null;
                }

                // The whole check-read-store step is under the lock, so concurrent first requests
                // read the URL once; every caller then gets the same cached array instance.
                synchronized (m_descriptorCache)
                {
                    Object descriptorData = m_descriptorCache.get(deploymentURL);

                    if(descriptorData == null)
                    {
                        descriptorData = IOUtils.getContent(deploymentURL);

                        m_descriptorCache.put(deploymentURL, descriptorData);
                    }
                    return (byte[])descriptorData;
                }
            }
            catch(Throwable t)
            {
                return null;
            }
        }
    }

    /**
     * Implementations return the resource bytes, or null when the resource is absent.
     */
    public interface ClassPathFinderStrategy
    {
        public byte[] getClasspathResource(String resourceName);
    }

    /**
     * Called once per non-group lookup, before any descriptor data is loaded into the archive.
     */
    public interface J2EEContextCreationListener
    {

      public void preJ2EEContextCreation(ApplicationClientArchive descriptor);
    }
}
