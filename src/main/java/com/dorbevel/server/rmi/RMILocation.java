package com.dorbevel.server.rmi;

import com.dorbevel.server.cluster.ServerIdentification;
import com.dorbevel.util.OpmnHelper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

import javax.naming.NamingException;

import oracle.oc4j.rmi.ClientRmiTransport;
import oracle.oc4j.rmi.tunnelling.TunnelledRmiTransport;

/**
 * One provider URL:
 * <ul>
 * <li>ormi://host[:port][/application] - a server, port 23791 by default;</li>
 * <li>ormis://host[:port][/application] - over SSL, port 23943 by default;</li>
 * <li>http:ormi://host[:port][/application] or https:ormi://... - tunnelled over HTTP to
 *     http://host:port/application.rmiTunnel (port 80 or 443 by default);</li>
 * <li>lookup:ormi://host[:port][/application] - the servers of a cluster, as the server at
 *     that address tells them;</li>
 * <li>opmn:ormi://host:port:instance[/application] - the servers of an instance, as the
 *     process manager at host:port tells them.</li>
 * </ul>
 */
public class RMILocation
{
  private final String m_url;
  private final String m_scheme;
  private final String m_host;
  private final int m_port;
  private final String m_instance;
  private final String m_application;
  private final boolean m_secure;

  private RMILocation(String url, String scheme, String host, int port, String instance, String application,
                      boolean secure)
  {
    m_url = url;
    m_scheme = scheme;
    m_host = host;
    m_port = port;
    m_instance = instance;
    m_application = application;
    m_secure = secure;
  }

  public static RMILocation createRMILocation(String url) throws NamingException
  {
    String text = url.trim();
    String scheme = "";
    int ormi = text.indexOf("ormi");
    if (ormi < 0)
      throw new NamingException("Invalid provider URL '" + url + "': expected an ormi:// or ormis:// URL");
    if (ormi > 0)
    {
      scheme = text.substring(0, ormi);
      if (!scheme.endsWith(":"))
        throw new NamingException("Invalid provider URL '" + url + "'");
      scheme = scheme.substring(0, scheme.length() - 1);
      if (!(scheme.equals("http") || scheme.equals("https") || scheme.equals("lookup") || scheme.equals("opmn")))
        throw new NamingException("Invalid provider URL '" + url + "': unknown prefix " + scheme);
    }
    boolean secure = text.startsWith("ormis://", ormi);
    String rest = text.substring(ormi + (secure ? 8 : 7));
    if (!text.startsWith(secure ? "ormis://" : "ormi://", ormi))
      throw new NamingException("Invalid provider URL '" + url + "'");
    String application = null;
    int slash = rest.indexOf('/');
    if (slash >= 0)
    {
      application = rest.substring(slash + 1);
      rest = rest.substring(0, slash);
      if (application.length() == 0)
        application = null;
    }
    String[] parts = rest.split(":");
    String host = parts[0].length() == 0 ? "localhost" : parts[0];
    int port;
    try
    {
      port = parts.length > 1 ? Integer.parseInt(parts[1]) : defaultPort(scheme, secure);
    }
    catch (NumberFormatException e)
    {
      throw new NamingException("Invalid port in provider URL '" + url + "'");
    }
    String instance = parts.length > 2 ? parts[2] : "home";
    return new RMILocation(url, scheme, host, port, instance, application, secure);
  }

  private static int defaultPort(String scheme, boolean secure)
  {
    if (scheme.equals("http"))
      return 80;
    if (scheme.equals("https"))
      return 443;
    if (scheme.equals("opmn"))
      return 6003;
    return secure ? RMIClient.DEFAULT_SSL_PORT : RMIClient.DEFAULT_PORT;
  }

  public String getApplication()
  {
    return m_application;
  }

  boolean isLookupURL()
  {
    return m_scheme.equals("lookup") || m_scheme.equals("opmn");
  }

  ClientRmiTransport getTransport() throws IOException
  {
    if (m_scheme.equals("http") || m_scheme.equals("https"))
    {
      try
      {
        return ClientRmiTransport.createTunnelledTransport(m_scheme + "://" + m_host + ":" + m_port
                                                           + TunnelledRmiTransport.getRequestPath(m_application));
      }
      catch (MalformedURLException e)
      {
        throw new IOException("Invalid tunnelling URL: " + e.getMessage());
      }
    }
    return ClientRmiTransport.createDirectTransport(getAddress(m_host), m_port, m_secure);
  }

  ClientRmiTransport getTransportForServer(ServerIdentification server) throws IOException
  {
    return ClientRmiTransport.createDirectTransport(getAddress(server.getHost()), server.getPort(), m_secure);
  }

  private static InetAddress getAddress(String host) throws IOException
  {
    try
    {
      return InetAddress.getByName(host);
    }
    catch (UnknownHostException e)
    {
      throw new IOException("Unknown host: " + host);
    }
  }

  RmiServerLookupStrategy createLookupStrategy()
  {
    if (m_scheme.equals("opmn"))
    {
      return new RmiServerLookupStrategy()
      {
        public ServerIdentification[] getAvailableServers(RMIClient client, String application)
        {
          return OpmnHelper.getOc4jServers(m_host, m_port, m_instance, m_secure ? OpmnHelper.RMIS_CONN_TYPE : OpmnHelper.RMI_CONN_TYPE, application);
        }

        public String toString()
        {
          return "the process manager at " + m_host + ":" + m_port;
        }
      };
    }
    return new RmiServerLookupStrategy()
    {
      public ServerIdentification[] getAvailableServers(RMIClient client, String application) throws IOException
      {
        return client.getServers(m_host, m_port, m_secure, application);
      }

      public String toString()
      {
        return "the cluster lookup at " + m_host + ":" + m_port;
      }
    };
  }

  public String toString()
  {
    return m_url;
  }
}
