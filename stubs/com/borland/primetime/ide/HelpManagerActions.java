/*
 * Stand-in for the IDE framework's help actions: the help key and the help-topics icon.
 */
package com.borland.primetime.ide;

import com.borland.primetime.actions.DelegateAction;
import java.awt.image.BufferedImage;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public class HelpManagerActions {
  public static final Icon ICON_HELPTOPICS = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
  public static final DelegateAction DELEGATE_Help = new DelegateAction("Help", 'H', "Help");
}
