/* Status line of a data set: the current row's position and the row count. */
package com.borland.dbswing;

import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.NavigationEvent;
import com.borland.dx.dataset.NavigationListener;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class JdbStatusLabel extends JLabel implements NavigationListener, DataChangeListener {
  private DataSet dataSet;

  public JdbStatusLabel() {
    setText(" ");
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

  private void update() {
    Runnable r = new Runnable() {
      public void run() {
        if (dataSet == null || !dataSet.isOpen())
          setText(" ");
        else
          setText("Row " + (dataSet.getRowCount() == 0 ? 0 : dataSet.getRow() + 1) + " of " + dataSet.getRowCount());
      }
    };
    if (SwingUtilities.isEventDispatchThread())
      r.run();
    else
      SwingUtilities.invokeLater(r);
  }

  public void navigated(NavigationEvent e) { update(); }
  public void dataChanged(DataChangeEvent e) { update(); }
  public void postRow(DataChangeEvent e) {}
}
