/*
 * The "Mirrors" tree node of a connected data source: it holds the mirror list of that source,
 * and reloads it when selected.
 */
package com.borland.dbtools.console;

import com.borland.dx.dataset.DataSet;

public class DataSourceNode2 implements Refreshable {
    DataSourceModule dataModule;
    String label;
    ConnectionModel connection;
    DataSet mirrorTable;

    public DataSourceNode2(DataSourceModule dataModule, String label, ConnectionModel connection, DataSet mirrorTable) {
        this.dataModule = dataModule;
        this.label = label;
        this.connection = connection;
        this.mirrorTable = mirrorTable;
    }

    public void refresh() {
        dataModule.refreshMirrorConfiguration();
    }

    public String toString() {
        return label;
    }
}
