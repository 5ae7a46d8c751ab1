/*
 * Stand-in for the application server's network connection: the streams of one connection
 * and the address of its peer.
 */
package com.dorbevel.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;

public interface NetworkConnection extends AddressContainer
{
  void close() throws IOException;

  InputStream getInputStream() throws IOException;

  OutputStream getOutputStream() throws IOException;

  int getPort();

  String getTypeDescription();

  void setTimeout(int timeout) throws IOException;

  InetAddress getInetAddress();
}
