/*
 * Chooses the events the server writes to its status log, once for the whole database and once
 * for the current connection: one row per event type with a check box in each column. Each event
 * type is one bit of the filter masks, in the order of the rows (the first row is bit 0).
 */
package com.borland.dbtools.jconsole.panel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LogFilterPanel extends JPanel
{
  /**
   * Res ids of the event types, in bit order: connecting, transactions, lock errors, SQL parsing,
   * SQL execution, setting parameters, XA, errors, system, log start.
   */
  private static final int[] EVENT_IDS = {12, 83, 96, 73, 20, 100, 54, 53, 72, 107};

  private final JCheckBox[] databaseBoxes = new JCheckBox[EVENT_IDS.length];
  private final JCheckBox[] connectionBoxes = new JCheckBox[EVENT_IDS.length];

  public LogFilterPanel()
  {
    super(new GridBagLayout());
    add(new JLabel(Res.getString(64)), cell(0, 0));
    add(new JLabel(Res.getString(65)), cell(1, 0));
    add(new JLabel(Res.getString(6)), cell(2, 0));
    for (int i = 0; i < EVENT_IDS.length; i++)
      {
        databaseBoxes[i] = new JCheckBox();
        connectionBoxes[i] = new JCheckBox();
        add(new JLabel(Res.getString(EVENT_IDS[i])), cell(0, i + 1));
        add(databaseBoxes[i], cell(1, i + 1));
        add(connectionBoxes[i], cell(2, i + 1));
      }
  }

  private static GridBagConstraints cell(int x, int y)
  {
    return new GridBagConstraints(x, y, 1, 1, x == 0 ? 1 : 0, 0,
                                  x == 0 ? GridBagConstraints.WEST : GridBagConstraints.CENTER,
                                  GridBagConstraints.NONE, new Insets(2, 4, 2, 4), 0, 0);
  }

  private static int getMask(JCheckBox[] boxes)
  {
    int mask = 0;
    for (int i = 0; i < boxes.length; i++)
      if (boxes[i].isSelected())
        mask |= 1 << i;
    return mask;
  }

  private static void setMask(JCheckBox[] boxes, int mask)
  {
    for (int i = 0; i < boxes.length; i++)
      boxes[i].setSelected((mask & (1 << i)) != 0);
  }

  public int getDatabaseFilters()
  {
    return getMask(databaseBoxes);
  }

  public void setDatabaseFilters(int filters)
  {
    setMask(databaseBoxes, filters);
  }

  public int getConnectionFilters()
  {
    return getMask(connectionBoxes);
  }

  public void setConnectionFilters(int filters)
  {
    setMask(connectionBoxes, filters);
  }
}
