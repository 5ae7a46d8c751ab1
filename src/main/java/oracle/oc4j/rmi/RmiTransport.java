/*
 * Base transport that owns one network connection and the streams layered on it. openConnection
 * wraps the raw streams in buffered ones. Object streams are created lazily over those on first
 * use, inside a privileged block when a security manager is installed. Outgoing messages go either
 * through one long-lived object stream that is flushed and reset per message, or through
 * subclass-defined discrete messages. Incoming messages are read either from one lazily built
 * object stream or as length-prefixed byte blocks, each deserialized on its own stream. disconnect
 * and closeDataStreams null all four stream fields.
 */
package oracle.oc4j.rmi;

import com.dorbevel.io.ClassLoaderObjectInputStream;
import com.dorbevel.io.IOUtils;
import com.dorbevel.net.NetworkConnection;
import com.dorbevel.server.rmi.RMIConnection;
import com.dorbevel.server.rmi.RMIOutputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.util.TraceLogger;

public abstract class RmiTransport implements RmiCommandSource {

    /**
     * Null whenever the transport is disconnected; isConnected and getConnectionType rely on this.
     */
    protected NetworkConnection m_connection;

    /**
     * disconnect sets it, using empty text for a null message, and openConnection clears it, so a
     * non-null value means disconnect ran since the last open.
     */
    private String m_disconnectMessage;

    private OutputStream m_outputStream;

    private InputStream m_inputStream;

    public RmiTransport() {
    }

    public RmiTransport(NetworkConnection connection) {
        m_connection = connection;
    }

    public synchronized boolean isConnected() {
        return m_connection != null;
    }

    /**
     * The stream fields are cleared before closing, so senders see a null output stream, which
     * ClientSocketRmiTransport.sendRequest reports as a connection error. The finally block nulls
     * the connection even if close fails, so a second call returns early.
     */
    public synchronized void disconnect(String message) {
        if (!isConnected()) {
            return;
        }
        try {
            in = null;
            out = null;
            m_outputStream = null;
            m_inputStream = null;
            
            m_disconnectMessage = (message == null ? "" : message);
            m_connection.close();
        } catch (IOException ex) {
            // ignore close failure
        }
        finally{
            m_connection = null;    
        }
        
    }

    /**
     * Any previous connection is not closed here. The object streams are reset to null so they are
     * rebuilt over the new buffered streams on next use.
     */
    public synchronized void openConnection(NetworkConnection connection) throws IOException {
        m_connection = connection;
        m_disconnectMessage = null;
        in = null;
        out = null;
        m_outputStream = new BufferedOutputStream(m_connection
                .getOutputStream());
        m_inputStream = new BufferedInputStream(m_connection.getInputStream());
    }

    public InputStream getInputStream() {
        return m_inputStream;
    }

    public synchronized OutputStream getOutputStream() {
        return m_outputStream;
    }

    /**
     * Lazily created over m_inputStream. It is null until first use and again after every open,
     * disconnect or closeDataStreams; the same holds for out below.
     */
    private ClassLoaderObjectInputStream in;

    private RMIOutputStream out;

    protected void createObjectInputStream(final RMIConnection connection)
            throws IOException {
        in = doCreateInputStream(getInputStream(), connection);
    }

    /**
     * Without a security manager, the subclass factory is called directly. With one, the factory
     * runs privileged: an IOException thrown inside is unwrapped and rethrown unchanged, and any
     * other checked exception is wrapped in OracleRemoteException.
     */
    public ClassLoaderObjectInputStream doCreateInputStream(final InputStream in,
            final RMIConnection connection) throws IOException {
        if (System.getSecurityManager() == null) {
            return createObjectInputStream(in, connection);
        } else {
            try {
                return (ClassLoaderObjectInputStream) AccessController
                        .doPrivileged(new PrivilegedExceptionAction() {
                            public Object run() throws IOException {
                                return createObjectInputStream(in, connection);
                            }
                        });
            } catch (PrivilegedActionException pe) {
                if (pe.getException() instanceof IOException) {
                    throw (IOException) pe.getException();
                } else {
                    throw new OracleRemoteException("Error creating stream", pe
                            .getException());
                }
            }
        }
    }

