/* Data-aware check box: shows a boolean column at the data set's current row and writes its state back when clicked. */
package com.borland.dbswing;

import com.borland.dx.dataset.DataSet;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JCheckBox;

public class JdbCheckBox extends JCheckBox {
  private final DBColumnAwareSupport support = new DBColumnAwareSupport(new Runnable() {
    public void run() {
      if (support.isBound())
        setSelected(Boolean.TRUE.equals(support.getValue()));
    }
  });

  public JdbCheckBox() {
    addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        support.setValue(Boolean.valueOf(isSelected()));
      }
    });
  }

  public DataSet getDataSet() { return support.getDataSet(); }
  public void setDataSet(DataSet ds) { support.setDataSet(ds); }
  public String getColumnName() { return support.getColumnName(); }
  public void setColumnName(String name) { support.setColumnName(name); }
}
