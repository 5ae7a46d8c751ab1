/*
 * Stand-in for the IDE framework's file chooser: a Swing directory chooser.
 */
package com.borland.primetime.vfs.ui;

import com.borland.primetime.vfs.Url;
import java.awt.Component;
import javax.swing.JFileChooser;

public class UrlChooser {
  /** Lets the user pick a directory, starting at base; null when cancelled. */
  public static Url promptForDir(Component parent, Url base) {
    JFileChooser chooser = new JFileChooser(base == null ? null : base.getFileObject());
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    if (chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
      return new Url(chooser.getSelectedFile());
    }
    return null;
  }
}
