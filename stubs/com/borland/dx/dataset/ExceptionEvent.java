/* Stand-in for the outside data-set library: the event of an exception met in a data-set operation. */
package com.borland.dx.dataset;

public class ExceptionEvent extends java.util.EventObject {
  private final Exception exception;

  public ExceptionEvent(Object source, Exception exception) {
    super(source);
    this.exception = exception;
  }
  public Exception getException() { return exception; }
}
