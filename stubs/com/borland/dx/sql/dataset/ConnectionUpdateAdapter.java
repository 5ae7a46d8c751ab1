/* Stand-in for the outside data-set library's empty ConnectionUpdateListener. */
package com.borland.dx.sql.dataset;

public class ConnectionUpdateAdapter implements ConnectionUpdateListener {
  public void connectionChanged(ConnectionUpdateEvent e) {}
  public void connectionOpening(ConnectionUpdateEvent e) {}
  public void connectionClosed(ConnectionUpdateEvent e) {}
  public void canConnectionClose(ConnectionUpdateEvent e) throws Exception {}
}
