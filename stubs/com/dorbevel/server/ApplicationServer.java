/*
 * Stand-in for the application server, for running and testing the client side on this
 * machine. It holds one JNDI namespace and a table of users, and answers the ORMI protocol
 * (through com.dorbevel.server.rmi.RMIServerConnection) on a plain port, optionally on an SSL
 * port, and optionally tunnelled over HTTP (POSTs to /<application>.rmiTunnel, logged in with
 * Basic or KeyExchange authentication). Values that implement java.rmi.Remote are called
 * remotely; other values are copied to the client.
 *
 *   java -cp "$CP" com.dorbevel.server.ApplicationServer [-ormi port] [-ormis port -keystore file
 *        -storepass password] [-http port [-auth basic|keyexchange]] [-user name:password]...
 *        [-opmn port [-iiop port]] [-bind name=value]...
 *
 * With -opmn it also answers process manager queries (oracle.ias.opmn.optic.OpmnQuery) as the
 * one live OC4J instance "home", listing its ORMI ports and the IIOP port -iiop names (a
 * name service on this machine).
 *
 * Without -user the one user is admin with the password welcome. Bound values are strings.
 */
package com.dorbevel.server;

import com.dorbevel.net.NetworkConnection;
import com.dorbevel.net.SocketNetworkConnection;
import com.dorbevel.server.rmi.ObjectInfo;
import com.dorbevel.server.rmi.RMIServerConnection;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.naming.Context;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.oc4j.rmi.tunnelling.TunnelledRmiTransport;
import oracle.oc4j.security.ExchangingEncryptor;
import oracle.oc4j.util.NamedParameterList;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.AbstractHandler;

public class ApplicationServer
{
  /** The deployed applications by name (none are deployed into this stand-in); errors go to the handler. */
  public Map getApplications(Object errorHandler)
  {
    return new TreeMap();
  }

  /** What lookup answers for a name nothing is bound to. */
  public static final Object NOT_BOUND = new Object();

  private static final String CONTEXT = "<context>";
  private static final String SESSION_COOKIE = "RMISESSION";

  private final Map m_namespace = new TreeMap();
  private final Map m_users = new HashMap();
  private final Map m_exported = new HashMap();
  private final AtomicLong m_nextObjectId = new AtomicLong(1);
  private final Map m_sessions = new HashMap();
  private final List m_serverSockets = new ArrayList();
  private Server m_httpServer;
  private boolean m_keyExchangeAuthentication = true;
  private final List m_reportedPorts = new ArrayList();
  private com.sun.net.httpserver.HttpServer m_opmnServer;

  public void addUser(String name, String password)
  {
    synchronized (m_users)
    {
      m_users.put(name, password);
    }
  }

  public boolean isValidLogin(String name, String password)
  {
    synchronized (m_users)
    {
      return password != null && password.equals(m_users.get(name));
    }
  }

  public String getHostName()
  {
    return "localhost";
  }

  public ClassLoader getClassLoader()
  {
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    return loader != null ? loader : ApplicationServer.class.getClassLoader();
  }

  // ---- the namespace ----

  private static String normalize(String name)
  {
    while (name.startsWith("/"))
      name = name.substring(1);
    while (name.endsWith("/"))
      name = name.substring(0, name.length() - 1);
    return name;
  }

  private boolean isContext(String name)
  {
    if (name.length() == 0)
      return true;
    String prefix = name + "/";
    for (Iterator i = m_namespace.keySet().iterator(); i.hasNext();)
    {
      if (((String) i.next()).startsWith(prefix))
        return true;
    }
    return false;
  }

  public Object lookup(String name)
  {
    name = normalize(name);
    synchronized (m_namespace)
    {
      if (m_namespace.containsKey(name))
        return m_namespace.get(name);
      return isContext(name) ? CONTEXT : NOT_BOUND;
    }
  }

  public void bind(String name, Object value)
  {
    synchronized (m_namespace)
    {
      m_namespace.put(normalize(name), value);
    }
  }

  public void unbind(String name)
  {
    synchronized (m_namespace)
    {
      m_namespace.remove(normalize(name));
    }
  }

