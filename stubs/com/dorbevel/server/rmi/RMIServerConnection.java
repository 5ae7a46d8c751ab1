/*
 * Stand-in for the application server's side of an ORMI connection, for the stand-in server
 * (com.dorbevel.server.ApplicationServer). It speaks the protocol through the tree's own
 * RMIProtocol and transport classes: the login (connection header, credentials with or
 * without the key exchange, domain) and then JNDI lookup, list, bind and unbind, remote
 * method calls, object release and class data requests, on a socket or on HTTP tunnel
 * requests.
 */
package com.dorbevel.server.rmi;

import com.dorbevel.io.ClassLoaderObjectInputStream;
import com.dorbevel.io.IOUtils;
import com.dorbevel.net.NetworkConnection;
import com.dorbevel.server.ApplicationServer;
import com.dorbevel.server.cluster.ServerIdentification;
import com.dorbevel.util.LongHashMap;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.oc4j.rmi.OracleRemoteException;
import oracle.oc4j.rmi.RmiCommandSource;
import oracle.oc4j.rmi.RmiTransport;

public class RMIServerConnection extends RMIConnection
{
  private static RMIClient s_protocolOwner;

  private final ApplicationServer m_server;
  private final ServerTransport m_transport;
  private final RMIInterceptorManagerImpl m_interceptors = new RMIInterceptorManagerImpl();
  private final LongHashMap m_interceptorData = new LongHashMap();
  private final List m_methods = new ArrayList();
  private String m_domain;
  private int m_nextCallId;

  public RMIServerConnection(ApplicationServer server, NetworkConnection connection, boolean tunnelled)
    throws IOException
  {
    super(getProtocolOwner());
    m_server = server;
    m_transport = new ServerTransport(tunnelled);
    m_transport.openConnection(connection);
  }

  private static synchronized RMIClient getProtocolOwner()
  {
    if (s_protocolOwner == null)
      s_protocolOwner = new RMIClient();
    return s_protocolOwner;
  }

  public String getDomain()
  {
    return m_domain;
  }

  public void setDomain(String domain)
  {
    m_domain = domain;
  }

  /**
   * Reads the connection header. Returns false when the peer only asked which servers the
   * cluster has (it has been answered) or does not speak ORMI.
   */
  public boolean readHeader(final int port) throws IOException
  {
    InputStream in = m_transport.getInputStream();
    final OutputStream out = m_transport.getOutputStream();
    int type;
    try
    {
      type = getProtocol().readConnectionHeader(in, new RMIProtocol.ConnectionTypeValidation()
      {
        public void validateConnectionType(int connectionType) throws RMILoginFailedException
        {
          if (connectionType != PROTOCOL_CLUSTERAVAILABILITYLOOKUP)
            throw new RMILoginFailedException("Not an ORMI client");
        }
      });
    }
    catch (RMILoginFailedException e)
    {
      return false;
    }
    if (type == PROTOCOL_CLUSTERAVAILABILITYLOOKUP)
    {
      IOUtils.readUTF(in);
      IOUtils.readUTF(in);
      getProtocol().writeConnectionHeader(out);
      IOUtils.writeCompressedInt(out, 1);
      new ServerIdentification(m_server.getHostName(), port, 0L).write(out);
      out.flush();
      return false;
    }
    return true;
  }

