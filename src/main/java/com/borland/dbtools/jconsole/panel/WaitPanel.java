/*
 * Panel for long operations that stacks a message label above a wait image, with both centered in
 * a grid.
 */
package com.borland.dbtools.jconsole.panel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/** A panel for display during a long operation.
*/
public class WaitPanel extends JPanel
{
  JLabel messageLabel;
  /**
   * The image is found as a resource relative to the AbstractProgressWizard class.
   */
  Icon waitIcon =
    new ImageIcon(
    com.borland.primetime.ui.AbstractProgressWizard.class.getResource("image/waitwl132.gif"));

  JLabel iconLabel = new JLabel();

  GridBagLayout layout = new GridBagLayout();
  
  private void layoutComponents() throws Exception
  {
    this.setLayout(layout);

    iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
    iconLabel.setVerticalAlignment(SwingConstants.CENTER);
    iconLabel.setIcon(waitIcon);
    
    // The icon goes on row 1 with 20 pixels of space above it, under the message on row 0.
    this.add(iconLabel,
      new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
      GridBagConstraints.NONE, new Insets(20, 10, 0, 0), 0, 0));
                  
    this.add(messageLabel,
      new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
      GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  }

  public void setWaitText(String waitText)
  {
    messageLabel.setText(waitText);
  }
  
  public WaitPanel()
  {
    // Created here, after the field initializers have built the icon, its label and the layout,
    // and before layoutComponents needs it. Its resource text shows until setWaitText replaces it.
    messageLabel = new JLabel(Res.getString(79));

    try
      {
        layoutComponents();
      }
    catch (Exception ex)
      {
        ex.printStackTrace();
      } 
  }
}
