/*
 * Builds an InterBase-style URL by letting the user pick a database file in a JFileChooser
 * filtered by GdbFileFilter. Callers set an owner, call show, and then read isOK and getUrl.
 */
package com.borland.dbtools.jdbcx.dialogs;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JFileChooser;

public class InterbaseDialog
    implements UrlBuilder {

  Frame frame;
  boolean ok;
  String url;

  Dialog dialog = null;

  public boolean isAvailable() {
    return true;
  }

  public void show() {
    // ok is reset on every call. With no owner, the chooser is never shown and option stays
    // CANCEL_OPTION, so isOK is false and url keeps its previous value.
    ok = false;
    JFileChooser fileChooser = new JFileChooser();
    fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    GdbFileFilter fileFilter = new GdbFileFilter();
    fileChooser.addChoosableFileFilter(fileFilter);
    fileChooser.setFileFilter(fileFilter);
    int option = JFileChooser.CANCEL_OPTION;
    if (dialog != null) {
      option = fileChooser.showOpenDialog(dialog);
    }
    else if (frame != null) {
      option = fileChooser.showOpenDialog(frame);
    }
    if (option == JFileChooser.APPROVE_OPTION) {
      String gdbFile = fileChooser.getSelectedFile().toString();
      if (gdbFile != null && gdbFile.length() > 0) {
        url = "jdbc:interbase://localhost/" + gdbFile;
        ok = true;
      }
    }
  }

  public boolean isOK() {
    return ok;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getUrl() {
    return url;
  }

  public void setFrame(Frame frame) {
    this.frame = frame;
  }

  public void setDialog(Dialog dlg) {
    dialog = dlg;
  }

  public InterbaseDialog() {
    frame = null;
    ok = false;
    url = "";
  }
}
