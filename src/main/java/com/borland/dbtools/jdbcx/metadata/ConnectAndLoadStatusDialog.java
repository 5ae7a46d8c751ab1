/*
 * Shows a modal dialog with a status label, an animated icon and a cancel button while a
 * ConnectAndLoadThread does its work for a DatabaseInfo or a TableInfo. Each constructor calls
 * initialize, which builds the layout and registers a window listener. The loader is created, with
 * this dialog handed to it, only after the window opens and a short pause. The dialog exposes
 * status, error and success methods for that loader. Because the dialog is modal, show blocks the
 * caller until dispose; the caller then reads isCanceled and getError.
 */
package com.borland.dbtools.jdbcx.metadata;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ConnectAndLoadStatusDialog extends JDialog {
  DatabaseInfo databaseInfo = null;
  TableInfo tableInfo = null;
  ConnectAndLoadThread loader = null;

  JPanel panel = new JPanel();
  GridBagLayout layout = new GridBagLayout();
  JButton cancelButton = new JButton();
  JLabel statusLabel = new JLabel();

  ImageIcon connectingIcon;

  /**
   * Starts true so that any way of closing other than exitWithSuccess, including the window's
   * close box, reads as canceled.
   */
  boolean canceled = true;

  String errorMessage = null;
  Exception error = null;

  /**
   * The status label sits in row 0 and stretches horizontally; the cancel button sits below,
   * centered, with 100-pixel side insets. The icon is loaded relative to this class's package, and
   * an exception here is caught and printed by initialize.
   */
  void buildLayout() {
    setStatusMessage(Res.bundle.getString(12));
    panel.setLayout(layout);
    panel.setMinimumSize(new Dimension(225, 150));
    this.cancelButton.setText(Res.bundle.getString(13));
    this.cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        onCancel(ae);
      }
    });
    this.getContentPane().add(panel);
    panel.add(cancelButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                               , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 100, 5, 100), 0, 0));
    panel.add(statusLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                                                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 25, 5, 5), 0, 0));
    connectingIcon = new ImageIcon(getClass().getResource("image/connecting.gif"));
    statusLabel.setIcon(connectingIcon);
  }

  /**
   * Exceptions from stopping the loader are ignored, so the dialog is always marked canceled and
   * disposed.
   */
  void onCancel(ActionEvent ae) {
    if (loader != null) {
      try {
        loader.stopAllThreads();
      }
      catch(Exception ex) {
      }
    }
    canceled = true;
    dispose();
  }

  /**
   * Runs from windowOpened on the Swing event thread, so the 300 ms sleep briefly holds that
   * thread before the loader starts. A loader exists only from this point on.
   */
  void startLoading() {
    try {
      Thread.sleep(300);
    }
    catch (Exception ex) {
    }

    // start the loader
    loader = new ConnectAndLoadThread(this);
    loader.start();

  }

  void initialize(DatabaseInfo newDatabaseInfo, TableInfo newTableInfo) {
    this.databaseInfo = newDatabaseInfo;
    this.tableInfo = newTableInfo;

    // Loading is tied to the window opening, so nothing starts until show is called.
    addWindowListener(new WindowAdapter() {
      public void windowOpened(WindowEvent e) {
        startLoading();
      }
    });

    try {
      buildLayout();
      pack();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Stops the loader's threads without disposing the dialog or changing canceled; it does nothing
   * if the window never opened.
   */
  public void shutDown() {
    if (loader != null) {
      loader.stopAllThreads();
    }
  }

  public boolean isCanceled() {
    return canceled;
  }

  public Exception getError() {
    return error;
  }

  public void setError(Exception newError) {
    error = newError;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  public void setErrorMessage(String newMessage) {
    errorMessage = newMessage;
  }

  /**
   * This is the only place canceled becomes false.
   */
  public void exitWithSuccess() {
    canceled = false;
    dispose();
  }

  public void setStatusMessage(String status) {
    statusLabel.setText(status);
  }

  public DatabaseInfo getDatabaseInfo() {
    return databaseInfo;
  }

  /**
   * Packs again before showing so the size fits the current status text.
   */
  public void show() {
    this.pack();
    super.show();
  }

  public ConnectAndLoadStatusDialog(Frame frame, TableInfo newTableInfo) {
    this(frame, null, newTableInfo);
  }

  public ConnectAndLoadStatusDialog(Dialog parent, DatabaseInfo newDatabaseInfo) {
    this(parent, newDatabaseInfo, null);
  }

  public ConnectAndLoadStatusDialog(Frame frame, DatabaseInfo newDatabaseInfo) {
    this(frame, newDatabaseInfo, null);
  }

  /**
   * The true flag makes the dialog modal; the title comes from the bundle.
   */
  ConnectAndLoadStatusDialog(Dialog parent, DatabaseInfo newDatabaseInfo, TableInfo newTableInfo) {
    super(parent, Res.bundle.getString(1), true);
    initialize(newDatabaseInfo, newTableInfo);
  }

  ConnectAndLoadStatusDialog(Frame frame, DatabaseInfo newDatabaseInfo, TableInfo newTableInfo) {
    super(frame, Res.bundle.getString(1), true);
    initialize(newDatabaseInfo, newTableInfo);
  }

}
