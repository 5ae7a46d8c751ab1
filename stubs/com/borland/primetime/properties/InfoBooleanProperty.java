/*
 * Stand-in for the IDE framework's product-information flag: a boolean setting, true by default.
 */
package com.borland.primetime.properties;

public class InfoBooleanProperty extends GlobalProperty {
  public InfoBooleanProperty(String category, String name) {
    super(category, name, "true");
  }
}
