/*
 * Stand-in for the IDE framework's standard icons: blank 16x16 placeholders (the framework's own
 * images are not part of the project).
 */
package com.borland.primetime.ide;

import java.awt.image.BufferedImage;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public class BrowserIcons {
  private static Icon blank() {
    return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
  }

  public static final Icon ICON_OPEN_PROJECT = blank();
  public static final Icon ICON_CLOSE_PROJECT = blank();
  public static final Icon ICON_CLOSE = blank();
  public static final Icon ICON_SAVE = blank();
  public static final Icon ICON_SAVE_ALL = blank();
  public static final Icon ICON_UNDO = blank();
  public static final Icon ICON_REDO = blank();
  public static final Icon ICON_CUT = blank();
  public static final Icon ICON_COPY = blank();
  public static final Icon ICON_PASTE = blank();
  public static final Icon ICON_DELETE = blank();
  public static final Icon ICON_REPLACE = blank();
  public static final Icon ICON_EDITOROPTIONS = blank();
}
