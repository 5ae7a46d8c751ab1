/*
 * Plain text-field cell editor with the default DefaultCellEditor behaviour.
 */
package com.borland.dbtools.jconsole.panel;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

class TextEditor extends DefaultCellEditor
{
  TextEditor()
  {
    super(new JTextField());
  }
}
