/*
 * Stand-in for the IDE framework's list setting: a list of strings in the settings store.
 */
package com.borland.primetime.properties;

import java.util.ArrayList;
import java.util.List;

public class GlobalArrayProperty {
  private final String key;

  public GlobalArrayProperty(String category, String name) {
    this.key = category + "." + name;
  }

  public String[] getValues() {
    List list = new ArrayList();
    for (int i = 0; PropertyManager.get(key + "." + i) != null; i++) {
      list.add(PropertyManager.get(key + "." + i));
    }
    return (String[]) list.toArray(new String[0]);
  }

  public void setValues(String[] values) {
    for (int i = 0; PropertyManager.get(key + "." + i) != null; i++) {
      PropertyManager.set(key + "." + i, null);
    }
    for (int i = 0; values != null && i < values.length; i++) {
      PropertyManager.set(key + "." + i, values[i]);
    }
  }
}
