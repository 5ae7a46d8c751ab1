/*
 * The Connection tab: data-aware fields bound to the data source table of DataSourceModule, so
 * the settings of the data source selected in the tree are edited in place; they are stored with
 * the module's properties.
 */
package com.borland.dbtools.console;

import com.borland.dbswing.JdbCheckBox;
import com.borland.dbswing.JdbTextField;
import com.borland.dbtools.console.cons.DataSourceColumns;
import com.borland.dx.dataset.DataSet;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ConnectionPanel extends JPanel {
    DataSet dataSourceTable;

    public ConnectionPanel() {
        setLayout(new GridBagLayout());
        dataSourceTable = DataSourceModule.getDataModule().getDataSourceTable();
        addField("Name", DataSourceColumns.NAME);
        addField("Database", DataSourceColumns.DATABASE_NAME);
        addField("Host", DataSourceColumns.HOST);
        addField("Port", DataSourceColumns.PORT);
        addField("User", DataSourceColumns.USER);
        addField("Password", DataSourceColumns.PASSWORD);
        addBox("Create", DataSourceColumns.CREATE);
        addBox("Remember Login", DataSourceColumns.REMEMBER_LOGIN);
    }

    private void addField(String label, String columnName) {
        JdbTextField field = new JdbTextField();
        field.setDataSet(dataSourceTable);
        field.setColumnName(columnName);
        addRow(label, field);
    }

    private void addBox(String label, String columnName) {
        JdbCheckBox box = new JdbCheckBox();
        box.setDataSet(dataSourceTable);
        box.setColumnName(columnName);
        addRow(label, box);
    }

    private void addRow(String label, JComponent component) {
        int row = getComponentCount() / 2;
        add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));
        add(component, new GridBagConstraints(1, row, 1, 1, 1.0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 5), 0, 0));
    }
}
