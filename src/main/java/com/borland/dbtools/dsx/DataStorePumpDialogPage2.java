/*
 * Builds the second page of the pump dialog, which shows the shared import-tables dataset in an
 * editable JdbTable with a navigation toolbar. The SQL column uses a custom editor whose component
 * is a blank button. Clicking the button opens a SqlDialog holding the cell's query; on OK, the
 * dialog's text becomes the cell value and the table model is told that its data changed. Each
 * time the page is shown, pageInvoked replaces the table with a fresh one bound to the same
 * dataset.
 */
package com.borland.dbtools.dsx;

import com.borland.dbswing.JdbNavToolBar;
import com.borland.dbswing.JdbTable;
import com.borland.dbswing.TableScrollPane;
import com.borland.dx.dataset.TableDataSet;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

/**
 * Table editors.
 */
public class DataStorePumpDialogPage2
    extends JPanel
    implements DataStorePumpDialogPage
{
    JdbNavToolBar navToolBar = new JdbNavToolBar();
    TableDataSet importTablesDataSet;
    GridBagLayout layout = new GridBagLayout();
    DataStorePumpDialog dialog;
    /**
     * Replaced on every pageInvoked, so code must read this field each time instead of keeping a
     * reference; the editor and the button handler both do.
     */
    JdbTable table;
    TableScrollPane tableScrollPane = new TableScrollPane();
    /**
     * One editor is shared by every row of the SQL column.
     */
    SqlCellEditor sqlCellEditor;

    public DataStorePumpDialogPage2(DataStorePumpDialog theDialog)
    {
        dialog = theDialog;
        try
        {
            initComponents();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void initComponents()
        throws Exception
    {
        table = createTable();
        JButton button = new JButton("")
        {
            // the cell editors allow painting the cell, which will otherwise display side effects
            // even the text, so overwrite it to a no-op
            public void setText(String s)
            {
            }

        };

        // White, borderless and with no margin, so the cell being edited looks like an ordinary
        // table cell.
        button.setBackground(Color.white);
        button.setBorderPainted(false);
        button.setMargin(new Insets(0, 0, 0, 0));
        sqlCellEditor = new SqlCellEditor(button);
        // A single SqlDialog is created here and reused for every edit.
        SqlDialog sqlDialog = new SqlDialog(dialog,
                                            Res.bundle.getString(215));
        button.addActionListener(new DataStorePumpDialogPage2_button_actionAdapter(this, sqlDialog,
            button));
        // Obtained from QueryDataModule, so this is the same dataset instance that page 1 fills.
        importTablesDataSet = QueryDataModule.getDataModule().getImportTablesDataSet();
        setLayout(layout);
        table.setDataSet(importTablesDataSet);
        navToolBar.setFloatable(false);
        navToolBar.setButtonStateInsert(4);
        navToolBar.setButtonStateDelete(4);
        navToolBar.setButtonStateDitto(4);
        navToolBar.setButtonStateSave(4);
        navToolBar.setButtonStateRefresh(4);
        navToolBar.setDataSet(importTablesDataSet);
        add(navToolBar, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                               new Insets(0, 0, 0, 0), 0, 0));
        add(tableScrollPane,
            new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                   new Insets(0, 0, 0, 0), 0, 0)
            );
        tableScrollPane.getViewport().add(table);
    }



    /**
     * The returned JdbTable hands out sqlCellEditor for any column whose name, as given by
     * getColumnName, equals the SQL caption. All other columns get the normal editor.
     */
    private JdbTable createTable()
    {
        return new JdbTable()
        {
            public TableCellEditor getCellEditor(int row, int column)
            {
                if (getColumnName(column).equals(QueryDataModule.sqlColumnCaption))
                {
                    return sqlCellEditor;
                }
                else
                {
                    return super.getCellEditor(row, column);
                }
            }
        };
    }

    public void pageInvoked()
    {
        // The new table is bound to the same dataset, so it shows the rows as they are now.
        tableScrollPane.getViewport().remove(table);
        table = createTable();
        table.setDataSet(importTablesDataSet);
        tableScrollPane.getViewport().add(table);
    }

    /**
     * Runs on each click of the editor button. It binds the dialog to the editor, places the
     * dialog at the button, seeds it with the SQL captured when editing began and shows it. On OK,
     * the whole table model is signalled as changed. Exceptions are only printed.
     */
    void button_actionPerformed(ActionEvent e, SqlDialog sqlDialog, JButton button)
    {
         try {

             sqlCellEditor.setSqlDialog(sqlDialog);
             sqlDialog.setLocationRelativeTo(button);
             // Set by getTableCellEditorComponent when the cell entered editing.
             String s = sqlCellEditor.sql;
             sqlDialog.setSql(s);
             sqlDialog.show();
             if (sqlDialog.isOK())
             {
                 ((AbstractTableModel)table.getModel()).fireTableDataChanged();
             }
         } catch (Exception x)
         {
             x.printStackTrace();
         }

    }

    /**
     * This class inherits from the default cell editor, since it's used in places where a
     * DefaultCellEditor is required.  Its fireEditingStopped has to handle the sql dialog, if
     * present, and so it receives the button's action events.
     */
    class SqlCellEditor extends DefaultCellEditor
    {
        /**
         * Null until the button is clicked in the current edit. While it is null,
         * getCellEditorValue returns the original text unchanged.
         */
        SqlDialog sqlDialog = null;
        String sql;
        public SqlCellEditor(final JButton button)
        {
            // can't pass button to super, and we need a dummy cell editor also for the
            // DefaultCellEditor strangeness, likewise, need to clickCountToStart
            super(new JCheckBox());
            // editorComponent is DefaultCellEditor's protected field. It is replaced after super
            // so that the table shows the button, while the check box only satisfies the
            // constructor.
            this.editorComponent = button;
            // A single click starts editing, so one click on the cell reaches the button.
            this.setClickCountToStart(1);
            ((JButton)editorComponent).addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent event)
                {
                    fireEditingStopped();
                }
            });
        }

        /**
         * Stores the cell's current text in sql and forgets the dialog of an earlier edit;
         * value.toString() requires a non-null cell. setText is a no-op on this button, so the
         * button still shows nothing.
         */
        public Component getTableCellEditorComponent(JTable jTable, Object value, boolean isSelected, int row, int column)
        {
            ((JButton)editorComponent).setText(value.toString());
            sql = value.toString();
            sqlDialog = null;
            return editorComponent;
        }

        public void setSqlDialog(SqlDialog sqlDialog)
        {
            this.sqlDialog = sqlDialog;
        }

        /**
         * Once the dialog has been used in this edit, returns the dialog's text; otherwise returns
         * the text captured when editing began.
         */
        public Object getCellEditorValue()
        {
            if (sqlDialog != null)
            {
                return sqlDialog.getSql();
            }
            else
            {
                return sql;
            }
        }

        /**
         * Listeners, including the table, pick up getCellEditorValue first. The model is then
         * refreshed if the dialog's last result was OK.
         */
        protected void fireEditingStopped()
        {
            // super notifies the listeners
            super.fireEditingStopped();
            // then refresh the table if the sql dialog was used and accepted
            if (sqlDialog != null && sqlDialog.isOK())
            {
                ((AbstractTableModel)table.getModel()).fireTableDataChanged();
            }
        }

    }
}

/**
 * Holds the shared dialog and button, so every click reaches button_actionPerformed together with
 * them.
 */
class DataStorePumpDialogPage2_button_actionAdapter
    implements java.awt.event.ActionListener

{
    DataStorePumpDialogPage2 adaptee;
    SqlDialog sqlDialog;
    JButton button;

     DataStorePumpDialogPage2_button_actionAdapter(DataStorePumpDialogPage2 adaptee,
         SqlDialog sqlDialog, JButton button)
     {
         this.adaptee = adaptee;
         this.sqlDialog = sqlDialog;
         this.button = button;
     }

     public void actionPerformed(ActionEvent e)
     {
         adaptee.button_actionPerformed(e, sqlDialog, button);
     }
}
