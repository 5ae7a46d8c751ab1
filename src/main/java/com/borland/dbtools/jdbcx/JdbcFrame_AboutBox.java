/*
 * Shows a dialog owned by the given frame with an image above a VersionPanel, titled from resource
 * string 37, and closes itself when Escape is pressed.
 */
package com.borland.dbtools.jdbcx;

import com.borland.dbtools.common.VersionPanel;

import java.awt.AWTEvent;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class JdbcFrame_AboutBox extends JDialog
{
  VersionPanel versionPanel;    // about panel
  JLabel iconLabel;
  GridBagLayout gridLayout;
  ImageIcon aboutIcon;            // image to display on about panel

  JPanel contentPanel = new JPanel();

  /**
   * Expects gridLayout, iconLabel and versionPanel to exist already, so the constructor must
   * create them before calling this; a missing image resource makes it throw before anything is
   * added.
   */
  private void buildLayout() throws Exception {
    aboutIcon = new ImageIcon(getClass().getResource("image/about.gif"));
    setTitle(Res.getString(37));
    contentPanel.setLayout(gridLayout);
    iconLabel.setIcon(aboutIcon);
    getContentPane().add(contentPanel, null);
    // The icon goes in row 0 and the version panel in row 2; the empty row 1 takes no space.
    contentPanel.add(iconLabel, new GridBagConstraints(0, 0, 1, 1, 1.1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    contentPanel.add(versionPanel, new GridBagConstraints(0, 2, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
  }
  // ***
  // EVENT HANDLING
  // ***

  public void processKeyEvent(KeyEvent e)
  {
    // Key events reach this method because the constructor enables the key event mask, not through
    // a registered listener.
    if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
      dispose();
    }
  }
  // ***
  // INITIALIZATION CODE
  // ***

  public JdbcFrame_AboutBox(Frame frame)
  {
    super(frame);
    gridLayout = new GridBagLayout();
    iconLabel = new JLabel();
    versionPanel = new VersionPanel();

    enableEvents(AWTEvent.WINDOW_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
    try {
      buildLayout();
    }
    catch(Exception exception) {
      exception.printStackTrace();
    }
    // Runs even when the layout failed, so the dialog is still sized from whatever was added.
    pack();
  }



}