  /** The login on a socket; true when it succeeded and commands may follow. */
  public boolean login() throws IOException
  {
    InputStream in = m_transport.getInputStream();
    OutputStream out = m_transport.getOutputStream();
    in.read();
    getProtocol().writeConnectionHeader(out);
    out.flush();
    Credentials credentials = getProtocol().receiveCredentials(in, out);
    m_domain = IOUtils.readUTF(in);
    if (!m_server.isValidLogin(credentials.getUsername(), credentials.getPassword()))
    {
      IOUtils.writeCompressedInt(out, MESSAGE_INVALID_LOGIN);
      IOUtils.writeUTF(out, "Invalid username or password for " + m_domain);
      out.flush();
      return false;
    }
    IOUtils.writeCompressedInt(out, MESSAGE_LOGIN_OK);
    IOUtils.writeCompressedInt(out, 0);
    IOUtils.writeCompressedInt(out, RMIProtocol.SERIALIZATION_TYPE);
    out.flush();
    m_transport.getResponseStream(this).flush();
    if (IOUtils.readCompressedInt(in) != RMIProtocol.SERIALIZATION_TYPE)
      throw new IOException("Unsupported serialization type");
    m_transport.readStreamHeader();
    return true;
  }

  /** Writes the connection header that answers a tunnelled client's first request. */
  public void writeHeader() throws IOException
  {
    getProtocol().writeConnectionHeader(m_transport.getOutputStream());
    m_transport.getOutputStream().flush();
  }

  /** Runs one tunnelled request: the message is a discrete message's bytes. */
  public void processMessage(byte[] message) throws IOException
  {
    ClassLoaderObjectInputStream in = m_transport.doCreateInputStream(new ByteArrayInputStream(message), this);
    int command = in.read();
    if (command >= 0)
      processReceivedCommand(command, in);
  }

  protected RmiCommandSource.MessageIn receiveInputMessage() throws IOException
  {
    return getProtocol().getMessageIn(this, m_transport);
  }

  protected RmiTransport getTransport()
  {
    return m_transport;
  }

  protected boolean isDisconnectOnInterrupt()
  {
    return false;
  }

  protected void initializeConnectionThread()
  {
  }

  protected String getConnectionThreadName(Thread thread)
  {
    return "RMIServerConnection-" + thread.getName();
  }

  protected boolean mayStartConnectionThread()
  {
    return true;
  }

  protected void receiveDomainSetting(String domain)
  {
    m_domain = domain;
  }

  private boolean isCallIdRequired(int command)
  {
    String version = getProtocol().getEffectiveProtocol();
    return command != MESSAGE_RELEASE_OBJECT || !(version.equals("1.0") || version.equals("1.1"));
  }

  private boolean isPropagationSupported()
  {
    String version = getProtocol().getEffectiveProtocol();
    return !(version.equals("1.0") || version.equals("1.1"));
  }

  public void processReceivedCommand(int command, ClassLoaderObjectInputStream in) throws IOException
  {
    if (command == MESSAGE_DISCONNECT)
    {
      receiveDisconnect(IOUtils.readUTF(in));
      return;
    }
    if (command == MESSAGE_SET_DOMAIN)
    {
      receiveDomainSetting(in.readUTF());
      return;
    }
    int callId = isCallIdRequired(command) ? m_nextCallId++ : -1;
    if (isPropagationSupported())
      m_interceptors.fireReadRequestContextInterceptor(m_interceptorData, in, callId, command);
    RMIOutputStream out = m_transport.getResponseStream(this);
    synchronized (out)
    {
      switch (command)
      {
        case MESSAGE_LOOKUP_OBJECT:
          lookup(in, out, callId);
          break;
        case MESSAGE_LIST_CONTEXT:
          list(in, out, callId);
          break;
        case MESSAGE_BIND_OBJECT:
          bind(in, out, callId);
          break;
        case MESSAGE_UNBIND_OBJECT:
          unbind(in, out, callId);
          break;
        case MESSAGE_METHOD_INVOCATION:
          invoke(in, out, callId);
          break;
        case MESSAGE_RELEASE_OBJECT:
          release(in, out, callId);
          break;
        case MESSAGE_GET_CLASSDATA:
          classData(in, out, callId);
          break;
        default:
          throw new IOException("Unknown command: " + command);
      }
      m_transport.completeMessage();
    }
  }

  private void respond(RMIOutputStream out, int command, int callId, int status) throws IOException
  {
    getProtocol().writeNormalResponse(out, command, callId, status, m_interceptorData);
  }

