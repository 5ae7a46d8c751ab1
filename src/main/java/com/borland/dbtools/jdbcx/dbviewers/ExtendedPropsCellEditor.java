/*
 * Cell editor whose component is a button rather than the checkbox passed to its superclass. One
 * click starts editing, and pressing the button stops it. The value returned to the table is the
 * DatabaseInfo's current stringified extended properties. Without a DatabaseInfo, it is the text
 * captured when editing began.
 */
package com.borland.dbtools.jdbcx.dbviewers;

import com.borland.dbtools.jdbcx.metadata.DatabaseInfo;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;

public class ExtendedPropsCellEditor extends DefaultCellEditor {
    DatabaseInfo databaseInfo = null;
    String text;

    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int r, int c) {

         ((JButton) editorComponent).setText(value.toString());
         // Kept as the fallback editor value when no DatabaseInfo is set; value must be non-null.
         text = value.toString();
        return editorComponent;
    }

    public void setDatabase(DatabaseInfo databaseInfo) {
        this.databaseInfo = databaseInfo;
    }

    public Object getCellEditorValue() {
        if (databaseInfo!=null)
            return databaseInfo.getStringifiedExtendedProperties();
        else
            return text;
    }

    protected void fireEditingStopped() {
        super.fireEditingStopped();
    }

    public ExtendedPropsCellEditor(JButton button) {
        super(new JCheckBox());  // placeholder, replaced by the button
        editorComponent = button;
        setClickCountToStart(1);
        ((JButton) editorComponent).addActionListener(new ActionListener() {
            // Pressing the button ends the edit, so the table reads getCellEditorValue and calls
            // setValueAt.
            public void actionPerformed(ActionEvent e) {
                fireEditingStopped();
            }
        });

    }
}
