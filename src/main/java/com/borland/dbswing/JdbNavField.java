/* Search field of a data set: Enter moves to the next row (from the first) whose first text column starts with the typed text, ignoring case. */
package com.borland.dbswing;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.Variant;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JTextField;

public class JdbNavField extends JTextField {
  private DataSet dataSet;

  public JdbNavField() {
    addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        locate();
      }
    });
  }

  public DataSet getDataSet() { return dataSet; }
  public void setDataSet(DataSet ds) { dataSet = ds; }

  void locate() {
    if (dataSet == null || !dataSet.isOpen() || getText().length() == 0)
      return;
    for (Column c : dataSet.getColumns())
      if (c.getDataType() == Variant.STRING && !c.isHidden()) {
        DataRow row = new DataRow(dataSet, c.getColumnName());
        row.setString(c.getColumnName(), getText());
        try {
          if (!dataSet.locate(row, Locate.NEXT | Locate.PARTIAL | Locate.CASE_INSENSITIVE))
            dataSet.locate(row, Locate.FIRST | Locate.PARTIAL | Locate.CASE_INSENSITIVE);
        }
        catch (Exception ex) {
          DBExceptionHandler.handleException(dataSet, this, ex);
        }
        return;
      }
  }
}
