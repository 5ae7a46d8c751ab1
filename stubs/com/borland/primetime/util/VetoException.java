/*
 * Stand-in for the IDE framework's veto signal: a listener refuses a change.
 */
package com.borland.primetime.util;

public class VetoException extends Exception {
  public VetoException() {
  }

  public VetoException(String message) {
    super(message);
  }
}
