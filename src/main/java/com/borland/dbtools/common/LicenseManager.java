/*
 * Shows the license dialog for a given store and parent, either through show or through run when
 * used as a Runnable. show records the parent and store and opens the dialog only on the event
 * dispatch thread, and only when a parent is given or beans are at design time. run skips those
 * checks. With no parent, showDialog makes a temporary owner frame and disposes of it after the
 * modal dialog closes.
 */
package com.borland.dbtools.common;

import com.borland.product.LicenseStore;

import java.awt.Component;
import java.awt.Frame;
import java.beans.Beans;

import javax.swing.SwingUtilities;

public class LicenseManager implements Runnable {
  LicenseStore licenseStore;
  Component parentComponent;

  private void showDialog() {
    boolean createdFrame = false;
    if (this.parentComponent == null) {
      createdFrame = true;
      // Off-screen frame used as the dialog owner
      Frame frame = new Frame(Res.bundle.getString(58));
      this.parentComponent = frame;
      // The frame has zero size and sits 4000 pixels off both screen edges; it is made visible
      // only when os.name contains Windows.
      frame.setBounds(-4000, -4000, 0, 0);
      if (System.getProperty("os.name").indexOf("Windows") != -1) {
        frame.setVisible(true);
      }
    }

    InfoDialog dialog = new InfoDialog(this.parentComponent, this.licenseStore);
    // show blocks until Save or Cancel hides the modal dialog; then the dialog, and any frame made
    // here, are disposed.
    dialog.show();
    dialog.dispose();
    if (createdFrame && this.parentComponent instanceof Frame) {
      ((Frame)this.parentComponent).dispose();
    }

  }

  public void run() {
    this.showDialog();
  }

  public void show(Component parent, LicenseStore store) {
    this.parentComponent = parent;
    this.licenseStore = store;
    if ((Beans.isDesignTime() || parent != null) && SwingUtilities.isEventDispatchThread()) {
      this.showDialog();
    }

  }
}
