/*
 * Socket-based client transport for the RMI layer. It stores a server address, port and secure
 * flag, and opens socket connections to that endpoint. Each outgoing request is framed as a
 * compressed-int length followed by the raw bytes. Login runs the superclass handshake first, then
 * sends one more request that carries the initial domain. Equality and hashing depend only on
 * address, port and secure flag, so two transports to the same endpoint compare equal; a copy from
 * cloneTransport shares the endpoint but gets its own send lock.
 */
package oracle.oc4j.rmi;

import com.dorbevel.io.IOUtils;
import com.dorbevel.net.NetworkConnection;
import com.dorbevel.net.SocketNetworkConnection;
import com.dorbevel.server.rmi.RMIClientConnection;
import com.dorbevel.server.rmi.RMIConnectionException;
import com.dorbevel.server.rmi.RMILoginFailedException;
import com.dorbevel.server.rmi.RMIProtocol;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.AuthenticationException;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.util.HexDisplay;

public class ClientSocketRmiTransport extends ClientRmiTransport {
    private static Logger m_logger = TraceLogger
            .getLogger(ClientSocketRmiTransport.class);

    private InetAddress m_address;

    private int m_port;

    private boolean m_secure;

    /**
     * Makes the length-then-payload write in sendRequest one unit, so frames from concurrent
     * callers on this instance are not interleaved on the stream.
     */
    private final Object m_sendLock = new Object();

    protected ClientSocketRmiTransport(InetAddress address, int port,
            boolean secure) {
        m_address = address;
        m_port = port;
        m_secure = secure;
    }

    /**
     * The private constructor passes the original to the superclass and copies the three endpoint
     * fields; the field initializer gives the copy a fresh send lock.
     */
    public ClientRmiTransport cloneTransport() {
        return new ClientSocketRmiTransport(this);
    }

    private ClientSocketRmiTransport(ClientSocketRmiTransport original) {
        super(original);
        m_address = original.m_address;
        m_port = original.m_port;
        m_secure = original.m_secure;
    }

    /**
     * Each call opens a new socket through RMIClientConnection.createSocket, passing m_secure
     * through, and wraps it; nothing is cached here.
     */
    public NetworkConnection createNetworkConnection() throws IOException {
        return new SocketNetworkConnection(RMIClientConnection
                .createSocket(m_address, m_port, m_secure));
    }

    /**
     * Appends the InetAddress's own toString form, then ':' and the port.
     */
    public String getLocation() {
        return new StringBuffer().append(m_address).append(':').append(
                m_port).toString();
    }

    public void connectToServer(RMIClientConnection connection,
            RMIProtocol protocol, String username, String password,
            String initialDomain) throws IOException,
            RMILoginFailedException, AuthenticationException {
        // The superclass handshake must complete before the domain request is built on the same
        // connection.
        super.connectToServer(connection, protocol, username, password, initialDomain);

        // Request code 25 followed by the initial domain.
        RmiTransport.MessageOut message = protocol.createRequest(this, connection);
        message.getOutputStream().write(25);
        // writeUTF rejects a null initialDomain with a NullPointerException, so callers must
        // supply a non-null value.
        message.getOutputStream().writeUTF(initialDomain);
        message.send();
    }

    protected void sendRequest(byte[] protocolBytes) throws IOException {
        OutputStream out = getOutputStream();

        // disconnect clears the output stream, so a null here means the transport was
        // disconnected; it is reported as a connection error rather than a NullPointerException.
        if (out == null) {
            throw new RMIConnectionException("Disconnected from server", 1);
        }

        // The hex dump is only built when FINER logging is enabled.
        if (m_logger.isLoggable(Level.FINER)) {
            m_logger.log(Level.FINER, new StringBuffer().append(
                    "Transmitting ").append(protocolBytes.length).append(
                    " bytes").append(" to: ").append(getLocation())
                    .append(" port: ").append(m_port).toString());
            m_logger
                    .log(Level.FINER, HexDisplay
                            .format(protocolBytes));
        }

        synchronized (m_sendLock) {
            // The frame is a compressed-int length followed by the payload, the layout
            // DiscreteMessageIn reads on the other side. The flush is required because
            // openConnection wraps the socket stream in a BufferedOutputStream.
            IOUtils.writeCompressedInt(out, protocolBytes.length);
            out.write(protocolBytes);
            out.flush();
        }
    }

    public String toString() {
        return new StringBuffer().append("ClientSocketRmiTransport[ address = ")
                .append(m_address).append(", port = ").append(m_port).append(
                        m_secure ? ", secure" : "").append(" ]").toString();
    }

    public boolean equals(Object object) {
        // equalsClass demands the exact same runtime class, so a subclass instance never equals
        // this one, and the cast runs only after that check passes.
        return equalsClass(object) && equals((ClientSocketRmiTransport) object);
    }

    private boolean equals(ClientSocketRmiTransport compare) {
        return (m_secure == compare.m_secure && m_address
                .equals(compare.m_address) && m_port == compare.m_port);
    }

    public int hashCode() {
        // Secure and non-secure transports to the same endpoint get hashes of opposite sign; for
        // example, an address hash of 100 and port 23791 give 23891 or -23891.
        return (m_address.hashCode() + m_port) * (m_secure ? -1 : +1);
    }
}
