/*
 * The tree node object of one data source: the row of the data source table it stands for, by
 * internal row, and the name it shows, read from that row (so a renamed source shows its new name).
 */
package com.borland.dbtools.console;

import com.borland.dbtools.console.cons.DataSourceColumns;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetView;

public class ConnectionModel {
    long internalRow = -1;
    String name = "";
    DataSetView row;

    public ConnectionModel(DataSourceModule dataModule, DataSet dataSet) {
        if (dataSet != null) {
            internalRow = dataSet.getInternalRow();
            name = dataSet.getString(DataSourceColumns.NAME);
            row = new DataSetView();
            row.setStorageDataSet(dataSet.getStorageDataSet());
        }
    }

    public String toString() {
        if (row != null) {
            row.open();
            if (row.goToInternalRow(internalRow)) {
                name = row.getString(DataSourceColumns.NAME);
            }
        }
        return name;
    }
}
