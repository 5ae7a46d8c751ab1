/*
 * Stand-in for the IDE framework's text view: an editor pane in a scroll pane.
 */
package com.borland.primetime.viewer;

import com.borland.primetime.editor.EditorPane;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.BrowserAction;
import java.awt.BorderLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class TextView extends JPanel {
  public static final BrowserAction ACTION_Print = new BrowserAction("Print...") {
    public void actionPerformed(Browser browser) {
    }
  };

  private final EditorPane editor;

  public TextView(EditorPane editor) {
    super(new BorderLayout());
    this.editor = editor;
    add(new JScrollPane(editor), BorderLayout.CENTER);
  }

  public EditorPane getEditor() {
    return editor;
  }
}
