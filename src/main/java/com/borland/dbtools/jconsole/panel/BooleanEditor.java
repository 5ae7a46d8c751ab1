/*
 * Non-editable combo-box cell editor that offers the strings "true" and "false".
 */
package com.borland.dbtools.jconsole.panel;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

class BooleanEditor extends DefaultCellEditor
{
  BooleanEditor()
  {
    super(new JComboBox(new String[] { Boolean.TRUE.toString(), Boolean.FALSE.toString()}));
    ((JComboBox)getComponent()).setEditable(false);
  }
}
