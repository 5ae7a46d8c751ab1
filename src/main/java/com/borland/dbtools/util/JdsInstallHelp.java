/*
 * Prepares datastore files during installation by opening each with a transaction manager set and
 * closing it, then removing an in-use marker file beside it. install points this at the samples
 * datastores folder. main does the same from the command line for single files or, after -d, for
 * whole directories.
 */
package com.borland.dbtools.util;

import com.borland.datastore.DataStore;
import com.borland.datastore.TxManager;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

public class JdsInstallHelp extends CustomCodeAction {
  /**
   * The marker is looked up in the store file's folder (the current one for a name without a folder).
   */
  private static void deleteInUseMarker(String fileName) throws java.io.IOException {
    File dsFile = new java.io.File(fileName);
    File dbDir = new java.io.File(dsFile.getAbsoluteFile().getParent());

    File marker = new File(dbDir, "NON_REDISTRIBUTABLE_JDATASTORE_IN_USE.TXT");
    if (marker.exists()) {
      marker.delete();
    }
  }

  public static void addTxManager(String fileName) {
    try {

      DataStore dstr = new DataStore();
      dstr.setFileName(fileName);
      // Opens with fixed administrator credentials; a store that requires others fails here and is
      // only logged.
      dstr.setUserName("SYSDBA");
      dstr.setPassword("masterkey");
      dstr.setTxManager(new TxManager());
      dstr.open();
      dstr.close();

      deleteInUseMarker(fileName);
    } catch (Exception e) {
      // Failures are printed and swallowed, so one bad file does not stop the rest.
      e.printStackTrace();
    }
  }

  public static void addTxManagerToAll(String dir) {
    java.io.File dirFile = new java.io.File(dir);
    Object files = null;
    // dir must name an existing directory, since list() returns null otherwise.
    String[] fileList = dirFile.list();
    for (int i = 0; i < fileList.length; i++) {
      // Only names ending in .jds are processed; the suffix match is case sensitive.
      if (fileList[i].endsWith(".jds")) {
        String file = fileList[i];
        addTxManager(new File(dirFile, file).getAbsolutePath());
      }
    }
  }

  public JdsInstallHelp() {
    super();
  }

  public static void main(String[] args) {
    for (int i = 0; i < args.length; i++) {
      if (args[i].equalsIgnoreCase("-d")) {
        // -d consumes the next argument as a directory; a trailing -d with nothing after it is
        // ignored.
        i++;
        if (i < args.length)
          addTxManagerToAll(args[i]);
      } else {
        addTxManager(args[i]);
      }
    }
  }

  public String getUninstallStatusMessage() {
    return "Displaying a long uninstallation message...";
  }

  public String getInstallStatusMessage() {
    return "Displaying a small installation message...";
  }

  public void uninstall(UninstallerProxy uninstallerProxy) {
  }

  public void install(InstallerProxy installerProxy) throws InstallException {
    // The installer variable expands to the base folder under which the sample datastores live.
    addTxManagerToAll(installerProxy.substitute("$USER_MAGIC_FOLDER_1$") + File.separator + "samples" + File.separator + "JDataStore" + File.separator + "datastores");
  }
}
