/*
 * Stand-in for the application server's holder of a peer address.
 */
package com.dorbevel.net;

import java.net.InetAddress;

public interface AddressContainer
{
  InetAddress getInetAddress();
}
