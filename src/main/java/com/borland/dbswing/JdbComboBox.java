/* Data-aware combo box: shows a column's value at the data set's current row and writes the chosen item back. */
package com.borland.dbswing;

import com.borland.dx.dataset.DataSet;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JComboBox;

public class JdbComboBox extends JComboBox {
  private boolean updating;
  private int dropDownWidth = -1;
  private final DBColumnAwareSupport support = new DBColumnAwareSupport(new Runnable() {
    public void run() {
      if (!support.isBound())
        return;
      updating = true;
      try {
        setSelectedItem(support.getText());
      }
      finally {
        updating = false;
      }
    }
  });

  public JdbComboBox() {
    addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (!updating && getSelectedItem() != null)
          support.setText(getSelectedItem().toString());
      }
    });
  }

  public DataSet getDataSet() { return support.getDataSet(); }
  public void setDataSet(DataSet ds) { support.setDataSet(ds); }
  public String getColumnName() { return support.getColumnName(); }
  public void setColumnName(String name) { support.setColumnName(name); }
  public int getDropDownWidth() { return dropDownWidth; }
  public void setDropDownWidth(int width) { dropDownWidth = width; }
}
