package com.borland.dbtools.dsx;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.function.Consumer;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: starts the store explorer's window (with its settings in a fresh folder), runs
 * controller actions on the event thread, and answers the modal dialogs they open.
 */
class Explorer {
  final DataStoreExplorer dsx;
  final DataStoreExplorerController controller;
  final File dir;

  private Explorer(File dir) throws Exception {
    this.dir = dir;
    DataStoreExplorer[] made = new DataStoreExplorer[1];
    SwingUtilities.invokeAndWait(() -> {
      made[0] = new DataStoreExplorer();
      made[0].show();
    });
    dsx = made[0];
    controller = dsx.controller;
  }

  private static File home;

  /**
   * The settings folder (system property jdatastore.home) of all the tools' tests in this JVM: the
   * tools keep it in statics, so it is set once, by the JDBC explorer's test helper when present.
   */
  static synchronized File home() throws Exception {
    if (home == null) {
      try {
        java.lang.reflect.Method m = Class.forName("com.borland.dbtools.jdbcx.Explorer").getDeclaredMethod("home");
        m.setAccessible(true);
        home = (File)m.invoke(null);
      }
      catch (ClassNotFoundException | NoSuchMethodException e) {
        home = Files.createTempDirectory("dsxhome").toFile();
        System.setProperty("jdatastore.home", home.getPath());
      }
    }
    return home;
  }

  static Explorer start() throws Exception {
    home();
    return new Explorer(Files.createTempDirectory("dsx").toFile());
  }

  String file(String name) {
    return new File(dir, name).getPath();
  }

  /**
   * Runs an action on the event thread and waits for it. Modal dialogs it opens must be answered;
   * one left open fails the test (it is closed, with its text in the message).
   */
  void run(Runnable action) throws Exception {
    java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
    Throwable[] error = new Throwable[1];
    SwingUtilities.invokeLater(() -> {
      try {
        action.run();
      }
      catch (Throwable t) {
        error[0] = t;
      }
      finally {
        done.countDown();
      }
    });
    if (!done.await(30, java.util.concurrent.TimeUnit.SECONDS)) {
      StringBuilder open = new StringBuilder();
      SwingUtilities.invokeLater(() -> {
        for (Window w : Window.getWindows())
          if (w instanceof JDialog && w.isShowing()) {
            JOptionPane pane = find((JDialog)w);
            open.append(((JDialog)w).getTitle()).append(": ").append(pane == null ? "" : pane.getMessage()).append("; ");
            w.dispose();
          }
      });
      done.await(10, java.util.concurrent.TimeUnit.SECONDS);
      throw new AssertionError("left open: " + open);
    }
    if (error[0] instanceof Exception)
      throw (Exception)error[0];
    if (error[0] != null)
      throw new RuntimeException(error[0]);
  }

  private final java.util.List<Thread> answering = new java.util.ArrayList<Thread>();

  /** Answers the next shown dialog of a class (on the event thread) with action, until the test ends. */
  <T extends Window> void answer(Class<T> type, Consumer<T> action) {
    answer(type, w -> true, action);
  }

  private <T extends Window> void answer(Class<T> type, java.util.function.Predicate<T> which, Consumer<T> action) {
    Thread t = new Thread(() -> {
      long end = System.currentTimeMillis() + 20000;
      while (System.currentTimeMillis() < end) {
        for (Window w : Window.getWindows())
          if (type.isInstance(w) && w.isShowing() && which.test(type.cast(w))) {
            SwingUtilities.invokeLater(() -> action.accept(type.cast(w)));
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
    answering.add(t);
    t.start();
  }

  /** Answers the next message box (a JOptionPane dialog) with a value such as JOptionPane.YES_OPTION. */
  void answerMessage(int value) {
    answer(JDialog.class, d -> find(d) != null, d -> find(d).setValue(Integer.valueOf(value)));
  }

  /** Answers the next file chooser dialog by choosing path. */
  void answerFile(String path) {
    answer(JDialog.class, d -> findChooser(d) != null, d -> {
      javax.swing.JFileChooser chooser = findChooser(d);
      chooser.setSelectedFile(new File(path));
      chooser.approveSelection();
    });
  }

  private static javax.swing.JFileChooser findChooser(java.awt.Container c) {
    for (java.awt.Component k : c.getComponents()) {
      if (k instanceof javax.swing.JFileChooser)
        return (javax.swing.JFileChooser)k;
      if (k instanceof java.awt.Container) {
        javax.swing.JFileChooser p = findChooser((java.awt.Container)k);
        if (p != null)
          return p;
      }
    }
    return null;
  }

  private static JOptionPane find(java.awt.Container c) {
    for (java.awt.Component k : c.getComponents()) {
      if (k instanceof JOptionPane)
        return (JOptionPane)k;
      if (k instanceof java.awt.Container) {
        JOptionPane p = find((java.awt.Container)k);
        if (p != null)
          return p;
      }
    }
    return null;
  }

  /** Creates a store through File, New and leaves it open and selected. */
  String newStore(String name) throws Exception {
    String path = file(name);
    answer(NewDataStoreDialog.class, d -> {
      d.fileNameField.setText(path);
      d.onOk();
    });
    run(() -> controller.newDataStore());
    return path;
  }

  void close() throws Exception {
    for (Thread t : answering)
      t.interrupt();
    run(() -> {
      controller.closeDataStores();
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }
}
