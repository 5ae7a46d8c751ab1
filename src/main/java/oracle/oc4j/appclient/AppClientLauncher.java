package oracle.oc4j.appclient;

/**
 * This interface defines the lifecycle methods that will be perfomed
 * on the Application Client during its lifecycle.
 */
public interface AppClientLauncher {

    /**
     * This method will initialize the launcher.
     * @param pathToClientJar : The full path to the jar
     * file that the user wishes to launch.
     * @throws InstantiationException
     */
    public void init(String pathToClientJar) throws InstantiationException;

    /**
     * This method will initialize any of the various JEE services that the
     * different types of client may require (for example, JNDI).
     * @throws InstantiationException
     */
    public void initServices() throws InstantiationException;

    /**
     * This method will inject dependencies into the context.  These
     * dependencies can come from the deployment desciptors or from the
     * J2EE annotations.
     * @throws InstantiationException
     */
    public void injectDependencies() throws InstantiationException;

    /**
     * Actual start
     * @param args
     */
    public void launch(String[] args);

    /**
     * This method will be called before the launch method.
     * @throws InstantiationException
     */
    public void preLaunch() throws InstantiationException;

    /**
     * This method will be called after the actual start of the client.
     * @throws InstantiationException
     */
    public void postLaunch() throws InstantiationException;

}
