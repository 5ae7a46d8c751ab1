/*
 * Stand-in for the IDE framework's editor display settings: the font size and its default.
 */
package com.borland.primetime.editor;

import com.borland.primetime.properties.GlobalProperty;
import java.awt.Font;

public class DisplayPropertyGroup {
  public static final GlobalProperty FONT_SIZE = new GlobalProperty("editor.display", "fontSize", "12");
  public static final GlobalProperty DEFAULT_FONT_SIZE = new GlobalProperty("editor.display", "defaultFontSize", "12");

  /** Applies the settings to the editors. */
  public static void readProperties() {
    int size = FONT_SIZE.getInteger();
    EditorManager.setFont(new Font(Font.MONOSPACED, Font.PLAIN, size > 0 ? size : 12));
  }
}
