/*
 * Contract for metadata objects that can be reloaded, where isOKToRefresh reports whether refresh
 * may run now.
 */
package com.borland.dbtools.jdbcx.metadata;

public interface RefreshMetaData {
  public void refresh();
  boolean isOKToRefresh();
}
