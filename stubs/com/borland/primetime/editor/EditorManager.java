/*
 * Stand-in for the IDE framework's editor registry: the shared styles and font, the editor kits,
 * the editor settings, and property-change events ("font", "keymap", "showLineNumbers",
 * "insertMode") to the editors and their panels.
 */
package com.borland.primetime.editor;

import com.borland.primetime.ide.BrowserPropertyGroup;
import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Map;
import javax.swing.text.Keymap;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

public class EditorManager {
  public static final Object EDITOR_TOPIC = "editor";

  private static final PropertyChangeSupport support = new PropertyChangeSupport(EditorManager.class);
  private static final Map kits = new HashMap();
  private static StyleContext styleContext;
  private static Font font;
  private static boolean insertMode = true;

  public static synchronized StyleContext getStyleContext() {
    if (styleContext == null) {
      styleContext = new StyleContext();
      style("plain", Color.black, false);
      style("identifier", Color.black, false);
      style("reserved_word", new Color(0, 0, 160), true);
      style("string", new Color(160, 0, 0), false);
      style("number", new Color(0, 110, 110), false);
      style("comment", new Color(0, 128, 0), false);
      Style lines = style("line_number", Color.gray, false);
      StyleConstants.setBackground(lines, new Color(240, 240, 240));
    }
    return styleContext;
  }

  private static Style style(String name, Color colour, boolean bold) {
    Style s = styleContext.addStyle(name, null);
    StyleConstants.setForeground(s, colour);
    StyleConstants.setBold(s, bold);
    return s;
  }

  public static Font getFont() {
    if (font == null) {
      int size = DisplayPropertyGroup.FONT_SIZE.getInteger();
      font = new Font(Font.MONOSPACED, Font.PLAIN, size > 0 ? size : 12);
    }
    return font;
  }

  static void setFont(Font newFont) {
    Font old = font;
    font = newFont;
    support.firePropertyChange("font", old, newFont);
  }

  public static Object createEditor(Object context) {
    EditorPane editor = new EditorPane();
    addPropertyChangeListener(editor);
    return editor;
  }

  public static void registerEditorKit(javax.swing.text.EditorKit kit) {
    kits.put(kit.getContentType(), kit);
  }

  public static javax.swing.text.EditorKit getEditorKit(String contentType) {
    return (javax.swing.text.EditorKit) kits.get(contentType);
  }

  public static int getTabSize() {
    return 8;
  }

  public static boolean isInsertMode() {
    return insertMode;
  }

  public static void setInsertMode(boolean mode) {
    boolean old = insertMode;
    insertMode = mode;
    support.firePropertyChange("insertMode", Boolean.valueOf(old), Boolean.valueOf(mode));
  }

  public static String getKeymapName() {
    return BrowserPropertyGroup.PROP_KEYMAP.getValue();
  }

  /** Tells the editors that the keymap changed. */
  public static void keymapChanged(Keymap keymap) {
    if (keymap != null) {
      support.firePropertyChange("keymap", null, keymap);
    }
  }

  static void optionChanged(String name, boolean value) {
    support.firePropertyChange(name, Boolean.valueOf(!value), Boolean.valueOf(value));
  }

  public static void addPropertyChangeListener(PropertyChangeListener l) {
    support.addPropertyChangeListener(l);
  }

  public static void removePropertyChangeListener(PropertyChangeListener l) {
    support.removePropertyChangeListener(l);
  }
}
