/*
 * Non-editable combo-box cell editor that offers three period options built from resources.
 */
package com.borland.dbtools.jconsole.panel;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

class PeriodEditor extends DefaultCellEditor
{
  private static String[] options;

  static String[] getOptions()
  {
    // The options are built once and cached in the static field, so every later call and every
    // editor shares that same array.
    if (options == null)
      {
        String[] strings =
          {
            Res.getString(84),
            Res.getString(85),
            Res.getString(74)
          };

        options = strings;
      }

    return options;
  }

  PeriodEditor()
  {
    super(new JComboBox(getOptions()));
    ((JComboBox)getComponent()).setEditable(false);
  }
}
