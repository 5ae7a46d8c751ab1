/*
 * Stand-in for the store's server-side driver entry: ping tells whether a store server (the H2
 * TCP server of com.borland.datastore.jdbc.DataStoreServer) answers at host:port.
 */
package com.borland.datastore.driver;

import java.net.InetSocketAddress;
import java.net.Socket;

public class DataStoreServer {
  /** True when a connection to host:port can be opened within a second. */
  public static boolean ping(String host, int port) {
    try (Socket s = new Socket()) {
      s.connect(new InetSocketAddress(host, port), 1000);
      return true;
    }
    catch (Exception e) {
      return false;
    }
  }
}
