/*
 * Stand-in for the IDE framework's project: a file-backed root node. Project classes are
 * registered by file extension; open() builds one for a file and reads it through the storage
 * registered for the same extension; save and revert write and re-read it.
 */
package com.borland.primetime.node;

import com.borland.primetime.vfs.InvalidUrlException;
import com.borland.primetime.vfs.Url;
import com.borland.primetime.vfs.VFS;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import javax.swing.Icon;

public class Project extends UrlNode {
  private static final Map projectClasses = new HashMap();
  private static final Map projectIcons = new HashMap();
  private static Url userHome;
  private static Url applicationUserHome;

  private ProjectStorage storage;
  private long lastKnownModified;

  public Project(Url url) throws DuplicateNodeException, InvalidUrlException {
    super(null, null, url);
    if (url == null) {
      throw new InvalidUrlException("no project file");
    }
    this.project = this;
    storage = ProjectStorage.createStorage(url.getFileExtension(), this);
  }

  public static void registerProjectClass(String extension, String type, Class projectClass, Icon icon) {
    projectClasses.put(extension.toLowerCase(), projectClass);
    projectIcons.put(extension.toLowerCase(), icon);
  }

  public static boolean isProjectExtension(String extension) {
    return projectClasses.containsKey(extension.toLowerCase());
  }

  public static String[] getProjectExtensions() {
    return (String[]) projectClasses.keySet().toArray(new String[0]);
  }

  /** Builds the project registered for the file's extension and reads the file when it has content. */
  public static Project open(Url url) throws Exception {
    Class c = (Class) projectClasses.get(url.getFileExtension().toLowerCase());
    if (c == null) {
      throw new InvalidUrlException("not a project file: " + url.getFile());
    }
    Project p = (Project) c.getConstructor(new Class[] {Url.class}).newInstance(new Object[] {url});
    p.load();
    return p;
  }

  void load() throws IOException {
    if (storage != null && url().getFileObject().length() > 0) {
      InputStream in = new FileInputStream(url().getFileObject());
      storage.read(in, url());
    }
    lastKnownModified = VFS.getLastModified(url());
  }

  private Url url() {
    return getUrl();
  }

  public ProjectStorage getStorage() {
    return storage;
  }

  public long getLastKnownModified() {
    return lastKnownModified;
  }

  public void save() throws IOException, InvalidUrlException {
    if (storage == null || !storage.canWriteProject()) {
      throw new InvalidUrlException("cannot write " + url().getFile());
    }
    url().getFileObject().getAbsoluteFile().getParentFile().mkdirs();
    storage.write(new FileOutputStream(url().getFileObject()), url(), Arrays.asList(getChildren()));
    lastKnownModified = VFS.getLastModified(url());
  }

  /** Drops the child nodes and reads the file again. */
  public void revert() {
    Node[] children = getChildren();
    for (int i = 0; i < children.length; i++) {
      children[i].setParent(null);
    }
    try {
      load();
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  public void refresh() {
  }

  public boolean canSave() {
    return true;
  }

  public void doSave() throws Exception {
    save();
  }

  public Icon getDisplayIcon() {
    return (Icon) projectIcons.get(url().getFileExtension().toLowerCase());
  }

  public static Url getUserHome() {
    return userHome;
  }

  public static void setUserHome(Url url) {
    userHome = url;
  }

  public static Url getApplicationUserHome() {
    return applicationUserHome;
  }

  public static void setApplicationUserHome(Url url) {
    applicationUserHome = url;
  }
}
