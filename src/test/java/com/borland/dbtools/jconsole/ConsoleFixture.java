/*
 * Starts the server console once per test JVM (its start command, under Xvfb) with its settings
 * in a temporary folder, and a store server on a free port of this machine; opens data-source
 * files and adds data sources whose store is a new file served by that server.
 */
package com.borland.dbtools.jconsole;

import com.borland.dbtools.jconsole.model.DataSourceUiModel;
import com.borland.dbtools.jconsole.node.DataSourceNode;
import com.borland.dbtools.jconsole.node.DataSourceSetProject;
import com.borland.dbtools.jconsole.primetime.Console;
import com.borland.javax.sql.JdbcDataSource;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.ProjectView;
import com.borland.primetime.node.Node;
import com.borland.primetime.node.Project;
import com.borland.primetime.vfs.Url;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.SwingUtilities;

public final class ConsoleFixture {
  /** Messages of the error boxes the console showed (closed by the fixture), in order. */
  static final java.util.List<String> messages = java.util.Collections.synchronizedList(new java.util.ArrayList<String>());
  static File home;
  static int port;
  private static Browser browser;

  /** The console window, started on first use. */
  public static synchronized Browser browser() throws Exception {
    if (browser == null) {
      home = Files.createTempDirectory("jconsole").toFile();
      // the tools keep their settings folder in statics: one for all tools' tests in this JVM
      if (System.getProperty("jdatastore.home") == null) {
        try {
          java.lang.reflect.Method m = Class.forName("com.borland.dbtools.jdbcx.Explorer").getDeclaredMethod("home");
          m.setAccessible(true);
          m.invoke(null);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
          System.setProperty("jdatastore.home", Files.createTempDirectory("jconsolehome").toFile().getPath());
        }
      }
      File first = newFile("first");
      first.createNewFile();
      try (ServerSocket s = new ServerSocket(0)) {
        port = s.getLocalPort();
      }
      if (DataSourceUiModel.startServer(port) != null)
        throw new IllegalStateException("no store server");
      Thread closer = new Thread(() -> {
        while (true) {
          try {
            Thread.sleep(100);
            SwingUtilities.invokeLater(ConsoleFixture::closeMessageBoxes);
          } catch (InterruptedException e) {
            return;
          }
        }
      }, "message box closer");
      closer.setDaemon(true);
      closer.start();
      Console.main(new String[] {first.getPath()});
      long end = System.currentTimeMillis() + 30000;
      while ((Browser.getActiveBrowser() == null || !Browser.getActiveBrowser().isShowing())
          && System.currentTimeMillis() < end)
        Thread.sleep(50);
      browser = Browser.getActiveBrowser();
      idle();
    }
    return browser;
  }

  /** Notes and closes the message boxes on the screen (errors the console reports). */
  static void closeMessageBoxes() {
    for (java.awt.Window w : java.awt.Window.getWindows()) {
      if (w instanceof javax.swing.JDialog && w.isShowing()) {
        javax.swing.JOptionPane box = find(((javax.swing.JDialog) w).getContentPane());
        if (box != null) {
          messages.add(String.valueOf(box.getMessage()));
          w.dispose();
        }
      }
    }
  }

  private static javax.swing.JOptionPane find(java.awt.Container c) {
    for (java.awt.Component child : c.getComponents()) {
      if (child instanceof javax.swing.JOptionPane)
        return (javax.swing.JOptionPane) child;
      if (child instanceof java.awt.Container) {
        javax.swing.JOptionPane p = find((java.awt.Container) child);
        if (p != null)
          return p;
      }
    }
    return null;
  }

  /** The first component of a type in a component tree, or null. */
  public static <T> T component(java.awt.Container c, Class<T> type) {
    for (java.awt.Component child : c.getComponents()) {
      if (type.isInstance(child))
        return type.cast(child);
      if (child instanceof java.awt.Container) {
        T t = component((java.awt.Container) child, type);
        if (t != null)
          return t;
      }
    }
    return null;
  }

  /** Runs on the event thread and gives back the result. */
  public static <T> T edt(Callable<T> task) throws Exception {
    AtomicReference<T> result = new AtomicReference<T>();
    AtomicReference<Exception> failure = new AtomicReference<Exception>();
    SwingUtilities.invokeAndWait(() -> {
      try {
        result.set(task.call());
      } catch (Exception e) {
        failure.set(e);
      }
    });
    if (failure.get() != null)
      throw failure.get();
    return result.get();
  }

  /** Lets the event thread handle what is queued. */
  public static void idle() throws Exception {
    SwingUtilities.invokeAndWait(() -> { });
    SwingUtilities.invokeAndWait(() -> { });
  }

  /** Opens (or creates) a data-source file in the console and gives its project. */
  public static DataSourceSetProject open(File file) throws Exception {
    Browser b = browser();
    edt(() -> {
      b.doOpen(new Url(file), null, false);
      return null;
    });
    idle();
    for (Project p : ProjectView.getOpenProjects())
      if (p.getUrl().getFileObject().equals(file.getAbsoluteFile()))
        return (DataSourceSetProject) p;
    throw new AssertionError("not opened: " + file);
  }

  public static File newFile(String name) {
    return new File(home, name + System.nanoTime() + ".datasources");
  }

  /** The project's data source of that name. */
  public static DataSourceNode node(DataSourceSetProject project, String name) {
    for (Node n : project.getChildren())
      if (n instanceof DataSourceNode && n.getDisplayName().equals(name))
        return (DataSourceNode) n;
    return null;
  }

  /** Adds a data source to the project whose store is a new file served by the test server. */
  public static DataSourceNode addServedDataSource(DataSourceSetProject project, String name) throws Exception {
    return edt(() -> {
      project.getModel().addDataSource(name, null);
      JdbcDataSource ds = (JdbcDataSource) project.getModel().getDataSourceSet().getDataSource(name);
      ds.setPortNumber(port);
      ds.setDatabaseName(new File(home, name + System.nanoTime() + ".jds").getPath());
      return node(project, name);
    });
  }

  /** Connects the data source (its stored user and password) and shows it in the console. */
  public static DataSourceNode connect(DataSourceNode node) throws Exception {
    Browser b = browser();
    edt(() -> {
      node.getModel().connect(node.getModel().getUserName(), node.getModel().getPassword());
      b.setActiveNode(node, false);
      return null;
    });
    idle();
    return node;
  }

  private ConsoleFixture() {
  }
}
