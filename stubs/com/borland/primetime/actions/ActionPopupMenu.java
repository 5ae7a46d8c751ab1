/*
 * Stand-in for the IDE framework's popup menu for an action group: actions become items (each
 * updated against the source first), popup groups become submenus and other groups sections.
 */
package com.borland.primetime.actions;

import java.awt.event.ActionEvent;
import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ActionPopupMenu extends JPopupMenu {
  public ActionPopupMenu(Object source, ActionGroup group) {
    fill(this, source, group);
  }

  /** Adds the group's actions to a menu or popup; used for the host's menu bar too. */
  public static void fill(JComponent menu, Object source, ActionGroup group) {
    group.update(source);
    Action[] actions = group.getActions();
    boolean needSeparator = false;
    for (int i = 0; i < actions.length; i++) {
      Action a = actions[i];
      if (a instanceof ActionGroup && !((ActionGroup) a).isPopup()) {
        if (menu.getComponentCount() > 0) {
          needSeparator = true;
        }
        int before = menu.getComponentCount();
        if (needSeparator) {
          addSeparator(menu);
        }
        fill(menu, source, (ActionGroup) a);
        needSeparator = menu.getComponentCount() > before;
        continue;
      }
      if (needSeparator) {
        addSeparator(menu);
        needSeparator = false;
      }
      menu.add(createItem(source, a));
    }
  }

  private static void addSeparator(JComponent menu) {
    if (menu instanceof JMenu) {
      ((JMenu) menu).addSeparator();
    } else if (menu instanceof JPopupMenu) {
      ((JPopupMenu) menu).addSeparator();
    }
  }

  static JMenuItem createItem(final Object source, final Action a) {
    if (a instanceof ActionGroup) {
      JMenu sub = new JMenu((String) a.getValue(Action.NAME));
      fill(sub, source, (ActionGroup) a);
      return sub;
    }
    if (a instanceof UpdateAction) {
      ((UpdateAction) a).update(source);
    }
    JMenuItem item;
    if (a instanceof StateAction) {
      item = new JCheckBoxMenuItem((String) a.getValue(Action.NAME), ((StateAction) a).getState(source));
    } else {
      item = new JMenuItem((String) a.getValue(Action.NAME), (javax.swing.Icon) a.getValue(Action.SMALL_ICON));
    }
    Object mnemonic = a.getValue(Action.MNEMONIC_KEY);
    if (mnemonic instanceof Integer) {
      item.setMnemonic(((Integer) mnemonic).intValue());
    }
    item.setToolTipText((String) a.getValue(Action.SHORT_DESCRIPTION));
    item.setEnabled(a.isEnabled());
    item.addActionListener(e -> a.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, null)));
    return item;
  }
}