  private void lookup(ClassLoaderObjectInputStream in, RMIOutputStream out, int callId) throws IOException
  {
    String name = in.readUTF();
    in.readBoolean();
    Object value = m_server.lookup(name);
    if (value == ApplicationServer.NOT_BOUND)
    {
      respond(out, MESSAGE_LOOKUP_RESPONSE, callId, MESSAGE_OBJECT_NOT_FOUND);
      return;
    }
    if (value instanceof Remote)
      value = m_server.export(value, name);
    respond(out, MESSAGE_LOOKUP_RESPONSE, callId, MESSAGE_OBJECT_FOUND);
    out.writeObject(value);
  }

  private void list(ClassLoaderObjectInputStream in, RMIOutputStream out, int callId) throws IOException
  {
    String name = in.readUTF();
    boolean bindings = in.readBoolean();
    Map values = m_server.list(name, bindings);
    if (values == null)
    {
      respond(out, MESSAGE_LIST_CONTEXT_RESPONSE, callId, MESSAGE_EXCEPTION);
      out.writeUTF("Not a context: " + name);
      return;
    }
    respond(out, MESSAGE_LIST_CONTEXT_RESPONSE, callId, MESSAGE_LIST_OK);
    out.writeObject(values);
  }

  private void bind(ClassLoaderObjectInputStream in, RMIOutputStream out, int callId) throws IOException
  {
    String name = in.readUTF();
    try
    {
      Object value = in.readObject();
      if (value instanceof ObjectInfo)
        value = m_server.getExported(((ObjectInfo) value).id);
      m_server.bind(name, value);
      respond(out, MESSAGE_BIND_OBJECT_RESPONSE, callId, MESSAGE_BIND_SUCCEEDED);
    }
    catch (ClassNotFoundException e)
    {
      respond(out, MESSAGE_BIND_OBJECT_RESPONSE, callId, MESSAGE_EXCEPTION);
      out.writeUTF("Class not found on the server: " + e.getMessage());
    }
  }

  private void unbind(ClassLoaderObjectInputStream in, RMIOutputStream out, int callId) throws IOException
  {
    m_server.unbind(in.readUTF());
    respond(out, MESSAGE_UNBIND_OBJECT_RESPONSE, callId, MESSAGE_UNBIND_SUCCEEDED);
  }

  private void invoke(ClassLoaderObjectInputStream in, RMIOutputStream out, int callId) throws IOException
  {
    long id = in.readLong();
    in.readLong();
    Method method;
    Object[] args;
    try
    {
      method = readMethod(in);
      args = new Object[IOUtils.readCompressedInt(in)];
      Class[] types = method.getParameterTypes();
      for (int i = 0; i < args.length; i++)
        args[i] = getProtocol().readValue(types[i], in);
    }
    catch (Exception e)
    {
      respond(out, MESSAGE_INVOCATION_RESPONSE, callId, MESSAGE_EXCEPTION);
      out.writeObject(new OracleRemoteException("Unable to read the call: " + e));
      return;
    }
    Object target = m_server.getExported(id);
    try
    {
      if (target == null)
        throw new java.rmi.NoSuchObjectException("No remote object with id " + id);
      Object result = method.invoke(target, args);
      respond(out, MESSAGE_INVOCATION_RESPONSE, callId, MESSAGE_INVOCATION_OK);
      getProtocol().writeValue(method.getReturnType(), out, result);
    }
    catch (InvocationTargetException e)
    {
      respond(out, MESSAGE_INVOCATION_RESPONSE, callId, MESSAGE_EXCEPTION);
      out.writeObject(e.getTargetException());
    }
    catch (Exception e)
    {
      respond(out, MESSAGE_INVOCATION_RESPONSE, callId, MESSAGE_EXCEPTION);
      out.writeObject(e);
    }
  }

