/*
 * The tree node object of one data source: the row of the data source table it stands for, by
 * internal row, and the name it shows.
 */
package com.borland.dbtools.console;

import com.borland.dbtools.console.cons.DataSourceColumns;
import com.borland.dx.dataset.DataSet;

public class ConnectionModel {
    long internalRow = -1;
    String name = "";

    public ConnectionModel(DataSourceModule dataModule, DataSet dataSet) {
        if (dataSet != null) {
            internalRow = dataSet.getInternalRow();
            name = dataSet.getString(DataSourceColumns.NAME);
        }
    }

    public String toString() {
        return name;
    }
}
