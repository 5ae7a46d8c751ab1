/*
 * Progress wizard base that records one message and exception pair while work runs, lets callers
 * test for a failure, and reports it through the console's error message action.
 */
package com.borland.dbtools.jconsole.panel;

import com.borland.dbtools.jconsole.primetime.ConsoleActions;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.ui.AbstractProgressWizard;

public abstract class AbstractProgressDialog
    extends AbstractProgressWizard {
  public void showError(Browser browser) {
    ConsoleActions.errorMessage(message, exception);
  }

  boolean hasException() {
    return exception != null;
  }

  /**
   * A later call overwrites the earlier pair; passing a null exception makes hasException return
   * false again.
   */
  public void registerException(String message, Exception exception) {
    this.message = message;
    this.exception = exception;
  }

  private String message;
  private Exception exception;

  public AbstractProgressDialog(String title) {
    super(title);
  }
}