  private Method readMethod(ClassLoaderObjectInputStream in) throws IOException, ReflectiveOperationException
  {
    int index = IOUtils.readCompressedInt(in);
    if (index > 0)
      return (Method) m_methods.get(index - 1);
    ClassLoader loader = m_server.getClassLoader();
    Class type = Class.forName(in.readUTF(), false, loader);
    String name = in.readUTF();
    Class[] parameters = new Class[IOUtils.readCompressedInt(in)];
    for (int i = 0; i < parameters.length; i++)
      parameters[i] = classForName(in.readUTF(), loader);
    Method method = type.getMethod(name, parameters);
    m_methods.add(method);
    return method;
  }

  private static Class classForName(String name, ClassLoader loader) throws ClassNotFoundException
  {
    Class[] primitives = { int.class, long.class, boolean.class, byte.class, char.class, short.class, float.class,
                           double.class };
    for (int i = 0; i < primitives.length; i++)
    {
      if (primitives[i].getName().equals(name))
        return primitives[i];
    }
    return Class.forName(name, false, loader);
  }

  private void release(ClassLoaderObjectInputStream in, RMIOutputStream out, int callId) throws IOException
  {
    long id = in.readLong();
    respond(out, MESSAGE_RELEASE_OBJECT_RESPONSE, callId, (int) ((id >>> 56) & 0xff));
    getProtocol().writeObjectResponseId(out, id);
  }

  private void classData(ClassLoaderObjectInputStream in, RMIOutputStream out, int callId) throws IOException
  {
    String name = in.readUTF();
    long lastModified = in.readLong();
    byte[] data = m_server.getClassData(name);
    respond(out, MESSAGE_GET_CLASSDATA_RESPONSE, callId, data == null ? 0 : 1);
    if (data != null)
    {
      out.writeLong(lastModified);
      IOUtils.writeCompressedInt(out, data.length);
      out.write(data);
    }
  }

  /** The server's transport: its responses go out continuously on one object stream. */
  class ServerTransport extends RmiTransport
  {
    private final boolean m_tunnelled;

    ServerTransport(boolean tunnelled)
    {
      m_tunnelled = tunnelled;
    }

    RMIOutputStream getResponseStream(RMIConnection connection) throws IOException
    {
      return getObjectOutputStreamUnconditionally(connection);
    }

    void readStreamHeader() throws IOException
    {
      readConnectionStreamHeader();
    }

    protected void completeMessage() throws IOException
    {
      super.completeMessage();
    }

    protected ClassLoaderObjectInputStream createObjectInputStream(InputStream in, RMIConnection connection)
      throws IOException
    {
      return new ClassLoaderObjectInputStream(in, m_server.getClassLoader());
    }

    protected RMIOutputStream createOutputStream(OutputStream out, RMIConnection connection) throws IOException
    {
      return m_tunnelled ? new TunnelledOutputStream(out) : new ServerOutputStream(out);
    }

    public MessageOut createDiscreteMessageOut(RMIConnection connection) throws IOException
    {
      throw new IOException("The server only answers");
    }

    public boolean equals(Object object)
    {
      return object == this;
    }

    public int hashCode()
    {
      return System.identityHashCode(this);
    }
  }

  /** Sends the server's remote objects as references. */
  private class ServerOutputStream extends RMIOutputStream
  {
    ServerOutputStream(OutputStream out) throws IOException
    {
      super(out);
      enableReplaceObject(true);
    }

    protected Object replaceObject(Object object) throws IOException
    {
      if (object instanceof Remote && !(object instanceof ObjectInfo))
        return m_server.export(object, null);
      return object;
    }
  }

  /** A tunnelled client reads the responses without an object stream header. */
  private class TunnelledOutputStream extends ServerOutputStream
  {
    TunnelledOutputStream(OutputStream out) throws IOException
    {
      super(out);
    }

    protected void writeStreamHeader()
    {
    }
  }
}