  /**
   * The names directly below a context: by name the class name of the value, or with bindings
   * an array of class name and value. Null when the name is no context.
   */
  public Map list(String name, boolean bindings)
  {
    name = normalize(name);
    Map result = new HashMap();
    synchronized (m_namespace)
    {
      if (!isContext(name))
        return null;
      String prefix = name.length() == 0 ? "" : name + "/";
      for (Iterator i = m_namespace.entrySet().iterator(); i.hasNext();)
      {
        Map.Entry entry = (Map.Entry) i.next();
        String key = (String) entry.getKey();
        if (!key.startsWith(prefix))
          continue;
        String rest = key.substring(prefix.length());
        int slash = rest.indexOf('/');
        String className;
        Object value;
        if (slash >= 0)
        {
          rest = rest.substring(0, slash);
          className = Context.class.getName();
          value = CONTEXT;
        }
        else
        {
          value = entry.getValue();
          className = value == null ? Object.class.getName() : value.getClass().getName();
          if (value instanceof java.rmi.Remote)
            value = export(value, key);
        }
        result.put(rest, bindings ? (Object) new Object[] { className, value } : className);
      }
    }
    return result;
  }

  // ---- remote objects ----

  /** The reference a client gets in place of a remote object. */
  public ObjectInfo export(Object object, String name)
  {
    long id = m_nextObjectId.getAndIncrement();
    synchronized (m_exported)
    {
      m_exported.put(Long.valueOf(id), object);
    }
    Set names = new LinkedHashSet();
    for (Class type = object.getClass(); type != null; type = type.getSuperclass())
    {
      Class[] interfaces = type.getInterfaces();
      for (int i = 0; i < interfaces.length; i++)
        names.add(interfaces[i].getName());
    }
    return new ObjectInfo(id, 0L, (String[]) names.toArray(new String[names.size()]), name);
  }

  public Object getExported(long id)
  {
    synchronized (m_exported)
    {
      return m_exported.get(Long.valueOf(id));
    }
  }

  /** The class file of a class the server has, for clients that lack it. */
  public byte[] getClassData(String className) throws IOException
  {
    InputStream in = getClassLoader().getResourceAsStream(className.replace('.', '/') + ".class");
    if (in == null)
      return null;
    try
    {
      return in.readAllBytes();
    }
    finally
    {
      in.close();
    }
  }

  // ---- listeners ----

  /** Listens for ORMI on the port (0 picks a free one) and returns the port. */
  public int startOrmi(int port) throws IOException
  {
    return reportPort("rmi", listen(new ServerSocket(port, 50, InetAddress.getLoopbackAddress())));
  }

  /** Listens for ORMI over SSL with the key store's key and returns the port. */
  public int startOrmis(int port, String keyStore, String password) throws Exception
  {
    KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
    FileInputStream in = new FileInputStream(keyStore);
    try
    {
      store.load(in, password.toCharArray());
    }
    finally
    {
      in.close();
    }
    KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    keys.init(store, password.toCharArray());
    SSLContext ssl = SSLContext.getInstance("TLS");
    ssl.init(keys.getKeyManagers(), null, null);
    return reportPort("rmis", listen(ssl.getServerSocketFactory().createServerSocket(port, 50, InetAddress.getLoopbackAddress())));
  }

  private int listen(final ServerSocket serverSocket)
  {
    synchronized (m_serverSockets)
    {
      m_serverSockets.add(serverSocket);
    }
    Thread acceptor = new Thread("ORMI acceptor " + serverSocket.getLocalPort())
    {
      public void run()
      {
        while (!serverSocket.isClosed())
        {
          try
          {
            final Socket socket = serverSocket.accept();
            new Thread("ORMI connection " + socket.getPort())
            {
              public void run()
              {
                serve(socket, serverSocket.getLocalPort());
              }
            }.start();
          }
          catch (IOException e)
          {
            // closed
          }
        }
      }
    };
    acceptor.setDaemon(true);
    acceptor.start();
    return serverSocket.getLocalPort();
  }

  private void serve(Socket socket, int port)
  {
    try
    {
      socket.setTcpNoDelay(true);
      RMIServerConnection connection = new RMIServerConnection(this, new SocketNetworkConnection(socket), false);
      if (connection.readHeader(port) && connection.login())
        connection.run();
    }
    catch (IOException e)
    {
      // the client went away
    }
    finally
    {
      try
      {
        socket.close();
      }
      catch (IOException e)
      {
      }
    }
  }

  /** Answers tunnelled ORMI on the HTTP port (0 picks a free one) and returns the port. */
  public int startHttp(int port, boolean keyExchangeAuthentication) throws Exception
  {
    m_keyExchangeAuthentication = keyExchangeAuthentication;
    m_httpServer = new Server();
    ServerConnector connector = new ServerConnector(m_httpServer);
    connector.setHost("localhost");
    connector.setPort(port);
    m_httpServer.addConnector(connector);
    m_httpServer.setHandler(new AbstractHandler()
    {
      public void handle(String target, Request baseRequest, HttpServletRequest request, HttpServletResponse response)
        throws IOException
      {
        baseRequest.setHandled(true);
        tunnel(request, response);
      }
    });
    m_httpServer.start();
    return connector.getLocalPort();
  }

