/*
 * Stand-in for the IDE framework's go-to-line dialog: asks for a line number and moves the caret
 * of the editor there.
 */
package com.borland.primetime.editor;

import com.borland.primetime.ui.BasicDialog;
import javax.swing.JPanel;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class GotoLineDialog extends BasicDialog {
  private final EditorPane editor;
  private final JTextField line = new JTextField(8);

  public GotoLineDialog(EditorPane editor) {
    super(editor, "Go to Line", true);
    this.editor = editor;
    JPanel panel = new JPanel();
    panel.add(new JLabel("Line number:"));
    panel.add(line);
    setMainContentComponent(panel);
    setCancelButton();
  }

  public JTextField getLineField() {
    return line;
  }

  public void setVisible(boolean visible) {
    super.setVisible(visible);
    if (visible && ifClickedOk()) {
      goToLine();
    }
  }

  /** Moves the caret to the start of the line typed in, if it is a number. */
  public void goToLine() {
    try {
      editor.setCaretPosition(Integer.parseInt(line.getText().trim()), 1);
      editor.requestFocus();
    } catch (NumberFormatException e) {
      // not a number: the caret stays
    }
  }
}
