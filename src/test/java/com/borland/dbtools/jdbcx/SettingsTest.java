package com.borland.dbtools.jdbcx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.borland.dbtools.jdbcx.dbregistry.DatabaseRegistry;
import com.borland.dbtools.jdbcx.metadata.DatabaseInfo;
import com.borland.dbtools.jdbcx.metadata.MetaDataTreeNode;
import com.borland.dx.sql.dataset.ConnectionDescriptor;

import java.awt.Container;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.Test;

/** Job 3: connection settings (user, extended properties, driver) edited in the Definition grid with Apply and Cancel; a URL builder fills the URL. */
public class SettingsTest {
  @Test
  public void applyAndCancel() throws Exception {
    Explorer e = new Explorer();
    try {
      MetaDataTreeNode node = e.addAndOpen();
      DatabaseInfo db = (DatabaseInfo) node.getUserObject();
      // the settings are edited while the connection is closed
      e.run(() -> e.frame.closeNode(null));
      e.select(e.root());
      e.select(node);
      JTable grid = Explorer.all((Container) e.tab("Definition"), JTable.class).get(0);
      Explorer.answer("Extended Properties", d -> {
        JTable props = Explorer.all(d, JTable.class).get(0);
        Explorer.click(d, "Add Row");
        props.setValueAt("ifexists", props.getRowCount() - 1, 0);
        props.setValueAt("true", props.getRowCount() - 1, 1);
        Explorer.click(d, "OK");
      });
      e.run(() -> {
        grid.setValueAt("SA", 2, 1);
        grid.setValueAt(Boolean.TRUE, 3, 1);
        grid.editCellAt(4, 1);
        ((JButton) grid.getEditorComponent()).doClick();
        e.frame.applyEdits(null);
      });
      assertEquals("SA", db.getUserName());
      boolean saved = false;
      for (DatabaseInfo d : DatabaseRegistry.getDatabases())
        saved |= d.getURL().equals(e.url) && "SA".equals(d.getUserName()) && d.getUseExtendedProperties()
            && "true".equals(d.getExtendedProperties().getProperty("ifexists"));
      assertTrue(saved);

      e.run(() -> {
        grid.setValueAt("no.such.Driver", 1, 1);
        e.frame.cancelEdits(null);
      });
      assertEquals("org.hsqldb.jdbc.JDBCDriver", db.getDriver());
    }
    finally {
      e.close();
    }
  }

  @Test
  public void driverDefaultsShownForAConnectionWithoutProperties() throws Exception {
    int[] rows = new int[1];
    javax.swing.SwingUtilities.invokeAndWait(() -> {
      com.borland.dbtools.jdbcx.dbviewers.ExtendedPropsPanel panel = new com.borland.dbtools.jdbcx.dbviewers.ExtendedPropsPanel();
      panel.setDatabase(null, "org.hsqldb.jdbc.JDBCDriver", "jdbc:hsqldb:mem:noprops");
      rows[0] = Explorer.all(panel, JTable.class).get(0).getRowCount();
    });
    assertTrue("the driver's properties are listed", rows[0] > 0);
  }

  @Test
  public void savedConnectionReadsBack() {
    String driver = "org.hsqldb.jdbc.JDBCDriver";
    ConnectionDescriptor read = new ConnectionDescriptor("");
    // no user name: no brace block follows the driver
    DatabaseRegistry.parseConnectionString(read, DatabaseRegistry.buildConnectionDescriptorString(
        new ConnectionDescriptor("jdbc:hsqldb:mem:plain", null, null, false, driver)));
    assertEquals("jdbc:hsqldb:mem:plain", read.getConnectionURL());
    assertEquals(driver, read.getDriver());
    // a user name that ends in a brace
    DatabaseRegistry.parseConnectionString(read, DatabaseRegistry.buildConnectionDescriptorString(
        new ConnectionDescriptor("jdbc:hsqldb:mem:braced", "sa}", null, false, driver)));
    assertEquals("jdbc:hsqldb:mem:braced", read.getConnectionURL());
    assertEquals(driver, read.getDriver());
    assertEquals("sa}", read.getUserName());
  }

  @Test
  public void malformedSettingsFileIsKept() throws Exception {
    File home = Files.createTempDirectory("jdbcx").toFile();
    File file = new File(home, ".jdbcx/dbpilot.properties");
    file.getParentFile().mkdirs();
    String saved = "broken=\\u00zz\nconnectionURL.1=jdbc\\:hsqldb\\:mem\\:kept <org.hsqldb.jdbc.JDBCDriver>\n";
    Files.write(file.toPath(), saved.getBytes("ISO-8859-1"));
    String before = System.getProperty("jdatastore.home");
    System.setProperty("jdatastore.home", home.getPath());
    // the registry is loaded once per class loader, so a fresh one reads this file
    List<URL> path = new ArrayList<URL>();
    for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
      path.add(new File(entry).toURI().toURL());
    try (URLClassLoader loader = new URLClassLoader(path.toArray(new URL[0]), null)) {
      Class.forName(DatabaseRegistry.class.getName(), true, loader).getMethod("commit").invoke(null);
    }
    finally {
      if (before == null)
        System.clearProperty("jdatastore.home");
      else
        System.setProperty("jdatastore.home", before);
    }
    assertEquals(saved, new String(Files.readAllBytes(file.toPath()), "ISO-8859-1"));
  }

  @Test
  public void storeUrlBuilder() throws Exception {
    Explorer e = new Explorer();
    try {
      String store = new File(Explorer.home(), "built.jds").getPath();
      String[] built = new String[1];
      Explorer.answer("New URL", d -> {
        ((JComboBox) Explorer.all(d, JComboBox.class).get(0)).setSelectedItem("com.borland.datastore.jdbc.DataStoreDriver");
        Explorer.answer("Create URL for DataStore", u -> {
          Explorer.all(u, JTextField.class).get(0).setText("jdbc:borland:dslocal:" + store);
          Explorer.click(u, "OK");
        });
        for (JButton b : Explorer.all(d, JButton.class))
          if (b.getIcon() != null && b.isEnabled())
            b.doClick();
        java.util.List<JTextField> fields = Explorer.all(d, JTextField.class);
        built[0] = fields.get(fields.size() - 1).getText();
        Explorer.click(d, "Cancel");
      });
      e.select(e.root());
      e.run(() -> e.frame.newNode(null));
      assertEquals("jdbc:borland:dslocal:" + store, built[0]);
    }
    finally {
      e.close();
    }
  }
}
