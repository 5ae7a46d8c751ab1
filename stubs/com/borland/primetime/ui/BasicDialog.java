/*
 * Stand-in for the IDE framework's simple dialog: a main component above OK (and optionally
 * Cancel) buttons; ifClickedOk tells how it was closed.
 */
package com.borland.primetime.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import javax.swing.BorderFactory;
import javax.swing.JButton;

public class BasicDialog extends DefaultDialog {
  private final ButtonStrip buttons = new ButtonStrip();
  private final JButton okButton;
  private JButton cancelButton;
  private boolean clickedOk;

  public BasicDialog(Component parent, String title, boolean modal) {
    super(parent, title, modal);
    getContentPane().setLayout(new BorderLayout());
    okButton = buttons.createOkButton(true);
    okButton.addActionListener(e -> {
      clickedOk = true;
      dispose();
    });
    setDefaultButton(okButton);
    getContentPane().add(buttons, BorderLayout.SOUTH);
  }

  public void setMainContentComponent(Component c) {
    if (c instanceof javax.swing.JComponent) {
      ((javax.swing.JComponent) c).setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    }
    getContentPane().add(c, BorderLayout.CENTER);
    pack();
  }

  /** Adds a Cancel button (Escape presses it). */
  public void setCancelButton() {
    if (cancelButton == null) {
      cancelButton = buttons.createCancelButton(true);
      cancelButton.addActionListener(e -> dispose());
      setCancelButton(cancelButton);
    }
  }

  public void show() {
    clickedOk = false;
    pack();
    super.show();
  }

  public boolean ifClickedOk() {
    return clickedOk;
  }

  public JButton getOkButton() {
    return okButton;
  }
}
