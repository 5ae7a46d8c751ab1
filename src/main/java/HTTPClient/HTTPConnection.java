package HTTPClient;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

/**
 * A connection to one HTTP server (host and port of a URL), over java.net.
 * A proxy set with setProxyServer applies to the connections made after it.
 */
public class HTTPConnection
    {
    private static String defaultProxyHost = null;
    private static int defaultProxyPort = -1;

    private final URL base;
    private final String proxyHost;
    private final int proxyPort;
    private int timeout = 0;
    private boolean allowUserInteraction = true;
    private HttpURLConnection current = null;

    public HTTPConnection( final URL url )
        {
        this.base = url;
        this.proxyHost = defaultProxyHost;
        this.proxyPort = defaultProxyPort;
        }

    public static void setProxyServer( final String host, final int port )
        {
        defaultProxyHost = host;
        defaultProxyPort = port;
        }

    public String getProxyHost()
        {
        return proxyHost;
        }

    /** @param timeout connect and read timeout in milliseconds (0: none) */
    public void setTimeout( final int timeout )
        {
        this.timeout = timeout;
        }

    public void setAllowUserInteraction( final boolean allow )
        {
        this.allowUserInteraction = allow;
        }

    /** GET a file (path and query) of this connection's server. */
    public HTTPResponse Get( final String file ) throws IOException
        {
        final URL url = new URL( base.getProtocol(), base.getHost(), base.getPort(), file );
        final Proxy proxy = null==proxyHost ? null
            : new Proxy( Proxy.Type.HTTP, new InetSocketAddress( proxyHost, proxyPort ) );
        current = (HttpURLConnection) ( null==proxyHost ? url.openConnection() : url.openConnection( proxy ) );
        current.setConnectTimeout( timeout );
        current.setReadTimeout( timeout );
        current.setAllowUserInteraction( allowUserInteraction );
        current.setRequestMethod( "GET" );
        current.connect();
        return new HTTPResponse( current );
        }

    /** Close the connection of the last request. */
    public void stop()
        {
        if ( null!=current )
            {
            current.disconnect();
            current = null;
            }
        }

    /**
     * True when the string is an IPv6 address literal (optionally in brackets and with a
     * zone id), e.g. "::1", "fe80::1%eth0", "[2001:db8::1]", "::ffff:10.0.0.1".
     */
    public static boolean isStringAnIPv6( String s )
        {
        if ( null==s )
            {
            return false;
            }
        if ( s.startsWith( "[" ) && s.endsWith( "]" ) )
            {
            s = s.substring( 1, s.length() - 1 );
            }
        final int zone = s.indexOf( '%' );
        if ( zone >= 0 )
            {
            s = s.substring( 0, zone );
            }
        if ( s.indexOf( ':' ) < 0 )
            {
            return false;
            }
        final int gap = s.indexOf( "::" );
        if ( gap >= 0 && s.indexOf( "::", gap + 1 ) >= 0 )
            {
            return false;
            }
        final String[] groups = s.split( ":", -1 );
        int words = 0;
        for ( int i = 0; i < groups.length; i++ )
            {
            final String g = groups[ i ];
            if ( g.length()==0 )
                {
                // empty groups only where "::" stands (or at its ends)
                if ( gap < 0 )
                    {
                    return false;
                    }
                continue;
                }
            if ( i==groups.length - 1 && g.indexOf( '.' ) >= 0 )
                {
                if ( !isIPv4( g ) )
                    {
                    return false;
                    }
                words += 2;
                continue;
                }
            if ( g.length() > 4 || !g.matches( "[0-9a-fA-F]+" ) )
                {
                return false;
                }
            words++;
            }
        return gap >= 0 ? words < 8 : words==8;
        }

    private static boolean isIPv4( final String s )
        {
        final String[] parts = s.split( "\\.", -1 );
        if ( parts.length != 4 )
            {
            return false;
            }
        for ( int i = 0; i < parts.length; i++ )
            {
            if ( !parts[ i ].matches( "[0-9]{1,3}" ) || Integer.parseInt( parts[ i ] ) > 255 )
                {
                return false;
                }
            }
        return true;
        }
    }
