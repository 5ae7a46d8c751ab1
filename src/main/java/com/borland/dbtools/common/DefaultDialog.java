/*
 * Provides a JDialog with keyboard bindings (Escape cancels, F1 opens help, Enter presses the
 * default button), optional centering when shown, and growth so the content is never laid out
 * below its preferred size. The static showModalDialog helpers wrap any component in a modal
 * OK/Cancel/Help dialog and block until it closes, returning whether OK was accepted. An optional
 * DialogValidator can veto OK.
 */
package com.borland.dbtools.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class DefaultDialog extends JDialog {
  /**
   * Walks up the parent chain to the nearest Window, then up its owner chain to the first Frame.
   * Returns null if either walk runs out.
   */
  public static Frame findFrame(Component component) {
    Component a = component;
    Window parent = null;
    while(a != null) {
      if(a instanceof Window) {
        break;
      }
      a = a.getParent();
    }
    if(a == null) {
      return null;
    }
    parent = (Window)a;
    while(parent != null) {
      if(parent instanceof Frame)
        return (Frame)parent;
      parent = parent.getOwner();
    }
    return null;
  }

  /**
   * Content fills row 0 across three columns; the buttons sit on row 1. A helpID of -1 leaves out
   * the Help button.
   */
  public static boolean showModalDialog(Component parent, String title, JComponent jc, DialogValidator validator, int helpID) {
    DefaultDialog dlg = new DefaultDialog(findFrame(parent), title, true);
    // One-element array so the inner listener can write the outcome back. It stays false when the
    // window is closed without pressing a button.
    final boolean[] result = { false };
    final JButton okButton = new JButton(Res.bundle.getString(35));
    final JButton cancelButton = new JButton(Res.bundle.getString(64));
    final JButton helpButton = new JButton(Res.bundle.getString(66));
    final DefaultDialog dialog = dlg;
    ActionListener buttonListener = new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        boolean success = ae.getSource() == okButton;
        // When the validator rejects OK, the dialog stays open and result is left unchanged.
        if (success && validator != null && !validator.validateDialog()) {
          return;
        }
        result[0] = success;
        dialog.dispose();
      }
    };

    ActionListener helpListener = new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        Help.invoke(dialog, helpID);
      }
    };
    dlg.getContentPane().setLayout(new GridBagLayout());
    dlg.getContentPane().add(jc,
                             new GridBagConstraints(0, 0, 3, 1, 1, 1, GridBagConstraints.CENTER,
                                                    GridBagConstraints.BOTH,
                                                    new Insets(0, 0, 0, 0), 0, 0));
    dlg.getContentPane().add(okButton,
                             new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.EAST,
                                                    GridBagConstraints.NONE,
                                                    new Insets(0, 8, 8, 8), 0, 0));
    dlg.getContentPane().add(cancelButton,
                             new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.CENTER,
                                                    GridBagConstraints.NONE,
                                                    new Insets(0, 0, 8, 8), 0, 0));
    if (helpID != -1) {
      dlg.getContentPane().add(helpButton,
                               new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.CENTER,
                                                      GridBagConstraints.NONE,
                                                      new Insets(0, 0, 8, 8), 0, 0));
      helpButton.addActionListener(helpListener);
    }
    cancelButton.addActionListener(buttonListener);
    okButton.addActionListener(buttonListener);
    // These bindings rely on the buttons' own listeners. When helpID is -1 the help button has
    // none, so F1 does nothing.
    dlg.setDefaultButton(okButton);
    dlg.setCancelButton(cancelButton);
    dlg.setHelpButton(helpButton);
    dlg.pack();
    // Blocks here, because the dialog is modal, until a listener disposes it or the user closes
    // it.
    dlg.setVisible(true);
    dlg.dispose();
    return result[0];
  }

  /**
   * Uses the content component itself as the validator when it implements DialogValidator.
   */
  public static boolean showModalDialog(Component parent, String title, JComponent jc, int helpID) {
    if(jc instanceof DialogValidator)
      return showModalDialog(parent, title, jc, (DialogValidator)jc, helpID);
    else
      return showModalDialog(parent, title, jc, (DialogValidator)null, helpID);
  }

  /** Binds the F1 key to the helpButton */
  public void setHelpButton(JButton helpButton) {
    // WHEN_IN_FOCUSED_WINDOW makes F1 work wherever focus is inside the dialog.
    ButtonLink buttonLink = new ButtonLink(helpButton);
    getRootPane().registerKeyboardAction(buttonLink,
        KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0),
        JComponent.WHEN_IN_FOCUSED_WINDOW);
  }

  /** Binds the escape key to the cancelButton */
  public void setCancelButton(JButton cancelButton) {
    ButtonLink buttonLink = new ButtonLink(cancelButton);
    getRootPane().registerKeyboardAction(buttonLink,
        KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
        JComponent.WHEN_IN_FOCUSED_WINDOW);
  }

  /**
   * Recurses through every nested container, so only the button chosen next can be
   * default-capable.
   */
  private void clearDefaultCapable(Container cont) {
    Component[] comp = cont.getComponents();
    if (comp != null) {
      for (int i = 0; i < comp.length; i++) {
        if (comp[i] instanceof JButton) {
          ((JButton) comp[i]).setDefaultCapable(false);
        }
        if (comp[i] instanceof Container) {
          clearDefaultCapable((Container) comp[i]);
        }
      }
    }
  }

  /** If non-null, assign setDefaultCapable(true) and assign the defaultButton */
  public void setDefaultButton(JButton defaultButton) {
    // Clears every button in the dialog before marking the new default.
    clearDefaultCapable(this);
    if(defaultButton != null) {
      defaultButton.setDefaultCapable(true);
      getRootPane().setDefaultButton(defaultButton);
    }
    // Remove the Enter binding from the shared text field keymap
    new JTextField().getKeymap().removeKeyStrokeBinding(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
  }

  public void centerOnScreen() {
    Toolkit tlk = Toolkit.getDefaultToolkit();
    Rectangle screen = new Rectangle(tlk.getScreenSize());

    Dimension size = getSize();
    // The screen rectangle is built from a Dimension, so its origin is always 0,0. A 400x300
    // dialog on a 1024x768 screen lands at (312, 234).
    int xPos = screen.x + (screen.width - size.width) / 2;
    int yPos = screen.y + (screen.height - size.height) / 2;
    setLocation(xPos, yPos);
  }

  /**
   * The root pane grows the dialog when it is about to be laid out smaller than its preferred
   * size.
   */
  protected JRootPane createRootPane() {
    return new JRootPane() {
      final DefaultDialog  dialog = DefaultDialog.this;
      public void reshape(int x, int y, int width, int height) {
        if(DefaultDialog.isAutoResize(dialog)) {
          Dimension prefSize = getPreferredSize();
          // Each dimension that falls short grows the dialog by that shortfall. For example, with
          // a preferred width of 300 and a given width of 250, the dialog widens by 50 and the
          // root pane is laid out at 300.
          if (width < prefSize.width || height < prefSize.height) {
            Dimension dialogSize = dialog.getSize();
            if (width < prefSize.width) {
              dialogSize.width += (prefSize.width - width);
              width = prefSize.width;
            }
            if (height < prefSize.height) {
              dialogSize.height += (prefSize.height - height);
              height = prefSize.height;
            }
            dialog.setSize(dialogSize);
          }
        }
        // Always passes the possibly enlarged bounds on to the normal layout.
        super.reshape(x, y, width, height);
      }
    };
  }

  public DefaultDialog(Component parent, String title, boolean isModal) {
    this(parent, title, isModal, true);
  }

  /**
   * Centers before showing, so the dialog should be packed or sized before show is called.
   */
  public void show() {
    if(autoCenter) {
      centerOnScreen();
    }
    super.show();
  }

  private boolean autoResize = true;
  /**
   * Static accessor the anonymous root pane uses to read autoResize.
   */
  static boolean isAutoResize(DefaultDialog dlg) {
    return dlg.autoResize;
  }

  public void setAutoCenter(boolean center) {
    autoCenter = center;
  }
  public boolean isAutoCenter() {
    return autoCenter;
  }
  private boolean autoCenter = true;

  /**
   * The owner is the Frame found from parent, or null when there is none.
   */
  public DefaultDialog(Component parent, String title, boolean isModal, boolean autoResize) {
    super(findFrame(parent), title, isModal);
    this.autoResize = autoResize;
  }

  /**
   * Forwards a key binding to doClick, so keyboard and mouse presses go through the same button
   * listeners.
   */
  protected class ButtonLink implements ActionListener {
    JButton button;
    protected ButtonLink(JButton button) {
      this.button = button;
    }
    public void actionPerformed(ActionEvent ae) {
      button.doClick();
    }
  }

}
