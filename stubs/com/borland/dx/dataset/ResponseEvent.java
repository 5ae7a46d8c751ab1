/* Stand-in for the outside data-set library: a question a long operation asks its listener (answered with ok or cancel). */
package com.borland.dx.dataset;

public class ResponseEvent extends java.util.EventObject {
  private final int code;
  private final String message;
  private boolean ok = true;
  private boolean answered;

  public ResponseEvent(Object source, int code, String message) {
    super(source);
    this.code = code;
    this.message = message;
  }
  public int getCode() { return code; }
  public String getMessage() { return message; }
  public void ok() { ok = true; answered = true; }
  public void cancel() { ok = false; answered = true; }
  public boolean isOk() { return ok; }
  public boolean isAnswered() { return answered; }
}
