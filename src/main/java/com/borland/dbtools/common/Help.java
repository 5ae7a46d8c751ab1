/*
 * Maps integer topic constants to relative help page paths and opens those pages through
 * HelpSystem. The first call to invoke runs initHelp, which finds a "doc" directory, points
 * HelpSystem at it with one of two book lists, and fills the topic table. The static fields
 * helpDir, initialized, enabled and topicUrls hold that state. Since initHelp returns at once
 * after a completed run, setHelpDir only matters if it is called before then.
 */
package com.borland.dbtools.common;

import com.borland.primetime.help.viewer.HelpSystem;

import java.awt.Component;
import java.awt.Dialog;
import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class Help
{
  /**
   * Indexed by the TOPIC_ constants, so TOPIC_last equals its length; slots 18 and 19 are never
   * filled and stay null.
   */
  private static String[] topicUrls = new String[36];
  public static final int TOPIC_last = 36;
  public static final int TOPIC_SQL_Reference = 35;
  public static final int TOPIC_JConsole = 34;
  public static final int TOPIC_ChooseExistingConnection = 33;
  public static final int TOPIC_DataStoreServer = 32;
  public static final int TOPIC_DataStoreExplorerAddLicense = 31;
  public static final int TOPIC_DataStoreExplorerChangePassword = 30;
  public static final int TOPIC_DataStoreExplorerCreateAdmin = 29;
  public static final int TOPIC_DataStoreExplorerEditUser = 28;
  public static final int TOPIC_DataStoreExplorerAddUser = 27;
  public static final int TOPIC_DataStoreExplorerAdminUsers = 26;
  public static final int TOPIC_DataStoreExplorerCreateTable = 25;
  public static final int TOPIC_DataStoreExplorerCreateIndex = 24;
  public static final int TOPIC_DataStoreExplorerSqlEdit = 23;
  public static final int TOPIC_DataStoreExplorerConnection = 22;
  public static final int TOPIC_DataStoreExplorerImportTable = 21;
  public static final int TOPIC_DataStoreExplorerOptions = 20;
  public static final int TOPIC_DataStoreExplorerImportFile = 17;
  public static final int TOPIC_DataStoreExplorerImportText = 16;
  public static final int TOPIC_DataStoreExplorerCopy = 15;
  public static final int TOPIC_DataStoreExplorerTxManager = 14;
  public static final int TOPIC_DataStoreExplorerNewDataStore = 13;
  public static final int TOPIC_DataStoreExplorer = 12;
  public static final int TOPIC_GJDBCExplorerCreateTable = 11;
  public static final int TOPIC_GJDBCExplorerExtProp = 10;
  public static final int TOPIC_GJDBCExplorerOtherSources = 9;
  public static final int TOPIC_GJDBCExplorerDataStore = 8;
  public static final int TOPIC_GJDBCExplorerODBC = 7;
  public static final int TOPIC_GJDBCExplorerInterclient = 6;
  public static final int TOPIC_GJDBCExplorerOracle = 5;
  public static final int TOPIC_GJDBCExplorerRemoteDataGateway = 4;
  public static final int TOPIC_GJDBCExplorerLocalDataGateway = 3;
  public static final int TOPIC_GJDBCExplorerNewUrl = 2;
  public static final int TOPIC_GJDBCExplorerOptions = 1;
  public static final int TOPIC_GJDBCExplorer = 0;
  /**
   * Stays null until setHelpDir or locateHelpDir supplies a value.
   */
  static String helpDir = null;
  /**
   * Becomes true only when initHelp runs without an exception, including the run where no
   * directory is found.
   */
  static boolean initialized = false;
  static boolean enabled = true;

  /**
   * Positions come from the running index, not from the constants, so every line must stay in
   * constant order; after the 18 entries for 0 to 17, the index is 18 and the skip brings it to
   * 20, TOPIC_DataStoreExplorerOptions.
   */
  private static void loadTopicUrls() {
    int index = 0;
    Help.topicUrls[(index++)] = "database/jdbcexplorer.html";
    Help.topicUrls[(index++)] = "ui/dialogs/dlg_jdbc_options.html";
    Help.topicUrls[(index++)] = "ui/dialogs/dlg_newdatabase.html";
    Help.topicUrls[(index++)] = "ui/dialogs/dlg_newdatabase.html#localdatagatewaysources";
    Help.topicUrls[(index++)] = "ui/dialogs/dlg_newdatabase.html#remotedatagatewaysources";
    Help.topicUrls[(index++)] = "ui/dialogs/dlg_newdatabase.html#oraclesources";
    Help.topicUrls[(index++)] = "ui/dialogs/dlg_newdatabase.html#interclientsources";
    Help.topicUrls[(index++)] = "ui/dialogs/dlg_newdatabase.html#odbcsources";
    Help.topicUrls[(index++)] = "ui/dialogs/dlg_newdatabase.html#datastoresources";
    Help.topicUrls[(index++)] = "ui/dialogs/dlg_newdatabase.html#othersources";
    Help.topicUrls[(index++)] = "ui/dialogs/dlg_db_extprop.html";
    Help.topicUrls[(index++)] = "ui/dialogs/dlg_jdbc_create_table.html";
    Help.topicUrls[(index++)] = "ui/menus/m_dsx.html";
    Help.topicUrls[(index++)] = "ui/dialogs/dlg_dsx_new.html";
    Help.topicUrls[(index++)] = "ui/dialogs/dlg_dsx_tx_properties.html";
    Help.topicUrls[(index++)] = "ui/dialogs/dlg_dsx_copy.html";
    Help.topicUrls[(index++)] = "ui/dialogs/dlg_dsx_import_text.html";
    Help.topicUrls[(index++)] = "ui/dialogs/dlg_dsx_import_file.html";
    // topics 18 and 19 have no page
    index += 2;
    Help.topicUrls[(index++)] = "ui/dialogs/dlg_dsx_options.html";
    Help.topicUrls[(index++)] = "ui/dialogs/dlg_dsx_import_table.html";
    Help.topicUrls[(index++)] = "ui/dialogs/dlg_dsx_connection.html";
    Help.topicUrls[(index++)] = "ui/dialogs/dlg_dsx_sql_edit.html";
    Help.topicUrls[(index++)] = "ui/dialogs/dlg_datastore_create_index.html";
    Help.topicUrls[(index++)] = "ui/dialogs/dlg_datastore_create_table.html";
    Help.topicUrls[(index++)] = "ui/dialogs/dlg_dsx_admin_users.html";
    Help.topicUrls[(index++)] = "ui/dialogs/dlg_dsx_add_user.html";
    Help.topicUrls[(index++)] = "ui/dialogs/dlg_dsx_edit_user.html";
    Help.topicUrls[(index++)] = "ui/dialogs/dlg_dsx_create_admin.html";
    Help.topicUrls[(index++)] = "ui/dialogs/dlg_dsx_change_password.html";
    Help.topicUrls[(index++)] = "ui/dialogs/dlg_dsx_add_license.html";
    Help.topicUrls[(index++)] = "ui/menus/m_dss.html";
    Help.topicUrls[(index++)] = "dlg_selectdatabase.html";
    Help.topicUrls[(index++)] = "datastore/server_console.html";
    Help.topicUrls[(index++)] = "datastore/sql_ref.html";
  }

  /**
   * Tries three places in order and returns the first existing "doc" directory, or null. For
   * /opt/jds/lib/dbtools.jar it checks /opt/jds/doc. Then it checks the doc sibling of the
   * borland.executable.path directory. Last, it checks the doc sibling of the working directory.
   */
  private static String locateHelpDir() throws IOException
  {
    String path2help = null;

    String dbtoolsPath = findClasspathEntry("dbtools.jar");
    if (dbtoolsPath != null) {
      File dbtoolsJar = new File(dbtoolsPath).getCanonicalFile();
      File jdbexplorerLibDir = dbtoolsJar.getParentFile();
      // Lowercased so "Lib" or "PATCH" also qualify.
      String libDirName = jdbexplorerLibDir.getName().toLowerCase();

      if ((libDirName.equals("lib")) || (libDirName.equals("patch"))) {
        File dir = findDocDir(jdbexplorerLibDir.getParentFile());
        if (dir != null) {
          return dir.getPath();
        }
      }
    }

    String jBuilderBinDir = System.getProperty("borland.executable.path");

    if (jBuilderBinDir != null) {
      File jBuilderBinFile = new File(jBuilderBinDir).getCanonicalFile();
      File dir = findDocDir(jBuilderBinFile.getParentFile());
      if (dir != null) {
        return dir.getPath();
      }
    }

    File dir = findDocDir(new File(".").getCanonicalFile().getParentFile());
    if (dir != null) {
      return dir.getPath();
    }

    return path2help;
  }

  private static String findClasspathEntry(String lookingFor)
    throws IOException
  {
    String cp = System.getProperties().getProperty("java.class.path");
    // Entries are split on the platform separator, ':' or ';'.
    StringTokenizer st = new StringTokenizer(cp, File.pathSeparator);
    while (st.hasMoreTokens()) {
      String entry = st.nextToken();
      // A suffix match, so any entry ending in the name counts, and the first such entry wins.
      if (entry.endsWith(lookingFor)) {
        return entry;
      }
    }
    return null;
  }

  private static File findDocDir(File dir) {
    File docDir = new File(dir, "doc");
    // A plain file named "doc" is rejected.
    if ((docDir.exists()) && (docDir.isDirectory())) {
      return docDir;
    }
    return null;
  }

  /**
   * helpID must be one of the TOPIC_ constants; for 18 or 19 the topic passed on is null.
   */
  public static void invoke(Component parent, int helpID) {
    if (!initialized) {
      initHelp();
    }
    if (enabled) {
      String topic = topicUrls[helpID];
      // Dialog parents use the overload that takes the dialog; any other component, or null, uses
      // the one-argument call.
      if ((parent instanceof Dialog))
        HelpSystem.showHelp(topic, (Dialog)parent);
      else
        HelpSystem.showHelp(topic);
    }
    else
    {
      // Shown when help is disabled; the last argument 1 is JOptionPane.INFORMATION_MESSAGE.
      JOptionPane.showMessageDialog(
        parent,
        Res.bundle.getString(25),
        Res.bundle.getString(3),
        1);
    }
  }

  public static void initHelp()
  {
    if (initialized) return;
    try
    {
      // A preset helpDir is kept only if its parent holds a "doc" directory. So "/opt/jds/doc" is
      // kept when that directory exists, while "/tmp/help" is replaced unless /tmp/doc exists.
      if ((helpDir == null) || 
        (findDocDir(new File(helpDir).getParentFile()) == null)) {
        helpDir = locateHelpDir();
      }

      if (helpDir != null) {
        // The presence of this file selects the "jbuilder" book list; otherwise help runs
        // standalone with the "jds" list.
        File toc = new File(helpDir, "jbuilder_toc.dat");
        if (toc.exists()) {
          HelpSystem.setDefaultHelpBase(helpDir);
          HelpSystem.setBookList("jbuilder");
        } else {
          HelpSystem.setRunningWithJBuilder(false);
          // Sets a JVM-wide system property for the help settings location before the standalone
          // book list is chosen.
          System.setProperty("help.properties.home", ".jdatastore7");
          HelpSystem.setBookList("jds");
          HelpSystem.setDefaultHelpBase(helpDir);
          HelpSystem.setHelpTitle("JDataStore Help");
        }

        // Filled only when a directory was found; in the disabled case invoke never reads the
        // table.
        loadTopicUrls();
      } else {
        // initialized is still set below, so a missing directory is not searched for again.
        enabled = false;
      }

      initialized = true;
    }
    catch (IOException ex) {
      // initialized stays false here, so the next invoke retries initHelp. But enabled is never
      // set back to true, and help stays disabled until setEnableHelp(true).
      enabled = false;
    }
    catch (NoClassDefFoundError err)
    {
      // Raised when a class that is needed cannot be loaded at run time; help is then disabled.
      enabled = false;
    }
  }

  /**
   * Ignored once initHelp has completed; before then it still must pass the "doc" check in
   * initHelp.
   */
  public static void setHelpDir(String dir)
  {
    helpDir = dir;
  }

  /**
   * A later initHelp run can still clear this flag if it finds no directory or fails.
   */
  public static void setEnableHelp(boolean enable) {
    enabled = enable;
  }
}
