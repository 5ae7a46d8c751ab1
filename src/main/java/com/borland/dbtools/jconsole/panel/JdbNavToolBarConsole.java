/*
 * The data-set navigation bar in the console's look: the console's own icons instead of the
 * button texts.
 */
package com.borland.dbtools.jconsole.panel;

import com.borland.dbswing.JdbNavToolBar;
import com.borland.dbtools.jconsole.primetime.ConsoleIcons;

import javax.swing.Icon;
import javax.swing.JButton;

public class JdbNavToolBarConsole extends JdbNavToolBar
{
  private static final String[] NAMES =
    {"First", "Prior", "Next", "Last", "Insert", "Delete", "Post", "Cancel", "Ditto", "Save", "Refresh"};
  private static final Icon[] ICONS =
    {ConsoleIcons.ICON_FIRST, ConsoleIcons.ICON_PREV, ConsoleIcons.ICON_NEXT, ConsoleIcons.ICON_LAST,
     ConsoleIcons.ICON_INSERT, ConsoleIcons.ICON_DELETE, ConsoleIcons.ICON_POST, ConsoleIcons.ICON_CANCEL,
     ConsoleIcons.ICON_DITTO, ConsoleIcons.ICON_SAVE, ConsoleIcons.ICON_REFRESH};

  public JdbNavToolBarConsole()
  {
    setFloatable(false);
    for (int i = 0; i < NAMES.length; i++)
      {
        JButton button = getButton(NAMES[i]);
        if (button != null)
          {
            button.setText(null);
            button.setIcon(ICONS[i]);
          }
      }
  }
}
