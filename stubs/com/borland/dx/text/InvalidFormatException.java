/* Stand-in for the outside data-set library's exception for text that does not parse. */
package com.borland.dx.text;

public class InvalidFormatException extends Exception {
  public InvalidFormatException() {}
  public InvalidFormatException(String message) { super(message); }
}
