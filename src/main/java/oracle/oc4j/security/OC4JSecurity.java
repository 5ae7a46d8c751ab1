/*
 * Controls access to restricted resources for OC4J code. A singleton is built once when the class
 * initializes, and it caches two things: whether an enforcing security manager is present, and the
 * configured security level. It judges the current call context by first asking a caller-stack
 * strategy; only when that strategy says unsafe does it ask a permission strategy that demands the
 * internal oracle.oc4j.OC4JOnly permission. Static helpers for files, URL connections and
 * existence checks run the operation directly when security is off; otherwise they assert a safe
 * context and run it inside AccessController.doPrivileged. Permission checks go to the underlying
 * manager when a DelegatingSecurityManager is installed.
 */
package oracle.oc4j.security;

import com.dorbevel.util.SecurityProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.security.AccessController;
import java.security.Permission;
import java.security.PrivilegedActionException;
import java.util.logging.Logger;

/** <b>INTERNAL USE ONLY</b>
 * This is an accessor class that provides methods for using the OC4J security
 * mechanisms for regulating access to restricted resources.
 */
public final class OC4JSecurity implements OC4JSecurityStrategy {
    /** <b>INTERNAL USE ONLY</b> */
    public static final int SECURITY_LEVEL_LOW    = 0;
    /** <b>INTERNAL USE ONLY</b> */
    public static final int SECURITY_LEVEL_MEDIUM = 1;
    /** <b>INTERNAL USE ONLY</b> */
    public static final int SECURITY_LEVEL_HIGH   = 2;

    /** <b>INTERNAL USE ONLY</b> */
    public static final String TAG_SECURITY_LEVEL_LOW    = "low";
    /** <b>INTERNAL USE ONLY</b> */
    public static final String TAG_SECURITY_LEVEL_MEDIUM = "medium";
    /** <b>INTERNAL USE ONLY</b> */
    public static final String TAG_SECURITY_LEVEL_HIGH   = "high";


    /** <b>INTERNAL USE ONLY</b> */
    @SuppressWarnings("unchecked")
    static final Logger s_logger = Logger.getLogger(OC4JSecurity.class.toString());


    /** <b>INTERNAL USE ONLY</b> */
    private static final Permission INTERNAL_PERMISSION =
        OC4JSecurity.getRuntimePermission("OC4JOnly");

    /** <b>INTERNAL USE ONLY</b> */
    private static final DelegatingSecurityManager s_dsm =
        new DelegatingSecurityManager(null);

    /** <b>INTERNAL USE ONLY</b>
     * Instance of {@link OC4JSecurityStrategyInternalCaller} used for determining
     * whether we are in a safe context not relating to permissions
     */
    private static final OC4JSecurityStrategy s_strategyInternalCaller =
        new OC4JSecurityStrategyInternalCaller(s_dsm, OC4JSecurity.class);

    /** <b>INTERNAL USE ONLY</b>
     * Instance of {@link OC4JSecurityStrategyInternalPermissions} used for determining
     * whether we are in a safe context relating to permissions
     */
    private static final OC4JSecurityStrategy s_strategyInternalPermissions =
        new OC4JSecurityStrategyInternalPermissions(
            s_shouldDefaultToUseAccessController());

    /** <b>INTERNAL USE ONLY</b>
     * The security level as defined by the system properties, read once
     * when this class is initialized.
     */
    private static final int s_securityLevel;

    /**
     * The shared instance returned by getInstance. It is assigned in the static block once the
     * level has been read, and it reuses the two strategy fields above.
     */
    private static final OC4JSecurity s_singleton;

    /** <b>INTERNAL USE ONLY</b> */
    private OC4JSecurityStrategy m_strategyInternalCaller =
        s_strategyInternalCaller;

    /** <b>INTERNAL USE ONLY</b> */
    private OC4JSecurityStrategy m_strategyInternalPermissions =
        s_strategyInternalPermissions;

    /** <b>INTERNAL USE ONLY</b> */
    private int m_securityLevel = SECURITY_LEVEL_LOW;

    /** <b>INTERNAL USE ONLY</b>
     * This is determined once when the instance is created.  Relies on the
     * SecurityManager at the time of creation to remain the same.
     */
    private final boolean m_isSecurityOn;

    static {
        // Static initializers run in text order, so both strategies already exist here. The level
        // must be read before the singleton is built because the constructor takes it.
        s_securityLevel = getSystemSecurityLevel();
        s_singleton = new OC4JSecurity(
            s_strategyInternalCaller,
            s_strategyInternalPermissions, s_securityLevel);
    }

