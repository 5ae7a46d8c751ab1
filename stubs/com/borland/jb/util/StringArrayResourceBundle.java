/*
 * Stand-in for the outside utility library's string-array resource bundle: a ResourceBundle whose
 * texts sit in one array (filled by subclasses) and are read by position; keys are the positions.
 */
package com.borland.jb.util;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

public class StringArrayResourceBundle extends ResourceBundle {
  protected String[] strings;

  public String getString(int index) {
    return strings[index];
  }

  public String format(int index, Object arg) {
    return format(index, new Object[] {arg});
  }

  public String format(int index, Object arg1, Object arg2) {
    return format(index, new Object[] {arg1, arg2});
  }

  public String format(int index, Object arg1, Object arg2, Object arg3) {
    return format(index, new Object[] {arg1, arg2, arg3});
  }

  public String format(int index, Object[] args) {
    return MessageFormat.format(strings[index], args);
  }

  protected Object handleGetObject(String key) {
    try {
      int i = Integer.parseInt(key);
      return i >= 0 && i < strings.length ? strings[i] : null;
    }
    catch (NumberFormatException e) {
      return null;
    }
  }

  public Enumeration<String> getKeys() {
    Vector<String> keys = new Vector<String>();
    for (int i = 0; strings != null && i < strings.length; i++)
      keys.add(Integer.toString(i));
    return keys.elements();
  }
}
