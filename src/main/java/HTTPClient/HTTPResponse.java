package HTTPClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * The response to a request made through an HTTPConnection.
 */
public class HTTPResponse
    {
    private final HttpURLConnection connection;

    HTTPResponse( final HttpURLConnection connection )
        {
        this.connection = connection;
        }

    public int getStatusCode() throws IOException
        {
        return connection.getResponseCode();
        }

    public String getReasonLine() throws IOException
        {
        return connection.getResponseMessage();
        }

    /** The body of the response (of an error response too). */
    public InputStream getInputStream() throws IOException
        {
        final InputStream error = connection.getErrorStream();
        return null!=error ? error : connection.getInputStream();
        }
    }
