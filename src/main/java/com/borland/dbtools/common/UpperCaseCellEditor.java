/*
 * A table cell editor that edits through an UpperCaseTextField and turns the typed text into an
 * object of the column's class. When editing starts it looks up that class's public one-String
 * constructor, treating Object columns as String, and loads the cell's current text with
 * upper-casing briefly switched off. When editing stops it builds the value with that constructor.
 * getCellEditorValue returns this built object, not the raw text, so the table reads a result only
 * after stopCellEditing has succeeded.
 */
package com.borland.dbtools.common;

import java.awt.Color;
import java.awt.Component;
import java.lang.reflect.Constructor;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.border.LineBorder;

public class UpperCaseCellEditor extends DefaultCellEditor {
    UpperCaseTextField textField;
    Object value;
    Constructor constructor;

    /**
     * Argument types passed to getConstructor, which asks for a constructor taking exactly one
     * String.
     */
    Class[] constructorArgTypes = new Class[] {String.class};

    public Object getCellEditorValue () {
        return  value;
    }

    public Component getTableCellEditorComponent (JTable table, Object  value, boolean  isSelected, int row, int column) {
        // Cleared so a result from an earlier edit is never reported for this one.
        this.value = null;
        ((JComponent)getComponent()).setBorder( new LineBorder( Color.black));
        try {
            Class componentType = table.getColumnClass( column);
            if ((componentType == Object.class)) {
                componentType = String.class;
            }
            // A column class without a public String constructor throws here, and returning null
            // offers no editor; an Integer column finds Integer(String).
            constructor = componentType.getConstructor( constructorArgTypes);
        }
        catch (Exception e) {
            return  null;
        }
        // The existing cell value is loaded as it is, without upper-casing
        boolean savedState = textField.isUpperCaseInput();
        textField.setUpperCaseInput( false);
        // The superclass loads the value's text into the field, so upper-casing is off only for
        // this call and is restored for the user's typing.
        Component component = super.getTableCellEditorComponent ( table, value, isSelected, row, column);
        textField.setUpperCaseInput( savedState);
        return  component;
    }

    public boolean stopCellEditing () {
        String s = (String) super.getCellEditorValue();
        // Empty text only becomes a value for String columns; for any other class the value stays
        // null, so an emptied Integer cell stores null.
        if (("".equals( s))) {
            if ((constructor.getDeclaringClass() == String.class)) {
                this.value =  s;
            }
            return super.stopCellEditing();
        }
        // Builds the value through the column class's String constructor
        try {
            // With an Integer column, "12" gives Integer 12, while "abc" throws, turns the border
            // red and returns false so the editor stays open.
            value = constructor.newInstance( new Object[] {  s});
        }
        catch (Exception e) {
            ((JComponent)getComponent()).setBorder( new LineBorder( Color.red));
            return  false;
        }
        return  super.stopCellEditing();
    }

    public UpperCaseCellEditor () {
        super( new UpperCaseTextField());
        // Keeps a typed reference to the field passed to the superclass, for toggling
        // upper-casing.
        textField = (UpperCaseTextField)editorComponent;
    }
}
