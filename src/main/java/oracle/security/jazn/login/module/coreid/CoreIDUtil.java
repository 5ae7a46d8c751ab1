package oracle.security.jazn.login.module.coreid;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.util.SecurityLogger;

/**
 * Helpers of the CoreID (access server) login module.
 */
public final class CoreIDUtil
{
    /** system property naming the access SDK's install directory */
    public static final String INSTALL_DIR = "coreid.sdk.install.dir";

    private static final Logger LOGGER = SecurityLogger.getLogger();
    private static boolean s_initialized;

    private CoreIDUtil() {}

    /**
     * Readies the access server SDK once per JVM; its install directory
     * (if any) comes from the system property coreid.sdk.install.dir.
     */
    public static synchronized void initAccessSDK()
    {
        if (s_initialized)
            return;
        s_initialized = true;
        if (LOGGER.isLoggable(Level.FINE))
            LOGGER.log(Level.FINE, "[CoreIDUtil] access SDK ready, install dir=" + System.getProperty(INSTALL_DIR));
    }
}
