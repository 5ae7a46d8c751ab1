package com.borland.dbtools.jdbcx;

import com.borland.dbtools.jdbcx.metadata.MetaDataTreeNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

/**
 * Test helper: the JDBC explorer's window (its settings in a fresh folder, made once for the JVM
 * since the connection registry is loaded once) over an HSQLDB file database of two tables,
 * CUSTOMER and ITEM (ITEM.CUST references CUSTOMER, ITEM.PIC is binary); it answers the modal
 * dialogs the explorer's actions open.
 */
class Explorer {
  static File home;
  /** The threads waiting for dialogs; close ends those still waiting, so none answers a later test's dialog. */
  static final List<Thread> waiting = new ArrayList<Thread>();
  final JdbcFrame frame;
  final String url;

  static synchronized File home() throws Exception {
    if (home == null) {
      home = Files.createTempDirectory("jdbcx").toFile();
      System.setProperty("jdatastore.home", home.getPath());
    }
    return home;
  }

  Explorer() throws Exception {
    File db = new File(home(), "db" + System.nanoTime());
    url = "jdbc:hsqldb:file:" + db.getPath();
    sql("CREATE TABLE CUSTOMER(ID INT PRIMARY KEY, NAME VARCHAR(40))",
        "CREATE TABLE ITEM(ID INT PRIMARY KEY, CUST INT REFERENCES CUSTOMER(ID), TITLE VARCHAR(40), PIC VARBINARY(100))",
        "CREATE INDEX ITEM_TITLE ON ITEM(TITLE)",
        "INSERT INTO CUSTOMER VALUES (1, 'Ann'), (2, 'Bob')",
        "INSERT INTO ITEM VALUES (10, 1, 'Pen', X'0102'), (11, 2, 'Cup', NULL)");
    if (com.borland.dbtools.jdbcx.dbregistry.DatabaseRegistry.getDatabases().length == 0)
      answerMessage();
    JdbcFrame[] made = new JdbcFrame[1];
    SwingUtilities.invokeAndWait(() -> {
      made[0] = new JdbcFrame();
      made[0].setVisible(true);
    });
    frame = made[0];
  }

  /** Runs statements on the test database. */
  void sql(String... statements) throws Exception {
    try (Connection c = DriverManager.getConnection(url, "SA", ""); Statement s = c.createStatement()) {
      for (String statement : statements)
        s.execute(statement);
    }
  }

  String query(String sql) throws Exception {
    try (Connection c = DriverManager.getConnection(url, "SA", ""); Statement s = c.createStatement()) {
      ResultSet rs = s.executeQuery(sql);
      return rs.next() ? rs.getString(1) : null;
    }
  }

  /** Adds this database through File, New (the URL dialog answered) and opens it (the password prompt answered). */
  MetaDataTreeNode addAndOpen() throws Exception {
    select(root());
    answer("New URL", d -> {
      List<javax.swing.JTextField> fields = all(d, javax.swing.JTextField.class);
      fields.get(0).setText("org.hsqldb.jdbc.JDBCDriver");
      ((javax.swing.JComboBox) all(d, javax.swing.JComboBox.class).get(0)).setSelectedItem("org.hsqldb.jdbc.JDBCDriver");
      fields.get(fields.size() - 1).setText(url);
      click(d, "OK");
    });
    run(() -> frame.newNode(null));
    MetaDataTreeNode node = find(root(), url.substring(5));
    select(node);
    answerPassword("SA");
    run(() -> frame.openNode(null));
    return node;
  }

  MetaDataTreeNode root() {
    return (MetaDataTreeNode) tree().getModel().getRoot();
  }

  JTree tree() {
    return frame.explorer.getTree();
  }

  JTabbedPane tabs() {
    return all(frame, JTabbedPane.class).get(0);
  }

  /** The child of parent shown under name (its children are loaded first). */
  static MetaDataTreeNode find(MetaDataTreeNode parent, String name) {
    for (int i = 0; i < parent.getChildCount(); i++)
      if (parent.getChildAt(i).toString().equals(name))
        return (MetaDataTreeNode) parent.getChildAt(i);
    throw new AssertionError("no node " + name + " under " + parent);
  }

  MetaDataTreeNode path(MetaDataTreeNode from, String... names) throws Exception {
    MetaDataTreeNode[] node = { from };
    for (String name : names)
      run(() -> node[0] = find(node[0], name));
    return node[0];
  }

  void select(MetaDataTreeNode node) throws Exception {
    run(() -> tree().setSelectionPath(new javax.swing.tree.TreePath(node.getPath())));
  }

  /** Selects the tab of this title and returns what it shows. */
  Component tab(String title) throws Exception {
    Component[] shown = new Component[1];
    for (int tries = 0; shown[0] == null && tries < 100; tries++) {
      run(() -> {
        JTabbedPane tabs = tabs();
        if (tabs.indexOfTab(title) >= 0) {
          tabs.setSelectedIndex(tabs.indexOfTab(title));
          shown[0] = tabs.getSelectedComponent();
        }
      });
      if (shown[0] == null)
        Thread.sleep(50);
    }
    if (shown[0] == null)
      throw new AssertionError("no tab " + title);
    return shown[0];
  }

  void run(Runnable action) throws Exception {
    SwingUtilities.invokeAndWait(action);
  }

  /** Answers the next shown dialog whose title contains title (on the event thread). */
  static void answer(String title, Consumer<JDialog> action) {
    answer(d -> d.getTitle().contains(title), action);
  }

  static void answer(java.util.function.Predicate<JDialog> which, Consumer<JDialog> action) {
    Thread t = new Thread(() -> {
      long end = System.currentTimeMillis() + 20000;
      while (System.currentTimeMillis() < end) {
        for (Window w : Window.getWindows())
          if (w instanceof JDialog && w.isShowing() && which.test((JDialog) w)) {
            SwingUtilities.invokeLater(() -> action.accept((JDialog) w));
            return;
          }
        try {
          Thread.sleep(50);
        }
        catch (InterruptedException e) {
          return;
        }
      }
    });
    t.setDaemon(true);
    synchronized (waiting) {
      waiting.add(t);
    }
    t.start();
  }

  void answerPassword(String user) {
    answer("Open", d -> {
      all(d, javax.swing.JTextField.class).get(0).setText(user);
      click(d, "OK");
    });
  }

  /** Answers the next message box with its first button and keeps its text in the returned list. */
  static List<String> answerMessage() {
    List<String> text = new ArrayList<String>();
    answer(d -> !all(d, JOptionPane.class).isEmpty(), d -> {
      for (JOptionPane pane : all(d, JOptionPane.class)) {
        text.add(String.valueOf(pane.getMessage()));
        pane.setValue(pane.getOptions() == null ? Integer.valueOf(JOptionPane.YES_OPTION) : pane.getOptions()[0]);
      }
      d.dispose();
    });
    return text;
  }

  /** Clicks the last button of this text (a dialog's own buttons follow those of its panels). */
  static void click(Container c, String text) {
    List<AbstractButton> buttons = all(c, AbstractButton.class);
    for (int i = buttons.size() - 1; i >= 0; i--)
      if (text.equals(buttons.get(i).getText())) {
        buttons.get(i).doClick();
        return;
      }
    throw new AssertionError("no button " + text);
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
    synchronized (waiting) {
      for (Thread t : waiting)
        t.interrupt();
      waiting.clear();
    }
    run(() -> frame.dispose());
  }
}
