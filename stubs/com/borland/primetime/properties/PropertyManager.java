/*
 * Stand-in for the IDE framework's settings store: the properties of all settings, kept in the
 * file user.properties of the settings folder given to initializeProperties.
 */
package com.borland.primetime.properties;

import com.borland.primetime.vfs.Url;
import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class PropertyManager {
  private static final Properties values = new Properties();
  private static Url settingsRoot;

  public static void initializeProperties(Url root) {
    settingsRoot = root;
  }

  public static Url getSettingsRoot() {
    return settingsRoot;
  }

  public static Url getSettingsUrl(String name) {
    if (settingsRoot == null) {
      settingsRoot = new Url(new File(System.getProperty("user.home")));
    }
    return settingsRoot.getRelativeUrl(name);
  }

  private static File file() {
    return settingsRoot == null ? null : new File(settingsRoot.getFileObject(), "user.properties");
  }

  public static void readProperties() {
    File f = file();
    if (f != null && f.isFile()) {
      try (InputStream in = new FileInputStream(f)) {
        values.load(in);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  public static void writeProperties() {
    File f = file();
    if (f == null) {
      return;
    }
    f.getParentFile().mkdirs();
    try (OutputStream out = new FileOutputStream(f)) {
      values.store(out, "settings");
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  static String get(String key) {
    return values.getProperty(key);
  }

  static void set(String key, String value) {
    if (value == null) {
      values.remove(key);
    } else {
      values.setProperty(key, value);
    }
    writeProperties();
  }

  /** The settings dialog of the stand-in: the editor font size. */
  public static void showPropertyDialog(Component parent, String title, Object topic, Object page) {
    GlobalProperty size = new GlobalProperty("editor.display", "fontSize", "12");
    JSpinner spinner = new JSpinner(new SpinnerNumberModel(size.getInteger(), 6, 72, 1));
    if (JOptionPane.showConfirmDialog(parent, spinner, title, JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
      size.setInteger(((Integer) spinner.getValue()).intValue());
    }
  }
}
