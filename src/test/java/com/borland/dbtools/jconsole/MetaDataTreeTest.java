package com.borland.dbtools.jconsole;

import static org.junit.Assert.*;

import com.borland.dbtools.jconsole.node.DataSourceNode;
import com.borland.dbtools.jconsole.node.DataSourceSetProject;
import com.borland.dbtools.jconsole.node.MetaDataStructure;
import com.borland.dbtools.jconsole.viewer.MetaDataViewer;
import com.borland.dx.dataset.DataSet;
import com.borland.javax.sql.JdbcDataSource;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.NodeViewer;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import javax.swing.tree.DefaultMutableTreeNode;
import org.junit.Test;

/**
 * Job 4: the metadata tree of a connected data source, a database setting changed and saved to
 * the server, a connection closed by deleting its row, and the status log.
 */
public class MetaDataTreeTest {
  static MetaDataViewer viewer(Browser browser, DataSourceNode node) {
    for (NodeViewer v : browser.getViewers(node))
      if (v instanceof MetaDataViewer)
        return (MetaDataViewer) v;
    return null;
  }

  static DefaultMutableTreeNode child(MetaDataStructure structure, String name) {
    DefaultMutableTreeNode root = (DefaultMutableTreeNode) structure.getTree().getModel().getRoot();
    for (int i = 0; i < root.getChildCount(); i++)
      if (root.getChildAt(i).toString().equals(name))
        return (DefaultMutableTreeNode) root.getChildAt(i);
    return null;
  }

  @Test
  public void treeSettingsConnectionsAndLog() throws Exception {
    Browser browser = ConsoleFixture.browser();
    DataSourceSetProject project = ConsoleFixture.open(ConsoleFixture.newFile("job4"));
    DataSourceNode node = ConsoleFixture.connect(ConsoleFixture.addServedDataSource(project, "tree"));
    MetaDataStructure structure = viewer(browser, node).getMetaDataStructure();
    ConsoleFixture.idle();

    List<String> names = new ArrayList<String>();
    DefaultMutableTreeNode root = (DefaultMutableTreeNode) structure.getTree().getModel().getRoot();
    for (int i = 0; i < root.getChildCount(); i++)
      names.add(root.getChildAt(i).toString());
    assertEquals(java.util.Arrays.asList("DataSource", "Connections", "Database", "Locks", "Mirrors",
        "Mirror Status", "Database Log"), names);

    // a database setting edited in the inspector's data set and saved through the node
    DataSet settings = ConsoleFixture.edt(() -> {
      structure.nodeSelected(child(structure, "Database"));
      DataSet s = node.getModel().getDatabaseSettings();
      s.setInt("CHECKPOINT_FREQUENCY", 17);
      s.post();
      assertTrue(node.isModified());
      node.doSave();
      return s;
    });
    assertFalse(node.isModified());
    JdbcDataSource ds = (JdbcDataSource) project.getModel().getDataSourceSet().getDataSource("tree");
    try (Connection other = ds.getConnection();
         ResultSet rs = other.createStatement().executeQuery("CALL DB_ADMIN.GET_DATABASE_PROPS()")) {
      rs.next();
      assertEquals(17, rs.getInt("CHECKPOINT_FREQUENCY"));

      // deleting the other connection's row closes that connection
      ConsoleFixture.edt(() -> {
        DataSet connections = node.getModel().getConnections();
        assertEquals(2, connections.getRowCount());
        int own = connections.getRow();
        for (connections.first(); connections.inBounds(); connections.next()) {
          if (connections.getString("FILE_NAME").equals(new java.io.File(ds.getDatabaseName()).getAbsolutePath())
              && connections.getRow() == connections.getRowCount() - 1) {
            connections.deleteRow();
            break;
          }
        }
        return null;
      });
      assertFalse(other.isValid(2));
    }

    // the status log has the connections
    java.util.Vector logs = ConsoleFixture.edt(() -> node.getModel().getLogFiles(false));
    String log = new String(java.nio.file.Files.readAllBytes(((java.io.File) logs.lastElement()).toPath()));
    assertTrue(log, log.contains("Connection opened by SYSDBA"));
  }
}
