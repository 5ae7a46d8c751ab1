/*
 * Stand-in for the IDE framework's bad-address error.
 */
package com.borland.primetime.vfs;

public class InvalidUrlException extends Exception {
  public InvalidUrlException(String message) {
    super(message);
  }
}
