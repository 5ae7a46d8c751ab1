/* Data-aware text area: shows a column's value at the data set's current row and writes edited text back when focus leaves. */
package com.borland.dbswing;

import com.borland.dx.dataset.DataSet;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import javax.swing.JTextArea;

public class JdbTextArea extends JTextArea {
  private final DBColumnAwareSupport support = new DBColumnAwareSupport(new Runnable() {
    public void run() {
      if (support.isBound())
        setText(support.getText());
    }
  });

  public JdbTextArea() {
    addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        support.setText(getText());
      }
    });
  }

  public DataSet getDataSet() { return support.getDataSet(); }
  public void setDataSet(DataSet ds) { support.setDataSet(ds); }
  public String getColumnName() { return support.getColumnName(); }
  public void setColumnName(String name) { support.setColumnName(name); }
}
