/*
 * Stand-in for the IDE framework's editor action base: remembers the focused editor the editor
 * actions work on.
 */
package com.borland.primetime.editor;

public class EditorAction {
  private static Object focusedEditor;

  public static Object getFocusedEditor() {
    return focusedEditor;
  }

  public static void setFocusedEditor(Object editor) {
    focusedEditor = editor;
  }
}
