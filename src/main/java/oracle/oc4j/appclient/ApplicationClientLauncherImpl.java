/*
 * Launches an application client held in a jar: it reads the manifest's main class, loads it
 * through a class loader over the jar, and invokes its static main with the client arguments.
 * Between those steps it builds a JNDI context from the jar's jndi.properties and registers it for
 * the current thread group. It also injects dependencies taken from descriptors or annotations.
 * The context factory calls back into this object before the context is built, so that annotations
 * on the main class can be parsed first. If the client descriptor is missing, a minimal default
 * descriptor is used instead and a warning is logged. The methods rely on the order init,
 * initServices, injectDependencies, launch, since each one reads fields set by an earlier one.
 */
package oracle.oc4j.appclient;

import com.dorbevel.server.ApplicationClientContext;
import com.dorbevel.server.DependencyManager;
import com.dorbevel.server.deployment.ApplicationClientArchive;
import com.dorbevel.server.deployment.J2EEContextAnnotationParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Hashtable;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.NamingException;

import oracle.j2ee.naming.ApplicationClientInitialContextFactory;
import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.configuration.J2EEContextConfigDelegate;

public class ApplicationClientLauncherImpl implements AppClientLauncher,
        ApplicationClientInitialContextFactory.J2EEContextCreationListener {
    
    private static Logger traceLogger = TraceLogger.getLogger(ApplicationClientLauncherImpl.class);
    
    /**
     * This constant represents what the default deploymment descriptor
     * will look like when oc4jclient.jar is started for a simple client
     * without a deployment descriptor and without annotations.
     */
    private static final String PLAIN_CLIENT_DESCRIPTOR =
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?><application-client xmlns=\"http://java.sun.com/xml/ns/j2ee\" "+
        "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
        "xsi:schemaLocation=\"http://java.sun.com/xml/ns/j2ee http://java.sun.com/xml/ns/j2ee/application-client_1_4.xsd\" "+
        "version=\"1.4\"/>";
    
    /**
     * Set by init and read by getMainClass, which parseAnnotations and
     * injectDependenciesIntoContext both use; it stays null until init succeeds.
     */
    protected Class m_mainClass = null;
    protected Method m_mainMethod = null;
    protected Context m_environmentContext;
    protected String m_mainClassName = null;
    
    /**
     * Created in init from the jar path; initializeJNDIService reads it, so calling initServices
     * before init fails with a NullPointerException.
     */
    private URLClassLoader m_classloader = null;
    /**
     * Assigned only by initializeJNDIService; injectDependenciesIntoContext and isDelegateEmpty
     * dereference it, so they need initServices to have succeeded.
     */
    private ApplicationClientContext m_appClientContext = null;
    
    public ApplicationClientLauncherImpl() {
        super();
    }

    public String getMainClassName() {
        return this.m_mainClassName;
    }

    /**
     * Initialize
     */
    public void init(String pathToClientJar) throws InstantiationException {
        // Rejects a null or empty path before any file is opened, with a message that tells the
        // two cases apart.
        validateInput(pathToClientJar);
        try {
            //Find the main class
            JarFile jarFile = new JarFile(new File(pathToClientJar));
            try {
            // A jar with no manifest yields an empty class name here, which then fails in
            // getMainClass as a ClassNotFoundException rather than as "Main Class not found".
            this.m_mainClassName = getMainClassName(jarFile.getManifest());
            // The loader's only URL is the jar itself; other classes and resources come through
            // its parent.
            this.m_classloader = new URLClassLoader(new URL[] {
            (new File(jarFile.getName())).toURL()
            });
            } finally {
                jarFile.close();
            }

            // Initializes the main class, so its static initializers run here, before any service
            // or context exists.
            this.m_mainClass = getMainClass(this.m_mainClassName, this.m_classloader);
        } catch (IOException e) {
            // Both failure kinds are rethrown as InstantiationException, the only checked type the
            // lifecycle interface allows, with the original attached as the cause.
            traceLogger.log(Level.FINE, "Error opening client archive");
            InstantiationException ie = new InstantiationException(e.getMessage());
            ie.initCause(e);
            throw ie;
        } catch (ClassNotFoundException e) {
            traceLogger.log(Level.FINE, "Can't find ApplicationClient's main class");
            InstantiationException ie = new InstantiationException(e.getMessage());
            ie.initCause(e);
            throw ie;
        }
    }
    
    /**
     * InitServices
     */
    public void initServices() throws InstantiationException {
        initializeJNDIService();
    }
    
    /**
     * GetMainClass
     * @return 
     */
    public Class getMainClass() {
        return this.m_mainClass;
    }
    
    /**
     * InjectDependencies
     */
    public void injectDependencies() throws InstantiationException {

        injectDependenciesIntoContext();
    }

    /**
     * Launch
     * @param args
     */
    public void launch(final String[] args) {
        try {
            // Looks up main each time launch runs; the lookup result is not cached in
            // m_mainMethod.
            Method m = getMainMethod(this.m_mainClass);
            try {
                // The target is null because main is invoked as a static method. The String[] is
                // wrapped in an Object[] so that it is passed as the single argument instead of
                // being spread as separate arguments.
                m.invoke(null, new Object[] {
                args
                });
            } catch (IllegalAccessException e) {
                // Access and invocation failures, including exceptions thrown by the client's
                // main, are logged and swallowed, so launch returns normally and postLaunch still
                // runs.
                traceLogger.log(Level.SEVERE, 
                                "Exception invoking Application Client's main class " + 
                                e.getMessage(), e);
            } catch (InvocationTargetException e) {
                traceLogger.log(Level.SEVERE, 
                                "Exception invoking Application Client's main class " + 
                                e.getMessage(), e);
            }
        } catch (NoSuchMethodException e) {
            //At this point the Application Client's main() method probably is not defined
            //our client does not have a main method
            traceLogger.log(Level.FINE, 
            " Application Client's main class may not have a main method defined " + 
            e.getMessage(), e);
        } catch (InstantiationException e) {
            //cannot locate main() when invoking the client main method
            traceLogger.log(Level.FINE, e.getMessage(), e);
        }
    }

    /**
     * PreLaunch
     */
    public void preLaunch() {
        // intentionally left blank
    }

    /**
     * PostLaunch
     */
    public void postLaunch() {
        // intentionally left blank
    }
    
    /**
     * This is part of the implementation of the J2EEContextCreationListener
     * This method will be called at the beginning of the creation of the initial
     * context.  This allows us to parse the annotations before the initial
     * context is fully loaded.
     * @param clientArchive ApplicationClientArchive
     */
    public void preJ2EEContextCreation(ApplicationClientArchive clientArchive) {
        // The annotation probe is repeated on every call. Parse failures are logged and not
        // rethrown, so context creation goes on without injection points taken from annotations.
        if (isJDK1_5()) {
            try {
                parseAnnotations(clientArchive);
            } catch (InstantiationException instantiationException) {
                traceLogger.log(Level.WARNING, 
                                "Exception during Annotation Parsing.  " + 
                                "Injection points specified using annotations may not be available",
                                instantiationException);
            }
        } else {
            traceLogger.log(Level.INFO, 
                            "ApplicationClientLauncher has not been " +
                            "started with JDK 1.5, annotation parsing will be skipped");
        }
    }

    /**
     * This method returns the "Main-Class" attribute of the manifest's
     * main attributes, with '/' replaced by '.'.
     * @param manifest Manifest
     * @return String
     * @throws InstantiationException
     */
    protected static String getMainClassName (Manifest manifest) throws InstantiationException {
        // The value starts as an empty string rather than null, so a missing manifest does not
        // throw here; only a manifest that lacks a Main-Class attribute does.
        String mainClassName = "";
        if (manifest != null) {
            mainClassName = manifest.getMainAttributes().getValue(Attributes.Name.MAIN_CLASS);
        }
        
        if (mainClassName == null) {
            throw new InstantiationException ("Main Class not found");
        }
        // Converts a path-style name to a binary class name; for example "pkg/sub/Main" becomes
        // "pkg.sub.Main".
        return mainClassName.replace('/', '.');
    }

    /**
     * This method will return the class corresponding to the main class for this
     * application client.  The classname as well as the classloader are needed.
     * @param mainClassName String
     * @param classLoader ClassLoader
     * @throws InstantiationException
     * @throws ClassNotFoundException
     * @return Class
     */
    protected Class getMainClass(final String mainClassName, final ClassLoader classLoader) 
                                                                                throws InstantiationException, ClassNotFoundException
    {
        // Passing true makes Class.forName run the class's static initializers, and the given
        // loader decides where the class is found.
        return Class.forName(mainClassName, true, classLoader);
    }

    /**
     * This method will locate the main method contained in the main class.
     * During this method, exceptions regarding finding the main method
     * will be thrown.
     * @param clazz Class
     * @throws NoSuchMethodException
     * @return Method
     */
    protected Method getMainMethod(Class clazz) throws NoSuchMethodException, InstantiationException {
        
        // Guards against launch running before a successful init, when m_mainClass is still null.
        if (clazz == null) {
            throw new InstantiationException("Main Class not found, can't invoke main method");
        }
        
        // getMethod finds only a public main taking a String[], declared or inherited; any other
        // signature raises NoSuchMethodException, which launch logs at FINE.
        Method m = clazz.getMethod("main", String[].class);

        return m;
    }

    /**
     * This method will initialize the JNDI service and make the initial
     * context available to the current thread group.
     * 
     * @throws InstantiationException
     */
    private void initializeJNDIService() throws InstantiationException
    {
        //find the jndi.properties and load it
        InputStream resourceStream = m_classloader.getResourceAsStream("jndi.properties");
        // URLClassLoader looks up resources through its parent before the jar, so a
        // jndi.properties visible to the parent is found first; only when neither has one does
        // this fail.
        if (resourceStream == null) {
            throw new InstantiationException("JNDI init: jndi.properties not found in the client jar");
        }
        Properties jndiProperties = new Properties();

        try {
            jndiProperties.load(resourceStream);
            // The jar's loader becomes the thread's context class loader before the context is
            // built. It stays in place afterward, so the client's main, which launch runs on this
            // same thread, sees it too.
            Thread.currentThread().setContextClassLoader(m_classloader);

            // Passing this as the listener is how preJ2EEContextCreation gets called back, so
            // annotation parsing uses m_mainClass, which init has already set.
            LauncherApplicationClientInitialContextFactory appClientInitialContextFactory = new LauncherApplicationClientInitialContextFactory(
                this);
            // getInitialContext reads the loaded properties; the returned context is cast to
            // ApplicationClientContext, the type the later dependency steps need.
            this.m_appClientContext = (ApplicationClientContext)appClientInitialContextFactory.getInitialContext(jndiProperties);

            // Make this context available via the local client JNDI of the current thread group
            ApplicationClientInitialContextFactory.setContext(Thread.currentThread().getThreadGroup(), 
                                                              this.m_appClientContext);
            
            //If the default descriptor was created, then print the needed warning.
            if (appClientInitialContextFactory.isDefaultDescriptorCreated()) {
                logWarningAppClientXMLNotFound();
            }
        } catch (NamingException ne) {
            // Naming and I/O failures are wrapped the same way as in init, keeping the cause and
            // adding which step failed to the message.
            InstantiationException ie = 
            new InstantiationException("Exception initializing jndi context, " + ne.getMessage());
            ie.initCause(ne);
            throw ie;
        } catch (IOException e) {
            InstantiationException ie = 
            new InstantiationException("Exception loading jndi.properties, " + e.getMessage());
            ie.initCause(e);
            throw ie;
        } finally {
            try {
                resourceStream.close();
            } catch (IOException e) {
                traceLogger.log(Level.FINE, "Error closing jndi.properties", e);
            }
        }
    }
    
    /**
     * This method will perform the parsing of any annotations discovered in the
     * client archive.
     * @param archive ApplicationClientArchive
     * @throws InstantiationException
     */
    private void parseAnnotations(final ApplicationClientArchive archive) throws InstantiationException {
        // The parser writes what it finds into the archive's config delegate; isDelegateEmpty
        // later reads that delegate to decide which warning to log.
        J2EEContextConfigDelegate j2eeConfigDelegate = archive.getConfigDelegate();
        J2EEContextAnnotationParser annotationParser = new J2EEContextAnnotationParser();
        annotationParser.parseStaticInjection(j2eeConfigDelegate, getMainClass());
    }
    
    /**
     * This method will inject all needed dependencies into the context.  This method
     * should be called after the context has been created.
     * 
     * @throws InstantiationException
     */
    private void injectDependenciesIntoContext() throws InstantiationException {
        // Builds the manager from the archive held by the context and from the main class, so both
        // initServices and init must have succeeded; the null argument is passed through as given.
        DependencyManager dependencyManager = new DependencyManager(m_appClientContext.getClientArchive(), 
                                                                    getMainClass());
        dependencyManager.initialize();
        dependencyManager.resolveDependencies(m_appClientContext, null);
    }
    
    /**
     * This method will return true if the J2EEContextConfigDelegate is empty,
     * false otherwise.
     * 
     * @return boolean
     */
    private boolean isDelegateEmpty() {
        // Reads the same delegate that parseAnnotations filled, so it reports empty only when
        // neither a descriptor nor annotations added any entries.
        J2EEContextConfigDelegate configDelegate = this.m_appClientContext.getClientArchive().getConfigDelegate();
        return configDelegate.isEmpty();
    }
    
    /**
     * Returns true if this code is being run under JDK 1.5 or greater.  This is done by determining if 
     * java.lang.Class contains the getDeclaredAnnotations method (which was added in JDK 1.5)
     * @return boolean
     */
    private static boolean isJDK1_5() {
        try {
            // Passing null as the parameter types looks up the no-argument method; any exception,
            // not only NoSuchMethodException, makes the result false.
            Class.class.getMethod("getDeclaredAnnotations", null);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
        
    /**
     * This method will validate the input to the launcher.
     * @param pathToFile String
     * @throws InstantiationException
     */
    private static void validateInput(final String pathToFile) throws InstantiationException {

        // An empty path is checked separately, since new File("") would not fail until the jar is
        // opened.
        if (pathToFile == null) {
            throw new InstantiationException("Null path to application client jar");
        } else if (pathToFile.length() == 0) {
            throw new InstantiationException("Empty path to application client jar");
        }
    }
    
    /**
     * This method will log a message indicating that no deployment
     * descriptors nor any annotations were found in the application
     * client jar file.
     */
    private void logWarningAppClientXMLNotFound() {
        // Below JDK 1.5, a missing descriptor alone earns the warning. From 1.5 on, it is logged
        // only when annotation parsing also left the delegate empty, since annotations can stand
        // in for the descriptor.
        if (!isJDK1_5()) {
            traceLogger.log(Level.WARNING, 
                            "application-client.xml deployment descriptor not found");
        } else if (isDelegateEmpty()) {
            traceLogger.log(Level.WARNING, 
                            "Neither application-client.xml nor a set of annotations have been defined on this application client.  " +
                            "This means that no J2EE references are defined for this client");
        }
    }

    /**
     * Context factory that reports when it substituted the default client descriptor; the launcher
     * reads that flag once the initial context has been created.
     */
    private static class LauncherApplicationClientInitialContextFactory extends ApplicationClientInitialContextFactory {
        
        /**
         * Starts false and is only ever set to true, so one substitution during context creation
         * keeps it set.
         */
        private boolean m_defaultDescriptorCreated = false;
        
        private LauncherApplicationClientInitialContextFactory(final ApplicationClientLauncherImpl launcherImpl) {
            super(launcherImpl);
        }
        
        private boolean isDefaultDescriptorCreated() {
            return this.m_defaultDescriptorCreated;
        }
        
        protected byte[] getRequiredClasspathResource(final String resourceName, 
                                                      final String errorMessage, 
                                                      final Hashtable environment) throws NamingException {
            byte[] arrayToReturn = null;

            try {
                // If the superclass call throws, arrayToReturn keeps its null value, so the null
                // check in the handler below always holds.
                arrayToReturn = super.getRequiredClasspathResource(resourceName, errorMessage, environment);
                return arrayToReturn;
            } catch (NamingException namingException) {
                //If it is the exception we are looking for then create the default deployment descriptor
                if (resourceName.equals("META-INF/application-client.xml") && (arrayToReturn == null)) {
                    this.m_defaultDescriptorCreated = true;
                    // getBytes uses the platform charset; the constant is plain ASCII, so the
                    // bytes agree with its UTF-8 declaration on ASCII-compatible platforms.
                    return PLAIN_CLIENT_DESCRIPTOR.getBytes();
                } else {
                    //Otherwise, the exception is passed on.
                    throw namingException;
                }
            }
        }
        
    }
}
