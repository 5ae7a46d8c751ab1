/*
 * Stand-in for the IDE framework's dialog base: a dialog owned by the frame of its parent, with
 * Enter pressing the default button, Escape the cancel button and F1 the help button.
 */
package com.borland.primetime.ui;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class DefaultDialog extends JDialog {
  public DefaultDialog(Component parent, String title, boolean modal) {
    super(frameOf(parent), title, modal);
  }

  static Frame frameOf(Component c) {
    Window w = c instanceof Window ? (Window) c : c == null ? null : SwingUtilities.getWindowAncestor(c);
    while (w != null && !(w instanceof Frame)) {
      w = w.getOwner();
    }
    return (Frame) w;
  }

  public void setDefaultButton(JButton button) {
    getRootPane().setDefaultButton(button);
  }

  public void setCancelButton(JButton button) {
    bind(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), button);
  }

  public void setHelpButton(JButton button) {
    bind(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), button);
  }

  private void bind(KeyStroke key, final JButton button) {
    getRootPane().registerKeyboardAction(e -> button.doClick(), key, JComponent.WHEN_IN_FOCUSED_WINDOW);
  }

  public void show() {
    if (getWidth() == 0) {
      pack();
    }
    setLocationRelativeTo(getOwner());
    super.show();
  }
}
