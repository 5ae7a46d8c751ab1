package oracle.security.jazn.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Audit trail of authentication events. Auditing is on when the system
 * property <code>jazn.audit</code> is "true" or the audit logger is set
 * to log INFO messages.
 */
public final class AuditLogger
{
    public static final String AUDIT = "jazn.audit";

    private static final Logger LOGGER = Logger.getLogger(SecurityLogger.LOGGER_NAME + ".audit");

    private AuditLogger() {}

    public static boolean isAuditON()
    {
        return Boolean.getBoolean(AUDIT) ||
            (LOGGER.getLevel() != null && LOGGER.isLoggable(Level.INFO));
    }

    public static Logger getAuditLogger()
    {
        return LOGGER;
    }
}
