/*
 * Stand-in for the IDE framework's project storage: reads and writes a project file; one storage
 * class is registered per file extension.
 */
package com.borland.primetime.node;

import com.borland.primetime.vfs.Url;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ProjectStorage {
  private static final Map storageClasses = new HashMap();
  private static final Map descriptions = new HashMap();
  private static final Map defaultUrls = new HashMap();

  protected Project project;

  public ProjectStorage(Project project) {
    this.project = project;
  }

  protected abstract void readProject(InputStream in, Url url) throws IOException;

  protected abstract void writeProject(OutputStream out, Url url, List nodes) throws IOException;

  public boolean canWriteProject() {
    return false;
  }

  public boolean canSaveAsType(String extension) {
    return false;
  }

  public static void registerStorageClass(String extension, String description, Class storageClass) {
    storageClasses.put(extension.toLowerCase(), storageClass);
    descriptions.put(extension.toLowerCase(), description);
  }

  public static String getDescription(String extension) {
    return (String) descriptions.get(extension.toLowerCase());
  }

  /** A new storage of the class registered for the extension, or null. */
  public static ProjectStorage createStorage(String extension, Project project) {
    Class c = (Class) storageClasses.get(extension.toLowerCase());
    if (c == null) {
      return null;
    }
    try {
      return (ProjectStorage) c.getConstructor(new Class[] {Project.class}).newInstance(new Object[] {project});
    } catch (Exception e) {
      throw new IllegalStateException("cannot create storage " + c.getName(), e);
    }
  }

  public static void setDefaultProjectUrl(Class projectClass, Url url) {
    defaultUrls.put(projectClass, url);
  }

  public static Url getDefaultProjectUrl(Class projectClass) {
    return (Url) defaultUrls.get(projectClass);
  }

  void read(InputStream in, Url url) throws IOException {
    readProject(in, url);
  }

  void write(OutputStream out, Url url, List nodes) throws IOException {
    writeProject(out, url, nodes);
  }
}
