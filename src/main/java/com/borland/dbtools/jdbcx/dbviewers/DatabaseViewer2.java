/*
 * Scroll pane holding a two-column property table for one DatabaseInfo. Construction (setup, then
 * buildTable) creates the table with its special renderers and editors. setDatabase must then be
 * called before the table has a model. The first call creates DatabaseViewerModel2 and hooks a
 * listener that turns every table change into a BeginEditEvent. Later calls commit any open edit,
 * then retarget the renderers and the model. In the value column, row 2 uses BoldCellRenderer2,
 * row 3 a checkbox, and row 4 a button that opens the modal ExtendedPropsEditor2 dialog.
 */
package com.borland.dbtools.jdbcx.dbviewers;

import com.borland.dbtools.jdbcx.metadata.DatabaseInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

// This class contains all UI code to support viewing/editing database properties

public class DatabaseViewer2 extends JScrollPane
        implements BeginEditEventFirer, ViewerHints {

    DatabaseViewerModel2 model = null;
    JTable table;
    Frame frame;
    Dialog dialog;
    BoldCellRenderer boldRenderer;
    private Vector listeners = new Vector();
    JCheckBox checkBox;
    DefaultCellEditor checkBoxEditor;
    TableCellRenderer checkBoxRenderer;
    ExtendedPropsCellEditor propsEditor;
    BoldCellRenderer2 databaseRenderer;
    Font font;
    /**
     * Passed to DatabaseViewerModel2 when the first setDatabase builds the model.
     */
    boolean extendedProps;
    TableModelListener tableModelListener;
    DatabaseInfo databaseInfo = null;

    private void buildTable() throws Exception {

        // TextlessButton ignores setText, so the cell value that ExtendedPropsCellEditor writes to
        // it never appears on the button.
        JButton button = new TextlessButton("");

        button.setBackground(Color.white);
        button.setBorderPainted(false);
        button.setMargin(new Insets(0, 0, 0, 0));

        propsEditor = new ExtendedPropsCellEditor(button);

        // The dialog's owner follows whichever constructor ran: the frame if one was given,
        // otherwise the dialog.
        final ExtendedPropsEditor2 dlg;
        if (frame != null)
            dlg = new ExtendedPropsEditor2(frame);
        else
            dlg = new ExtendedPropsEditor2(dialog);

        // On a click, the current DatabaseInfo is pushed into both the dialog and the cell editor,
        // and the modal dialog is shown. After OK, every row is refreshed so the stringified
        // properties are read again.
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dlg.setDatabase(databaseInfo);
                propsEditor.setDatabase(databaseInfo);
                dlg.setLocationRelativeTo(button);
                dlg.show();
                if (dlg.isOK())
                    model.fireTableDataChanged();

            }
        });

        // Renderers and editors are chosen by fixed row index in column 1, matching
        // DatabaseViewerModel2's rows: 2 is user name, 3 the extended-properties flag, 4 the
        // extended properties.
        table = new JTable() {
            public TableCellRenderer getCellRenderer(int row, int column) {

                // Row 3 holds a Boolean, so it is drawn as a checkbox.
                if (column == 1 && row == 3)
                    return checkBoxRenderer;

                if (column == 1 && row == 2)
                    return databaseRenderer;

                return super.getCellRenderer(row, column);
            }

            public TableCellEditor getCellEditor(int row, int column) {
                if (column == 1 && row == 3)
                    return checkBoxEditor;

                // Row 4 is edited only through the button and dialog; the model discards values
                // written to this row.
                if (column == 1 && row == 4) {
                    return propsEditor;
                }

                return super.getCellEditor(row, column);
            }
        };

        // Both renderers get the table so they can derive their fonts from the table's font.
        boldRenderer = new BoldCellRenderer(table);
        databaseRenderer = new BoldCellRenderer2(table);
        getViewport().add(table);

        // A zero minimum size lets enclosing layouts shrink the viewer completely.
        setMinimumSize(new Dimension(0, 0));
    }

    /**
     * Notifies listeners in registration order on the calling thread.
     */
    protected void processBeginEditEvent(BeginEditEvent e) {
        for (int i = 0; i < listeners.size(); i++) {
            BeginEditEventListener listener = ((BeginEditEventListener) listeners.elementAt(i));
            listener.editingBegan(e);
        }
    }

    /**
     * Removes only the first equal occurrence; a listener that was added twice stays registered
     * once.
     */
    public synchronized void removeBeginEditEventListener(BeginEditEventListener l) {
        listeners.removeElement(l);
    }

    /**
     * Duplicates are not filtered, so a listener added twice is notified twice per event.
     */
    public synchronized void addBeginEditEventListener(BeginEditEventListener l) {
        listeners.addElement(l);
    }

    /**
     * Makes the table read the active editor's value and pass it to the model's setValueAt. If no
     * cell is being edited, nothing happens.
     */
    public void endEdit() {
        table.editingStopped(new ChangeEvent(this));
    }

    public String getTabText() {
        return Res.bundle.getString(26);
    }

    /**
     * Until the first call, table has no DatabaseViewerModel2, and the renderers and editors have
     * nothing to show.
     */
    public void setDatabase(DatabaseInfo databaseInfo) {


        this.databaseInfo = databaseInfo;
        if (model == null) {

            boldRenderer.setDatabaseInfo(databaseInfo);
            databaseRenderer.setDatabaseInfo(databaseInfo);
            model = new DatabaseViewerModel2(databaseInfo, extendedProps);
            table.setModel(model);
            // Both columns are named "", so getColumn returns the first match, column 0, the
            // property names.
            table.getColumn(table.getColumnName(0)).setCellRenderer(boldRenderer);
            // Every model change becomes a BeginEditEvent, including the fireTableDataChanged
            // after the dialog's OK.
            tableModelListener = new TableModelListener() {
                public void tableChanged(TableModelEvent e) {
                    processBeginEditEvent(new BeginEditEvent(this));
                }
            };
            model.addTableModelListener(tableModelListener);
        } else {
            // Any open edit is committed into the previous DatabaseInfo before switching. Failures
            // are ignored so the switch still happens.
            try {

                endEdit();
            }
            catch (Exception e) {
            }

            boldRenderer.setDatabaseInfo(databaseInfo);
            databaseRenderer.setDatabaseInfo(databaseInfo);
            // The model only swaps its reference here and fires no table event, so the table is
            // told directly.
            model.setDatabase(databaseInfo);
            table.tableChanged(new TableModelEvent(model));

        }
    }

    /**
     * A buildTable failure is only printed, which can leave table null for later calls.
     */
    void setup(boolean extendedProps) {

        this.extendedProps = extendedProps;

        try {
            buildTable();
        } catch (Exception e) {e.printStackTrace();
        }

    }

    /**
     * frame stays null here, so the extended-properties dialog is owned by this dialog.
     */
    public DatabaseViewer2(Dialog dialog, boolean extendedProps) {
        this.dialog = dialog;
        this.setup(extendedProps);
    }

    public DatabaseViewer2(Frame frame, boolean extendedProps) {
        this.frame = frame;
        this.setup(extendedProps);
    }



    /**
     * Checkbox editor that uses the table's normal colors instead of selection colors.
     */
    class CheckBoxCellEditor extends DefaultCellEditor {



        public Component getTableCellEditorComponent(JTable table, Object value,
                                                     boolean isSelected, int r, int c) {
            Component comp = super.getTableCellEditorComponent(table, value, isSelected, r, c);
            if (comp != null) {
                comp.setBackground(table.getBackground());
                comp.setForeground(table.getForeground());
            }

            return comp;
        }

        public CheckBoxCellEditor(JCheckBox checkBox) {
            super(checkBox);
        }
    }

    class CheckBoxCellRenderer extends JCheckBox implements TableCellRenderer {

        public Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            setBackground(table.getBackground());
            setForeground(table.getForeground());
            // value must be a non-null Boolean, as the model returns for row 3 while its
            // DatabaseInfo is set.
            setSelected(((Boolean) value).booleanValue());
            return this;
        }
    }

    {
        // Instance initializers run before the constructor bodies, so these exist by the time
        // setup calls buildTable.
        checkBox = new JCheckBox();
        checkBoxEditor = new CheckBoxCellEditor(checkBox);
        checkBoxRenderer = new CheckBoxCellRenderer();
    }
}
