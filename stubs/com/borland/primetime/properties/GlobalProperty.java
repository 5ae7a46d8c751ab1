/*
 * Stand-in for the IDE framework's global setting: one named value in the settings store, with a
 * default.
 */
package com.borland.primetime.properties;

public class GlobalProperty {
  private final String key;
  private final String defaultValue;

  public GlobalProperty(String category, String name) {
    this(category, name, null);
  }

  public GlobalProperty(String category, String name, String defaultValue) {
    this.key = category + "." + name;
    this.defaultValue = defaultValue;
  }

  public String getValue() {
    String v = PropertyManager.get(key);
    return v == null ? defaultValue : v;
  }

  public void setValue(String value) {
    PropertyManager.set(key, value);
  }

  public int getInteger() {
    try {
      return Integer.parseInt(getValue());
    } catch (Exception e) {
      return 0;
    }
  }

  public void setInteger(int value) {
    setValue(String.valueOf(value));
  }

  public boolean getBoolean() {
    return Boolean.valueOf(getValue()).booleanValue();
  }

  public void setBoolean(boolean value) {
    setValue(String.valueOf(value));
  }
}
