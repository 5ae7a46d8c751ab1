/*
 * Connects the explorer's main window to the data store library. setFrame registers this one
 * object as listener on the frame's menu items, buttons, directory tree, tabbed pane and window,
 * and actionPerformed routes each event source to a handler method. Most handlers take the store
 * of the tree's selected node, close the viewer tabs, run a dialog or store operation, then
 * reselect a tree node and rebuild the tabs with refreshViewers. Tabs are opened lazily by
 * stateChanged, tracked by viewerLoaded flags that closeAllViewers resets. Preferences are read in
 * the constructor and written back by exitApplication, and setFrame must run before any handler
 * because nearly every method dereferences frame.
 */
package com.borland.dbtools.dsx;

import com.borland.datastore.DataStore;
import com.borland.datastore.DataStoreConnection;
import com.borland.datastore.DesignerHelp;
import com.borland.datastore.FileStream;
import com.borland.datastore.JdsLicense;
import com.borland.datastore.StreamVerifier;
import com.borland.datastore.TxManager;
import com.borland.dbswing.DBExceptionHandler;
import com.borland.dbswing.DBPasswordDialog;
import com.borland.dbswing.DBUtilities;
import com.borland.dbtools.common.Help;
import com.borland.dbtools.common.LicenseManager;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ResponseEvent;
import com.borland.dx.dataset.ResponseListener;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.TableDataSet;
import com.borland.dx.dataset.TextDataFile;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.ConnectionDescriptor;
import com.borland.dx.sql.dataset.Database;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * A single instance serves as listener for every interface it implements, so each callback tells
 * its events apart by comparing the event source, by identity, with known components rather than
 * by using separate listener objects.
 */
public class DataStoreExplorerController implements ChangeListener, ViewerController, ItemListener, MouseListener, ResponseListener, TreeSelectionListener, WindowListener, ActionListener {

  ///////////////////////////////////////////////////////////////////////////
  // Constants
  ///////////////////////////////////////////////////////////////////////////
  static final int MAX_VIEWERS = 20;

  ///////////////////////////////////////////////////////////////////////////
  // Static fields
  ///////////////////////////////////////////////////////////////////////////
  static DataStoreData credentials = new DataStoreData();

  /**
   * Static read-only preference restored in the constructor and saved on exit; openRecentDataStore
   * and the recent-file entries pass it to openDataStoreFile, whose parameter of the same name
   * hides this field.
   */
  static boolean openReadOnly = false;

  /**
   * Both saved fields are written by closeAllViewers; refreshViewers restores savedTabIndex only
   * when its new viewer list matches savedViewers element by element.
   */
  int savedTabIndex = -1; // Stores the previous selected tab
  Viewer[] savedViewers = null; // Stores the last opened set of viewers

  /**
   * Indexed like the viewers array; set by stateChanged and openOtherViewers, and reset to all
   * false by clearViewerFlags whenever the tabs are torn down.
   */
  boolean[] viewerLoaded = new boolean[MAX_VIEWERS]; // Keeps track of which tabs have been loaded

  ///////////////////////////////////////////////////////////////////////////
  // Members
  ///////////////////////////////////////////////////////////////////////////
  MainFrame frame;
  /**
   * Static and created in setFrame; displayMessage dereferences it, so a message requested before
   * any frame is set throws NullPointerException.
   */
  public static DSEMessageDialog dseMessageDialog;

  /**
   * Rebuilt by refreshViewers from the selected node's viewer list, so positions follow that list;
   * a viewer whose isTypeSupported returns false stays in the array but gets no tab.
   */
  Viewer[] viewers = null; // The currently displayed set of viewers

  /**
   * Supplies Viewer instances by name for refreshViewers; exitApplication clears it and drops the
   * reference.
   */
  ViewerCache viewerRegistry = new ViewerCache();

  QueryHelper queryHelper;

  /**
   * Created lazily by showVerifierLog; it reports its window events to this controller, and
   * windowClosing tells it apart from the main frame by source.
   */
  TextDialog verifierDialog;

  /**
   * Set through setShutDownOnExit; when true, exitApplication ends the JVM with System.exit(0)
   * after releasing everything.
   */
  boolean shutDownOnExit = false;

  // Explorer settings file
  PreferencesRegistry settings = PreferencesRegistry.getRegistry();

  /**
   * Block size used when a new store is created; persisted as "lastBlockSize" and replaced by
   * whatever the new-store dialog returns.
   */
  int blockSize = 4;

  /**
   * Static; chooseFile (non-backup) and newDataStore write it, and it is the file that opening,
   * creating, importing streams and restoring from file all act on.
   */
  static String lastOpened = ""; // Last datastore opened
  /**
   * Written only by chooseFile in backup mode, after backupFileName has appended the backup
   * extension to a chosen name that has none.
   */
  static String lastOpenedBackup = "";

  /**
   * Both import fields prefill the import dialogs and are updated only after the user confirms and
   * the overwrite check passes.
   */
  String lastImportedFile = "";
  String lastImportedStoreName = "";
  /**
   * lastURL and lastQuery are only restored in the constructor and written back in exitApplication
   * within this class.
   */
  String lastURL = "";
  String lastQuery = "";

  /**
   * Passed to the new-store dialog and to DataStore.setVersion on create; the constructor replaces
   * it from settings with the same default.
   */
  int version = 786432;

  /**
   * Like lastURL, only restored and saved here; verifierLogSize below is passed to
   * VerifierStreamHandler to size the verifier log.
   */
  int lastConnection = -1;
  int verifierLogSize = 8000;

  /**
   * Set in response() when the user accepts the prompt for code 5; openDataStore clears it before
   * opening and, if it was set during the open, offers to verify the store.
   */
  boolean verifyPending = false; // Has a verify been requested
  /**
   * Set in response() when the user declines the code 5 prompt; openDataStore then skips reporting
   * the resulting DataSetException and clears the flag.
   */
  boolean cancelRequested = false;

  /**
   * Shared query module; it follows the selected store through setDataStore, is closed when stores
   * close and is nulled by exitApplication, which is why the close paths test it for null.
   */
  QueryDataModule dataModule = QueryDataModule.getDataModule();

  /**
   * The three upper-case flags are only loaded and persisted by this class.
   */
  static boolean upperTable = false, upperIndex = false, upperColumn = false;

  // Tree context popup menu items

  JMenuItem expandMenuItem = new JMenuItem(Res.bundle.getString(228));
  /**
   * The popup items are created once, get this listener in the constructor and lose it in
   * exitApplication; showPopupMenu adds the same instances to every new popup.
   */
  JMenuItem collapseMenuItem = new JMenuItem(Res.bundle.getString(77));
  JMenuItem deleteMenuItem = new JMenuItem(Res.bundle.getString(10));
  JMenuItem renameMenuItem = new JMenuItem(Res.bundle.getString(35));
  JMenuItem undeleteMenuItem = new JMenuItem(Res.bundle.getString(273));

  ///////////////////////////////////////////////////////////////////////////
  // Method: Constructor
  ///////////////////////////////////////////////////////////////////////////

