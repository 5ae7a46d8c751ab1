/*
 * Interface through which each viewer reports the text for its tab.
 */
package com.borland.dbtools.jdbcx.dbviewers;

/**
 *
 * Implemented by the various viewer components to supply its parent
 * module with its name
 */

public interface ViewerHints {
  public String getTabText();
}
