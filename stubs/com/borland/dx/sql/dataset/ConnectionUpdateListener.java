/* Stand-in for the outside data-set library's listener of a Database connection's changes. */
package com.borland.dx.sql.dataset;

public interface ConnectionUpdateListener extends java.util.EventListener {
  void connectionChanged(ConnectionUpdateEvent e);
  void connectionOpening(ConnectionUpdateEvent e);
  void connectionClosed(ConnectionUpdateEvent e);
  void canConnectionClose(ConnectionUpdateEvent e) throws Exception;
}
