/*
 * Cell editor whose data-aware combo box is bound to one column of a data set at a time.
 */
package com.borland.dbtools.jconsole.panel;

import com.borland.dbswing.JdbComboBox;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

class PickListEditor extends DefaultCellEditor
{
  void bindColumn(DataSet dataSet, Column column)
  {
    JdbComboBox comboBox = (JdbComboBox)getComponent();

    // Unbinds first so that the column name changes while the box is detached, then rebinds it to
    // the data set with the new column.
    comboBox.setDataSet(null);
    ((JComboBox)comboBox).setEditable(false);
    comboBox.setColumnName(column.getColumnName());
    comboBox.setDataSet(dataSet);
  }

  PickListEditor()
  {
    super(new JdbComboBox());
  }
}
