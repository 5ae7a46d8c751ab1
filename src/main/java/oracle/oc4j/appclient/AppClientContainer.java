/*
 * Serves as the command-line entry point that starts an application client. It checks the
 * arguments, then drives a launcher through its lifecycle in a fixed order: init with the jar
 * path, services, dependency injection, pre-launch, launch and post-launch. When the arguments are
 * invalid it logs a usage message and calls a replaceable shutdown handler. By default that
 * handler ends the JVM; the package-private setter and reset let other code swap it out so that
 * System.exit is not called.
 */
package oracle.oc4j.appclient;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.util.TraceLogger;

public class AppClientContainer {
    
    private static Logger m_logger = TraceLogger.getLogger(AppClientContainer.class);
    /**
     * Shared static state used only by exit(); setShutdownHandler and resetState replace it, so
     * the last writer wins across all callers.
     */
    private static ApplicationClientShutdownHandler shutdownHandler = new DefaultShutdownHandler();
    
    /**
     * Launches an application client.
     *
     * @param args - the path to the application client jar file, followed by
     * the arguments passed on to the client
     *
     * @throws Exception
     */
    public static void main(String args[]) throws Exception {
        if (!validateArgs(args)) {
            showUsageAndExit();
        } else {
            // The launcher calls run in this order because each step depends on state set by the
            // previous ones: init builds the class loader, initServices creates the naming
            // context, and injectDependencies uses that context.
            AppClientLauncher appClientLauncher = AppClientLauncherFactory.getLauncher();
            appClientLauncher.init(args[0]);
            appClientLauncher.initServices();
            appClientLauncher.injectDependencies();
            appClientLauncher.preLaunch();
            // Parsing happens after the services are up and just before launch, so the jar path in
            // args[0] is never passed to the client's main method.
            String[] parsedArgs = parseClientInput(args);
            appClientLauncher.launch(parsedArgs);
            appClientLauncher.postLaunch();
        }
    }

    /**
     * Drops the first element, which is the client jar path. For example, {"client.jar", "a", "b"}
     * gives {"a", "b"}, and a single-element array gives an empty array, never null.
     */
    static String[] parseClientInput(String[] args) {
        //Client arguments following.
        //The first argument oc4j_jar command line is a reference to application client jar, so skip it.
        String[] clientArgs = new String[0];
        if (args.length > 1) {
            clientArgs = new String[args.length-1];
            System.arraycopy(args, 1, clientArgs, 0, args.length-1);
        }
        return clientArgs;
    }
    
    static boolean validateArgs(String[] args) {
        if (args == null) {
            return false;
        }
        if (args.length < 1) {
            return false;
        }
        if (args[0].indexOf("http://") != -1) {
            //The client jar can't be given as a URL
            return false;
        }
        return true;
    }

    /**
     * Replaces the handler for every later call to exit(), including calls from main on invalid
     * input.
     */
    static void setShutdownHandler(ApplicationClientShutdownHandler handler) {
        shutdownHandler = handler;
    }
    
    /**
     * Puts back the default handler, which calls System.exit(0).
     */
    static void resetState() {
        shutdownHandler = new DefaultShutdownHandler();
    }

    /**
     * Method to print out generic Usage message
     */
    private static void showUsageAndExit() {
        StringBuffer sb = new StringBuffer();
        sb.append("Wrong argument to oc4jclient.jar. The usage is as below:\n\n");
        sb.append("java -jar oc4jclient.jar <path to application client jar>");
        sb.append("\n");
        m_logger.log(Level.SEVERE, sb.toString());
        exit();
    }
    
    /**
     * Delegates to the current handler; if that handler returns instead of ending the JVM, main
     * simply returns after the usage message.
     */
    private static void exit() {
        shutdownHandler.shutdownContainer();
    }

    private static class DefaultShutdownHandler implements ApplicationClientShutdownHandler {
        public void shutdownContainer() {
            System.exit(0);
        }
    }
    
    interface ApplicationClientShutdownHandler {
        public void shutdownContainer();
    }
}