    /** <b>INTERNAL USE ONLY</b> */
    public OC4JSecurity(
        OC4JSecurityStrategy strategyInternalCaller,
        OC4JSecurityStrategy strategyInternalPermissions,
        int securityLevel) {
        // Any strategy pair and level may be supplied, but getInstance still returns only the
        // instance built in the static block.
        m_strategyInternalCaller         = strategyInternalCaller;
        m_strategyInternalPermissions    = strategyInternalPermissions;
        m_securityLevel                  = securityLevel;
        // Computed once and cached, so a security manager installed or removed later is not
        // reflected by isSecurityOn for this instance.
        m_isSecurityOn                   = determineIsSecurityOn();
    }

    /** <b>INTERNAL USE ONLY</b> */
    public static OC4JSecurity getInstance() {
        return s_singleton;
    }

    /** <b>INTERNAL USE ONLY</b> */
    static SecurityManager getSecurityManager() {
        return System.getSecurityManager();
    }

    /** <b>INTERNAL USE ONLY</b>
     * Reads the configured security level from the system properties;
     * anything other than high or medium counts as low.
     */
    static int getSystemSecurityLevel()
    {
        // Values match case-insensitively, so "High" or "MEDIUM" select those levels, while null
        // or any other text, such as "strict", falls through to low.
        String systemPropVal = SecurityProperties.getOracleOc4jSecurityLevel();
        if (null != systemPropVal) {
            if (systemPropVal.equalsIgnoreCase(TAG_SECURITY_LEVEL_HIGH)) {
                return OC4JSecurity.SECURITY_LEVEL_HIGH;
            }
            if (systemPropVal.equalsIgnoreCase(TAG_SECURITY_LEVEL_MEDIUM)) {
                return OC4JSecurity.SECURITY_LEVEL_MEDIUM;
            }
        }
        // Implicit LOW.

        return OC4JSecurity.SECURITY_LEVEL_LOW;
    }

    /** <b>INTERNAL USE ONLY</b> */
    public int getSecurityLevel() {
        return m_securityLevel;
    }

    /** <b>INTERNAL USE ONLY</b> */
    @SuppressWarnings("unchecked")
    static boolean s_shouldDefaultToUseAccessController() {
        // Because this starts at high, the method still answers true if the privileged read below
        // fails, and permission checks then fall back to the AccessController.
        int secLevel = SECURITY_LEVEL_HIGH;

        // This runs during class initialization, before s_securityLevel is set, so the level is
        // read again here. With an enforcing manager the property read runs privileged.
        if (determineIsSecurityOn()) {
            try {
                Object level =
                    internalDoPrivileged(
                        new OC4JPrivilegedAction() {
                            @SuppressWarnings({"unchecked","unused"})
                            public Object oc4jRun() {
                                return new Integer(
                                    OC4JSecurity.getSystemSecurityLevel());
                            }
                        }
                    );
                secLevel = ((Integer) level).intValue();
            } catch (Exception e) {
                s_logger.throwing(
                    OC4JSecurity.class.getName(),
                    "s_shouldDefaultToUseAccessController()",
                    e);
            }
        } else {
            secLevel = getSystemSecurityLevel();
        }

        // Example: level medium (1) or high (2) gives true and low (0) gives false. So with no
        // security manager, the permission strategy still checks through the AccessController at
        // medium and above.
        return (secLevel >= SECURITY_LEVEL_MEDIUM);
    }

    /** <b>INTERNAL USE ONLY</b> */
    boolean shouldCheckCallStackContext() {
        return (getSecurityLevel() >= SECURITY_LEVEL_MEDIUM);
    }

    
    /** <b>INTERNAL USE ONLY</b> */
    static SecurityManager getEnforcingSecurityManager() {
        SecurityManager sm = getSecurityManager();
        if (null == sm) {
            return null;
        }

        // When a DelegatingSecurityManager is installed, its underlying manager is the one that
        // enforces. If that is null, security counts as off.
        if (sm instanceof DelegatingSecurityManager) {
            return ((DelegatingSecurityManager) sm).getUnderlying();
        }

        return sm;
    }

    /** <b>INTERNAL USE ONLY</b> */

    public static OC4JRuntimePermission getRuntimePermission(String name) {
        // For example, "OC4JOnly" becomes the permission named oracle.oc4j.OC4JOnly.
        return new OC4JRuntimePermission("oracle.oc4j." + name);
    }


    /** <b>INTERNAL USE ONLY</b> */
    public static void checkInternalPermissions() {
        checkPermission(INTERNAL_PERMISSION);
    }


    /** <b>INTERNAL USE ONLY</b> */
    public static void checkPermission(Permission permission) {
        // Passes false, so when no enforcing security manager exists the permission is not tested
        // at all and the call returns normally.
        checkPermission(permission, false);
    }

