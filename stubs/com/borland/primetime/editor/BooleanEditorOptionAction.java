/*
 * Stand-in for the IDE framework's editor on/off option (a check-box menu item), kept in the
 * settings and announced to the editors under its name.
 */
package com.borland.primetime.editor;

import com.borland.primetime.actions.StateAction;
import com.borland.primetime.properties.GlobalProperty;

public class BooleanEditorOptionAction extends StateAction {
  private final String name;
  private final GlobalProperty property;

  public BooleanEditorOptionAction(String name) {
    super(name);
    this.name = name;
    this.property = new GlobalProperty("editor", name, "true");
  }

  public static boolean isOptionSet(String name) {
    return new GlobalProperty("editor", name, "true").getBoolean();
  }

  public boolean getState(Object target) {
    return property.getBoolean();
  }

  public void setState(Object target, boolean state) {
    property.setBoolean(state);
    EditorManager.optionChanged(name, state);
  }
}
