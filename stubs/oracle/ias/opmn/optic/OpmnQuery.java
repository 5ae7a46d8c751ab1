/*
 * Stand-in for the process manager client's query. No process manager runs on this machine:
 * each query finds no process, and a status query answers an empty status document.
 */
package oracle.ias.opmn.optic;

import java.util.ArrayList;
import java.util.List;

public class OpmnQuery
{
  private final String m_host;

  public OpmnQuery(String instance, int port, String host, String oracleHome)
  {
    this(instance, port, host, oracleHome, false);
  }

  public OpmnQuery(String instance, int port, String host, String oracleHome, boolean cached)
  {
    m_host = host;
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
    return new ArrayList();
  }

  public static List getProc(String host, String query) throws OpticException
  {
    return new ArrayList();
  }

  public List getProc(String query) throws OpticException
  {
    return new ArrayList();
  }

  public CharBuf getBuf(String query) throws OpticException
  {
    return new CharBuf("<response host=\"" + m_host + "\"/>");
  }
}
