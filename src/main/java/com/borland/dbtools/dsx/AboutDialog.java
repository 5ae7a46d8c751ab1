/*
 * Shows a modal dialog with a logo, a version panel and the current license text, and closes it on
 * Escape. The constructor registers a JdsLicenseDescriber, reads the license key, then builds the
 * layout, whose text depends on that key, loads the logo and packs the dialog.
 */
package com.borland.dbtools.dsx;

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

public class AboutDialog  extends JDialog
{
  LicenseKey licenseKey;
  VersionPanel versionPanel;
  JPanel licensePanel;
  JLabel logoLabel;
  JTextArea licenseText;
  JScrollPane textScroll;
  JLabel infoLabel;
  GridBagLayout panelLayout;
  GridBagLayout contentLayout;
  JPanel contentPanel;
  BorderLayout rootLayout;
  JPanel rootPanel = new JPanel();

  /**
   * Runs from the constructor after licenseKey is assigned, since it fills the text area through
   * updateLicenseText.
   */
  void layoutComponents() throws Exception
  {
    rootPanel.setLayout(rootLayout);
    licensePanel.setLayout(panelLayout);
    contentPanel.setLayout(contentLayout);

    licenseText.setEditable(false);

    infoLabel.setText(Res.bundle.getString(204));
    updateLicenseText();

    this.getContentPane().add(rootPanel);
    rootPanel.add(contentPanel, BorderLayout.CENTER);

    contentPanel.add(logoLabel, new GridBagConstraints(0, 0, 1, 1, 1, 1,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(5, 5, 5, 5), 0, 0));

    contentPanel.add(licensePanel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(0, 5, 0, 5), 0, 0));

    contentPanel.add(infoLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 5, 0, 5), 0, 0));

    // The text scroll spans grid rows 3 to 6 and the version panel starts at row 8; both have
    // weight 1, sharing extra height with the logo.
    contentPanel.add(textScroll, new GridBagConstraints(0, 3, 1, 4, 1, 1,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 5, 0, 5), 0, 0));
    textScroll.getViewport().add(licenseText, null);

    contentPanel.add(versionPanel, new GridBagConstraints(0, 8, 1, 4, 1, 1,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 5, 0, 5), 0, 0));


  }

  /**
   * Builds one string from formatted resources: a key line only when the key is non-empty, then
   * the license description, name and company; with no key at all, the unlicensed text is used
   * alone.
   */
  void updateLicenseText()
  {
    String s = "";

    if (licenseKey != null)
    {
      if (licenseKey.getKey().length() > 0)
        s += Res.bundle.format(71, licenseKey.getKey());

      s += Res.bundle.format(341,
                             licenseKey.getLicenseDescription(),
                             licenseKey.getLicensedName(),
                             licenseKey.getLicensedCompany());
    }
    else
    {
      s = Res.bundle.format(200, JdsLicenseDescriber.
                            getUnlicensedText());
    }
    licenseText.setText(s);
  }

  /**
   * Key events reach this method only because the constructor enables KEY_EVENT_MASK; keys other
   * than Escape are ignored.
   */
  public void processKeyEvent(final KeyEvent e)
  {
    if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
      dispose();
  }

  public AboutDialog(Frame parent)
  {
    super(parent, Res.bundle.getString(253), true);

    this.rootLayout = new BorderLayout();
    this.contentPanel = new JPanel();
    this.contentLayout = new GridBagLayout();
    this.panelLayout = new GridBagLayout();
    this.infoLabel = new JLabel();
    this.textScroll = new JScrollPane();
    this.licenseText = new JTextArea();
    this.logoLabel = new JLabel();
    this.licensePanel = new JPanel();
    this.versionPanel = new VersionPanel();

    // Any exception in this block is printed and skips the remaining steps, so the dialog may
    // appear without its icon, Escape handling or packed size.
    try
    {
      JdsLicenseDescriber describer = new JdsLicenseDescriber();
      describer.register();

      this.licenseKey = JdsLicense.getLicenseKey();
      layoutComponents();

      ImageIcon icon = new ImageIcon(this.getClass().getResource("image/about.gif"));
      logoLabel.setIcon(icon);

      enableEvents(AWTEvent.KEY_EVENT_MASK);

      pack();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
}
