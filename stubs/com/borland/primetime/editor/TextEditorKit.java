/*
 * Stand-in for the IDE framework's text editor kit: editor documents shown line by line with the
 * colours of their styles.
 */
package com.borland.primetime.editor;

import javax.swing.text.Document;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.ViewFactory;

public class TextEditorKit extends StyledEditorKit {
  public ViewFactory getViewFactory() {
    return elem -> new EditorView(elem);
  }

  public Document createDefaultDocument() {
    EditorDocument doc = new EditorDocument();
    doc.setScanner(createScanner());
    return doc;
  }

  public String getContentType() {
    return "text/plain";
  }

  public Scanner createScanner() {
    return EditorDocument.DEFAULT_SCANNER;
  }

  public Object clone() {
    return new TextEditorKit();
  }
}
