/* Stand-in for the outside utility library's answer holder handed to error listeners (abort, retry, ignore). */
package com.borland.jb.util;

public class ErrorResponse {
  public static final int ABORT = 0;
  public static final int RETRY = 1;
  public static final int IGNORE = 2;
  private int response = ABORT;

  public void abort() { response = ABORT; }
  public void retry() { response = RETRY; }
  public void ignore() { response = IGNORE; }
  public int getResponse() { return response; }
}