  public DataStoreExplorerController() {
    // Turn off the exceptionhandler's ability to force a system exit
    DBExceptionHandler.getInstance().setAllowExit(false);

    // The property file is loaded before the reads below so they see stored values rather than
    // only their defaults.
    settings.loadPropertyFile();

    clearViewerFlags();
    // Restore from settings File
    lastOpened = settings.getString("lastOpened","");
    lastOpenedBackup= settings.getString("lastOpenedBackup", "");
    blockSize=settings.getInt("lastBlockSize",4);
    lastImportedFile=settings.getString("lastImportedFile", "");
    lastImportedStoreName=settings.getString("lastImportedStoreName", "");
    lastConnection=settings.getInt("lastConnection",-1);
    lastURL=settings.getString("lastURL", "");
    lastQuery=settings.getString("lastQuery", "");
    // The default here is 12000, so the field initializer of 8000 is always replaced once the
    // constructor runs.
    verifierLogSize=settings.getInt("verifierLogSize", 12000);
    openReadOnly=settings.getBoolean("openReadOnly");
    upperTable=settings.getBoolean("upperTable");
    upperIndex=settings.getBoolean("upperIndex");
    upperColumn=settings.getBoolean("upperColumn");
    // maxMruSize is a static field on PreferencesRegistry, defaulting to 5; exitApplication does
    // not write it back.
    PreferencesRegistry.maxMruSize =settings.getInt("maxMruSize",5);
    version = settings.getInt("version",786432);

    // The popup items share this listener with the toolbar buttons, and actionPerformed matches
    // both sources to the same handlers.
    deleteMenuItem.addActionListener(this);
    renameMenuItem.addActionListener(this);
    undeleteMenuItem.addActionListener(this);
    expandMenuItem.addActionListener(this);
    collapseMenuItem.addActionListener(this);
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: displayMessage
  ///////////////////////////////////////////////////////////////////////////
  public static int displayMessage(String title, String message, int type) {
    // Callers pass DSEMessageDialog.YES_NO for questions and compare the returned code with
    // YES_OK_RET or NO_RET.
    return dseMessageDialog.display(title, message, type);
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: displayException
  ///////////////////////////////////////////////////////////////////////////
  public static void displayException(Frame parent, Exception e) {
    // Don't allow exceptionhandler to force a system exit
    DBExceptionHandler.getInstance().setAllowExit(false);
    // Exit is disabled again on every call, not only in the constructor, because the handler is a
    // shared singleton instance.
    DBExceptionHandler.handleException(null, parent, e, true);
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: handleException
  ///////////////////////////////////////////////////////////////////////////
  void handleException(Exception e) {
    // Reports against the controller's frame, so the dialog is parented to the main window.
    displayException(frame, e);
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: renameStream
  ///////////////////////////////////////////////////////////////////////////
  public boolean renameStream(String oldStreamName, String newStreamName) {
    // Returns true only when the rename completes; viewers are closed before the rename and tabs
    // are rebuilt only after the tree selects the stream under its new name.
    boolean streamRenamed = false;
    try {
      DirectoryTreeNode node = frame.directoryTree.getSelectedNode();
      // Only DataSetException is caught; a missing selection or a store that is not a
      // DataStoreConnection throws to the caller, and in that case the viewers are left as they
      // were.
      DataStoreConnection store = (DataStoreConnection)node.getDataStore();
      closeAllViewers();
      store.renameStream(oldStreamName, newStreamName);
      String lookupPath = newStreamName;
      frame.directoryTree.selectStore(lookupPath, true);
      refreshViewers();
      streamRenamed = true;
    }
    catch (DataSetException e) {
      handleException(e);
    }
    return streamRenamed;
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: showOptions
  ///////////////////////////////////////////////////////////////////////////
  void showOptions() {
    OptionsDialog d = new OptionsDialog(frame,Res.bundle.getString(107));
    d.setLocationRelativeTo(frame);
    d.show();
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: showRenameDialog
  ///////////////////////////////////////////////////////////////////////////
  void showRenameDialog() {
    // The dialog gets this controller, which is what gives it access to the public renameStream
    // method.
    RenameStreamDialog renameDlg = new RenameStreamDialog(this);
    renameDlg.setLocationRelativeTo(frame);
    renameDlg.show();
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: undeleteStream2
  ///////////////////////////////////////////////////////////////////////////
  void undeleteStream2() {
    // Acts only on a leaf node and identifies the deleted stream by its directory row; unlike
    // deleteSelectedStream it does not reselect a node or rebuild the tabs afterwards.
    try {
      DirectoryTreeNode node = frame.directoryTree.getSelectedNode();
      if (node instanceof LeafTreeNode) {
        closeAllViewers();
        DataStoreConnection store = (DataStoreConnection)node.getDataStore();
        store.undeleteStream(((LeafTreeNode)frame.directoryTree.getSelectedNode()).getDirectoryRow());
      }
    }
    catch (DataSetException e) {
      handleException(e);
    }
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: deleteSelectedStream
  ///////////////////////////////////////////////////////////////////////////
  void deleteSelectedStream() {
    try {
      DirectoryTreeNode node = frame.directoryTree.getSelectedNode();
      if (node instanceof LeafTreeNode) {
        // The path is captured before the delete so selectNode can aim at the same place once the
        // tree has changed.
        String lookupPath = node.getDirectoryLookupPath()+node.getName();
        closeAllViewers();
        // Index streams are dropped by their directory row, while every other stream type is
        // deleted by its store name.
        DataStore store = node.getDataStore();
        // -16377 marks an index stream
        if (((LeafTreeNode)node).getDataStoreType() == DataStoreConnection.INDEX_STREAM)
          store.dropIndexStream(((LeafTreeNode)node).getDirectoryRow());
        else
          store.deleteStream(((LeafTreeNode)node).getDataStoreName());
        // selectNode posts the selection with invokeLater, so it runs after this event handler
        // finishes and any failure there is swallowed.
        selectNode(store,lookupPath);
      }
    }
    catch (DataSetException e) {
      handleException(e);
    }
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: showPopupMenu
  ///////////////////////////////////////////////////////////////////////////
  void showPopupMenu(MouseEvent evt) {
    // Called from both mousePressed and mouseReleased because Swing platforms differ on which of
    // the two events reports isPopupTrigger.
    if (evt.isPopupTrigger()) {
      // Select the node under the pointer
      TreePath path = frame.directoryTree.tree.getPathForLocation(evt.getPoint().x, evt.getPoint().y);
      // A right-click over a row selects that row first so the menu acts on the clicked node; over
      // empty space the current selection is kept.
      if (path != null)
        frame.directoryTree.tree.setSelectionPath(path);
      DirectoryTreeNode node = frame.directoryTree.getSelectedNode();

      boolean separatorAdded = false;
      JPopupMenu menu = new JPopupMenu("");
      if (node instanceof LeafTreeNode) {
        if (((LeafTreeNode)node).getDataStoreState() != DataStoreConnection.DELETED) {
          // Rename and delete are offered only for non-deleted table, index and file streams whose
          // name is not one of the system tables.
          if ((((LeafTreeNode)node).getDataStoreType() == DataStoreConnection.TABLE_STREAM ||
               ((LeafTreeNode)node).getDataStoreType() == DataStoreConnection.INDEX_STREAM ||
               ((LeafTreeNode)node).getDataStoreType() == DataStoreConnection.FILE_STREAM) && !isSystemNode((LeafTreeNode)node)) {
            menu.add(renameMenuItem);
            menu.add(deleteMenuItem);
            separatorAdded = true;
          }
        }
      }

      if (node instanceof LeafTreeNode) {
        // Undelete is offered for any deleted leaf except a DataSetSubTreeNode.
        if (((LeafTreeNode)node).getDataStoreState() == DataStoreConnection.DELETED) {
          if (!(node instanceof DataSetSubTreeNode)) {
            menu.add(undeleteMenuItem);
            separatorAdded = true;
          }
        }
      }

      // The separator is added only when an edit item sits above expand and collapse, which are
      // always present.
      if (separatorAdded)
        menu.addSeparator();
      menu.add(expandMenuItem);
      menu.add(collapseMenuItem);

      frame.directoryTree.tree.add(menu);
      frame.directoryTree.add(menu);
      // Shown 10 pixels to the right of the pointer so the first item is not directly under the
      // cursor.
      menu.show(frame.directoryTree.tree, evt.getX()+10, evt.getY());
      frame.directoryTree.remove(menu);
    }
  }

  private boolean isSystemNode(LeafTreeNode node) {
    // Matches on the node's store name, so a system table is recognised however it appears in the
    // tree.
    return isSystemTable(node.getDataStoreName());
  }

  /**
   * Exact, case-sensitive match against five fixed names: "/SYS/USERS" matches, while "/sys/users"
   * or any other name under "/SYS/" does not.
   */
  public static boolean isSystemTable(String name) {
    return ("/SYS/CONNECTIONS".equals(name) || "/SYS/QUERIES".equals(name) || "/SYS/USERS".equals(name)
        || "/SYS/METHODS".equals(name) || "/SYS/MIRROR".equals(name));
  }

  public void mouseReleased(MouseEvent evt) {
    showPopupMenu(evt);
  }

  public void mousePressed(MouseEvent evt) {
    showPopupMenu(evt);
  }

  public void mouseExited(MouseEvent evt){}

  public void mouseEntered(MouseEvent evt){}

  public void mouseClicked(MouseEvent mouseEvt){}

  /**
   * Returns the text after the last dot, or the whole string when there is none: "a.b.Table" gives
   * "Table" and "a." gives an empty string.
   */
  private String shortName(String longName) {
    int lastDot = 0;
    if ((lastDot = longName.lastIndexOf('.')) == -1) {
      return longName;
    }
    return longName.substring(lastDot + 1);
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: importWithSchema
  ///////////////////////////////////////////////////////////////////////////
  void importWithSchema() {
    // The dialog requires a schema file; its location is computed as if it were twice its packed
    // width, clamped to the screen and centred, though it keeps its packed size.
    ImportFileChooserDialog impDlg = new ImportFileChooserDialog(frame,Res.bundle.getString(96),true);
    impDlg.setRequireSchemaFile(true);
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    impDlg.pack();
    impDlg.setFileName(lastImportedFile);
    impDlg.setStoreName(lastImportedStoreName);

    Dimension d = new Dimension(2*impDlg.getSize().width, impDlg.getSize().height);
    if (d.height > screenSize.height)
      d.height = screenSize.height;
    if (d.width > screenSize.width)
      d.width = screenSize.width;
    // For a packed 400x300 dialog on a 1024x768 screen, d is 800x300 and the dialog is placed at
    // (112, 234).
    impDlg.setLocation((screenSize.width - d.width)/2, (screenSize.height - d.height)/2);
    impDlg.show();

    // If the dialog is cancelled nothing happens and the remembered file and store names stay as
    // they were.
    if (impDlg.isValidResult()) {
      TableDataSet table;
      try {
        String dsName = impDlg.getStoreName();
        DataStoreConnection store = (DataStoreConnection)frame.directoryTree.getSelectedNode().getDataStore();

        // When a stream of that name already exists the user is asked first, and answering No
        // leaves both the store and the remembered names untouched.
        if (store.fileExists(dsName) &&
          displayMessage(Res.bundle.getString(84), Res.bundle.getString(229), DSEMessageDialog.YES_NO) == DSEMessageDialog.NO_RET) {
          return;
        }

        // The names are remembered only once the import is committed to, so the next import dialog
        // starts from them.
        lastImportedStoreName = dsName;
        lastImportedFile = impDlg.getFileName();

        // The table is bound to the chosen text file as its data source and to the selected store
        // under the chosen stream name.
        TextDataFile file = new TextDataFile();
        table = new TableDataSet();

        file.setFileName(lastImportedFile);
        table.setDataFile(file);
        table.setStore(store);
        table.setStoreName(lastImportedStoreName);

        // Opening loads the meta-data and the rows from the file
        table.open();
        // The table is closed right after the load, and the tree then selects the stream by its
        // store name.
        table.close();
        String lookupName = dsName;
        frame.directoryTree.selectStore(lookupName, true);
      }
      catch (DataSetException e) {
        handleException(e);
      }
    }
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: runDataStorePump
  ///////////////////////////////////////////////////////////////////////////
  void runDataStorePump() {
    // Does nothing when no store is selected; tree updates are deferred while the pump dialog is
    // open.
    DataStore store = getSelectedDataStore();
    if (store != null) {
      DataStorePumpDialog dlg = null;
      try {
        frame.directoryTree.beginDeferUpdates();
        // Make sure the import tables data set of the query module is open
        DataSet importTableHelper = QueryDataModule.getDataModule().getImportTablesDataSet();
        if (!importTableHelper.isOpen())
          importTableHelper.open();
        dlg = new DataStorePumpDialog(frame,getSelectedDataStore());
        dlg.setLocationRelativeTo(frame);
        dlg.show();
        if (dlg.isClickedFinish()) {
          // On Finish, the pump configured by the dialog is handed to ImportProgressDialog.
          ImportProgressDialog progressDlg = new ImportProgressDialog(frame,dlg.getDataStorePump());
          progressDlg.setLocationRelativeTo(frame);
          progressDlg.show();
       }
       else {
          frame.directoryTree.endDeferUpdates();
       }
      }
      catch (Exception e) {
        // Any failure is passed to DataSetException.throwExceptionChain rather than shown here,
        // while the finally block still shuts down and disposes the pump dialog.
        DataSetException.throwExceptionChain(e);
      }
      finally {
        if (dlg != null) {
          // shutdown runs before dispose so the dialog's resources are released even when an
          // exception left the method early.
          dlg.shutdown();
          dlg.dispose();
          dlg = null;
        }
      }
    }
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: importFile
  ///////////////////////////////////////////////////////////////////////////
  void importFile() {
    // Copies a chosen operating-system file byte for byte into a file stream of the selected
    // store; the dialog is placed with the same doubled-width centring as importWithSchema.
    ImportFileChooserDialog impDlg = new ImportFileChooserDialog(frame,Res.bundle.getString(162),false);
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    impDlg.pack();
    impDlg.setFileName(lastImportedFile);
    impDlg.setStoreName(lastImportedStoreName);

    Dimension d = new Dimension(2*impDlg.getSize().width, impDlg.getSize().height);
    if (d.height > screenSize.height)
      d.height = screenSize.height;
    if (d.width > screenSize.width)
      d.width = screenSize.width;
    impDlg.setLocation((screenSize.width - d.width)/2, (screenSize.height - d.height)/2);
    impDlg.show();

    if (impDlg.isValidResult()) {
      FileInputStream is = null;
      FileStream os = null;
      try {
        String dsName = impDlg.getStoreName();
        DirectoryTreeNode node = frame.directoryTree.getSelectedNode();
        DataStoreConnection store = (DataStoreConnection)node.getDataStore();

        // Same overwrite confirmation as importWithSchema: an existing stream name plus a No
        // answer returns with nothing changed.
        if (store.fileExists(dsName) &&
          displayMessage(Res.bundle.getString(84), Res.bundle.getString(229), DSEMessageDialog.YES_NO) == DSEMessageDialog.NO_RET) {
          return;
        }

        lastImportedStoreName = dsName;
        lastImportedFile = impDlg.getFileName();

        // Viewers are closed and any stream of that name is closed and deleted before a new file
        // stream is created under it.
        closeAllViewers();
        store.closeStream(dsName);
        store.deleteStream(dsName);
        os = store.createFileStream(dsName);
        is = new FileInputStream(lastImportedFile);
        // Copies in 16 KB chunks, writing only the count read each time: a 40000-byte file is
        // written as 16384, 16384 and 7232 bytes until read returns -1.
        final int READ_BUF = 16384;
        byte buf[] = new byte[READ_BUF];
        int numBytes = 0;
        while ((numBytes = is.read(buf)) != -1)
          os.write(buf, 0, numBytes);
        // Each stream is closed and then set to null, so the finally block does not close it a
        // second time.
        os.close();
        os = null;
        is.close();
        is = null;
        while (node != null && !(node instanceof DataStoreTreeNode))
          node = (DirectoryTreeNode)node.getParent();
        // The tree selects the new stream before the tabs are rebuilt, and the store is committed
        // last.
        frame.directoryTree.selectStore(dsName, true);
        refreshViewers();
        store.commit();
      }
      catch (FileNotFoundException e) {
        handleException(e);
      }
      catch (IOException e) {
        handleException(e);
      }
      catch (DataSetException e) {
        handleException(e);
      }
      finally {
        // Closes whatever is still open after an error and ignores failures from the close itself.
        try {
          if (is != null)
            is.close();
        }
        catch (Exception e) {
        }
        try {
          if (os != null)
            os.close();
        }
        catch (Exception e) {
        }
      }
    }
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: createIndex
  ///////////////////////////////////////////////////////////////////////////
  void createIndex() {
    // Tree updates are deferred while the dialog runs, and the finally block ends the deferral
    // even if the dialog throws.
    DataStore store = getSelectedDataStore();
    CreateIndexDialog ndDlg = new CreateIndexDialog(frame);
    try {
      getDirectoryTreeControl().beginDeferUpdates();

      ndDlg.setLocationRelativeTo(frame);
      ndDlg.setDataStore(store);
      ndDlg.show();
    }
    finally {
      getDirectoryTreeControl().endDeferUpdates();
    }
    if (ndDlg.isOK()) {
      // On OK the tree moves to the path made of DirectoryPath's prefix and the name returned by
      // getTableName.
      selectNode(store, DirectoryPath.getPrefix()+ndDlg.getTableName());
    }
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: createTable
  ///////////////////////////////////////////////////////////////////////////
  void createTable() {
    DataStore store = getSelectedDataStore();
    Vector existing = new Vector();
    try {
      // If reading the directory fails, the exception is ignored and the dialog gets whatever
      // names were collected before the failure, possibly none.
      StorageDataSet dir = store.openDirectory();
      dir.first();
      while (dir.inBounds()) {
        // Collect the names of the tables that are not deleted
        if ((dir.getShort("State") != DataStoreConnection.DELETED) &&
          (dir.getShort("Type") == DataStoreConnection.TABLE_STREAM))
          existing.addElement(dir.getString("StoreName"));
        dir.next();
      }
    }
    catch (Exception e) {
    }
    // The array is sized to the vector, so toArray fills it in place.
    String existingTables[] = new String[existing.size()];
    existing.toArray(existingTables);

    CreateTableDialog ntDlg = new CreateTableDialog(frame);
    try {
      getDirectoryTreeControl().beginDeferUpdates();

      ntDlg.setMetaData(new DataStoreMetaData(getSelectedDataStore()));
      ntDlg.setExistingTables(existingTables);
      ntDlg.setLocationRelativeTo(frame);
      ntDlg.show();
    }
    finally {
      getDirectoryTreeControl().endDeferUpdates();
    }
    if (ntDlg.isOK()) {
      selectNode(store, DirectoryPath.getPrefix()+ntDlg.getTableName());
    }
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: runQuery
  ///////////////////////////////////////////////////////////////////////////
  void runQuery() {
    // canOpenDatabase returns true in this class, so the query path always runs.
    if (canOpenDatabase()) {
      Database pdb = new Database();
      boolean connectError = false;
      DataStoreConnection store = (DataStoreConnection)frame.directoryTree.getSelectedNode().getDataStore();
      try {
        Properties p = null;
        String fileName = store.getFileName();
        try {
          // The credential key is the canonical path when it can be computed and the raw file name
          // otherwise; the JDBC URL below uses the raw name.
          fileName = new File(store.getFileName()).getCanonicalPath();
        }
        catch (Exception e1) {
        }
        String userName = credentials.getUserName(fileName);

        // An empty or missing stored user name falls back to "DataStoreExplorer".
        if (userName == null || userName.length()==0)
          userName = "DataStoreExplorer";
        String password = credentials.getPassword(fileName);

        // The connection descriptor has no extra properties, since p stays null.
        pdb.setConnection(new ConnectionDescriptor("jdbc:borland:dslocal:"+store.getFileName(),
                userName,
                password,
                false,
                "com.borland.datastore.jdbc.DataStoreDriver",
                p));
        pdb.openConnection();
      }
      catch (DataSetException e) {
        // A failed connection shows a message and skips the query dialog, but the close step below
        // still runs.
        connectError = true;
        JOptionPane.showMessageDialog( frame, DBUtilities.getWrappedText(Res.bundle.format(85, e)),
            Res.bundle.getString(55), JOptionPane.INFORMATION_MESSAGE);
      }
      if (!connectError) {
        try {
          // Viewers are closed and tree updates deferred while the query dialog is open;
          // afterwards the tree is told an update happened and the tabs are rebuilt.
          closeAllViewers();
          getDirectoryTreeControl().beginDeferUpdates();
          QueryDialog qryDlg = new QueryDialog(frame);
          qryDlg.setLocationRelativeTo(frame);
          qryDlg.setDatabase(pdb);
          qryDlg.pack();
          qryDlg.show();
        }
        finally {
          getDirectoryTreeControl().noteUpdate();
          getDirectoryTreeControl().endDeferUpdates();
          refreshViewers();
        }
      }
      // The connection is closed whether or not the dialog ran, and errors from closing are
      // ignored.
      try {
        if (pdb.isOpen())
          pdb.closeConnection();
      }
      catch (Exception e) {
      }
    }
  }

  /**
   * Returns true unconditionally, so runQuery never stops at this check.
   */
  boolean canOpenDatabase() {
    return true;
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: response
  ///////////////////////////////////////////////////////////////////////////
  public void response(ResponseEvent evt) {
    // Every code except 10 ends with the event either accepted (ok) or cancelled.
    int answer;
    switch (evt.getCode()) {
      // Declining sets cancelRequested so openDataStore stays silent about the failed open;
      // accepting sets verifyPending so openDataStore can offer a verify afterwards.
      case 5:
        answer = displayMessage(Res.bundle.getString(84), Res.bundle.getString(148), DSEMessageDialog.YES_NO);
        if (answer == DSEMessageDialog.NO_RET) {
          cancelRequested = true;
          evt.cancel();
          return;
        }
        verifyPending = true;
        evt.ok();
        return;
      // Codes 6 and 12 are accepted without asking the user.
      case 6:
        evt.ok();
        return;
      // Codes 7 and 11 show a notice and then fall out of the switch to the ok below.
      case 7:
        displayMessage(Res.bundle.getString(55), Res.bundle.getString(349), 2);
        break;
      // Code 10 returns without calling ok or cancel.
      case 10:
        return;
      case 11:
        displayMessage(Res.bundle.getString(55), Res.bundle.getString(102), 2);
        break;
      case 12:
        evt.ok();
        return;
      // Code 13 and any unlisted code ask a yes/no question, and only YES_OK_RET accepts; the
      // default case shows the event's own message text.
      case 13:
        answer = displayMessage(Res.bundle.getString(55), Res.bundle.getString(348), DSEMessageDialog.YES_NO);
        if (answer == DSEMessageDialog.YES_OK_RET)
          evt.ok();
        else
          evt.cancel();
        return;
      default:
        answer = displayMessage(Res.bundle.getString(55), evt.getMessage(), DSEMessageDialog.YES_NO);
        if (answer == DSEMessageDialog.YES_OK_RET)
          evt.ok();
        else
          evt.cancel();
        return;
    }
    // Reached only through the break statements, which are the notice-only cases.
    evt.ok();
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: openDataStore
  ///////////////////////////////////////////////////////////////////////////
  void openDataStore(DataStore store) {
    // Every early return below resets the cursor, so the wait cursor does not stick after a failed
    // open.
    frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    boolean storeOpened = false;

    if (store != null) {
      try {
        DesignerHelp.setCommitOnDemand(store, false);
      }
      catch (LinkageError e) {
        // The method may be missing from older libraries
      }
      // Registering here routes the library's prompts during open and later use to response().
      store.addResponseListener(this);

      // Cleared before opening so only a prompt raised by this open can trigger the verify offer.
      verifyPending = false;

      try {
        try {
          // Open DataStore
          if (!store.isOpen()) {
            store.open();
          }

          frame.directoryTree.setDataStore(store);
          storeOpened = true;
        }
        catch (DataSetException dbe) {
          // A DataSetException thrown from this catch is not caught by the sibling catch
          // (Exception) below; it reaches the outer catch, where it is reported unless
          // cancelRequested is set.
          if (dbe.getErrorCode() == 2030)
          {
            throw dbe;
          }
          // For other open errors the user may retry read-only; Yes marks the store read-only and
          // hands it to the tree, and No rethrows to the outer catch.
          int answer = displayMessage(Res.bundle.getString(55), Res.bundle.format(63, dbe.getMessage()), DSEMessageDialog.YES_NO);
          if (answer == DSEMessageDialog.YES_OK_RET) {
            // Fall back to opening the store read-only
            store.setReadOnly(true);
            frame.directoryTree.setDataStore(store);
            storeOpened = true;
          } else {
            frame.setCursor(Cursor.getDefaultCursor());
            throw dbe;
          }
        }
        catch (Exception e) {
          // Errors that are not DataSetExceptions are reported here and the method returns before
          // the data module is given the store.
          DBExceptionHandler.handleException(null, frame, e, true);
          frame.setCursor(Cursor.getDefaultCursor());
          return;
        }

        // verifyPending can be set by response() during store.open() above.
        if (verifyPending) {
          if (displayMessage(Res.bundle.getString(55), Res.bundle.getString(121), DSEMessageDialog.YES_NO) == DSEMessageDialog.YES_OK_RET) {
            verifyDataStore();
          }
        }
      } catch (DataSetException e) {
        // A cancelled prompt already told the user what happened, so only other failures are
        // reported; the flag is reset either way.
        if (!cancelRequested)
          handleException(e);
        cancelRequested = false;
        frame.setCursor(Cursor.getDefaultCursor());
        return;
      }
    } else {
      // Reset DataStore reference
      try {
        // With a null store the tree's store reference is cleared.
        frame.directoryTree.setDataStore(store);
        storeOpened = true;
      }
      catch (DataSetException e) {
        handleException(e);
      }
    }
    // The data module follows the store even when it is null.
    dataModule.setDataStore(store);

    frame.statusLabel.setText(" ");

    // Viewers are refreshed here only when the tree was not updated
    if (!storeOpened)
      refreshViewers();

    frame.setCursor(Cursor.getDefaultCursor());
  }

  /**
   * True when the major version is below 12, or when it is 12 and the minor byte reads negative,
   * which happens for minor values of 0x80 and above after the byte cast.
   */
  boolean isLegacyVersion(DataStore store) {
    boolean older = false;
    if (getMajorVersion(store) < 12 || (getMajorVersion(store) == 12 && getMinorVersion(store) < 0))
      older = true;
    return older;
  }

  boolean isVersion3OrLater(DataStore store) {
    // Used by valueChanged to allow enabling a transaction manager only from major version 3 on.
    return getMajorVersion(store)>= 3;
  }

  /**
   * Takes bits 8 to 15 as a signed byte: a version of 0x00030200 gives minor 2. When getVersion
   * throws, the result is 0.
   */
  byte getMinorVersion(DataStore store) {
    int version = 0x0000;
    try {
      version = store.getVersion();
    }
    catch (DataSetException e) {
    }
    return (byte) (version >> 8);
  }

  /**
   * Takes bits 16 to 23: 0x00030200 gives major 3. If getVersion throws, the default 0x0002
   * shifted right by 16 gives 0, so isLegacyVersion is true and isVersion3OrLater false.
   */
  byte getMajorVersion(DataStore store) {
    int version = 0x0002;
    try {
      version = store.getVersion();
    }
    catch (DataSetException e) {
    }
    return (byte) (version >> 16);
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: Delete currently selected DataStore
  ///////////////////////////////////////////////////////////////////////////
  void deleteDataStore() {
    // The file list is gathered while the store is still selected and known, then the store is
    // closed before its files are deleted.
    DataStore store = frame.directoryTree.getSelectedNode().getDataStore();;
    if (store != null) {
      try {
        if (displayMessage(Res.bundle.getString(84), Res.bundle.getString(201), DSEMessageDialog.YES_NO) == DSEMessageDialog.NO_RET) {
          return;
        }
        String name = store.getFileName();
        File[] files = CopyDataStore.getDataStoreFiles(store);
        closeCurrentDataStore();
        for (int i=0;i<files.length;i++) {
          // The first file that cannot be deleted stops the loop, so later files stay on disk and
          // the recent-files entry is kept.
          if (!files[i].delete()) {
            throw new Exception(Res.bundle.getString(24));
          }
        }
        // Only after every file is gone is the name dropped from the recent-files list and the
        // menu rebuilt.
        settings.removeMRUFile(name);
        refreshRecentFilesMenu();
      } catch (Exception e) {
        handleException(e);
      }
    }
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: Change TxManager
  ///////////////////////////////////////////////////////////////////////////
  boolean changeTxManager(TxManager txManager) {

    // Returns false only on a DataSetException from the release or setup steps; openDataStore
    // reports its own errors, so a failed reopen still returns true.
    boolean txmError = false;

    try {
      DataStore txmDS = frame.directoryTree.getSelectedNode().getDataStore();
      // The dialog is built before the store is shut down, then shown while the store is closed in
      // the tree, and the store is reopened last.
      TxManagerPropertiesDialog txmPropertiesDlg = new TxManagerPropertiesDialog(frame,txManager);
      releaseDataStore(txmDS);
      txmDS.setTxManager(txManager);
      frame.directoryTree.closeDataStore();
      txmPropertiesDlg.setLocationRelativeTo(frame);
      txmPropertiesDlg.show();
      openDataStore(txmDS);
    } catch (DataSetException e) {
      handleException(e);
      txmError = true;
    }
    return !txmError;
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: Enable TxManager
  ///////////////////////////////////////////////////////////////////////////
  void enableTxManager() {
    // On success enable is switched off and edit and toggle are switched on, with the toggle
    // checked.
    if (changeTxManager(new TxManager())) {
        frame.editTxItem.setEnabled(true);
        frame.txToggleItem.setEnabled(true);
        frame.txToggleItem.setSelected(true);
        frame.enableTxItem.setEnabled(false);
    }
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: Toggle TxManager
  ///////////////////////////////////////////////////////////////////////////
  void toggleTxManager() {
    // The menu item has already changed its check state when the action arrives, so isEnabled is
    // the state the user asked for.
    boolean isEnabled = frame.txToggleItem.isSelected();

    try {
        TxManager newTxManager = new TxManager();
        // A fresh manager carrying the requested enabled state replaces the store's manager before
        // the store is reopened.
        newTxManager.setEnabled(isEnabled);

      DataStore store = frame.directoryTree.getSelectedNode().getDataStore();

      releaseDataStore(store);

      store.setTxManager(newTxManager);
        
      releaseDataStore(store);
      frame.directoryTree.closeDataStore();
      openDataStore(store);
    } catch (Exception e) {
      handleException(e);
        
      // The listener is detached while the check state is put back, so restoring it cannot call
      // this handler again.
      frame.txToggleItem.removeActionListener(this);
      frame.txToggleItem.setSelected(!isEnabled);
      frame.txToggleItem.addActionListener(this);
    }
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: Edit TxManager
  ///////////////////////////////////////////////////////////////////////////
  void editTxManager() {
    // Edits the selected store's current manager; valueChanged enables the edit item only when one
    // is set.
    changeTxManager(frame.directoryTree.getSelectedNode().getDataStore().getTxManager());
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: exportDataStore
  ///////////////////////////////////////////////////////////////////////////
  void exportDataStore() {
    // runCopyOperation reopens the store, so the menu state is then recomputed from whatever store
    // is selected.
    runCopyOperation(3, null);
    updateMenuState(getSelectedDataStore());
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: administerUsers
  ///////////////////////////////////////////////////////////////////////////
  void administerUsers() {
    // An unprotected store either gets a notice and stops, when its version is at or below 327680,
    // or must gain an administrator through AdminPasswordDialog before the users dialog opens.
    boolean proceed = true;
    DataStore store = getSelectedDataStore();
    if (!store.isProtected()) {
      if (store.getVersion() <= 327680) {
        javax.swing.JOptionPane.showMessageDialog(frame, DBUtilities.getWrappedText(Res.bundle.getString(199)),
            Res.bundle.getString(55), JOptionPane.INFORMATION_MESSAGE);
        proceed = false;
      }
      else {
        AdminPasswordDialog adminDlg = new AdminPasswordDialog(frame);
        adminDlg.setDataStore(getSelectedDataStore());
        adminDlg.setLocationRelativeTo(frame);
        proceed = adminDlg.addAdministrator();
      }
    }
    if (proceed) {
      // updateMenuState re-reads protection and rights from the store before the users dialog
      // opens.
      updateMenuState(store);
      try {
        frame.directoryTree.beginDeferUpdates();
        AdminUsersDialog userDlg = new AdminUsersDialog(frame);
        userDlg.setDataStore(getSelectedDataStore());
        userDlg.setLocationRelativeTo(frame);
        userDlg.show();
      }
      finally {
        frame.directoryTree.endDeferUpdates();
      }
    }
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: changePassword
  ///////////////////////////////////////////////////////////////////////////
  void changePassword() {
    // The store is shut down and closed in the tree while the password dialog works on it, then
    // reopened through openDataStore.
    ChangePasswordDialog passwordDialog = new ChangePasswordDialog(frame);

    DataStore store = frame.directoryTree.getSelectedNode().getDataStore();
    releaseDataStore(store);
    frame.directoryTree.closeDataStore();

    passwordDialog.setDataStore(store);
    passwordDialog.setLocationRelativeTo(frame);
    passwordDialog.show();
    openDataStore(store);
  }

  /**
   * Returns true at the first ACTIVE stream whose name does not start with "/SYS/"; an empty
   * directory or one holding only deleted or system streams gives false.
   */
  boolean hasUserStreams(DataStore store) {
    DataSet dir = store.openDirectory();
    dir.first();
    while (dir.inBounds()) {
      if (dir.getShort("State") == DataStoreConnection.ACTIVE && !dir.getString("StoreName").startsWith("/SYS/"))
        return true;
      dir.next();
    }
    return false;
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: importStreamsFromDataStore
  ///////////////////////////////////////////////////////////////////////////
  void importStreamsFromDataStore() {
    // chooseFile stores the pick in lastOpened, so choosing a source here also changes the file
    // used by later open and create commands.
    if (!chooseFile(289, false))
      return;
    if (!new File(lastOpened).exists()) {
      displayMessage(Res.bundle.getString(55), Res.bundle.format(13, lastOpened), 2);
      return;
    }

    DataStore sourceStore = promptOpenDataStore(lastOpened);
    if (sourceStore == null)
      return;

    // The copy runs only when hasUserStreams finds no active user stream in the source; otherwise
    // a notice is shown and the source closed.
    if (hasUserStreams(sourceStore)) {
      displayMessage(Res.bundle.getString(55), Res.bundle.format(6, lastOpened), 2);
      sourceStore.close();
      return;
    }

    DataStore dest = getSelectedDataStore();
    try {

      // Streams go from the source into the selected store, and the source is closed in the
      // finally block whether or not the copy throws.
      dest.copyStreams(null, null, sourceStore, null, 8, null);

    } finally {
      sourceStore.close();
    }
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: restoreFromFile
  ///////////////////////////////////////////////////////////////////////////
  void restoreFromFile() {
    // The operation code is passed as-is to CopyDataStore.setOperation, with the chosen file as
    // the option store.
    if (chooseFile(157, false))
      runCopyOperation(6, lastOpened);
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: restoreFromBackup
  ///////////////////////////////////////////////////////////////////////////
  void restoreFromBackup() {
    // In backup mode chooseFile sets lastOpenedBackup, which becomes the option store for the
    // restore.
    if (chooseFile(74, true))
      runCopyOperation(5, lastOpenedBackup);
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: backupDataStore
  ///////////////////////////////////////////////////////////////////////////
  void backupDataStore() {
    // Same backup-mode file choice as restoreFromBackup, with a different operation code.
    if (chooseFile(285, true))
      runCopyOperation(4, lastOpenedBackup);
  }

  /**
   * Empty handler; actionPerformed sends placeholderItem here.
   */
  void doNothing() {
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: compactDataStore
  ///////////////////////////////////////////////////////////////////////////
  void compactDataStore() {
    // Compact and rebuild need no option store, so null is passed.
    runCopyOperation(1, null);
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: rebuildDataStore
  ///////////////////////////////////////////////////////////////////////////
  void rebuildDataStore() {
    runCopyOperation(2, null);
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: runCopyOperation
  ///////////////////////////////////////////////////////////////////////////
  void runCopyOperation(int operation, String optionFileName) {
    // The selected store is the source; the option file, when given, becomes a second store for
    // the copy.
    DataStore sourceStore = getSelectedDataStore();

    CopyDataStore cDS = new CopyDataStore(frame, sourceStore);

    cDS.setOperation(operation);
    // An existing option file is opened through the credential prompt; a new one gets a bare
    // DataStore with just its file name.
    if (optionFileName != null) {
      DataStore optionStore= null;
      if (new File(optionFileName).exists())
          optionStore = promptOpenDataStore(optionFileName);
      else {
        optionStore = new DataStore();
        optionStore.setFileName(optionFileName);
      }
      cDS.setOptionStore(optionStore);
    }

    // After the copy the source is reopened as a new DataStore instance built from its file name
    // and the stored credentials.
    cDS.execute();

    // Reopen the store
    String fileName = sourceStore.getFileName();

    DataStore newStore = new DataStore();
    try {
      newStore.setFileName(fileName);
      // If canonicalizing the path throws, user name and password are left unset and the open
      // below proceeds without them.
      String key = new File(fileName).getCanonicalPath();
      newStore.setUserName(credentials.getUserName(key));
      newStore.setPassword(credentials.getPassword(key));
    }
    catch (Exception e) {
    }

    // The tree closes its current store before the fresh instance is opened in its place.
    frame.directoryTree.closeDataStore();
    openDataStore(newStore);
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: showAboutDialog
  ///////////////////////////////////////////////////////////////////////////
  void showAboutDialog() {
    AboutDialog aDlg = new AboutDialog(frame);
    aDlg.setLocationRelativeTo(frame);
    aDlg.show();
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: showHelp
  ///////////////////////////////////////////////////////////////////////////
  void showHelp() {
    // The help topic number is passed through to Help.invoke unchanged.
    Help.invoke(frame, 12);
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: exitApplication
  ///////////////////////////////////////////////////////////////////////////
  void exitApplication() {

    // Close all viewers before the stores are closed
    closeAllViewers();

    // Close all open stores
    closeDataStores();

    // Save the settings
    settings.setString("lastOpened", lastOpened);
    // The keys match those read in the constructor so the next start restores these values.
    settings.setString("lastOpenedBackup", lastOpenedBackup);
    settings.setInt("lastBlockSize", blockSize);
    settings.setString("lastImportedFile", lastImportedFile);
    settings.setString("lastImportedStoreName", lastImportedStoreName);
    settings.setInt("lastConnection", lastConnection);
    settings.setString("lastURL", lastURL);
    settings.setString("lastQuery", lastQuery);
    settings.setInt("verifierLogSize", verifierLogSize);
    settings.setBoolean("openReadOnly", openReadOnly);
    settings.setBoolean("upperIndex", upperIndex);
    settings.setBoolean("upperTable", upperTable);
    settings.setBoolean("upperColumn", upperColumn);
    settings.setInt("version", version);
    // Persist the settings
    settings.savePropertyFile("");

    // removeListeners dereferences frame, so it must run before frame is set to null below.
    frame.dispose();
    removeListeners();
    deleteMenuItem.removeActionListener(this);
    renameMenuItem.removeActionListener(this);
    undeleteMenuItem.removeActionListener(this);
    expandMenuItem.removeActionListener(this);
    collapseMenuItem.removeActionListener(this);
    frame.releaseResources();
    // After this the controller cannot be reused: settings, dataModule and the registry are null
    // and nothing here recreates them.
    frame = null;
    viewers = null;
    if (viewerRegistry != null) {
      viewerRegistry.clear();
      viewerRegistry = null;
    }
    settings = null;
    verifierDialog = null;
    queryHelper = null;
    dataModule = null;

    // Without shutDownOnExit the JVM keeps running and only this window's resources are released.
    if (shutDownOnExit == true)
        System.exit(0);
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: showLicense
  ///////////////////////////////////////////////////////////////////////////
  void showLicense() {
    // Shows the license manager for the store returned by JdsLicense.getLicenseStore().
    new LicenseManager().show(frame, JdsLicense.getLicenseStore());
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: closeDataStores
  ///////////////////////////////////////////////////////////////////////////
  void closeDataStores() {
    // The open stores are captured before the tree closes them so their directory-cache entries
    // can still be released afterwards.
    DataStore stores[] = frame.directoryTree.getOpenDataStores();
    frame.directoryTree.closeAllDataStores();
    frame.closeAllItem.setEnabled(false);
    if (dataModule != null)
      dataModule.close();
    for (int i=0; i<stores.length; i++) {
      DataStoreDirectoryCache.release(stores[i]);
    }
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: releaseDataStore
  ///////////////////////////////////////////////////////////////////////////
  void releaseDataStore(DataStore store) throws DataSetException {
    // The listener is removed before shutdown, so events from the shutdown are not routed to
    // response(); openDataStore adds it again on reopen.
    store.removeResponseListener(this);
    store.shutdown();
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: clearViewerFlags
  ///////////////////////////////////////////////////////////////////////////
  void clearViewerFlags() {
    // Called at construction and whenever the tabs are torn down, so every tab opens afresh on its
    // next selection.
    for (int i = 0; i < MAX_VIEWERS; i++) {
      viewerLoaded[i] = false;
    }
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: commitOpenDataStores
  ///////////////////////////////////////////////////////////////////////////
  void commitOpenDataStores() {
    // Only open stores that have a transaction manager are committed; runs whenever one of this
    // controller's windows loses activation.
    DataStore stores[] = frame.directoryTree.getOpenDataStores();
    for (int i = 0; i < stores.length; i++) {
      DataStore store = stores[i];
      if (store.isOpen()) {
        if (store.getTxManager() != null)
          store.commit();
      }
    }
  }

  public void windowClosing(WindowEvent evt) {
    // Both the main frame and the verifier dialog report here: closing the log only unchecks its
    // menu item, while closing the main frame exits.
    if (evt.getSource() == verifierDialog)
      frame.verifierLogItem.setState(false);
    else
      exitApplication();
  }

  public void windowDeactivated(WindowEvent evt) {
    // Also fires for the verifier dialog, because that dialog registers this controller too.
    commitOpenDataStores();
  }

  public void windowActivated(WindowEvent evt) {
  }

  public void windowDeiconified(WindowEvent evt) {
  }

  public void windowIconified(WindowEvent evt) {
  }

  public void windowClosed(WindowEvent evt) {
  }

  public void windowOpened(WindowEvent evt) {
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: stateChanged
  ///////////////////////////////////////////////////////////////////////////
  public void stateChanged(ChangeEvent e) {
    // Opens a viewer the first time its tab is selected: selecting tab 1 of 3 opens that viewer
    // and sets viewerLoaded[1], and reselecting it does nothing until closeAllViewers clears the
    // flags.
    int selectedIndex = frame.tabbedPane.getSelectedIndex();
    if (selectedIndex >= 0 && selectedIndex < MAX_VIEWERS && !viewerLoaded[selectedIndex]) {
      viewerLoaded[selectedIndex] = true;
      DirectoryTreeNode node = frame.directoryTree.getSelectedNode();
      ((Viewer)frame.tabbedPane.getSelectedComponent()).open(node, node.getDataStore(), this);
    }
  }

  ////////////////////////////////////////////////////////////////////////////
  // Method: selectNode
  ////////////////////////////////////////////////////////////////////////////
  public void selectNode(final DataStore store, final String nodeName) {
    // Runs on the event queue after the current handler, and any failure to select is swallowed.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        try{
          frame.directoryTree.selectNode(store, nodeName);
        }catch (Exception e) {
        }
      }
    });
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: openOtherViewers
  ///////////////////////////////////////////////////////////////////////////
  // Takes a viewer instance as parameter and loads all but that viewer.
  public void openOtherViewers(Viewer viewer) {
    // Opens each viewer except the argument and marks it loaded by its array index, so
    // stateChanged will not open it again.
    DirectoryTreeNode node = frame.directoryTree.getSelectedNode();
    if (viewers != null && node != null) {
      int count = viewers.length;
      for (int i = 0; i < count; i++) {
        if (viewers[i] != viewer) {
          if (i < MAX_VIEWERS) {
            viewerLoaded[i] = true;
          }
          viewers[i].open(node, node.getDataStore(), this);
        }
      }
    }
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: closeOtherViewers
  ///////////////////////////////////////////////////////////////////////////
  // Closes all viewers except for the parameter viewer.
  public void closeOtherViewers(Viewer viewer) {
    // Closes the others but leaves their viewerLoaded flags set.
    if (viewers != null) {
      int count = viewers.length;
      for (int i = 0; i < count; i++) {
        if (viewers[i] != viewer) {
          viewers[i].close();
        }
      }
    }
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: closeAllViewers
  ///////////////////////////////////////////////////////////////////////////
  void closeAllViewers() {
    // The selected index and viewer array are saved before the tabs go, for refreshViewers to
    // restore later.
    savedTabIndex = frame.tabbedPane.getSelectedIndex();
    savedViewers = viewers;
    // Tabs are removed from last to first so the remaining indexes stay valid.
    for (int i = frame.tabbedPane.getTabCount() - 1; i >= 0; i--) {
      frame.tabbedPane.removeTabAt(i);
    }
    if (viewers != null) {
      for (int i = 0; i < viewers.length; i++) {
        // Each close is isolated, so one viewer's failure is printed and does not stop the others
        // from closing.
        try {
          if (viewers[i] != null)
            viewers[i].close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    clearViewerFlags();
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: refreshViewers
  ///////////////////////////////////////////////////////////////////////////
  void refreshViewers() {
    // Requires a selected node, since its viewer list is read at once.
    DirectoryTreeNode node = frame.directoryTree.getSelectedNode();
    String[] viewerNames = node.getViewerList();
    viewers = new Viewer[viewerNames.length];
    if (frame.tabbedPane.getTabCount() > 0)
      closeAllViewers();
    int count = viewerNames.length;
    int tabCount = 0;
    for (int i = 0; i < count; i++) {
      viewers[i] = viewerRegistry.getViewer(viewerNames[i]);
      if (viewers[i].isTypeSupported(node)) {
        frame.tabbedPane.addTab(viewers[i].getTabName(), (Component)viewers[i]);
        tabCount++;
        // Tabs past MAX_VIEWERS have no viewerLoaded flag, so those viewers are opened here
        // instead of on selection.
        if (tabCount > MAX_VIEWERS)
          viewers[i].open(node, node.getDataStore(), this);
      }
    }
    if (frame.tabbedPane.getTabCount() > 0) {
      // Determine what tab should be selected
      int tabIndex=0;
      // The old index is reused only when savedViewers has the same length and holds the same
      // instances, compared by identity, at every position; otherwise the first tab is selected.
      if (savedViewers != null && savedViewers.length == count) {
        boolean equal = true;
        for (int i=0; i<count; i++) {
          if (savedViewers[i] != viewers[i]) {
            equal = false;
            break;
          }
        }
        if (equal) {
          // must be same viewer, otherwise the default placement rules apply
          if (savedTabIndex >= 0 && savedTabIndex < count) {
            tabIndex = savedTabIndex;
          }
        }
      }
      frame.tabbedPane.setSelectedIndex(tabIndex);
    }

    int selectedIndex = frame.tabbedPane.getSelectedIndex();
    if (selectedIndex != -1) {
      // Forces the selected tab's component visible if it is hidden.
      if (!frame.tabbedPane.getComponentAt(selectedIndex).isVisible())
        frame.tabbedPane.getComponentAt(selectedIndex).setVisible(true);
    }

    frame.statusLabel.setText(" ");
    if (node instanceof LeafTreeNode) {
      try {
        // The node's directory row is copied over the cache's column set into the cache's row, and
        // that row is located in the cached directory view; no match leaves the status label
        // blank.
        DataRow row = ((LeafTreeNode)node).getDirectoryRow();
        DataStore store = node.getDataStore();
        DataSetView view = DataStoreDirectoryCache.getView(store);
        DataRow localRow = DataStoreDirectoryCache.getRow(store);
        ReadRow.copyTo(DataStoreDirectoryCache.columns, row, DataStoreDirectoryCache.columns, localRow);
        if (view.locate(localRow, Locate.FIRST)) {
          // Size is Length plus BlobLength: 1000 and 24 show as "1024" with a blob of "24". For
          // stores below version 327680 the time zone offset is added to ModTime.
          frame.statusLabel.setText(Res.bundle.format(134,
              ""+(view.getLong("Length")+view.getLong("BlobLength")),
              ""+ view.getLong("BlobLength"),
              (new Timestamp(view.getLong("ModTime")+
              (store.getVersion() < 327680?Variant.getTimeZoneOffset():0L))).toString()));
        }
      } catch (DataSetException e) {
        e.printStackTrace();
      }
    }
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: updateMenuState
  ///////////////////////////////////////////////////////////////////////////
  void updateMenuState(DataStore store) {
    // A null store counts as read-only, so every item below is disabled.
    boolean readOnly = store != null ? store.isReadOnly() : true;
    frame.changePasswordItem.setEnabled(store != null && !readOnly && store.isProtected());
    // Rights bit 2 grants administration
    boolean isAdmin = store != null && store.isProtected() && (store.getRights() & 2) != 0;
    frame.administerUsersItem.setEnabled(store != null && !readOnly && (isAdmin || !store.isProtected()));
    // Export needs isAdmin, which requires a protected store, so an unprotected store never
    // enables export.
    frame.exportItem.setEnabled(store != null && !readOnly && !store.isEncrypted() && isAdmin);
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: valueChanged
  ///////////////////////////////////////////////////////////////////////////
  public void valueChanged(TreeSelectionEvent treeEvent) {
    // Every selection change closes the tabs, points the data module at the node's store and
    // rebuilds the tabs before the button and menu states are worked out.
    DirectoryTreeNode node = frame.directoryTree.getSelectedNode();
    DataStore store = node.getDataStore();
    closeAllViewers();
    try {
      dataModule.setDataStore(store);
    }
    catch (Exception e) {
      handleException(e);
    }
    refreshViewers();
    // The node is read again after refreshViewers.
    node = frame.directoryTree.getSelectedNode();
    // Disable Undelete, Delete and Rename Buttons at First
    frame.deleteButton.setEnabled(false);
    frame.undeleteButton.setEnabled(false);
    frame.renameButton.setEnabled(false);
    boolean readOnly = store != null ? store.isReadOnly() : true;
    // On a read-only store all three buttons stay disabled; without a store a leaf node is still
    // checked.
    if ((store == null || !readOnly) && node instanceof LeafTreeNode) {
      boolean isSystemNode = isSystemNode((LeafTreeNode)node);
      short state = ((LeafTreeNode)node).getDataStoreState();
      short type = ((LeafTreeNode)node).getDataStoreType();
      if (state != DataStoreConnection.DELETED && (type == DataStoreConnection.TABLE_STREAM || type == DataStoreConnection.INDEX_STREAM || type == DataStoreConnection.FILE_STREAM))
        frame.deleteButton.setEnabled(!isSystemNode);
      else if (!(node instanceof DataSetSubTreeNode))
        frame.undeleteButton.setEnabled(true);
      // Rename, unlike delete, excludes index streams.
      if (state != DataStoreConnection.DELETED && (type == DataStoreConnection.TABLE_STREAM || type == DataStoreConnection.FILE_STREAM))
        frame.renameButton.setEnabled(!isSystemNode);
    }
    frame.closeItem.setEnabled(store != null);
    frame.closeAllItem.setEnabled(frame.directoryTree.getOpenDataStoreCount() > 0);
    // A manager can be enabled only on a writable store of major version 3 or later that has none
    // yet.
    frame.enableTxItem.setEnabled(store != null && store.getTxManager() == null && isVersion3OrLater(store) && !readOnly);
    frame.editTxItem.setEnabled(store != null && store.getTxManager() != null && !readOnly);
    frame.txToggleItem.setEnabled(store != null && !readOnly && store.getTxManager() != null);
    // The toggle is checked only when the store has a manager and that manager is enabled.
    frame.txToggleItem.setSelected(store != null && (store.getTxManager() == null ? false : store.getTxManager().isEnabled()));
    frame.dataStoreMenu.setEnabled(store != null);
    frame.recordsMenu.setEnabled(store != null && !readOnly);
    frame.runPumpItem.setEnabled(store != null && !readOnly);
    frame.importSchemaItem.setEnabled(store != null && !readOnly);
    frame.importFileItem.setEnabled(store != null && !readOnly);
    frame.runQueryItem.setEnabled(store != null);
    frame.createTableItem.setEnabled(store != null && !readOnly);
    frame.createIndexItem.setEnabled(store != null && !readOnly);
    frame.refreshItem.setEnabled(store != null && !readOnly);
    frame.resolveItem.setEnabled(store != null && !readOnly);
    frame.verifyItem.setEnabled(store != null);
    frame.rebuildItem.setEnabled(store != null && !readOnly);
    // Compact is offered only for stores that isLegacyVersion reports as older, even when they are
    // read-only.
    frame.compactItem.setEnabled(store != null && isLegacyVersion(store));
    frame.placeholderItem.setEnabled(store != null);
    frame.backupItem.setEnabled(store != null);
    frame.restoreBackupItem.setEnabled(store != null);
    frame.restoreFileItem.setEnabled(store != null);
    frame.importStreamsItem.setEnabled(store != null);
    frame.deleteDataStoreItem.setEnabled(store != null);
    updateMenuState(store);
    frame.verifyButton.setEnabled(store != null);
    frame.queryButton.setEnabled(store != null);
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: verifyDataStore
  ///////////////////////////////////////////////////////////////////////////
  void verifyDataStore() {
    // VerifyDataStore extends Thread but is never started; invokeLater calls its run() on the
    // event dispatch thread once pending events are handled.
    SwingUtilities.invokeLater(new VerifyDataStore());
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: getSelectedDataStore
  ///////////////////////////////////////////////////////////////////////////
  DataStore getSelectedDataStore() {
    // Returns null when nothing is selected or the selected node has no store.
    DataStore store = null;
    DirectoryTreeNode node = frame.directoryTree.getSelectedNode();
    if (node != null)
      store = node.getDataStore();
    return store;
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: showVerifierLog
  ///////////////////////////////////////////////////////////////////////////
  void showVerifierLog(boolean show) {
    // Built once and then only shown or hidden; a packed 300x400 dialog on a 1280x1024 screen
    // becomes 600x400 and is placed at (340, 312).
    if (verifierDialog == null) {
      verifierDialog = new TextDialog(frame,Res.bundle.getString(260));
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      verifierDialog.pack();
      Dimension d = new Dimension(2*verifierDialog.getSize().width, verifierDialog.getSize().height);
      if (d.height > screenSize.height)
          d.height = screenSize.height;
      if (d.width > screenSize.width)
          d.width = screenSize.width;
      verifierDialog.setSize(d);
      verifierDialog.setLocation((screenSize.width - d.width)/2, (screenSize.height - d.height)/2);
      // Registering this controller lets windowClosing uncheck the log menu item when the dialog
      // is closed.
      verifierDialog.addWindowListener(this);
    }
    verifierDialog.setVisible(show);
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: refreshTree
  ///////////////////////////////////////////////////////////////////////////
  void refreshTree() throws DataSetException {
    // Any DataSetException from the reload goes to the caller.
    frame.directoryTree.reload();
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: closeCurrentDatastore
  ///////////////////////////////////////////////////////////////////////////
  void closeCurrentDataStore() {
    // The store is captured before the tree closes it so its cache entry can be released; the data
    // module is closed even if other stores stay open.
    DataStore store = getSelectedDataStore();
    frame.directoryTree.closeDataStore();
    if (dataModule != null)
      dataModule.close();
    DataStoreDirectoryCache.release(store);
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: isStoreOpen
  ///////////////////////////////////////////////////////////////////////////
  // Selects the store with the given file name if it is already open.
  boolean isStoreOpen(String fileName) {

    // Compares canonical paths of the stores under the tree root; on a match the node is selected,
    // and the loop continues, so with duplicates the last match ends up selected.
    boolean isOpen = false;

    DefaultMutableTreeNode root = (RootTreeNode)frame.directoryTree.model.getRoot();
    int count = root.getChildCount();
    try {
      // If canonicalization fails the raw name is compared, so "dir/../x.jds" and "x.jds" match
      // only when both resolve.
      fileName = new File(fileName).getCanonicalPath();
    }
    catch (Exception e) {
    }
    for (int i = 0; i < count; i++) {
      DataStoreTreeNode node = (DataStoreTreeNode)root.getChildAt(i);
      String storeFileName = node.getDataStore().getFileName();
      try {
        storeFileName = new File(storeFileName).getCanonicalPath();
      }
      catch (Exception e) {
      }
      if (storeFileName.equals(fileName)) {
        isOpen = true;
        frame.directoryTree.selectNode(node.getDataStore(), node.getDirectoryLookupPath());
      }
    }
    return isOpen;
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: promptOpenDataStore
  ///////////////////////////////////////////////////////////////////////////
  private DataStore promptOpenDataStore(String fileName) {
    // Asks for user name and password with the user name prefilled from credentials and neither
    // required; the store is configured but not opened.
    DataStore store = new DataStore();
    try {
      String key = new File(fileName).getCanonicalPath();
      DBPasswordDialog dlg = new DBPasswordDialog(frame,Res.bundle.format(263,fileName));
      dlg.setUserName(credentials.getUserName(key));
      dlg.setLocationRelativeTo(frame);
      dlg.setPasswordRequired(false);
      dlg.setUserNameRequired(false);
      dlg.show();
      // On OK the entered values are saved under the canonical path; Cancel returns null, and an
      // exception is reported and also returns null.
      if (dlg.isOKPressed()) {
       store.setPassword(dlg.getPassword());
       store.setFileName(fileName);
       store.setUserName(dlg.getUserName());
       credentials.putCredentials(key, dlg.getUserName(), dlg.getPassword());
      }
      else
        return null;
    }
    catch (Exception e) {
      handleException(e);
      return null;
    }
    return store;
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: openDataStoreFile
  ///////////////////////////////////////////////////////////////////////////
  boolean openDataStoreFile(String fileName, boolean openReadOnly) {
	// Returns true only when a store was newly prompted for and opened; an already open file is
	// just selected and gives false.
	boolean opened = false;
    // A missing file is reported and dropped from the recent-files list, with the menu rebuilt to
    // match.
    if (!(new File(fileName).exists())) {
      displayMessage(Res.bundle.getString(55), Res.bundle.format(13, fileName), 2);
      settings.removeMRUFile(fileName);
      refreshRecentFilesMenu();
    } else if (!isStoreOpen(fileName)) {
      DataStore store = promptOpenDataStore(fileName);
      opened = (store != null);
      if (opened) {
        store.setReadOnly(openReadOnly);
        openDataStore(store);
        settings.addMRUFile(fileName);
        refreshRecentFilesMenu();
      }
    }
	return opened;
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: openRecentDataStore
  ///////////////////////////////////////////////////////////////////////////
  void openRecentDataStore() {
    // Shows the file chooser, then opens the pick from lastOpened using the static read-only
    // preference.
    if (chooseFile(225, false))
      openDataStoreFile(lastOpened, openReadOnly);
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: chooseFile
  ///////////////////////////////////////////////////////////////////////////
  private boolean chooseFile(int titleResourceId, boolean backup) {
    // In backup mode the selected store is dereferenced to build the starting name, so a store
    // must be selected; otherwise lastOpened is the starting file.
    DataStoreConnection store = (DataStoreConnection)getSelectedDataStore();
    JFileChooser fc = new JFileChooser();
    String fileName = backup ? backupFileName(store.getFileName(), true) : lastOpened;
    if (fileName != null) {
      File currentFile = new File(fileName);
      if (currentFile.getParent() != null)
        fc.setCurrentDirectory(new File(currentFile.getParent()));
    fc.setSelectedFile(currentFile);
    }

    fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
    FileFilter filter = null;
    if (backup)
      filter = new JdsBackupFileFilter();
    else
      filter = new JdsAndDirectoriesFileFilter();
    fc.addChoosableFileFilter(filter);
    fc.setFileFilter(filter);
    fc.setDialogTitle(Res.bundle.getString(titleResourceId));

    fc.getPreferredSize();

    int returnVal = fc.showOpenDialog(frame);
    // On approval a backup pick is passed through backupFileName without stripping, so "nightly"
    // becomes "nightly.jds_backup" while "nightly.bak" is kept as is.
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      if (!backup)
        lastOpened = fc.getSelectedFile().toString();
      else {
        lastOpenedBackup = fc.getSelectedFile().toString();
        lastOpenedBackup = backupFileName(lastOpenedBackup, false);
      }
      return true;
    }
    return false;
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: backupFileName
  ///////////////////////////////////////////////////////////////////////////
  private String backupFileName(String fileName, boolean stripExtension) {
    // With stripping, "store.jds" becomes "store.jds_backup"; without it, a name that has a dot
    // after its first character is left unchanged. A name starting with its only dot, such as
    // ".jds", is never changed, and null returns null.
    if (fileName != null) {
      File newFile = new File(fileName);
      String name = newFile.getName();
      int i = name.lastIndexOf('.');
      if (i > 0 && stripExtension) {
        name = name.substring(0,i);
        i = -1;
      }
      if (i < 0)
        name += ".jds_backup";
      fileName = new File(newFile.getParentFile(),name).getPath();
    }
    return fileName;
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: createDataStoreFile
  ///////////////////////////////////////////////////////////////////////////
  private void createDataStoreFile(TxManager txManager) {
    // The frame is disabled and repainted at once so the window shows as busy while the store is
    // created.
    frame.setEnabled(false);
    frame.paintAll(frame.getGraphics());

    DataStore store = new DataStore();
    try {

      File[] fl = new File[0];
      store.setFileName(lastOpened);
      // isStoreOpen selects the matching node, which is what makes closeCurrentDataStore close the
      // store for this file.
      if (isStoreOpen(lastOpened)) {
        closeCurrentDataStore();
      }
      // Files of an existing store are listed from the configured instance, a fresh instance is
      // used for the create, and each listed file that exists is deleted, ignoring failures.
      if (new File(lastOpened).exists()) {
        fl = CopyDataStore.getDataStoreFiles(store);
        store = new DataStore();
        store.setFileName(lastOpened);
      }
      for (int i=0; i<fl.length; i++) {
        if (fl[i].exists()) {
          fl[i].delete();
        }
      }
      store.setBlockSize(blockSize);
      if (txManager != null)
        store.setTxManager(txManager);
      String userName  = "SYSDBA";
      String password = "masterkey";
      store.setUserName(userName);
      System.err.println("Version="+version);
      store.setVersion(version);

      // After create, the fixed user name and password are recorded under the canonical path so
      // later prompts and reopens find them.
      store.create();
      try {
        String key = new File(store.getFileName()).getCanonicalPath();
        credentials.putCredentials(key, userName, password);
      }
      catch (Exception e) {
      }
    }
    catch (DataSetException e) {
      // On failure the frame is re-enabled before returning, so the window is not left disabled.
      handleException(e);
      frame.setEnabled(true);
      return;
    }

    openDataStore(store);
    settings.addMRUFile(lastOpened);
    refreshRecentFilesMenu();
    frame.setEnabled(true);
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: newDataStore
  ///////////////////////////////////////////////////////////////////////////
  void newDataStore() {
    // The dialog is prefilled with the last file, block size and version and a new transaction
    // manager.
    NewDataStoreDialog nDS = new NewDataStoreDialog(frame,Res.bundle.getString(193));
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    nDS.pack();
    nDS.setFileName(lastOpened);
    nDS.setBlockSize(blockSize);
    nDS.setTxManager(new TxManager());
    nDS.setVersion(version);

    // With a factor of 1, d is just the packed size clamped to the screen, used only for centring.
    Dimension d = new Dimension(1*nDS.getSize().width, nDS.getSize().height);
    if (d.height > screenSize.height)
      d.height = screenSize.height;
    if (d.width > screenSize.width)
      d.width = screenSize.width;
    nDS.setLocation((screenSize.width - d.width)/2, (screenSize.height - d.height)/2);
    nDS.show();
    frame.repaint();
    // Accepted values replace the remembered file, block size and version; the dialog's manager is
    // passed on only when installTxManager is true.
    if (nDS.isValidResult()) {
      lastOpened = nDS.getFileName();
      blockSize = nDS.getBlockSize();
      version = nDS.getVersion();
      nDS.getTxManager();
      createDataStoreFile(nDS.installTxManager()?nDS.getTxManager():null);
    }
    // The dialog's manager reference is cleared whether or not a store was created.
    nDS.setTxManager(null);
  }

  /**
   * Has no effect before a frame is set.
   */
  public void setEnableHelp(boolean enable) {
    if (frame != null)
      frame.helpItem.setEnabled(enable);
  }

  public void setShutDownOnExit(boolean shutDown) {
    shutDownOnExit = shutDown;
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: itemStateChanged
  ///////////////////////////////////////////////////////////////////////////
  public void itemStateChanged(ItemEvent evt) {
    // The verifier log check item is the only item source registered with this listener.
    if (evt.getSource() == frame.verifierLogItem)
      showVerifierLog(frame.verifierLogItem.getState());
  }

  /**
   * Matches by identity against the recent-file items and returns null when the source is none of
   * them.
   */
  JMenuItem findRecentMenuItem(Object source) {
	  JMenuItem item = null;
	  int count = frame.recentItems.length;
	  for (int i=0; i<count; i++) {
	      if (source == frame.recentItems[i]) {
	          item = frame.recentItems[i];
	          break;
	      }
	  }
	  return item;
  }

  ///////////////////////////////////////////////////////////////////////////
  // Method: actionPerformed
  ///////////////////////////////////////////////////////////////////////////
  public void actionPerformed(ActionEvent evt) {
	// Each source is compared by identity; the first match runs and the rest are skipped.
	Object source = evt.getSource();
    try {
      if (source == frame.newItem) {
        newDataStore();
      } else if (source == frame.openRecentItem) {
        openRecentDataStore();
      } else if (source == frame.closeItem) {
        closeCurrentDataStore();
      } else if (source == frame.closeAllItem) {
        closeDataStores();
      } else if (source == frame.licenseItem) {
        showLicense();
      } else if (source == frame.exitItem) {
        exitApplication();
        // Returns before the repaint below because exitApplication has set frame to null.
        return;
      } else if (source == expandMenuItem || source == frame.expandButton) {
        frame.directoryTree.expandAll(frame.directoryTree.getSelectedNode());
      } else if (source == collapseMenuItem || source == frame.collapseButton) {
        frame.directoryTree.collapseAll(frame.directoryTree.getSelectedNode());
      } else if (source == frame.optionsItem) {
        showOptions();
      } else if (source == frame.renameButton || source == renameMenuItem) {
  	    showRenameDialog();
      } else if (source == frame.deleteButton || source == deleteMenuItem) {
        deleteSelectedStream();
      } else if (source == frame.undeleteButton || source == undeleteMenuItem) {
        undeleteStream2();
      } else if (source == frame.runPumpItem) {
        runDataStorePump();
      } else if (source == frame.importSchemaItem) {
        importWithSchema();
      } else if (source == frame.importFileItem) {
        importFile();
      } else if (source == frame.runQueryItem) {
        runQuery();
      } else if (source == frame.createTableItem) {
        createTable();
      } else if (source == frame.createIndexItem) {
        createIndex();
      } else if (source == frame.refreshItem) {
		// After confirmation, the tree is pushed to the store's root and updates are deferred
		// while every table is refreshed; the tabs are rebuilt afterwards.
		if (displayMessage(Res.bundle.getString(84), Res.bundle.getString(388), DSEMessageDialog.YES_NO) == DSEMessageDialog.YES_OK_RET) {
  	      try {
  	        frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	        DataStore store = getSelectedDataStore();
	        frame.directoryTree.pushToRoot(store);
		    frame.directoryTree.beginDeferUpdates();
		    dataModule.refreshAllTables();
  	      }
  	      finally {
            frame.directoryTree.endDeferUpdates();
  	        frame.setCursor(Cursor.getDefaultCursor());
  	      }
  	      refreshViewers();
		}
      } else if (source == frame.resolveItem) {
  	    // Same sequence as refresh, resolving all queries, and without a confirmation.
  	    try {
  	      frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
          DataStore store = getSelectedDataStore();
          frame.directoryTree.pushToRoot(store);
	      frame.directoryTree.beginDeferUpdates();
          dataModule.resolveAllQueries();
  	    }
  	    finally {
    	  frame.directoryTree.endDeferUpdates();
  	      frame.setCursor(Cursor.getDefaultCursor());
  	    }
  	    refreshViewers();
      } else if (source == frame.verifyItem) {
        verifyDataStore();
      } else if (source == frame.rebuildItem) {
        rebuildDataStore();
      } else if (source == frame.compactItem) {
        compactDataStore();
      } else if (source == frame.placeholderItem) {
        doNothing();
      } else if (source == frame.backupItem) {
        backupDataStore();
      } else if (source == frame.restoreBackupItem) {
        restoreFromBackup();
      } else if (source == frame.restoreFileItem) {
        restoreFromFile();
      } else if (source == frame.importStreamsItem) {
        importStreamsFromDataStore();
      } else if (source == frame.changePasswordItem) {
        changePassword();
      } else if (source == frame.administerUsersItem) {
        administerUsers();
      } else if (source == frame.exportItem) {
        exportDataStore();
      } else if (source == frame.helpItem) {
        showHelp();
      } else if (source == frame.aboutItem) {
  	    showAboutDialog();
      } else if (source == frame.enableTxItem) {
  	    enableTxManager();
      } else if (source == frame.editTxItem) {
  	    editTxManager();
      } else if (source == frame.txToggleItem) {
  	    toggleTxManager();
      } else if (source == frame.deleteDataStoreItem) {
        deleteDataStore();
      } else if (source == frame.newButton) {
        newDataStore();
      } else if (source == frame.openButton) {
        openRecentDataStore();
      } else if (source == frame.queryButton) {
        runQuery();
      } else if (source == frame.verifyButton) {
        verifyDataStore();
      } else if (findRecentMenuItem(source) != null) {
        String action = findRecentMenuItem(source).getText();
        // For the text "3 C:\data\x.jds" the space is at index 1, so "C:\data\x.jds" is opened.
        int index = action.indexOf(' ');
        // The menu text is the item number, a space and the file name
        openDataStoreFile(action.substring(index+1), openReadOnly);
      }
      frame.repaint();
    } catch (Exception e) {
      // Any exception from a handler is reported here after the repaint.
      frame.repaint();
      handleException(e);
    }
  }

  /**
   * Each old item loses this listener and its slot is cleared; the count tells how many menu
   * entries to remove.
   */
  void refreshRecentFilesMenu() {
    int size = frame.recentItems.length;
    int numItems = 0;
    for (int i = 0; i < size; i++) {
      AbstractButton item = frame.recentItems[i];
      if (item != null) {
        item.removeActionListener(this);
        numItems++;
        frame.recentItems[i] = null;
      }
    }
    if (numItems > 0) {
      // The separator sits after the old items, so it is removed first, then the items from last
      // to first: three items at base b remove b+3, b+2, b+1 and b.
      frame.fileMenu.remove(MainFrame.RECENT_FILES_INDEX+numItems);
      for (int i=numItems-1; i>=0; i--) {
        frame.fileMenu.remove(MainFrame.RECENT_FILES_INDEX+i);
      }
    }

    // Items are numbered from 1; the first ten get their number's first character as mnemonic, so
    // item 10 uses '1'.
    String[] mruFiles = settings.getMRUFiles();
    int count = mruFiles.length;
    if (count > 0) {
      for (int i = 0; i < count; i++) {
        JMenuItem menuItem = new JMenuItem();
        frame.recentItems[i] = menuItem;
        menuItem.setText((i+1) + " " + mruFiles[i]);
        if (i < 10)
          menuItem.setMnemonic(menuItem.getText().charAt(0));
        menuItem.addActionListener(this);
        frame.fileMenu.insert(menuItem, MainFrame.RECENT_FILES_INDEX+i);
      }
      // The separator is added only when there is at least one recent file.
      frame.fileMenu.insertSeparator(MainFrame.RECENT_FILES_INDEX+count);
    }
  }

  /**
   * Detaches from any previous frame first; passing null only detaches.
   */
  void setFrame(MainFrame frame) {
    if (this.frame != null)
      removeListeners();
    this.frame = frame;
    if (frame == null)
      return;
    this.frame.tabbedPane.addChangeListener(this);
    // The static message dialog is replaced on each call, so displayMessage always uses the latest
    // frame.
    dseMessageDialog = new PrimeTimeDSEMessageDialog(frame);
    frame.newItem.addActionListener(this);
    frame.openRecentItem.addActionListener(this);
    frame.closeItem.addActionListener(this);
    frame.closeAllItem.addActionListener(this);
    frame.licenseItem.addActionListener(this);
    frame.exitItem.addActionListener(this);
    frame.renameButton.addActionListener(this);
    frame.undeleteButton.addActionListener(this);
    frame.deleteButton.addActionListener(this);
    frame.enableTxItem.addActionListener(this);
    frame.editTxItem.addActionListener(this);
    frame.txToggleItem.addActionListener(this);
    frame.verifierLogItem.addItemListener(this);
    frame.expandButton.addActionListener(this);
    frame.collapseButton.addActionListener(this);
    frame.optionsItem.addActionListener(this);
    frame.runPumpItem.addActionListener(this);
    frame.importSchemaItem.addActionListener(this);
    frame.importFileItem.addActionListener(this);
    frame.runQueryItem.addActionListener(this);
    frame.createTableItem.addActionListener(this);
    frame.createIndexItem.addActionListener(this);
    frame.refreshItem.addActionListener(this);
    frame.resolveItem.addActionListener(this);
    frame.verifyItem.addActionListener(this);
    frame.rebuildItem.addActionListener(this);
    frame.deleteDataStoreItem.addActionListener(this);
    frame.compactItem.addActionListener(this);
    frame.placeholderItem.addActionListener(this);
    frame.backupItem.addActionListener(this);
    frame.restoreBackupItem.addActionListener(this);
    frame.restoreFileItem.addActionListener(this);
    frame.importStreamsItem.addActionListener(this);
    frame.changePasswordItem.addActionListener(this);
    frame.administerUsersItem.addActionListener(this);
    frame.exportItem.addActionListener(this);
    frame.helpItem.addActionListener(this);
    frame.aboutItem.addActionListener(this);
    frame.newButton.addActionListener(this);
    frame.openButton.addActionListener(this);
    frame.queryButton.addActionListener(this);
    frame.verifyButton.addActionListener(this);
    // The popup items were wired in the constructor; these registrations cover the frame's own
    // components, the tree and the window.
    frame.directoryTree.addSelectionListener(this);
    frame.directoryTree.tree.addMouseListener(this);
    frame.addWindowListener(this);
    refreshRecentFilesMenu();

    // Requires the tree to have a selected node, since refreshViewers reads it at once.
    refreshViewers();
  }

  public DirectoryTreeControl getDirectoryTreeControl(){
	  // Returns null when no frame is set.
	  return (frame != null) ? frame.directoryTree : null;
  }

  public MainFrame getFrame() {
    return frame;
  }

  /**
   * Undoes every registration made in setFrame and detaches the current recent-file items; frame
   * must not be null.
   */
  private void removeListeners() {
    frame.tabbedPane.removeChangeListener(this);
    frame.newItem.removeActionListener(this);
    frame.openRecentItem.removeActionListener(this);
    frame.closeItem.removeActionListener(this);
    frame.closeAllItem.removeActionListener(this);
    frame.licenseItem.removeActionListener(this);
    frame.exitItem.removeActionListener(this);
    frame.renameButton.removeActionListener(this);
    frame.undeleteButton.removeActionListener(this);
    frame.deleteButton.removeActionListener(this);
    frame.enableTxItem.removeActionListener(this);
    frame.editTxItem.removeActionListener(this);
    frame.txToggleItem.removeActionListener(this);
    frame.verifierLogItem.removeItemListener(this);
    frame.expandButton.removeActionListener(this);
    frame.collapseButton.removeActionListener(this);
    frame.optionsItem.removeActionListener(this);
    frame.runPumpItem.removeActionListener(this);
    frame.importSchemaItem.removeActionListener(this);
    frame.importFileItem.removeActionListener(this);
    frame.runQueryItem.removeActionListener(this);
    frame.createTableItem.removeActionListener(this);
    frame.createIndexItem.removeActionListener(this);
    frame.refreshItem.removeActionListener(this);
    frame.resolveItem.removeActionListener(this);
    frame.verifyItem.removeActionListener(this);
    frame.rebuildItem.removeActionListener(this);
    frame.deleteDataStoreItem.removeActionListener(this);
    frame.compactItem.removeActionListener(this);
    frame.placeholderItem.removeActionListener(this);
    frame.backupItem.removeActionListener(this);
    frame.restoreBackupItem.removeActionListener(this);
    frame.restoreFileItem.removeActionListener(this);
    frame.importStreamsItem.removeActionListener(this);
    frame.changePasswordItem.removeActionListener(this);
    frame.administerUsersItem.removeActionListener(this);
    frame.exportItem.removeActionListener(this);
    frame.helpItem.removeActionListener(this);
    frame.aboutItem.removeActionListener(this);
    frame.newButton.removeActionListener(this);
    frame.openButton.removeActionListener(this);
    frame.queryButton.removeActionListener(this);
    frame.verifyButton.removeActionListener(this);
    frame.directoryTree.removeSelectionListener(this);
    frame.directoryTree.tree.removeMouseListener(this);
    frame.removeWindowListener(this);
    int menuItemCount = frame.recentItems.length;
    for (int i = 0; i < menuItemCount; i++) {
      if (frame.recentItems[i] != null)
        frame.recentItems[i].removeActionListener(this);
    }
  }

  /**
   * Closes the tabs, disables the frame, shows the log with a header naming the file, verifies the
   * selected store while writing to a handler limited by verifierLogSize, and appends the result.
   * The finally block rebuilds the tabs and re-enables the frame even when verify throws; only
   * DataSetException is reported here.
   */
  class VerifyDataStore extends Thread {
    public void run() {
      try {
        closeAllViewers();
        frame.setEnabled(false);
        showVerifierLog(true);
        frame.verifierLogItem.setState(true);
        DataStoreConnection store = (DataStoreConnection)getSelectedDataStore();
        verifierDialog.textArea.setText(Res.bundle.format(299, store.getFileName()));
        verifierDialog.textArea.append("\n");
        verifierDialog.textArea.append("\n");
        VerifierStreamHandler streamHandler = new VerifierStreamHandler(verifierDialog.textArea, verifierDialog, verifierLogSize);
        int result = StreamVerifier.verify(store, streamHandler, 6, Integer.MAX_VALUE);
        verifierDialog.textArea.append("\n");
        verifierDialog.textArea.append("\n");
        verifierDialog.textArea.append(Res.bundle.format(217, ""+result));
      } catch (DataSetException dbe) {
        handleException(dbe);
      } finally {
        refreshViewers();
        frame.setEnabled(true);
      }
    }
  }
}
