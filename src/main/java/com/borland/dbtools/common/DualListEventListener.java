/*
 * Notified once per item moved between two lists.
 */
package com.borland.dbtools.common;

import java.util.EventListener;

public interface DualListEventListener extends EventListener{
  public void dualListItemMoved(DualListEvent evt);
}
