/* Stand-in for the outside utility library's exception by which a listener refuses a change. */
package com.borland.jb.util;

public class VetoException extends Exception {
  public VetoException() {}
  public VetoException(String message) { super(message); }
}
