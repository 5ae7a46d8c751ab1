/*
 * Client side of the RMI transport. Static factories create either a direct socket transport or a
 * tunnelled one built from a URL, and connectToServer runs the login handshake over whatever
 * connection the subclass creates. Once connected, each request is buffered in a
 * DiscreteMessageOut and handed as one byte array to the subclass's sendRequest. The timeout is
 * carried over when a transport is copied, and the server can raise it during login.
 */
package oracle.oc4j.rmi;

import com.dorbevel.io.ClassLoaderObjectInputStream;
import com.dorbevel.io.IOUtils;
import com.dorbevel.net.NetworkConnection;
import com.dorbevel.server.rmi.RMIClientConnection;
import com.dorbevel.server.rmi.RMIClientInputStream;
import com.dorbevel.server.rmi.RMIClientOutputStream;
import com.dorbevel.server.rmi.RMIConnection;
import com.dorbevel.server.rmi.RMILoginFailedException;
import com.dorbevel.server.rmi.RMIOutputStream;
import com.dorbevel.server.rmi.RMIProtocol;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;

import javax.naming.AuthenticationException;

import oracle.oc4j.rmi.tunnelling.TunnelledRmiTransport;

public abstract class ClientRmiTransport extends RmiTransport
{
  /**
   * Applied to the network connection only when positive; zero leaves the connection's own setting
   * untouched.
   */
  private int m_timeout;

  public static ClientRmiTransport createDirectTransport(InetAddress address, int port, boolean secure)
  {
    return new ClientSocketRmiTransport(address, port, secure);
  }

  public static ClientRmiTransport createTunnelledTransport(String urlString) throws MalformedURLException
  {
    return new TunnelledRmiTransport(urlString);
  }

  protected ClientRmiTransport()
  {
  }

  protected ClientRmiTransport(ClientRmiTransport other)
  {
    m_timeout = other.m_timeout;
  }

  public void setTimeout(int timeout)
  {
    m_timeout = timeout;
  }

  public abstract ClientRmiTransport cloneTransport();

  public abstract NetworkConnection createNetworkConnection() throws IOException;

  public abstract String getLocation();

  /**
   * Always throws. The message gains an HTTP hint when the port is 80, 8080 or 8000, and a hint
   * naming 23791 as the default when the port is neither 23791 nor 23943. So port 8080 gets both
   * hints and port 23791 gets neither.
   */
  public static void rejectNonOrmiServer(NetworkConnection connection) throws RMILoginFailedException
  {
    String message = "Server protocol was not ORMI";

    if(connection.getPort() == 80 || connection.getPort() == 8080 || connection.getPort() == 8000)
    {
      message += ", given the server port used the most likely protocol encountered is HTTP";
    }

    if(connection.getPort() != 23791 && connection.getPort() != 23943)
    {
      message += ", if uncertain about the port your server uses for ORMI then use the default, 23791";
    }

    throw new RMILoginFailedException(message);
  }

  /**
   * The handshake steps must stay in this order, because each read waits for the server's reply to
   * the write before it.
   */
  public void connectToServer(RMIClientConnection connection, RMIProtocol protocol, String username, String password, String initialDomain)
      throws IOException, RMILoginFailedException, AuthenticationException
  {
    final NetworkConnection networkConnection;
    networkConnection = createNetworkConnection();
    if (m_timeout > 0)
      networkConnection.setTimeout(m_timeout);

    openConnection(networkConnection);

    protocol.writeConnectionHeader(getOutputStream());
    // A false boolean follows the header, and the flush makes the server receive both before the
    // client blocks reading the server's header.
    IOUtils.writeBoolean(getOutputStream(), false);
    getOutputStream().flush();

    // Whenever the protocol invokes this callback, it rejects the server unconditionally with the
    // port-based message.
    protocol.readConnectionHeader(getInputStream(), new RMIProtocol.ConnectionTypeValidation()
    {
      public void validateConnectionType(int connectionType) throws RMILoginFailedException
      {
        rejectNonOrmiServer(networkConnection);
      }
    });

    protocol.sendCredentials(getInputStream(), getOutputStream(), username, password);

    IOUtils.writeUTF(getOutputStream(), initialDomain);
    getOutputStream().flush();

    // Any login response other than 12 is followed by a reason string, which becomes the
    // AuthenticationException message.
    int loginResponse = IOUtils.readCompressedInt(getInputStream());
    if (loginResponse != 12)
    {
      String reason = IOUtils.readUTF(getInputStream());
      throw new AuthenticationException(reason);
    }

    // The server's timeout replaces the local one only if it is larger. For example, local 0 with
    // server 30 gives 30, while local 60 with server 30 keeps 60.
    int timeout = IOUtils.readCompressedInt(getInputStream());
    if (timeout > m_timeout)
      m_timeout = timeout;
    if (m_timeout > 0)
      networkConnection.setTimeout(m_timeout);

    // Only serialization type 1 is accepted. The input stream is created before the type is echoed
    // back and the stream header is sent.
    int serializationType = IOUtils.readCompressedInt(getInputStream());
    if (serializationType != 1)
    {
      throw new IOException("Unsupported serialization type (" + serializationType + ")");
    }

    createObjectInputStream(connection);

    IOUtils.writeCompressedInt(getOutputStream(), serializationType);

    sendConnectionStreamHeader();
  }

  protected abstract void sendRequest(byte[] message) throws IOException;

  public ClassLoaderObjectInputStream createObjectInputStream(InputStream in, RMIConnection connection) throws IOException
  {
    return new RMIClientInputStream(in, (RMIClientConnection) connection);
  }

  protected RMIOutputStream createOutputStream(OutputStream out, RMIConnection connection) throws IOException
  {
    return new RMIClientOutputStream(out, (RMIClientConnection) connection);
  }

  public MessageOut createDiscreteMessageOut(RMIConnection connection) throws IOException
  {
    return new DiscreteMessageOut(connection);
  }

  /**
   * Collects one request in a byte buffer through an object stream. send() flushes that stream
   * first so buffered object data reaches the byte array before the bytes go to sendRequest.
   */
  private class DiscreteMessageOut implements MessageOut
  {
    private ByteArrayOutputStream _byteStream = new ByteArrayOutputStream();
    private ObjectOutputStream _out;

    public DiscreteMessageOut(RMIConnection connection) throws IOException
    {
      _out = doCreateObjectOutputStream(_byteStream, connection);
    }

    public ObjectOutputStream getOutputStream()
    {
      return _out;
    }

    public void send() throws IOException
    {
      _out.flush();

      sendRequest(_byteStream.toByteArray());
    }
  }
}
