/*
 * Holds a named constraint value for a column, plus an optional array of allowed choices that
 * stays null until setChoices is called.
 */
package com.borland.dbtools.common;

import com.borland.dx.dataset.Variant;

public class ColumnConstraint {

  String name;
  Variant value;
  Object choices[] = null;

  public ColumnConstraint(String name, Variant value) {
    this.name = name;
    this.value = value;
  }

  public Object[] getChoices() { return choices; }

  public void setChoices(Object[] choices) { this.choices = choices; }

  public Variant getValue() { return value; }

  public String getName() { return name; }
}
