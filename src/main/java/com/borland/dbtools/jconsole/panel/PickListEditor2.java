/*
 * Each loadPickList call replaces the combo box's whole model, and the combo box is made
 * non-editable so that only listed values can be picked.
 */
package com.borland.dbtools.jconsole.panel;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.PickListDescriptor;

import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/** A cell-editor that fills a combo-box with a column's pick-list options.
*/
class PickListEditor2 extends DefaultCellEditor
{
  void loadPickList(DataSet dataSet, Column column)
  {
    PickListDescriptor pickList = column.getPickList();
    DataSet pickDataSet = pickList.getPickListDataSet();

    Vector optionVector = new Vector();
    // Walks the pick-list data set from its first row, taking the formatted value of the first
    // display column from each row. This moves that data set's cursor, which ends past the last
    // row, and an empty pick list gives an empty combo box.
    pickDataSet.first();

    while (pickDataSet.inBounds())
      {
        optionVector.addElement(pickDataSet.format(pickList.getPickListDisplayColumns()[0]));
        pickDataSet.next();
      }
    
    JComboBox comboBox = (JComboBox)getComponent();
    comboBox.setModel(new DefaultComboBoxModel(optionVector));
    comboBox.setEditable(false);
  }
  
  PickListEditor2()
  {
    super(new JComboBox());
  }
}
