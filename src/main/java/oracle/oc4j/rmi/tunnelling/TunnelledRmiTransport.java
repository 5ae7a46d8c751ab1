/*
 * Carries ORMI over HTTP on the client side: each request is gathered in a byte buffer, posted
 * through RmiHttpClient, and the response body is fed back to the caller as an input stream.
 * connectToServer creates the output buffer and the PluggableInputStream, passes a
 * TunnelledRmiNetworkConnection exposing those same objects to openConnection, then sends the
 * connection header and reads the reply before building the object input stream. Every sendRequest
 * starts a PluggableInputStreamThread that reads the whole response into memory and queues it.
 * PluggableInputStream reads those buffers one after another, so successive responses look like
 * one continuous stream. The inner connection class reads the outer m_input, m_output and m_url,
 * which stay unset until connectToServer assigns them.
 */
package oracle.oc4j.rmi.tunnelling;

import EDU.oswego.cs.dl.util.concurrent.LinkedQueue;

import com.dorbevel.io.ClassLoaderObjectInputStream;
import com.dorbevel.net.NetworkConnection;
import com.dorbevel.server.rmi.RMIClientConnection;
import com.dorbevel.server.rmi.RMIClientInputStream;
import com.dorbevel.server.rmi.RMIConnection;
import com.dorbevel.server.rmi.RMILoginFailedException;
import com.dorbevel.server.rmi.RMIProtocol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.AuthenticationException;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.rmi.ClientRmiTransport;

/**
 * The client-side of an ORMI connections that is tunneled over HTTP.
 *
 * @see {@link com.dorbevel.server.rmi.RMIClientConnection}
 */
public class TunnelledRmiTransport extends ClientRmiTransport {
    /**
     * Static so the static nested PluggableInputStreamThread can log through it too.
     */
    private static Logger m_logger = TraceLogger.getLogger(TunnelledRmiTransport.class);

    /**
     * Target of every HTTP post, and the only field that equals, hashCode and toString use; the
     * network connection also takes its host and port from it.
     */
    private URL m_url;
    /**
     * Collects the bytes of one request; connectToServer copies them out and resets it so the next
     * request starts empty.
     */
    private ByteArrayOutputStream m_output;
    private PluggableInputStream m_input;
    /**
     * Built from the URL and credentials on each connectToServer; sendRequest cannot run before it
     * exists.
     */
    private RmiHttpClient m_client;

    /**
     * Gets the request path for the given JNDI domain.
     * @param domain the domain
     * @return Will not be <code>null</code>.
     * @see {@link #getDomain(String)}
     */
    public static String getRequestPath(String domain) {
        // Example: domain "ejbs" gives "/ejbs.rmiTunnel", and a null domain gives "/.rmiTunnel".
        return new StringBuffer("/").
                append(domain==null?"":domain).
                append(".rmiTunnel").
                toString();
    }

    /**
     * Gets the domain from the given request path.
     * @param requestPath
     * @return Will not be <code>null</code>, but it may be empty.
     * @see {@link #getRequestPath(String)}
     */
    public static String getDomain(String requestPath) {
        // Takes the last path segment and drops everything from its last dot: "/a/ejbs.rmiTunnel"
        // yields "ejbs", "/.rmiTunnel" yields "". With no slash the whole string is the segment; a
        // segment with no dot makes lastIndexOf return -1 and substring throw
        // StringIndexOutOfBoundsException.
        int lastSlash = requestPath.lastIndexOf('/');
        String lastSegment = requestPath.substring(lastSlash + 1);
        return lastSegment.substring(0, lastSegment.lastIndexOf('.'));
    }

    public TunnelledRmiTransport(String urlString) throws MalformedURLException {
        // Parsed here, so a malformed string fails at construction rather than when connecting.
        m_url = new URL(urlString);
    }

    public ClientRmiTransport cloneTransport() {
        return new TunnelledRmiTransport(this);
    }

    /**
     * Copies only the URL; the clone has no streams or HTTP client until its own connectToServer
     * runs.
     */
    private TunnelledRmiTransport(TunnelledRmiTransport other) {
        super(other);
        m_url = other.m_url;
    }

