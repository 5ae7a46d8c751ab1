/*
 * Stand-in for the process manager client's query: asks the process manager at host:port
 * (the request port, 6003 by default) over HTTP and reads the processes of the XML status it
 * answers: process elements (type, status, processTypeName, processSetName, indexInSet, uid,
 * iasInstanceName, iasComponentName attributes) with port (type, protocol, host, port,
 * description) and application (name) elements. The stand-in application server answers such
 * queries (com.dorbevel.server.ApplicationServer -opmn port).
 */
package oracle.ias.opmn.optic;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class OpmnQuery
{
  private static final int DEFAULT_PORT = 6003;

  private final String m_host;
  private final int m_port;

  public OpmnQuery(String instance, int port, String host, String oracleHome)
  {
    this(instance, port, host, oracleHome, false);
  }

  public OpmnQuery(String instance, int port, String host, String oracleHome, boolean cached)
  {
    m_host = host == null || host.equals(OpmnHostPort.REQUEST) ? OpmnHostPort.LOCAL : host;
    m_port = port > 0 ? port : DEFAULT_PORT;
  }

  public static String buildDmsQuery(String scope, String table, String format)
  {
    StringBuffer query = new StringBuffer("/dms?scope=").append(scope);
    if (table != null)
      query.append("&table=").append(table);
    if (format != null)
      query.append("&format=").append(format);
    return query.toString();
  }

  public static List getProc(String host, int port, String query) throws OpticException
  {
    return new OpmnQuery(null, port, host, null).getProc(query);
  }

  public static List getProc(String host, String query) throws OpticException
  {
    return new OpmnQuery(null, DEFAULT_PORT, host, null).getProc(query);
  }

  private InputStream open(String query) throws Exception
  {
    if (query == null)
      query = "/";
    return new URL("http", m_host, m_port, query.startsWith("/") ? query : "/" + query).openStream();
  }

  public List getProc(String query) throws OpticException
  {
    List result = new ArrayList();
    try
    {
      InputStream in = open(query);
      Element root;
      try
      {
        root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
      }
      finally
      {
        in.close();
      }
      NodeList processes = root.getElementsByTagName("process");
      for (int i = 0; i < processes.getLength(); i++)
      {
        Element p = (Element) processes.item(i);
        OpmnProcess process = new OpmnProcess(p.getAttribute("type"), p.getAttribute("status"),
                                              p.getAttribute("processTypeName"), p.getAttribute("processSetName"),
                                              p.getAttribute("indexInSet"), p.getAttribute("uid"),
                                              p.getAttribute("iasInstanceName"), p.getAttribute("iasComponentName"));
        NodeList ports = p.getElementsByTagName("port");
        for (int j = 0; j < ports.getLength(); j++)
        {
          Element c = (Element) ports.item(j);
          process.getConnList().add(new OpmnConn(c.getAttribute("type"), c.getAttribute("protocol"), c.getAttribute("host"),
                                                 c.getAttribute("port"), c.getAttribute("description")));
        }
        NodeList applications = p.getElementsByTagName("application");
        for (int j = 0; j < applications.getLength(); j++)
          process.getAppList().add(new IasApplication(((Element) applications.item(j)).getAttribute("name")));
        result.add(process);
      }
      return result;
    }
    catch (Exception e)
    {
      throw new OpticException("Process manager query to " + m_host + ":" + m_port + " failed: " + e);
    }
  }

  public CharBuf getBuf(String query) throws OpticException
  {
    try
    {
      InputStream in = open(query);
      try
      {
        return new CharBuf(new String(in.readAllBytes(), StandardCharsets.UTF_8));
      }
      finally
      {
        in.close();
      }
    }
    catch (Exception e)
    {
      throw new OpticException("Process manager query to " + m_host + ":" + m_port + " failed: " + e);
    }
  }
}
