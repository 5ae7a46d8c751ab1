/*
 * Callback each wizard page receives whenever the dialog shows it.
 */
package com.borland.dbtools.dsx;

public interface DataStorePumpDialogPage {
  void pageInvoked();
}