    protected void createObjectOutputStream(final RMIConnection connection)
            throws IOException {
        out = doCreateObjectOutputStream(getOutputStream(), connection);
    }

    /**
     * Same privileged pattern as doCreateInputStream, applied to the output side.
     */
    protected RMIOutputStream doCreateObjectOutputStream(final OutputStream out,
            final RMIConnection connection) throws IOException {
        if (System.getSecurityManager() == null) {
            return createOutputStream(out, connection);
        } else {
            try {
                return (RMIOutputStream) AccessController
                        .doPrivileged(new PrivilegedExceptionAction() {
                            public Object run() throws IOException {
                                return createOutputStream(out, connection);
                            }
                        });
            } catch (PrivilegedActionException pe) {
                if (pe.getException() instanceof IOException) {
                    throw (IOException) pe.getException();
                } else {
                    throw new OracleRemoteException("Error creating stream", pe
                            .getException());
                }
            }
        }
    }

    public RMIOutputStream getObjectOutputStream() {
        return out;
    }

    public ClassLoaderObjectInputStream getObjectInputStream() {
        return in;
    }

    /**
     * Tags the exception's stored server traces with this connection's remote address; it
     * dereferences m_connection, so the transport must be connected.
     */
    public void annotateException(OracleRemoteException exception) {
        exception.receive(m_connection.getInetAddress());
    }

    public NetworkConnection getAddressContainer() {
        return m_connection;
    }

    public String getConnectionType() {
        if (!isConnected()) {
            return "Disconnected";
        }
        return m_connection.getTypeDescription();
    }

    /**
     * Also dereferences m_connection, so it needs a live connection.
     */
    public void setDisconnectTimeout(int time) throws IOException {
        m_connection.setTimeout(time);
    }

    public String getDisconnectMessage() {
        return m_disconnectMessage;
    }

    public abstract boolean equals(Object object);

    public abstract int hashCode();

    /**
     * Matches the exact runtime class, so instances of two different subclasses are never equal;
     * the subclasses' equals methods call this first.
     */
    public boolean equalsClass(Object compare) {
        return compare.getClass().equals(getClass());
    }
    
    /**
     * Only one stream of each pair is closed: the object stream if one exists, otherwise the
     * buffered stream beneath it. The finally block clears all four fields even if a close fails.
     */
    public synchronized void closeDataStreams(){
        try{
            if(out!=null)
                out.close();
            else if(null!=m_outputStream)
                m_outputStream.close();
            
            if(in!=null)
                in.close();
            else if(null!=m_inputStream)
                m_inputStream.close();
        }
        catch(IOException e){
            if(m_logger.isLoggable(Level.FINER))
                m_logger.log(Level.FINER, "IOException encountered: {0}", e.getMessage());
            // the streams are being discarded anyway
        }
        finally{
            out = null;
            m_outputStream =null;
            in = null;
            m_inputStream =null;
        }
        
    }

	private static Logger m_logger = TraceLogger
			.getLogger(RmiTransport.class);
	protected abstract ClassLoaderObjectInputStream createObjectInputStream(
			InputStream in, RMIConnection connection) throws IOException;

	protected abstract RMIOutputStream createOutputStream(OutputStream out,
			RMIConnection connection) throws IOException;
    
    public abstract MessageOut createDiscreteMessageOut(RMIConnection connection) 
        throws IOException;
    
    /**
     * Each call wraps the same shared object output stream, creating it on first use; nothing new
     * is opened per message.
     */
    public MessageOut createContinuousMessageOut(RMIConnection connection)
        throws IOException
    {
        return new ContinuousMessageOut(connection);
    }
    
    /**
     * The returned reader builds the shared object input stream on its first getInputStream call
     * and returns that same stream on every later call.
     */
    public MessageIn createContinuousMessageIn(final RMIConnection connection) 
        throws IOException
    {
        return new MessageIn() {
            public ClassLoaderObjectInputStream getInputStream() 
                throws IOException 
            {
                if (in == null) {
                    createObjectInputStream(connection);
                }
                return in;
            }
        };
    }
    