  /** Tells process manager queries that this server listens for the protocol on the port. */
  public int reportPort(String type, int port)
  {
    synchronized (m_reportedPorts)
    {
      m_reportedPorts.add(new String[] { type, Integer.toString(port) });
    }
    return port;
  }

  /**
   * Answers process manager queries on the port (0 picks a free one) as the one OC4J process
   * "home" that is alive, with the ports it listens on; returns the port.
   */
  public int startOpmn(int port) throws IOException
  {
    m_opmnServer = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), port), 10);
    m_opmnServer.createContext("/", new com.sun.net.httpserver.HttpHandler()
    {
      public void handle(com.sun.net.httpserver.HttpExchange exchange) throws IOException
      {
        StringBuffer xml = new StringBuffer("<response><process type=\"OC4J\" status=\"Alive\" processTypeName=\"home\"")
          .append(" processSetName=\"default_group\" indexInSet=\"1\" uid=\"1\" iasInstanceName=\"")
          .append(getHostName()).append("\" iasComponentName=\"default_group\">");
        synchronized (m_reportedPorts)
        {
          for (Iterator i = m_reportedPorts.iterator(); i.hasNext();)
          {
            String[] reported = (String[]) i.next();
            xml.append("<port type=\"").append(reported[0]).append("\" protocol=\"").append(reported[0])
               .append("\" host=\"").append(getHostName()).append("\" port=\"").append(reported[1]).append("\"/>");
          }
        }
        byte[] answer = xml.append("</process></response>").toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/xml");
        exchange.sendResponseHeaders(200, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
      }
    });
    m_opmnServer.start();
    return m_opmnServer.getAddress().getPort();
  }

  public void stop()
  {
    if (m_opmnServer != null)
      m_opmnServer.stop(0);
    synchronized (m_serverSockets)
    {
      for (Iterator i = m_serverSockets.iterator(); i.hasNext();)
      {
        try
        {
          ((ServerSocket) i.next()).close();
        }
        catch (IOException e)
        {
        }
      }
      m_serverSockets.clear();
    }
    try
    {
      if (m_httpServer != null)
        m_httpServer.stop();
    }
    catch (Exception e)
    {
    }
  }

  // ---- the HTTP tunnel ----

  private static class TunnelSession implements NetworkConnection
  {
    final ByteArrayOutputStream output = new ByteArrayOutputStream();
    InputStream input;
    RMIServerConnection connection;
    ExchangingEncryptor encryptor;
    boolean loggedIn;

    public void close() { }
    public InputStream getInputStream() { return input; }
    public OutputStream getOutputStream() { return output; }
    public int getPort() { return 0; }
    public String getTypeDescription() { return "ormi over http"; }
    public void setTimeout(int timeout) { }
    public InetAddress getInetAddress() { return InetAddress.getLoopbackAddress(); }
  }

  private void tunnel(HttpServletRequest request, HttpServletResponse response) throws IOException
  {
    String path = request.getRequestURI();
    if (!"POST".equals(request.getMethod()) || !path.endsWith(".rmiTunnel"))
    {
      response.sendError(HttpServletResponse.SC_NOT_FOUND);
      return;
    }
    byte[] body = request.getInputStream().readAllBytes();
    TunnelSession session = getSession(request, response);
    synchronized (session)
    {
      if (!session.loggedIn && !login(session, request.getHeader("Authorization")))
      {
        response.setHeader("WWW-Authenticate", challenge(session));
        response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
        return;
      }
      if (session.connection == null)
      {
        session.input = new ByteArrayInputStream(body);
        session.connection = new RMIServerConnection(this, session, true);
        session.connection.setDomain(TunnelledRmiTransport.getDomain(path));
        if (!session.connection.readHeader(0))
        {
          response.sendError(HttpServletResponse.SC_BAD_REQUEST);
          return;
        }
        session.connection.writeHeader();
      }
      else
        session.connection.processMessage(body);
      byte[] answer = session.output.toByteArray();
      session.output.reset();
      response.setContentType("application/octet-stream");
      response.setContentLength(answer.length);
      response.getOutputStream().write(answer);
    }
  }

  private TunnelSession getSession(HttpServletRequest request, HttpServletResponse response)
  {
    String id = null;
    javax.servlet.http.Cookie[] cookies = request.getCookies();
    for (int i = 0; cookies != null && i < cookies.length; i++)
    {
      if (SESSION_COOKIE.equals(cookies[i].getName()))
        id = cookies[i].getValue();
    }
    synchronized (m_sessions)
    {
      TunnelSession session = id == null ? null : (TunnelSession) m_sessions.get(id);
      if (session == null)
      {
        id = Long.toString(m_nextObjectId.getAndIncrement()) + Long.toHexString(System.nanoTime());
        session = new TunnelSession();
        m_sessions.put(id, session);
        response.addHeader("Set-Cookie", SESSION_COOKIE + "=" + id + "; Path=/");
      }
      return session;
    }
  }

  private String challenge(TunnelSession session)
  {
    if (!m_keyExchangeAuthentication)
      return "Basic realm=\"ormi\"";
    session.encryptor = ExchangingEncryptor.create();
    NamedParameterList parameters = NamedParameterList.create();
    try
    {
      parameters.put("key", session.encryptor.getLocalPublicKey());
    }
    catch (Exception e)
    {
      throw new IllegalStateException("Key exchange unavailable: " + e);
    }
    return "KeyExchange " + parameters;
  }

  private boolean login(TunnelSession session, String authorization)
  {
    if (authorization == null)
      return false;
    try
    {
      if (authorization.regionMatches(true, 0, "Basic ", 0, 6))
      {
        if (m_keyExchangeAuthentication)
          return false;
        String pair = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
        int colon = pair.indexOf(':');
        session.loggedIn = colon > 0 && isValidLogin(pair.substring(0, colon), pair.substring(colon + 1));
      }
      else if (authorization.regionMatches(true, 0, "KeyExchange ", 0, 12) && session.encryptor != null)
      {
        NamedParameterList parameters = NamedParameterList.parse(authorization);
        session.encryptor.setRemotePublicKey(parameters.getBase64Decoded("key"));
        String password = session.encryptor.getDecryptedValue(parameters.getBase64Decoded("password"));
        session.loggedIn = isValidLogin(parameters.get("username"), password);
      }
    }
    catch (Exception e)
    {
      session.loggedIn = false;
    }
    return session.loggedIn;
  }

  // ---- the program ----

  public static void main(String[] args) throws Exception
  {
    ApplicationServer server = new ApplicationServer();
    int ormi = 23791;
    int ormis = -1;
    int http = -1;
    int opmn = -1;
    boolean keyExchange = true;
    String keyStore = null;
    String storePassword = null;
    boolean users = false;
    for (int i = 0; i < args.length; i++)
    {
      String option = args[i];
      String value = i + 1 < args.length ? args[++i] : null;
      if (value == null)
        usage("missing value for " + option);
      if (option.equals("-ormi"))
        ormi = Integer.parseInt(value);
      else if (option.equals("-ormis"))
        ormis = Integer.parseInt(value);
      else if (option.equals("-http"))
        http = Integer.parseInt(value);
      else if (option.equals("-opmn"))
        opmn = Integer.parseInt(value);
      else if (option.equals("-iiop"))
        server.reportPort("iiop", Integer.parseInt(value));
      else if (option.equals("-auth"))
        keyExchange = !value.equalsIgnoreCase("basic");
      else if (option.equals("-keystore"))
        keyStore = value;
      else if (option.equals("-storepass"))
        storePassword = value;
      else if (option.equals("-user") && value.indexOf(':') > 0)
      {
        server.addUser(value.substring(0, value.indexOf(':')), value.substring(value.indexOf(':') + 1));
        users = true;
      }
      else if (option.equals("-bind") && value.indexOf('=') > 0)
        server.bind(value.substring(0, value.indexOf('=')), value.substring(value.indexOf('=') + 1));
      else
        usage("unknown option " + option);
    }
    if (!users)
      server.addUser("admin", "welcome");
    System.out.println("ORMI on port " + server.startOrmi(ormi));
    if (ormis >= 0)
    {
      if (keyStore == null || storePassword == null)
        usage("-ormis needs -keystore and -storepass");
      System.out.println("ORMI over SSL on port " + server.startOrmis(ormis, keyStore, storePassword));
    }
    if (http >= 0)
      System.out.println("ORMI tunnelled over HTTP on port " + server.startHttp(http, keyExchange));
    if (opmn >= 0)
      System.out.println("Process manager queries on port " + server.startOpmn(opmn));
    Thread.currentThread().join();
  }

  private static void usage(String message)
  {
    System.err.println(message);
    System.err.println("usage: ApplicationServer [-ormi port] [-ormis port -keystore file -storepass password]"
                       + " [-http port [-auth basic|keyexchange]] [-opmn port [-iiop port]] [-user name:password]... [-bind name=value]...");
    System.exit(1);
  }
}
