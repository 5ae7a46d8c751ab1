package oracle.security.jazn.util;

import java.util.logging.Logger;

/**
 * The logger that every JAZN class writes its messages to.
 */
public final class SecurityLogger
{
    public static final String LOGGER_NAME = "oracle.security.jazn";

    private static final Logger LOGGER = Logger.getLogger(LOGGER_NAME);

    private SecurityLogger() {}

    public static Logger getLogger()
    {
        return LOGGER;
    }
}
