/*
 * Registers an editor kit for the "text/sql" content type that scans text with SQLScanner and
 * draws each element with a plain EditorView. initOpenTool registers one instance with
 * EditorManager, and clone returns a fresh kit.
 */
package com.borland.dbtools.jconsole.editor;

import com.borland.primetime.editor.EditorManager;
import com.borland.primetime.editor.EditorView;
import com.borland.primetime.editor.Scanner;
import com.borland.primetime.editor.TextEditorKit;

import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * Editor kit for SQL text, using our own SQL scanner.
 */
public class SQLEditorKit extends TextEditorKit {

  public final ViewFactory getViewFactory() {
    return new ViewFactory() {
      public View create(Element elem) {
        return new EditorView(elem);
      }
    };
  }

  public Object clone() {
    return new SQLEditorKit();
  }

  public String getContentType() {
    return "text/sql";
  }

  public Scanner createScanner() {
    return new SQLScanner();
  }

  public static void initOpenTool(byte major, byte minor) {
    EditorManager.registerEditorKit(new SQLEditorKit());
  }

}
