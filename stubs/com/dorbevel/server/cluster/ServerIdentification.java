/*
 * Stand-in for the application server's cluster member address: host, ORMI port and the
 * member's identifier. Written and read with the shared wire encoding of IOUtils.
 */
package com.dorbevel.server.cluster;

import com.dorbevel.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ServerIdentification
{
  private final String m_host;
  private final int m_port;
  private final long m_id;

  public ServerIdentification(String host, int port, long id)
  {
    m_host = host;
    m_port = port;
    m_id = id;
  }

  public static ServerIdentification read(InputStream in) throws IOException
  {
    String host = IOUtils.readUTF(in);
    int port = IOUtils.readCompressedInt(in);
    long id = Long.parseLong(IOUtils.readUTF(in));
    return new ServerIdentification(host, port, id);
  }

  public void write(OutputStream out) throws IOException
  {
    IOUtils.writeUTF(out, m_host);
    IOUtils.writeCompressedInt(out, m_port);
    IOUtils.writeUTF(out, Long.toString(m_id));
  }

  public String getHost()
  {
    return m_host;
  }

  public String getAddress()
  {
    return m_host;
  }

  public int getPort()
  {
    return m_port;
  }

  public String toString()
  {
    return m_host + ":" + m_port;
  }
}