    public MessageIn createDiscreteMessageIn(RMIConnection connection)
        throws IOException
    {
        // The whole length-prefixed message is read from the buffered input right away, in the
        // DiscreteMessageIn constructor, before this returns.
        return new DiscreteMessageIn(getInputStream(), connection);
    }
    
    /**
     * flush pushes the buffered object data down to the socket. reset clears the back-reference
     * table so the next message does not refer to objects sent earlier.
     */
    protected void completeMessage() throws IOException {
        getObjectOutputStream().flush();
        getObjectOutputStream().reset();
    }
    
    /**
     * Creates the shared object output stream on first use and returns the existing one
     * afterwards.
     */
    protected RMIOutputStream getObjectOutputStreamUnconditionally(RMIConnection connection) 
        throws IOException 
    {
        RMIOutputStream out = getObjectOutputStream();
        if (out == null) {
            createObjectOutputStream(connection);
            out = getObjectOutputStream();
        }
        return out;
    }
    
    // The connection starts with the object stream header: the client
    // writes it and the other side checks it byte by byte.
    protected void sendConnectionStreamHeader() throws IOException {
        getOutputStream().write(OBJECT_STREAM_HEADER);
        getOutputStream().flush();
    }
    
    protected void readConnectionStreamHeader() throws IOException {
        for (int i = 0; i < OBJECT_STREAM_HEADER.length; i++) {
            // Each read is narrowed to a byte to compare with the signed array entries. End of
            // stream (-1) narrows to -1, which matches none of the header bytes, so it also ends
            // in "Bad stream header".
            int header = ((byte) getInputStream().read());
            if (header != OBJECT_STREAM_HEADER[i]) {
                throw new IOException("Bad stream header");
            }
        }
    }
    
    protected static final byte[] OBJECT_STREAM_HEADER = new byte[] {
        (byte) 0xac, (byte) 0xed, 0, (byte) 5
    };
    
    public interface MessageOut {
        ObjectOutputStream getOutputStream();
        void send() throws IOException;
    }
     
    /**
     * Out-message over the shared object stream. send only flushes and resets, so messages are
     * separated by the reset, not by length framing.
     */
    private class ContinuousMessageOut implements MessageOut {
        private RMIOutputStream _out;
        
        public ContinuousMessageOut(RMIConnection connection)
            throws IOException
        {
            _out = getObjectOutputStreamUnconditionally(connection);
        }
        
        public ObjectOutputStream getOutputStream() {
            return _out;
        }
        
        public void send() throws IOException {
            completeMessage();
        }    
    }
    
    /**
     * Reads one length-prefixed message fully into memory and deserializes it on an object stream
     * of its own, so no object state carries over between messages.
     */
    class DiscreteMessageIn implements MessageIn {
        private ClassLoaderObjectInputStream m_messageStream;
        
        public DiscreteMessageIn(InputStream is, RMIConnection connection) throws IOException {
            byte[] buffer;
            int messageSize = IOUtils.readCompressedInt(is);
            
            buffer = new byte[messageSize];
            
            if (m_logger.isLoggable(Level.FINER)) {
                m_logger.log(Level.FINER, new StringBuffer().append("Receiving message with ").append(messageSize)
                        .append(" bytes").toString());
            }
            
            int bytesRead;
            // read may return fewer bytes than asked, so the loop advances the offset. For
            // example, a 300-byte message read as 200 and then 100 uses offsets 0 and 200. A size
            // of 0 skips the loop and leaves an empty buffer.
            while (messageSize > 0) {
                bytesRead = is.read(buffer, buffer.length - messageSize, messageSize);
                
                if (m_logger.isLoggable(Level.FINER)) {
                    m_logger.log(Level.FINER, new StringBuffer().append("Received ").append(bytesRead).append(
                            " bytes of message").toString());
                }
                
                // A -1 before the count is reached means the peer closed in the middle of a
                // message.
                if (bytesRead < 0) {
                    throw new EOFException("Unable to read to the end of the message");
                }
                messageSize -= bytesRead;
            }
            m_messageStream = doCreateInputStream(new ByteArrayInputStream(buffer),
                    connection);
        }
        
        public ClassLoaderObjectInputStream getInputStream() throws IOException {
            return m_messageStream;
        }
    }
}
