/*
 * The tree node object of one mirror: the mirror row it stands for, by internal row, and its
 * name. Selecting it moves the mirror form to that row.
 */
package com.borland.dbtools.console;

import com.borland.dx.dataset.DataSet;

public class MirrorNode2 implements Refreshable {
    DataSourceModule dataModule;
    DataSet mirrorTable;
    long internalRow;
    String name;

    public MirrorNode2(DataSourceModule dataModule, DataSet dataSourceView, DataSet mirrorTable) {
        this.dataModule = dataModule;
        this.mirrorTable = mirrorTable;
        internalRow = mirrorTable.getInternalRow();
        name = mirrorTable.getString("NAME");
    }

    public void refresh() {
        DataSet form = dataModule.getAndOpenMirrorTable();
        form.first();
        while (form.inBounds() && !name.equals(form.getString("NAME"))) {
            form.next();
        }
    }

    public String toString() {
        return name;
    }
}
