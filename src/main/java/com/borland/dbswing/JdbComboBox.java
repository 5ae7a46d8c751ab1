/*
 * Data-aware combo box: shows a column's value at the data set's current row and writes the chosen item back.
 * With a pick list on the column its items are the pick list's display values; otherwise the items added to it.
 */
package com.borland.dbswing;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.PickListDescriptor;
import com.borland.dx.dataset.Variant;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;
import javax.swing.DefaultComboBoxModel;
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
        PickListDescriptor pick = support.getColumn().getPickList();
        if (pick == null) {
          setSelectedItem(support.getText());
          return;
        }
        Vector<Object> items = new Vector<Object>();
        Object shown = null, value = support.getValue();
        DataSet list = pick.getPickListDataSet();
        for (list.first(); list.inBounds(); list.next()) {
          items.add(list.getString(pick.getPickListDisplayColumns()[0]));
          if (Variant.compare(list.getObject(pick.getPickListColumns()[0]), value) == 0)
            shown = items.lastElement();
        }
        Vector<Object> old = new Vector<Object>();
        for (int i = 0; i < getItemCount(); i++)
          old.add(getItemAt(i));
        if (!items.equals(old))
          setModel(new DefaultComboBoxModel(items));
        setSelectedItem(shown);
      }
      finally {
        updating = false;
      }
    }
  });

  public JdbComboBox() {
    addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (updating || getSelectedItem() == null || !support.isBound())
          return;
        PickListDescriptor pick = support.getColumn().getPickList();
        if (pick == null) {
          support.setText(getSelectedItem().toString());
          return;
        }
        DataSet list = pick.getPickListDataSet();
        if (list.goToRow(getSelectedIndex())) {
          Object value = list.getObject(pick.getPickListColumns()[0]);
          if (Variant.compare(value, support.getValue()) != 0)
            support.setValue(value);
        }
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
