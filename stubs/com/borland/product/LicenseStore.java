/*
 * Stand-in for the licensing library's licence file: holds the licensee's name and company (plain
 * values, read from and written to a properties file) and the keys. The stand-in validates no key:
 * getKey always answers null and getKeys is always empty, so no valid licence is ever present.
 */
package com.borland.product;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class LicenseStore {
  private File file;
  private final Properties values = new Properties();

  public LicenseStore(File file) {
    this.file = file;
  }

  public File getFile() { return file; }
  public void setFile(File file) { this.file = file; }
  public String getValue(String name) { return values.getProperty(name); }
  public void setValue(String name, String value) {
    if (value == null)
      values.remove(name);
    else
      values.setProperty(name, value);
  }
  public void clear() { values.clear(); }

  public void read() throws IOException {
    if (file != null && file.exists())
      try (FileInputStream in = new FileInputStream(file)) {
        values.load(in);
      }
  }

  public void write() throws IOException {
    try (FileOutputStream out = new FileOutputStream(file)) {
      values.store(out, "licence file");
    }
  }

  /** The valid key of this text and code: none ever validates here. */
  public LicenseKey getKey(String key, String code) {
    return null;
  }

  public LicenseKey[] getKeys() {
    return new LicenseKey[0];
  }

  public void removeKey(String key) {
  }
}