    /** <b>INTERNAL USE ONLY</b> */
    static void checkPermission(Permission permission, boolean defaultToUseAccessController) {
        // An enforcing manager always takes precedence. The AccessController is used only when no
        // manager exists and the caller asked for it; otherwise nothing is checked.
        SecurityManager sm = getEnforcingSecurityManager();
        if (null != sm) {
            checkSecurityManagerPermission(sm, permission);
        } else if (defaultToUseAccessController) {
            checkAccessControllerPermission(permission);
        }
    }

    /** <b>INTERNAL USE ONLY</b> */
    static void checkSecurityManagerPermission(
        SecurityManager sm, Permission permission) {
        sm.checkPermission(permission);
    }

    /** <b>INTERNAL USE ONLY</b> */
    static void checkAccessControllerPermission(Permission permission) {
        AccessController.checkPermission(permission);
    }



    /** <b>INTERNAL USE ONLY</b> */
    public static boolean isSecurityOn() {
        // Reads the singleton's cached flag rather than the current manager; determineIsSecurityOn
        // gives the live answer.
        return OC4JSecurity.getInstance().getIsSecurityOn();
    }

    /** <b>INTERNAL USE ONLY</b> */
    private boolean getIsSecurityOn() {
        return m_isSecurityOn;
    }

    /** <b>INTERNAL USE ONLY</b> */
    public static boolean determineIsSecurityOn() {
        return (null != getEnforcingSecurityManager());
    }


    /** <b>INTERNAL USE ONLY</b> */
    boolean isSecurityChecksApplicable() {
        // Example: with no security manager and level medium this returns true, so isSafeContext
        // still walks the call stack. With no manager and level low it returns false, and every
        // context counts as safe.
        if (getIsSecurityOn()) {
            return true;
        }

        //
        // The security manager is off, but the configured security level
        // may still ask for the call stack context to be checked.
        //
        return shouldCheckCallStackContext();
    }

    /** <b>INTERNAL USE ONLY</b> */
    public static boolean isUnsafe() {
        boolean safe = OC4JSecurity.getInstance().isSafeContext();
        return !safe;
    }

    /** <b>INTERNAL USE ONLY</b> */
    public static void assertIsSafe() {
        OC4JSecurity.getInstance().assertIsSafeContext();
    }


    /** <b>INTERNAL USE ONLY</b> */
    private static Object internalDoPrivileged(
        oracle.oc4j.security.OC4JPrivilegedAction action)
        throws Exception {
        // Shared by the public overloads and by getProperty. It performs no call-context check
        // itself, so callers that need one must assert first.
        return AccessController.doPrivileged(action);
    }

    /** <b>INTERNAL USE ONLY</b>
     * Runs the action directly when security is off, otherwise checks the
     * call context and runs it privileged.
     */
    public static Object doPrivileged(
        oracle.oc4j.security.OC4JPrivilegedAction action)
        throws Exception {
        // With security off, the action runs in the caller's own frame with no check, and its
        // exceptions reach the caller unwrapped.
        if (!isSecurityOn()) {
            return action.oc4jRun();
        }

        // Throws SecurityException when neither the caller-stack test nor the internal permission
        // approves the context.
        assertIsSafe();
        return internalDoPrivileged(action);
    }


    /** <b>INTERNAL USE ONLY</b>
     * Runs the action, logging any failure and returning null instead.
     */
    public static Object doPrivileged(final
        oracle.oc4j.security.OC4JPrivilegedAction.NoException action) {
        // The cast gives the argument the static type OC4JPrivilegedAction, so the call binds to
        // the general overload rather than back to this one.
        try {
            // implicit OC4JPrivilegedAction
            return doPrivileged((OC4JPrivilegedAction) action);
        } catch (Throwable t) {
            // Catching Throwable also takes in a SecurityException from the context check and any
            // Error, so callers see only the null result.
            s_logger.throwing(OC4JSecurity.class.toString(),
                "doPrivileged()", t);
            return null;
        }
    }

    /** <b>INTERNAL USE ONLY</b>
     * Runs the action, throwing its IOException; any other failure is logged and null
     * returned instead.
     */
    public static Object doPrivileged(final
        oracle.oc4j.security.OC4JPrivilegedAction.WithIOException action)
        throws IOException {
        try {
            // implicit OC4JPrivilegedAction
            return doPrivileged((OC4JPrivilegedAction) action);
        } catch (Throwable t) {
            // An IOException from the action reaches the caller, also when the privileged run
            // wrapped it; anything else ends as a logged null, as in the NoException overload.
            s_logger.throwing(OC4JSecurity.class.toString(),
                "doPrivileged()", t);
            Throwable cause = t instanceof PrivilegedActionException ? t.getCause() : t;
            if (cause instanceof IOException)
                throw (IOException) cause;
            return null;
        }
    }

