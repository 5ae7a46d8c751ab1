/*
 * Builds a modal About box with a logo, a message, the license details in a read-only text area
 * and a version panel, and closes it on Escape. The constructor creates every component, registers
 * the license describer and reads the license key, then calls initLayout, which fills in the
 * license text before placing the components in a grid. The icon is set and pack runs only after
 * layout, so the packed size includes the image. Any exception during setup is printed, and the
 * dialog is left partly built.
 */
package com.borland.dbtools.jconsole.primetime;

import com.borland.datastore.JdsLicense;
import com.borland.datastore.JdsLicenseDescriber;
import com.borland.dbtools.common.VersionPanel;
import com.borland.product.LicenseKey;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class AboutDialog extends JDialog
{

  /**
   * When null, updateLicenseText shows the unlicensed text instead of key details.
   */
  LicenseKey   licenseKey;
  VersionPanel versionPanel;

  JPanel      licensePanel;
  JLabel      iconLabel;
  JTextArea   licenseTextArea;
  JScrollPane licenseScrollPane;
  JLabel      messageLabel;

  GridBagLayout licensePanelLayout;
  GridBagLayout mainPanelLayout;
  JPanel        mainPanel;
  BorderLayout  contentLayout;
  JPanel        contentPanel = new JPanel();

  /**
   * Every component field and licenseKey must be set first, as the constructor does. Grid rows
   * are: logo 0, license panel 1, message 2, scroll pane 3 to 6, version panel from 8.
   */
  void initLayout() throws Exception
  {
    contentPanel.setLayout(contentLayout);
    licensePanel.setLayout(licensePanelLayout);
    mainPanel.setLayout(mainPanelLayout);
    licenseTextArea.setEditable(false);
    messageLabel.setText(Res.bundle.getString(128));

    updateLicenseText();

    getContentPane().add(contentPanel);
    contentPanel.add(mainPanel, BorderLayout.CENTER);

    // Logo

    mainPanel.add(iconLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

    mainPanel.add(licensePanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));

    mainPanel.add(messageLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 0, 0));

    mainPanel.add(licenseScrollPane, new GridBagConstraints(0, 3, 1, 4, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 0, 0));

    licenseScrollPane.getViewport().add(licenseTextArea, null);

    // JBuilder Version Panel

    mainPanel.add(versionPanel, new GridBagConstraints(0, 8, 1, 4, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 0, 0));
  }

  /**
   * Replaces the text area content rather than appending to it. With a key, the key line is added
   * only when the key string is non-empty, followed by the description, licensed name and company.
   */
  void updateLicenseText()
  {
    String text = "";
    if (licenseKey != null)
    {
      if (licenseKey.getKey().length() > 0)
      {
        text += Res.bundle.format(106, licenseKey.getKey());
      }

      text += Res.bundle.format(66, licenseKey.getLicenseDescription(), licenseKey.getLicensedName(), licenseKey.getLicensedCompany());
    }
    else
    {
      text = Res.bundle.format(122, JdsLicenseDescriber.getUnlicensedText());
    }
    licenseTextArea.setText(text);
  }

  /**
   * Relies on the key event mask enabled in the constructor, and only Escape is acted on.
   */
  public void processKeyEvent(KeyEvent keyEvent)
  {
    int keyCode = keyEvent.getKeyCode();

    if (keyCode == KeyEvent.VK_ESCAPE)
    {
      dispose();
    }

  }

// --------------------/ Initializes the About dialog box. /------------------

  public AboutDialog(Frame owner)
  {

    super(owner, Res.getText(76), true);

    contentLayout = new BorderLayout();

    mainPanel = new JPanel();

    mainPanelLayout = new GridBagLayout();

    licensePanelLayout = new GridBagLayout();

    messageLabel = new JLabel();

    licenseScrollPane = new JScrollPane();

    licenseTextArea = new JTextArea();

    iconLabel = new JLabel();

    licensePanel = new JPanel();

    versionPanel = new VersionPanel();

    try
    {
      (new JdsLicenseDescriber()).register();

      licenseKey = JdsLicense.getLicenseKey();

      initLayout();

      ImageIcon icon = new ImageIcon(getClass().getResource("image/about.jpg"));

      iconLabel.setIcon(icon);

      // Without this mask, processKeyEvent would receive no key events and Escape would not close
      // the dialog.
      enableEvents(AWTEvent.KEY_EVENT_MASK);

      pack();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
