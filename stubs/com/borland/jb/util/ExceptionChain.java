/* Stand-in for the outside utility library's chain of exceptions (a linked list of causes). */
package com.borland.jb.util;

import java.io.PrintStream;
import java.io.PrintWriter;

public class ExceptionChain implements java.io.Serializable {
  private Throwable exception;
  private ExceptionChain next;

  public ExceptionChain() {}

  public ExceptionChain(Throwable t) {
    exception = t;
  }

  public void append(Throwable t) {
    if (exception == null) {
      exception = t;
      return;
    }
    ExceptionChain c = this;
    while (c.next != null)
      c = c.next;
    c.next = new ExceptionChain(t);
  }

  public void append(Exception e) {
    append((Throwable)e);
  }

  public Exception getException() {
    return exception instanceof Exception ? (Exception)exception : exception == null ? null : new Exception(exception);
  }

  public Throwable getThrowable() {
    return exception;
  }

  public ExceptionChain getNext() {
    return next;
  }

  public void printStackTrace(PrintStream out) {
    for (ExceptionChain c = this; c != null; c = c.next)
      if (c.exception != null)
        c.exception.printStackTrace(out);
  }

  public void printStackTrace(PrintWriter out) {
    for (ExceptionChain c = this; c != null; c = c.next)
      if (c.exception != null)
        c.exception.printStackTrace(out);
  }
}
