/* Stand-in for the outside data-set library's event of a Database connection opening or closing. */
package com.borland.dx.sql.dataset;

public class ConnectionUpdateEvent extends java.util.EventObject {
  public ConnectionUpdateEvent(Object source) { super(source); }
}
