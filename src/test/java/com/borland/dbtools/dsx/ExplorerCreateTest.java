package com.borland.dbtools.dsx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.borland.datastore.DataStoreConnection;
import com.borland.datastore.StreamProperties;
import com.borland.dbtools.common.ColumnConstraint;
import com.borland.dbtools.common.ColumnDesc;
import com.borland.dbtools.common.ColumnType;
import com.borland.dx.dataset.Variant;
import javax.swing.DefaultListModel;
import org.junit.After;
import org.junit.Test;

/** Create table (the table definition panel) and create index on it. */
public class ExplorerCreateTest {
  private Explorer x;

  @After
  public void tearDown() throws Exception {
    if (x != null)
      x.close();
  }

  @Test
  public void createsATableAndAnIndexOnIt() throws Exception {
    x = Explorer.start();
    x.newStore("create.jds");
    DataStoreConnection store = (DataStoreConnection)x.controller.getSelectedDataStore();

    x.answer(CreateTableDialog.class, d -> {
      d.definitionPanel.getTableTextField().setText("orders");
      d.definitionPanel.setColumnDescs(new ColumnDesc[] {
          new ColumnDesc("ID", new ColumnType("INT"), new ColumnConstraint[0]),
          new ColumnDesc("ITEM", new ColumnType("STRING", 30), new ColumnConstraint[0])});
      d.onOk(null);
    });
    x.run(() -> x.controller.createTable());
    assertTrue(store.tableExists("orders"));

    x.answer(CreateIndexDialog.class, d -> {
      d.tableCombo.setSelectedItem("ORDERS");
      d.indexNameField.setText("byItem");
      DefaultListModel available = (DefaultListModel)d.columnLists.getAvailableList().getModel();
      ((DefaultListModel)d.columnLists.getSelectedList().getModel()).addElement(available.remove(1));
      d.onOk(null);
    });
    x.run(() -> x.controller.createIndex());

    x.run(() -> x.controller.frame.directoryTree.selectStore("orders", true));
    DataSetTreeNode table = (DataSetTreeNode)x.controller.frame.directoryTree.getSelectedNode();
    DataSetSubTreeNode index = null;
    for (java.util.Enumeration<?> e = table.depthFirstEnumeration(); e.hasMoreElements();) {
      Object n = e.nextElement();
      if (n instanceof DataSetSubTreeNode)
        index = (DataSetSubTreeNode)n;
    }
    StreamProperties p = store.getStreamProperties(index.getDirectoryRow());
    assertEquals("byItem", p.getIndexName());
    assertEquals("ITEM", p.getColumns()[0].getColumnName());
    assertEquals(Variant.STRING, p.getColumns()[0].getDataType());
  }
}
