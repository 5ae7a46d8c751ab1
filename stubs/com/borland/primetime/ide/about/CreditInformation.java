/*
 * Stand-in for the IDE framework's credit text of the about box.
 */
package com.borland.primetime.ide.about;

public class CreditInformation {
  private final String text;

  public CreditInformation(String text) {
    this.text = text;
  }

  public String getText() {
    return text;
  }
}
