package com.borland.dbtools.console;

import com.borland.datastore.jdbc.DataStoreServer;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Test helper: the server console's window, its data sources kept in a fresh home (the data module
 * is made once for the JVM), and a store server of the store stand-in on a free port of this
 * machine.
 */
class Console {
  static File home;
  static int port;
  final ConsoleFrame frame;

  static synchronized void setUp() throws Exception {
    if (home != null)
      return;
    home = Files.createTempDirectory("console").toFile();
    String userHome = System.getProperty("user.home");
    System.setProperty("user.home", home.getPath());
    try {
      DataSourceModule.getDataModule();
    }
    finally {
      System.setProperty("user.home", userHome);
    }
    try (ServerSocket s = new ServerSocket(0)) {
      port = s.getLocalPort();
    }
    DataStoreServer.startServer(port);
  }

  Console() throws Exception {
    setUp();
    ConsoleFrame[] made = new ConsoleFrame[1];
    SwingUtilities.invokeAndWait(() -> {
      made[0] = new ConsoleFrame();
      made[0].setVisible(true);
    });
    frame = made[0];
  }

  void run(Runnable action) throws Exception {
    SwingUtilities.invokeAndWait(action);
  }

  /** The tree's nodes, one "a/b/c" path per row, all rows expanded. */
  List<String> tree() throws Exception {
    List<String> rows = new ArrayList<String>();
    run(() -> {
      for (int i = 0; i < frame.treePanel.tree.getRowCount(); i++)
        frame.treePanel.tree.expandRow(i);
      for (int i = 0; i < frame.treePanel.tree.getRowCount(); i++) {
        StringBuilder path = new StringBuilder();
        for (Object node : frame.treePanel.tree.getPathForRow(i).getPath())
          path.append(path.length() == 0 ? "" : "/").append(node);
        rows.add(path.toString());
      }
    });
    return rows;
  }

  void select(String name) throws Exception {
    run(() -> {
      javax.swing.JTree tree = frame.treePanel.tree;
      for (int i = 0; i < tree.getRowCount(); i++)
        if (tree.getPathForRow(i).getLastPathComponent().toString().equals(name)) {
          tree.setSelectionRow(i);
          return;
        }
      throw new AssertionError("no node " + name);
    });
  }

  /** Adds a data source (toolbar Add), names it and points it at a new store served on this machine. */
  void add(String name, File store) throws Exception {
    run(() -> frame.onAddDataSource(null));
    List<String> rows = tree();
    String added = rows.get(rows.size() - 1);
    select(added.substring(added.lastIndexOf('/') + 1));
    run(() -> {
      set("Name", name);
      set("Database", store.getPath());
      set("Host", "localhost");
      set("Port", String.valueOf(port));
      set("User", "SYSDBA");
      set("Password", "masterkey");
      for (AbstractButton box : all(frame.connectionPanel, javax.swing.JCheckBox.class))
        if (!box.isSelected())
          box.doClick();
    });
    select(name);
  }

  /** Types a value into the Connection tab's field of this label. */
  void set(String label, String value) {
    Component[] parts = frame.connectionPanel.getComponents();
    for (int i = 0; i < parts.length - 1; i++)
      if (parts[i] instanceof javax.swing.JLabel && ((javax.swing.JLabel) parts[i]).getText().equals(label)) {
        JTextField field = (JTextField) parts[i + 1];
        field.requestFocusInWindow();
        field.setText(value);
        field.postActionEvent();
        return;
      }
    throw new AssertionError("no field " + label);
  }

  String log() {
    return frame.logPanel.logArea.getText();
  }

  static <T> List<T> all(Container c, Class<T> type) {
    List<T> found = new ArrayList<T>();
    for (Component k : c.getComponents()) {
      if (type.isInstance(k))
        found.add(type.cast(k));
      if (k instanceof Container)
        found.addAll(all((Container) k, type));
    }
    return found;
  }

  void close() throws Exception {
    run(() -> frame.dispose());
  }
}
