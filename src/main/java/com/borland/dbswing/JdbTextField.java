/* Data-aware text field: shows a column's value at the data set's current row and writes typed text back when focus leaves or Enter is pressed. */
package com.borland.dbswing;

import com.borland.dx.dataset.DataSet;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import javax.swing.JTextField;
import javax.swing.text.Document;

public class JdbTextField extends JTextField {
  private final DBColumnAwareSupport support = new DBColumnAwareSupport(new Runnable() {
    public void run() {
      if (support.isBound())
        setText(support.getText());
    }
  });
  private boolean enablePopupMenu = true;

  public JdbTextField() {
    this(null, null, 0);
  }

  public JdbTextField(Document doc, String text, int columns) {
    super(doc, text, columns);
    addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        support.setText(getText());
      }
    });
    addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        support.setText(getText());
      }
    });
  }

  public DataSet getDataSet() { return support.getDataSet(); }
  public void setDataSet(DataSet ds) { support.setDataSet(ds); }
  public String getColumnName() { return support.getColumnName(); }
  public void setColumnName(String name) { support.setColumnName(name); }
  public boolean isEnablePopupMenu() { return enablePopupMenu; }
  public void setEnablePopupMenu(boolean enable) { enablePopupMenu = enable; }
}