    public void connectToServer(RMIClientConnection connection,
                                RMIProtocol protocol,
                                String username, String password,
                                String initialDomain)
            throws IOException, RMILoginFailedException, AuthenticationException {

        try {
            // New streams on every connect, so any responses still queued from an earlier
            // connection are not read.
            m_output = new ByteArrayOutputStream();
            m_input = new PluggableInputStream();

            // The streams must exist before this call, because the network connection hands out
            // these very objects.
            openConnection(createNetworkConnection());
            m_client = new RmiHttpClient(m_url, username, password);

            protocol.writeConnectionHeader(m_output);
            m_output.flush();
            byte[] bytes = m_output.toByteArray();
            m_output.reset();

            // The reply reaches m_input through a background thread; readConnectionHeader waits on
            // the queue until that thread has read the whole response.
            sendRequest(bytes);

            // The callback throws RMILoginFailedException whenever readConnectionHeader invokes
            // it.
            protocol.readConnectionHeader(m_input, new RMIProtocol.ConnectionTypeValidation() {
                public void validateConnectionType(int connectionType) throws RMILoginFailedException {
                    throw new RMILoginFailedException("Server was not a tunneled ORMI server");
                }
            });
            createObjectInputStream(connection);
        } catch (AuthenticationRequiredException e) {
            // An AuthenticationRequiredException raised during the exchange reaches callers as the
            // JNDI AuthenticationException.
            throw new AuthenticationException("Not authorized");
        }

    }

    public ClassLoaderObjectInputStream createObjectInputStream(InputStream in, RMIConnection connection)
            throws IOException {
        // readStreamHeader is emptied so that constructing the stream reads no serialization
        // stream header from the tunnelled data.
        return new RMIClientInputStream(in, (RMIClientConnection) connection) {
            protected void readStreamHeader() {
            }
        };
    }

    public NetworkConnection createNetworkConnection() throws IOException {
        // The host lookup in the connection's constructor can fail here with an IOException such
        // as UnknownHostException.
        return new TunnelledRmiNetworkConnection();
    }

    public String getLocation() {
        return null;
    }

    protected void sendRequest(byte[] requestContents) throws IOException {
        // Hands the response stream of the post to m_input, which starts a thread to read it;
        // needs the m_client and m_input set by connectToServer.
        m_input.setInputStream(m_client.post(requestContents));
    }

    public boolean equals(Object obj) {
        // The cast happens only after equalsClass from the superclass accepts obj; the URLs then
        // decide.
        return equalsClass(obj) && equals((TunnelledRmiTransport) obj);
    }

    private boolean equals(TunnelledRmiTransport other) {
        // URL.equals may resolve both host names, so this comparison can perform network lookups.
        return m_url.equals(other.m_url);
    }

    public int hashCode() {
        // Uses only the URL, the same field that equals compares.
        return m_url.hashCode();
    }

    public String toString() {
        return new StringBuffer("TunnelledRmiTransport [").
                append(m_url).
                append("]").toString();
    }

    /**
     * Non-static so it can return the enclosing transport's current m_input and m_output; it owns
     * no streams of its own.
     */
    class TunnelledRmiNetworkConnection implements NetworkConnection {
        private InetAddress m_address;

        public TunnelledRmiNetworkConnection() throws IOException {
            // Resolved once, when the connection is made; an unknown host fails here.
            m_address = InetAddress.getByName(m_url.getHost());
        }

        public void close() throws IOException {
            // Closing m_input queues a closed marker, which makes a blocked read return -1.
            m_input.close();
            m_output.close();
        }

        public InputStream getInputStream() throws IOException {
            return m_input;
        }

        public OutputStream getOutputStream() throws IOException {
            return m_output;
        }

        public int getPort() {
            // Returns -1 when the URL has no explicit port, as URL.getPort defines.
            return m_url.getPort();
        }

        public String getTypeDescription() {
            return "ormi over http";
        }

        /**
         * Ignored; a timeout has no effect on this connection.
         */
        public void setTimeout(int timeout) throws IOException {
        }

        public InetAddress getInetAddress() {
            return m_address;
        }
    }

    /**
     * Pluggable inputstream fed from the HTTP responses.
     * <p>
     * Each response stream is read completely by a separate thread, which writes it to a buffer
     * until the stream yields no more data. The content of this buffer is added to a
     * <code>LinkedQueue</code> from which this stream reads.
     * </p>
     */
    static class PluggableInputStream extends InputStream {
        /**
         * Holds ByteArrayInputStream buffers and IOException markers in the order the reader
         * threads queue them.
         */
        LinkedQueue m_inputStreamQueue = new LinkedQueue();
        /**
         * Buffer of the response being read now; null between responses.
         */
        InputStream current = null;
        /**
         * Set by close and cleared by setInputStream, so plugging in a new response reopens a
         * closed stream.
         */
        private boolean m_closed;

        /**
         * Set the InputStream that is derived from the HTTP response.
         * @param inputStream
         */
        void setInputStream(InputStream inputStream) {
            // One thread per response, so each post is read to its end whether or not this stream
            // is being read.
            PluggableInputStreamThread ist = new PluggableInputStreamThread(inputStream, m_inputStreamQueue);
            Thread t = new Thread(ist);
            t.start();
            m_closed = false;
        }

