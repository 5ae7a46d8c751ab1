package HTTPClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * An HTTP URL connection of this client, over the JDK's own: the request
 * method set here is the one sent on connect.
 */
public class HttpURLConnection extends java.net.HttpURLConnection
    {
    private final java.net.HttpURLConnection con;

    public HttpURLConnection( final URL url ) throws IOException
        {
        super( url );
        con = (java.net.HttpURLConnection) url.openConnection();
        }

    public void connect() throws IOException
        {
        con.setRequestMethod( method );
        con.setInstanceFollowRedirects( instanceFollowRedirects );
        con.connect();
        connected = true;
        }

    public int getResponseCode() throws IOException
        {
        return con.getResponseCode();
        }

    public InputStream getInputStream() throws IOException
        {
        return con.getInputStream();
        }

    public void disconnect()
        {
        con.disconnect();
        }

    public boolean usingProxy()
        {
        return con.usingProxy();
        }
    }
