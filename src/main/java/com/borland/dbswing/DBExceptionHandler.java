/*
 * Reports exceptions of data-aware code: a message dialog over the given component with the
 * exception's message and its chain of causes (the exception is printed to the error stream too).
 */
package com.borland.dbswing;

import com.borland.dx.dataset.DataSet;
import com.borland.jb.util.ChainedException;
import com.borland.jb.util.ExceptionChain;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import javax.swing.JOptionPane;

public class DBExceptionHandler {
  private static DBExceptionHandler instance;
  private boolean allowExit = true;

  public static synchronized DBExceptionHandler getInstance() {
    if (instance == null)
      instance = new DBExceptionHandler();
    return instance;
  }

  public void setAllowExit(boolean allowExit) {
    this.allowExit = allowExit;
  }

  public boolean isAllowExit() {
    return allowExit;
  }

  public static void handleException(Throwable ex) {
    handleException(null, null, ex, true);
  }

  public static void handleException(DataSet dataSet, Throwable ex) {
    handleException(dataSet, null, ex, true);
  }

  public static void handleException(DataSet dataSet, Component parent, Throwable ex) {
    handleException(dataSet, parent, ex, true);
  }

  public static void handleException(DataSet dataSet, Component parent, Throwable ex, boolean modal) {
    String message = messageOf(ex);
    ex.printStackTrace();
    if (GraphicsEnvironment.isHeadless())
      return;
    JOptionPane.showMessageDialog(parent, DBUtilities.getWrappedText(message), "Error", JOptionPane.ERROR_MESSAGE);
  }

  static String messageOf(Throwable ex) {
    StringBuilder b = new StringBuilder(ex.getMessage() == null ? ex.toString() : ex.getMessage());
    if (ex instanceof ChainedException) {
      for (ExceptionChain c = ((ChainedException)ex).getExceptionChain(); c != null; c = c.getNext()) {
        Throwable t = c.getThrowable();
        if (t != null && t.getMessage() != null && b.indexOf(t.getMessage()) < 0)
          b.append('\n').append(t.getMessage());
      }
    }
    return b.toString();
  }
}
