/*
 * Shows the rows of a stored table ordered by one of its indexes. It relies on TableViewer to set
 * up queryDataSet and the table, then reopens that data set with a sort built from the index's
 * StreamProperties.
 */
package com.borland.dbtools.dsx.viewers;

import com.borland.datastore.DataStore;
import com.borland.datastore.DataStoreConnection;
import com.borland.datastore.StreamProperties;
import com.borland.dbtools.dsx.DataSetSubTreeNode;
import com.borland.dbtools.dsx.DataSetTreeNode;
import com.borland.dbtools.dsx.DirectoryTreeNode;
import com.borland.dbtools.dsx.ViewerController;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.SortDescriptor;

public class IndexViewer extends TableViewer {
  public boolean isTypeSupported(DirectoryTreeNode tnode) {
    return tnode instanceof DataSetSubTreeNode && ((DataSetSubTreeNode)tnode).getDataStoreType() == DataStoreConnection.INDEX_STREAM;
  }

  public void open(DirectoryTreeNode tnode, DataStore dataStore, ViewerController viewerController) {
    try {
      // TableViewer's open runs first; queryDataSet is then closed so the sort below is set before
      // it is reopened and bound to the table.
      super.open(tnode, dataStore, viewerController);
      this.queryDataSet.close();
      StreamProperties streamProperties = dataStore.getStreamProperties(((DataSetTreeNode)tnode).getDirectoryRow());
      Column[] columnArray = streamProperties.getColumns();
      // The sort uses every column except the last, the same range IndexPropertiesViewer lists,
      // and passes null descending flags, so the index's own per-column flags are not applied
      // here.
      String[] columns = new String[columnArray.length - 1];

      for(int i = 0; i < columnArray.length - 1; ++i) {
        columns[i] = columnArray[i].getColumnName();
      }

      this.queryDataSet.setSort(new SortDescriptor(streamProperties.getIndexName(), columns, (boolean[])null, (String)null, streamProperties.getSortOptions()));
      this.queryDataSet.open();
      this.table.setDataSet(this.queryDataSet);
    } catch (Exception ex) {
      ex.printStackTrace();
    }

  }

  public String getTabName() {
    return Res.getString(29);
  }
}
