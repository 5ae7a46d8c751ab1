/*
 * Stand-in for the application server's network connection over a socket.
 */
package com.dorbevel.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

public class SocketNetworkConnection implements NetworkConnection
{
  private final Socket m_socket;

  public SocketNetworkConnection(Socket socket)
  {
    m_socket = socket;
  }

  public void close() throws IOException
  {
    m_socket.close();
  }

  public InputStream getInputStream() throws IOException
  {
    return m_socket.getInputStream();
  }

  public OutputStream getOutputStream() throws IOException
  {
    return m_socket.getOutputStream();
  }

  public int getPort()
  {
    return m_socket.getPort();
  }

  public String getTypeDescription()
  {
    return "socket";
  }

  public void setTimeout(int timeout) throws IOException
  {
    m_socket.setSoTimeout(timeout);
  }

  public InetAddress getInetAddress()
  {
    return m_socket.getInetAddress();
  }
}
