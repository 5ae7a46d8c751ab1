/*
 * Stand-in for a connection (port) the process manager reports for a process.
 */
package oracle.ias.opmn.optic;

public class OpmnConn
{
  private final String m_type;
  private final String m_protocol;
  private final String m_host;
  private final String m_port;
  private final String m_desc;

  public OpmnConn(String type, String protocol, String host, String port, String desc)
  {
    m_type = type;
    m_protocol = protocol;
    m_host = host;
    m_port = port;
    m_desc = desc;
  }

  public String getType() { return m_type; }

  public String getProtocol() { return m_protocol; }

  public String getHost() { return m_host; }

  public String getPort() { return m_port; }

  public String getDesc() { return m_desc; }
}
