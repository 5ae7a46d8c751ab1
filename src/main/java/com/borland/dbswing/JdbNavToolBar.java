/*
 * Navigation tool bar of a data set: first, prior, next, last, insert, delete, post, cancel,
 * ditto (copy the prior row's values into a new row), save changes and refresh. Each button's
 * state is SHOWN (follows the data set), DISABLED or HIDDEN.
 */
package com.borland.dbswing;

import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.NavigationEvent;
import com.borland.dx.dataset.NavigationListener;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.sql.dataset.QueryDataSet;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

public class JdbNavToolBar extends JToolBar implements NavigationListener, DataChangeListener, ActionListener {
  public static final int SHOWN = 2;
  public static final int DISABLED = 3;
  public static final int HIDDEN = 4;
  static final String[] NAMES = {"First", "Prior", "Next", "Last", "Insert", "Delete", "Post", "Cancel", "Ditto", "Save", "Refresh"};
  static final String[] TEXTS = {"|<", "<", ">", ">|", "+", "-", "Post", "Cancel", "Ditto", "Save", "Refresh"};
  private final JButton[] buttons = new JButton[NAMES.length];
  private final int[] states = new int[NAMES.length];
  private DataSet dataSet;
  private int alignment;

  public JdbNavToolBar() {
    for (int i = 0; i < buttons.length; i++) {
      buttons[i] = new JButton(TEXTS[i]);
      buttons[i].setToolTipText(NAMES[i]);
      buttons[i].setActionCommand(NAMES[i]);
      buttons[i].addActionListener(this);
      buttons[i].setName(NAMES[i]);
      states[i] = SHOWN;
      add(buttons[i]);
    }
    update();
  }

  public DataSet getDataSet() { return dataSet; }

  public void setDataSet(DataSet ds) {
    if (dataSet != null) {
      dataSet.removeNavigationListener(this);
      dataSet.removeDataChangeListener(this);
    }
    dataSet = ds;
    if (ds != null) {
      ds.addNavigationListener(this);
      ds.addDataChangeListener(this);
    }
    update();
  }

  public int getAlignment() { return alignment; }
  public void setAlignment(int alignment) { this.alignment = alignment; }

  private void setState(int i, int state) {
    states[i] = state;
    update();
  }

  public void setButtonStateFirst(int s) { setState(0, s); }
  public void setButtonStatePrior(int s) { setState(1, s); }
  public void setButtonStateNext(int s) { setState(2, s); }
  public void setButtonStateLast(int s) { setState(3, s); }
  public void setButtonStateInsert(int s) { setState(4, s); }
  public void setButtonStateDelete(int s) { setState(5, s); }
  public void setButtonStatePost(int s) { setState(6, s); }
  public void setButtonStateCancel(int s) { setState(7, s); }
  public void setButtonStateDitto(int s) { setState(8, s); }
  public void setButtonStateSave(int s) { setState(9, s); }
  public void setButtonStateRefresh(int s) { setState(10, s); }

  /** The button of a name ("First" ... "Refresh"). */
  public JButton getButton(String name) {
    for (int i = 0; i < NAMES.length; i++)
      if (NAMES[i].equals(name))
        return buttons[i];
    return null;
  }

  private void update() {
    Runnable r = new Runnable() {
      public void run() {
        boolean open = dataSet != null && dataSet.isOpen();
        boolean writable = open && dataSet.isEditable() && !dataSet.getStorageDataSet().isReadOnly();
        int row = open ? dataSet.getRow() : -1, count = open ? dataSet.getRowCount() : 0;
        boolean editing = open && dataSet.isEditing();
        boolean[] enabled = {
          open && row > 0, open && row > 0, open && row < count - 1, open && row < count - 1,
          writable, writable && count > 0, editing, editing, writable && count > 0 && row > 0,
          open, open};
        for (int i = 0; i < buttons.length; i++) {
          buttons[i].setVisible(states[i] != HIDDEN);
          buttons[i].setEnabled(states[i] == SHOWN && enabled[i]);
        }
      }
    };
    if (SwingUtilities.isEventDispatchThread())
      r.run();
    else
      SwingUtilities.invokeLater(r);
  }

  public void actionPerformed(ActionEvent e) {
    if (dataSet == null)
      return;
    String c = e.getActionCommand();
    try {
      if (c.equals("First")) dataSet.first();
      else if (c.equals("Prior")) dataSet.prior();
      else if (c.equals("Next")) dataSet.next();
      else if (c.equals("Last")) dataSet.last();
      else if (c.equals("Insert")) dataSet.insertRow(true);
      else if (c.equals("Delete")) dataSet.deleteRow();
      else if (c.equals("Post")) dataSet.post();
      else if (c.equals("Cancel")) dataSet.cancel();
      else if (c.equals("Ditto")) ditto();
      else if (c.equals("Save")) save();
      else if (c.equals("Refresh")) dataSet.refresh();
    }
    catch (Exception ex) {
      DBExceptionHandler.handleException(dataSet, this, ex);
    }
    update();
  }

  private void ditto() {
    Object[] prior = new Object[dataSet.getColumnCount()];
    dataSet.getRowValues(dataSet.getRow() - 1, prior);
    dataSet.insertRow(true);
    for (int i = 0; i < prior.length; i++)
      if (prior[i] != null)
        dataSet.setObject(i, prior[i]);
  }

  private void save() {
    if (dataSet.isEditing())
      dataSet.post();
    StorageDataSet s = dataSet.getStorageDataSet();
    if (s instanceof QueryDataSet)
      ((QueryDataSet)s).saveChanges();
    else
      s.saveChanges();
  }

  public void navigated(NavigationEvent e) { update(); }
  public void dataChanged(DataChangeEvent e) { update(); }
  public void postRow(DataChangeEvent e) {}
}