    /** <b>INTERNAL USE ONLY</b> */
    public static Object doUnprivileged(
        java.security.PrivilegedExceptionAction action)
        throws java.security.PrivilegedActionException {
        try {
            // Runs in the caller's own access context. Any Exception, unchecked ones included,
            // comes back wrapped in PrivilegedActionException, while Errors pass through
            // unwrapped.
            return action.run();
        } catch (Exception ex) {
            throw new java.security.PrivilegedActionException(ex);
        }
    }


    /** <b>INTERNAL USE ONLY</b>
     * The following methods provide file and connection access.  When
     * security is on, the call context is checked and the access runs
     * inside a doPrivileged() block.
     */
    public static FileOutputStream newFileOutputStream(final File file)
        throws java.io.IOException {
        // Defaults to truncating an existing file rather than appending to it.
        return newFileOutputStream(file, false);
    }

    /** <b>INTERNAL USE ONLY</b> */
    public static FileOutputStream newFileOutputStream(
        final File file, final boolean append)
        throws java.io.IOException {
        if (!isSecurityOn()) {
            return new FileOutputStream(file, append);
        }

        assertIsSafe();
        // Binds to the WithIOException overload, so an IOException inside the action reaches the
        // caller; the input-stream and connection helpers below behave the same way.
        return (java.io.FileOutputStream)
            doPrivileged(
                new oracle.oc4j.security.OC4JPrivilegedAction.WithIOException() {
                    public Object oc4jRun()
                        throws IOException {
                        return new FileOutputStream(file, append);
                    }
                }
            );
    }

    /** <b>INTERNAL USE ONLY</b> */
    public static FileInputStream newFileInputStream(final File file)
        throws IOException {
        if (!isSecurityOn()) {
            return new FileInputStream(file);
        }

        assertIsSafe();
        return (java.io.FileInputStream)
            doPrivileged(
                new oracle.oc4j.security.OC4JPrivilegedAction.WithIOException() {
                    public Object oc4jRun()
                        throws IOException {
                        return new FileInputStream(file);
                    }
                }
            );
    }

    /** <b>INTERNAL USE ONLY</b>      */
    public static OutputStream getOutputStream(final URLConnection connection)
        throws IOException {
        if (!isSecurityOn()) {
            return connection.getOutputStream();
        }

        assertIsSafe();
        return (java.io.OutputStream)
            doPrivileged(
                new oracle.oc4j.security.OC4JPrivilegedAction.WithIOException() {
                    public Object oc4jRun()
                        throws IOException {
                        return connection.getOutputStream();
                    }
                }
            );
    }

    /** <b>INTERNAL USE ONLY</b> */
    public static boolean exists(final File file) throws java.io.IOException {
        if (!isSecurityOn()) {
            return file.exists();
        }

        assertIsSafe();
        return ((Boolean)
            doPrivileged(
                new oracle.oc4j.security.OC4JPrivilegedAction.NoException() {
                    public Object oc4jRun() {
                        return file.exists();
                    }
                }
            )).booleanValue();
    }

    /** <b>INTERNAL USE ONLY</b> */
    public static String getProperty(final String key) {
        // As in the stream helpers, the call context is checked first. The property is read
        // privileged, and any failure is rethrown as an unchecked RuntimeException.
        if (isSecurityOn()) {
            assertIsSafe();
            try {
                return (String)internalDoPrivileged(new OC4JPrivilegedAction() {
                    public Object oc4jRun() {
                        return System.getProperty(key);
                    }
                });
            } catch(Exception e) {
                throw new RuntimeException(e);
            }
        }

        return System.getProperty(key);
    }


    /** <b>INTERNAL USE ONLY</b> */
    public void assertIsSafeContext() {
        // The caller-stack strategy is tried first. Only when it reports unsafe does the
        // permission strategy run, and that strategy throws SecurityException if the internal
        // permission is denied.
        boolean safe = isSafeContext();
        if (!safe) {
            // If this permission check passes, the context is accepted even though the caller test
            // failed.
            m_strategyInternalPermissions.assertIsSafeContext();
        }
    }


    /** <b>INTERNAL USE ONLY</b>
     * Method that checks whether we are trying to perform a potentially
     * unsafe operation.  The check is delegated to an instance of
     * {@link OC4JSecurityStrategyInternalCaller}.
     */
    public boolean isSafeContext() {
        // When security is off and the level is low, the stack is never inspected and every
        // context is treated as safe.
        if (!isSecurityChecksApplicable()) {
            return true;
        }

        return m_strategyInternalCaller.isSafeContext();
    }
}
