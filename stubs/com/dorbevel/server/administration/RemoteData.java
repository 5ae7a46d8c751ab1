/*
 * Stand-in for the application server's file data sent to a client: the bytes and when they
 * last changed.
 */
package com.dorbevel.server.administration;

import java.io.Serializable;

public class RemoteData implements Serializable
{
  private final byte[] m_data;
  private final long m_lastModified;

  public RemoteData(byte[] data, long lastModified)
  {
    m_data = data;
    m_lastModified = lastModified;
  }

  public byte[] getData()
  {
    return m_data;
  }
}
