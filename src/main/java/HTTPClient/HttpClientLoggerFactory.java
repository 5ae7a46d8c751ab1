package HTTPClient;

import java.util.logging.Logger;

/**
 * Hands out the java.util.logging loggers of the HTTP client classes.
 */
public class HttpClientLoggerFactory
    {
    public static Logger getLogger( final String name )
        {
        return Logger.getLogger( name );
        }
    }