        /**
         * @see java.io.InputStream#close()
         */
        public void close() throws IOException {
            // The guard keeps repeated close calls from queuing more than one marker.
            if (!m_closed) {
                m_closed = true;
                try {
                    // Not synchronized, so it can run while read holds the lock; the marker wakes
                    // that read, which sees m_closed and returns -1.
                    m_inputStreamQueue.put(new IOException("The connection has been closed."));
                } catch (InterruptedException e) {
                }
            }
        }

        /**
         * @see java.io.InputStream#available()
         */
        public synchronized int available() throws IOException {
            // Counts only the bytes left in the current response buffer, not those in queued ones.
            return current == null ? 0 : current.available();
        }

        /**
         * @see java.io.InputStream#read(byte[], int, int)
         */
        public synchronized int read(byte buffer[], int off, int len) throws IOException {
            // Blocks for the first byte, then copies only what the current buffer already holds,
            // so it never waits for another response. Example: len 10 with 4 bytes left after the
            // first byte returns 5.
            int first = read();
            if (first < 0)
                return first;

            buffer[off++] = (byte) first;
            int numToRead = Math.min(available(), len-1);
            for (int i = 0; i < numToRead; i++)
                buffer[off++] = (byte) read();
            return numToRead + 1;
        }

        /**
         * @see java.io.InputStream#read()
         */
        public synchronized int read() throws IOException {
            // An exhausted buffer is closed and dropped and the next queued one taken, so
            // responses join into one stream and the read waits for the next response instead of
            // ending.
            while (!m_closed) {
                while (current == null) {
                    try {
                        // Returns null after one second with nothing queued; current then stays
                        // null and the loop polls again, checking m_closed after each poll.
                        Object queued = m_inputStreamQueue.poll(1000);
                        if (m_closed)
                            return -1;
                        else {
                            // An IOException from a failed response read is rethrown here; one
                            // queued by close is thrown only if setInputStream has cleared
                            // m_closed since.
                            if (queued instanceof IOException)
                                throw (IOException) queued;
                            else
                                current = (InputStream) queued;
                        }
                    }
                    catch (InterruptedException e) {
                    }
                }
                int result = current.read();
                if (result >= 0)
                    return result;
                current.close();
                current = null;
            }
            return -1;
        }

    }

    /**
     * A thread that will acquire a continuous <code>InputStream</code> and buffers it until
     * the <code>InputStream</code> yields no more data, then places the buffer into a queue.
     */
    static class PluggableInputStreamThread implements Runnable {
        InputStream inputStream = null;
        LinkedQueue inputStreamQueue = null;

        public PluggableInputStreamThread(InputStream _inputStream, LinkedQueue _queue) {
            inputStream = _inputStream;
            inputStreamQueue = _queue;
            m_logger.log(Level.FINE, "PluggableInputStreamThread is initialized.");
        }

        /**
         * The whole response is read into memory before anything is queued, so the reader sees a
         * response only once it is complete.
         */
        public void run() {
            try {
                byte[] buffer = new byte[1024];
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                IOException ioException = null;
                try {
                    m_logger.log(Level.FINE, "start to read from inputStream.");
                    int count = 0;
                    // A read that returns 0 ends the loop just as end of stream (-1) does.
                    for (count = inputStream.read(buffer);
                         count > 0;
                         count = inputStream.read(buffer)) {
                            m_logger.log(Level.FINE, "read " + count + "bytes.");
                            baos.write(buffer, 0, count);
                    }
                    m_logger.log(Level.FINE, "while loop is terminated. : " + count);
                }
                catch (IOException e) {
                    m_logger.log(Level.FINE, "IOException is thrown. " + e);
                    ioException = e;
                }
                // An interrupt during put is swallowed, so nothing is queued and the reader keeps
                // polling.
                try {
                    // On error only the exception is queued; any bytes read before it are
                    // discarded.
                    if (ioException != null) {
                        m_logger.log(Level.FINE, "IOException is added to inputStreamQueue.");
                        inputStreamQueue.put(ioException);
                    }
                    else {
                        m_logger.log(Level.FINE, "An input byte buffer is added to inputStreamQueue.");
                        inputStreamQueue.put(new ByteArrayInputStream(baos.toByteArray()));
                    }
                }
                catch (InterruptedException e) {
                }
            }
            catch (Throwable t) {
                // Any other failure is only logged at FINE.
                m_logger.log(Level.FINE, "An exception is caught in end of run(). " + t);
            }
            finally {
                m_logger.log(Level.FINE, "run loop is terminated.");
                if (inputStream != null) {
                    try {
                        // The response stream is closed on every exit, including after an error.
                        inputStream.close();
                    } catch (IOException e) {
                        m_logger.log(Level.FINE, "IOException while closing inputStream. " + e);
                    }
                }
            }
        }
    }

}
