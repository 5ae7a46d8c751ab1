/*
 * Stand-in for the IDE framework's error for a node that is already open.
 */
package com.borland.primetime.node;

public class DuplicateNodeException extends Exception {
  public DuplicateNodeException(String message) {
    super(message);
  }
}
