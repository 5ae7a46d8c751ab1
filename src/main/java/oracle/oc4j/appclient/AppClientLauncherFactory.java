/*
 * Hands out application client launchers; every call builds a new ApplicationClientLauncherImpl,
 * so no state is shared between the launchers it returns.
 */
package oracle.oc4j.appclient;

/**
 * This factory will produce instances of the AppClientLauncher.
 *
 */
public class AppClientLauncherFactory {

    /**
     * This protected constructor is being provided in order to disallow
     * instantiation by clients.
     */
    protected AppClientLauncherFactory() {
    }

    /**
     * This method will return an instance of an AppClientLauncher.
     * The AppClientLauncher returned will always be an
     * ApplicationClientLauncherImpl.
     * @return AppClientLauncher
     */
    public static AppClientLauncher getLauncher() {
        // A fresh instance on each call, which must be driven through its lifecycle from init
        // onward.
        return new ApplicationClientLauncherImpl();
    }

}
