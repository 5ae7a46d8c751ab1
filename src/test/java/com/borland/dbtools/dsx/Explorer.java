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

  static Explorer start() throws Exception {
    File dir = Files.createTempDirectory("dsx").toFile();
    System.setProperty("jdatastore.home", dir.getPath());
    return new Explorer(dir);
  }

  String file(String name) {
    return new File(dir, name).getPath();
  }

  /** Runs an action on the event thread and waits for it (modal dialogs it opens must be answered). */
  void run(Runnable action) throws Exception {
    SwingUtilities.invokeAndWait(action);
  }

  /** Answers the next shown dialog of a class (on the event thread) with action. */
  <T extends Window> void answer(Class<T> type, Consumer<T> action) {
    Thread t = new Thread(() -> {
      long end = System.currentTimeMillis() + 20000;
      while (System.currentTimeMillis() < end) {
        for (Window w : Window.getWindows())
          if (type.isInstance(w) && w.isShowing()) {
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
    t.start();
  }

  /** Answers the next message box (a JOptionPane dialog) with a value such as JOptionPane.YES_OPTION. */
  void answerMessage(int value) {
    answer(JDialog.class, d -> {
      JOptionPane pane = find(d);
      if (pane != null)
        pane.setValue(Integer.valueOf(value));
      else
        d.dispose();
    });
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
    run(() -> {
      controller.closeDataStores();
      controller.frame.dispose();
    });
  }
}
