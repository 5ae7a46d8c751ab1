/*
 * Builds the main explorer window: a menu bar, a toolbar of four icon buttons, and a split pane
 * with a directory tree on the left and a tabbed pane on the right, over a status label. The
 * constructor creates every component first and then calls initComponents, which sets their text,
 * mnemonics, icons and enabled state and assembles the menus and panels. Text, mnemonics and
 * tooltips come from Res.bundle by integer key. releaseResources is the reverse step: it empties
 * every container, releases the directory tree and drops the frame's references so the frame holds
 * no components afterwards.
 */
package com.borland.dbtools.dsx;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

class MainFrame extends JFrame {
  JMenu fileMenu = null;
  JMenuItem newItem = null;
  JMenuItem openRecentItem = null;
  JMenuItem closeItem = null;
  JMenuItem closeAllItem = null;
  JMenuItem licenseItem = null;
  JMenuItem exitItem = null;

  /**
   * Holds one slot per most-recently-used entry. The constructor sizes it from
   * PreferencesRegistry.maxMruSize and leaves every slot null; nothing in this class fills or
   * attaches them.
   */
  JMenuItem[] recentItems;
  /**
   * Shared by all frames because it is static. The recentItems array is sized from
   * PreferencesRegistry.maxMruSize, not from this value.
   */
  static int mruDefaultSize = 5;
  /** Position in the File menu where the recent files are listed (before Exit). */
  static final int RECENT_FILES_INDEX = 7;

  JMenu toolsMenu = null;
  JMenuItem deleteButton = null;
  JMenuItem undeleteButton = null;
  /**
   * Static, so changing it affects only frames whose initComponents runs afterwards; when false,
   * renameButton is configured but never added to the Tools menu.
   */
  static boolean showEditMenu = true;
  JMenuItem renameButton = null;

  JMenu viewMenu = null;
  JCheckBoxMenuItem verifierLogItem = null;
  JCheckBoxMenuItem statusBarCheckItem = null;
  JMenuItem collapseButton = null;
  JMenuItem expandButton = null;
  JMenuItem optionsItem = null;

  JMenu tableMenu = null;
  JMenuItem enableTxItem = null;
  JMenuItem editTxItem = null;
  JCheckBoxMenuItem txToggleItem = null;

  JMenu dataStoreMenu = null;
  JMenu recordsMenu = null;
  JMenuItem runPumpItem = null;
  JMenuItem importSchemaItem = null;
  JMenuItem importFileItem = null;
  JMenuItem runQueryItem = null;
  JMenuItem createTableItem = null;
  JMenuItem createIndexItem = null;
  JMenuItem refreshItem = null;
  JMenuItem resolveItem = null;

  JMenuItem verifyItem = null;
  JMenuItem deleteDataStoreItem = null;
  JMenuItem rebuildItem = null;
  JMenuItem placeholderItem = null;
  JMenuItem backupItem = null;
  JMenuItem restoreBackupItem = null;
  JMenuItem compactItem = null;
  JMenuItem restoreFileItem = null;
  JMenuItem importStreamsItem = null;
  JMenuItem changePasswordItem = null;
  JMenuItem administerUsersItem = null;
  JMenuItem exportItem = null;

  JMenu helpMenu = null;
  JMenuItem helpItem = null;
  JMenuItem aboutItem = null;

  JSplitPane splitPane = null;
  /**
   * Left side of the split pane; releaseResources calls its release() before dropping the
   * reference.
   */
  DirectoryTreeControl directoryTree = null;
  JTabbedPane tabbedPane = null;

  JToolBar toolBar = null;
  JButton newButton = null;
  JButton openButton = null;
  JButton queryButton = null;
  JButton verifyButton = null;

  JLabel statusLabel = null;

  JPanel explorerPanel = null;
  BorderLayout explorerLayout = null;

  JPanel mainPanel = null;
  BorderLayout mainLayout = null;

  ImageIcon datastoreIcon = null;
  ImageIcon datastorePressedIcon = null;
  ImageIcon datastoreRolloverIcon = null;
  ImageIcon openIcon = null;
  ImageIcon openPressedIcon = null;
  ImageIcon openRolloverIcon = null;
  ImageIcon queryIcon = null;
  ImageIcon queryPressedIcon = null;
  ImageIcon queryRolloverIcon = null;
  ImageIcon verifyIcon = null;
  ImageIcon verifyPressedIcon = null;
  ImageIcon verifyRolloverIcon = null;

  /**
   * Created at declaration, unlike the other components, so it already exists when the constructor
   * body runs; releaseResources empties it and sets it to null.
   */
  JMenuBar menuBar = new JMenuBar();

  /**
   * Must run at most once, after construction: it dereferences every component field without null
   * checks, so a second call throws NullPointerException at menuBar.removeAll(). Each container is
   * emptied before its field is nulled, so no container keeps references to child components after
   * this method.
   */
  void releaseResources() {
    menuBar.removeAll();
    menuBar = null;

    fileMenu.removeAll();
    fileMenu = null;
    newItem = null;
    openRecentItem = null;
    closeItem = null;
    closeAllItem = null;
    exitItem = null;

    toolsMenu.removeAll();
    toolsMenu = null;
    deleteButton = null;
    undeleteButton = null;
    renameButton = null;

    viewMenu.removeAll();
    viewMenu = null;
    verifierLogItem = null;
    statusBarCheckItem = null;
    collapseButton = null;
    expandButton = null;
    optionsItem = null;

    tableMenu.removeAll();
    tableMenu = null;
    enableTxItem = null;
    editTxItem = null;
    txToggleItem = null;

    dataStoreMenu.removeAll();
    dataStoreMenu = null;
    recordsMenu.removeAll();
    recordsMenu = null;
    runPumpItem = null;
    importSchemaItem = null;
    importFileItem = null;
    runQueryItem = null;
    createTableItem = null;
    createIndexItem = null;
    refreshItem = null;
    resolveItem = null;
    verifyItem = null;
    deleteDataStoreItem = null;
    placeholderItem = null;
    rebuildItem = null;
    backupItem = null;
    restoreBackupItem = null;
    compactItem = null;
    changePasswordItem = null;
    administerUsersItem = null;
    exportItem = null;
    importStreamsItem = null;
    restoreFileItem = null;

    helpMenu.removeAll();
    helpMenu = null;
    helpItem = null;
    aboutItem = null;

    // Removing the children and dropping the layout manager leaves the split pane with nothing to
    // lay out or refer back to.
    splitPane.removeAll();
    splitPane.setLayout(null);
    splitPane = null;

    directoryTree.release();
    directoryTree = null;

    // Adds a blank throwaway tab, selects it and refreshes the UI delegate before every tab is
    // removed, so the last selected component is this empty panel rather than a content tab.
    JPanel temp = new JPanel();
    tabbedPane.addTab("", temp);
    tabbedPane.setSelectedComponent(temp);
    tabbedPane.updateUI();

    tabbedPane.removeAll();
    tabbedPane = null;

    toolBar.removeAll();
    toolBar = null;
    newButton = null;
    openButton = null;
    queryButton = null;
    verifyButton = null;

    datastoreIcon = null;
    datastorePressedIcon = null;
    datastoreRolloverIcon = null;
    openIcon = null;
    openPressedIcon = null;
    openRolloverIcon = null;
    queryIcon = null;
    queryPressedIcon = null;
    queryRolloverIcon = null;
    verifyIcon = null;
    verifyPressedIcon = null;
    verifyRolloverIcon = null;

    statusLabel = null;

    // Same teardown as the split pane: empty the panel, drop its layout, then drop both
    // references.
    explorerPanel.removeAll();
    explorerPanel.setLayout(null);
    explorerPanel = null;
    explorerLayout = null;

    mainPanel.removeAll();
    mainPanel.setLayout(null);
    mainPanel = null;
    mainLayout = null;

    // The menu bar is detached first, then the content pane and its layout are cleared, and
    // finally the frame's own children are removed.
    this.setJMenuBar(null);
    this.getContentPane().removeAll();
    this.getContentPane().setLayout(null);
    this.removeAll();
  }

  /**
   * Requires every component field to be non-null already, which the constructor guarantees by
   * creating them all before calling this. Steps run in order: load icons, set menu text and
   * state, configure the toolbar, build the menus, then assemble the panels. Any exception stops
   * everything after it; the constructor catches it and prints the stack trace, so the frame can
   * be left partly built.
   */
  private void initComponents() throws Exception {
    datastoreIcon = new ImageIcon(getClass().getResource("image/datastore.gif"));
    datastorePressedIcon = new ImageIcon(getClass().getResource("image/datastorePressed.gif"));
    datastoreRolloverIcon = new ImageIcon(getClass().getResource("image/datastoreRollover.gif"));
    openIcon = new ImageIcon(getClass().getResource("image/open.gif"));
    openPressedIcon = new ImageIcon(getClass().getResource("image/openPressed.gif"));
    openRolloverIcon = new ImageIcon(getClass().getResource("image/openRollover.gif"));
    queryIcon = new ImageIcon(getClass().getResource("image/query.gif"));
    queryPressedIcon = new ImageIcon(getClass().getResource("image/queryPressed.gif"));
    queryRolloverIcon = new ImageIcon(getClass().getResource("image/queryRollover.gif"));
    verifyIcon = new ImageIcon(getClass().getResource("image/verify.gif"));
    verifyPressedIcon = new ImageIcon(getClass().getResource("image/verifyPressed.gif"));
    verifyRolloverIcon = new ImageIcon(getClass().getResource("image/verifyRollover.gif"));

    // JMenuItems for the File menu(new, open, close, save,
    // import datastore, exit)
    fileMenu.setText(Res.bundle.getString(105));
    // The mnemonic is the first character of the looked-up string. Every mnemonic key must
    // therefore resolve to a non-empty string: an empty one makes [0] throw
    // ArrayIndexOutOfBoundsException, which aborts the rest of initComponents.
    fileMenu.setMnemonic(((Res.bundle.getString(182)).toCharArray())[0]);
    newItem.setText(Res.bundle.getString(129));
    newItem.setMnemonic(((Res.bundle.getString(86)).toCharArray())[0]);
    openRecentItem.setText(Res.bundle.getString(106));
    openRecentItem.setMnemonic(((Res.bundle.getString(340)).toCharArray())[0]);
    closeItem.setText(Res.bundle.getString(11));
    closeItem.setMnemonic(((Res.bundle.getString(78)).toCharArray())[0]);
    // Starts disabled; this class never enables it again.
    closeItem.setEnabled(false);

    closeAllItem.setText(Res.bundle.getString(0));
    closeAllItem.setMnemonic(((Res.bundle.getString(28)).toCharArray())[0]);
    closeAllItem.setEnabled(false);
    licenseItem.setText(Res.bundle.getString(240));
    licenseItem.setMnemonic(((Res.bundle.getString(248)).toCharArray())[0]);
    exitItem.setText(Res.bundle.getString(385));
    exitItem.setMnemonic(((Res.bundle.getString(250)).toCharArray())[0]);

    // JMenuItems for the Tools menu
    toolsMenu.setText(Res.bundle.getString(62));
    toolsMenu.setMnemonic(((Res.bundle.getString(363)).toCharArray())[0]);
    renameButton.setText(Res.bundle.getString(35));
    renameButton.setMnemonic(((Res.bundle.getString(189)).toCharArray())[0]);
    renameButton.setEnabled(false);
    deleteButton.setText(Res.bundle.getString(10));
    deleteButton.setMnemonic(((Res.bundle.getString(243)).toCharArray())[0]);
    deleteButton.setEnabled(false);
    undeleteButton.setText(Res.bundle.getString(273));
    undeleteButton.setMnemonic(((Res.bundle.getString(392)).toCharArray())[0]);
    undeleteButton.setEnabled(false);

    // JMenuItems for the View menu
    viewMenu.setText(Res.bundle.getString(308));
    viewMenu.setMnemonic(((Res.bundle.getString(110)).toCharArray())[0]);
    verifierLogItem.setText(Res.bundle.getString(260));
    verifierLogItem.setMnemonic(((Res.bundle.getString(14)).toCharArray())[0]);
    // The check box starts unchecked even though the toolbar is added to the main panel below;
    // nothing here links the two.
    verifierLogItem.setState(false);
    expandButton.setText(Res.bundle.getString(228));
    expandButton.setMnemonic(((Res.bundle.getString(354)).toCharArray())[0]);
    collapseButton.setText(Res.bundle.getString(77));
    collapseButton.setMnemonic(((Res.bundle.getString(214)).toCharArray())[0]);
    optionsItem.setText(Res.bundle.getString(34));
    optionsItem.setMnemonic(((Res.bundle.getString(234)).toCharArray())[0]);

    // JMenuItems for the Table menu
    tableMenu.setText(Res.bundle.getString(115));
    tableMenu.setMnemonic(((Res.bundle.getString(20)).toCharArray())[0]);

    enableTxItem.setText(Res.bundle.getString(278));
    enableTxItem.setMnemonic(((Res.bundle.getString(210)).toCharArray())[0]);
    enableTxItem.setEnabled(false);

    editTxItem.setText(Res.bundle.getString(130));
    editTxItem.setMnemonic(((Res.bundle.getString(294)).toCharArray())[0]);
    editTxItem.setEnabled(false);

    txToggleItem.setText(Res.bundle.getString(232));
    txToggleItem.setMnemonic(((Res.bundle.getString(187)).toCharArray())[0]);
    txToggleItem.setEnabled(false);

    // JMenuItems for the Data menu
    dataStoreMenu.setText(Res.bundle.getString(393));
    dataStoreMenu.setMnemonic(((Res.bundle.getString(180)).toCharArray())[0]);

    recordsMenu.setText(Res.bundle.getString(149));
    recordsMenu.setMnemonic(((Res.bundle.getString(208)).toCharArray())[0]);
    // Disabled until a store is open: refreshViewers enables it with its pump and import items.
    recordsMenu.setEnabled(false);

    runPumpItem.setText(Res.bundle.getString(5));
    runPumpItem.setMnemonic(((Res.bundle.getString(332)).toCharArray())[0]);
    runPumpItem.setEnabled(false);

    importSchemaItem.setText(Res.bundle.getString(252));
    importSchemaItem.setMnemonic(((Res.bundle.getString(288)).toCharArray())[0]);
    importSchemaItem.setEnabled(false);

    importFileItem.setText(Res.bundle.getString(42));
    importFileItem.setMnemonic(((Res.bundle.getString(138)).toCharArray())[0]);
    importFileItem.setEnabled(false);

    runQueryItem.setText(Res.bundle.getString(280));
    runQueryItem.setMnemonic(((Res.bundle.getString(68)).toCharArray())[0]);
    runQueryItem.setEnabled(false);

    createTableItem.setText(Res.bundle.getString(375));
    createTableItem.setMnemonic(((Res.bundle.getString(99)).toCharArray())[0]);
    createTableItem.setEnabled(false);

    createIndexItem.setText(Res.bundle.getString(352));
    createIndexItem.setMnemonic(((Res.bundle.getString(277)).toCharArray())[0]);
    createIndexItem.setEnabled(false);

    refreshItem.setText(Res.bundle.getString(174));
    refreshItem.setMnemonic(((Res.bundle.getString(44)).toCharArray())[0]);
    refreshItem.setEnabled(false);

    resolveItem.setText(Res.bundle.getString(37));
    resolveItem.setMnemonic(((Res.bundle.getString(169)).toCharArray())[0]);
    resolveItem.setEnabled(false);

    verifyItem.setText(Res.bundle.getString(192));
    verifyItem.setMnemonic(((Res.bundle.getString(249)).toCharArray())[0]);
    verifyItem.setEnabled(false);

    deleteDataStoreItem.setText(Res.bundle.getString(153));
    deleteDataStoreItem.setMnemonic(((Res.bundle.getString(211)).toCharArray())[0]);
    deleteDataStoreItem.setEnabled(false);

    rebuildItem.setText(Res.bundle.getString(2));
    rebuildItem.setMnemonic(((Res.bundle.getString(123)).toCharArray())[0]);
    rebuildItem.setEnabled(false);

    placeholderItem.setText(Res.bundle.getString(94));
    placeholderItem.setMnemonic(((Res.bundle.getString(311)).toCharArray())[0]);
    placeholderItem.setEnabled(false);

    backupItem.setText(Res.bundle.getString(147));
    backupItem.setMnemonic(((Res.bundle.getString(66)).toCharArray())[0]);
    backupItem.setEnabled(false);

    restoreBackupItem.setText(Res.bundle.getString(3));
    restoreBackupItem.setMnemonic(((Res.bundle.getString(386)).toCharArray())[0]);
    restoreBackupItem.setEnabled(false);

    compactItem.setText(Res.bundle.getString(358));
    compactItem.setMnemonic(((Res.bundle.getString(53)).toCharArray())[0]);
    compactItem.setEnabled(false);

    restoreFileItem.setText(Res.bundle.getString(113));
    restoreFileItem.setMnemonic(((Res.bundle.getString(168)).toCharArray())[0]);
    restoreFileItem.setEnabled(false);

    importStreamsItem.setText(Res.bundle.getString(206));
    importStreamsItem.setMnemonic(((Res.bundle.getString(267)).toCharArray())[0]);
    importStreamsItem.setEnabled(false);

    changePasswordItem.setText(Res.bundle.getString(369));
    changePasswordItem.setMnemonic(((Res.bundle.getString(376)).toCharArray())[0]);
    changePasswordItem.setEnabled(false);

    administerUsersItem.setText(Res.bundle.getString(255));
    administerUsersItem.setMnemonic(((Res.bundle.getString(242)).toCharArray())[0]);
    administerUsersItem.setEnabled(false);

    exportItem.setText(Res.bundle.getString(104));
    exportItem.setMnemonic(((Res.bundle.getString(89)).toCharArray())[0]);
    exportItem.setEnabled(false);

    // JMenuItems for the Help menu
    helpMenu.setText(Res.bundle.getString(4));
    helpMenu.setMnemonic(((Res.bundle.getString(111)).toCharArray())[0]);
    helpItem.setText(Res.bundle.getString(31));
    helpItem.setMnemonic(((Res.bundle.getString(265)).toCharArray())[0]);
    aboutItem.setText(Res.bundle.getString(351));
    aboutItem.setMnemonic(((Res.bundle.getString(47)).toCharArray())[0]);

    // The main toolbar: datastore, open, query, verify
    newButton.setBorderPainted(false);
    newButton.setToolTipText(Res.bundle.getString(170));
    newButton.setFocusPainted(false);
    newButton.setIcon(datastoreIcon);
    newButton.setPressedIcon(datastorePressedIcon);
    newButton.setRolloverIcon(datastoreRolloverIcon);

    openButton.setBorderPainted(false);
    openButton.setToolTipText(Res.bundle.getString(19));
    openButton.setFocusPainted(false);
    openButton.setIcon(openIcon);
    openButton.setPressedIcon(openPressedIcon);
    openButton.setRolloverIcon(openRolloverIcon);

    queryButton.setBorderPainted(false);
    queryButton.setToolTipText(Res.bundle.getString(319));
    queryButton.setFocusPainted(false);
    queryButton.setIcon(queryIcon);
    queryButton.setPressedIcon(queryPressedIcon);
    queryButton.setRolloverIcon(queryRolloverIcon);

    verifyButton.setBorderPainted(false);
    verifyButton.setToolTipText(Res.bundle.getString(254));
    verifyButton.setFocusPainted(false);
    verifyButton.setIcon(verifyIcon);
    verifyButton.setPressedIcon(verifyPressedIcon);
    verifyButton.setRolloverIcon(verifyRolloverIcon);

    // The toolbar
    toolBar.add(newButton);
    toolBar.add(openButton);
    toolBar.add(queryButton);
    toolBar.add(verifyButton);
    // A non-floatable toolbar cannot be dragged out of the main panel, so it stays in the NORTH
    // slot it is given below.
    toolBar.setFloatable(false);

    // The main panel
    mainPanel.setLayout(mainLayout);

    // The main frame
    this.setSize(new Dimension(602, 406));

    // Main menu
    // File
    menuBar.add(fileMenu); // File
      // Items and separators appear in the order they are added, so the indentation here mirrors
      // the menu structure rather than affecting it.
      fileMenu.add(newItem);
      fileMenu.add(openRecentItem);
      fileMenu.add(closeItem);
        fileMenu.add(closeAllItem);
        fileMenu.addSeparator();
        fileMenu.add(licenseItem);
      fileMenu.addSeparator();
      fileMenu.add(exitItem);
    // Tools
    menuBar.add(toolsMenu); // Tools
    // Only here does showEditMenu take effect; the value is read when the menus are built.
    if(showEditMenu)
    {
        toolsMenu.add(renameButton);
    }
    toolsMenu.add(deleteButton);
        toolsMenu.add(undeleteButton);
    // View
    menuBar.add(viewMenu); // View
      viewMenu.add(expandButton);
      viewMenu.add(collapseButton);
      viewMenu.addSeparator();
      viewMenu.add(verifierLogItem);
      viewMenu.addSeparator();
      viewMenu.add(optionsItem);
    // Table
    menuBar.add(tableMenu);
      tableMenu.add(enableTxItem);
      tableMenu.add(editTxItem);
      tableMenu.add(txToggleItem);
    // Data
    menuBar.add(dataStoreMenu);
      // recordsMenu is a submenu nested inside Data, so its three items are reached through it.
      dataStoreMenu.add(recordsMenu);
        recordsMenu.add(runPumpItem);
        recordsMenu.add(importSchemaItem);
        recordsMenu.add(importFileItem);
      dataStoreMenu.addSeparator();
      dataStoreMenu.add(runQueryItem);
      dataStoreMenu.addSeparator();
      dataStoreMenu.add(createTableItem);
      dataStoreMenu.add(createIndexItem);
      dataStoreMenu.addSeparator();
      dataStoreMenu.add(refreshItem);
      dataStoreMenu.add(resolveItem);
      dataStoreMenu.addSeparator();
      dataStoreMenu.add(restoreFileItem);
      dataStoreMenu.add(importStreamsItem);
      dataStoreMenu.add(deleteDataStoreItem);
      dataStoreMenu.add(verifyItem);
      dataStoreMenu.add(compactItem);
      dataStoreMenu.add(rebuildItem);
      dataStoreMenu.add(backupItem);
      dataStoreMenu.add(restoreBackupItem);
      dataStoreMenu.addSeparator();
      dataStoreMenu.add(changePasswordItem);
      dataStoreMenu.add(administerUsersItem);
      dataStoreMenu.add(exportItem);
    // Help
    menuBar.add(helpMenu); // Help
      helpMenu.add(helpItem);
      helpMenu.addSeparator();
      helpMenu.add(aboutItem);

    // The explorer panel holds only the split pane, which fills its CENTER and therefore the whole
    // panel.
    explorerPanel.setLayout(explorerLayout);
    explorerPanel.add(splitPane, BorderLayout.CENTER);
    splitPane.setLeftComponent(directoryTree);
    // JSplitPane will not move the divider past a component's minimum size. A 1x1 minimum lets the
    // divider be dragged almost all the way to the right edge.
    tabbedPane.setMinimumSize(new Dimension(1, 1));
    splitPane.setRightComponent(tabbedPane);
    try {
      // The left side receives 25% of any extra space on resize; widening the frame by 100 pixels
      // gives the tree 25 and the tabs 75. A NoSuchMethodError is caught so runtimes whose
      // JSplitPane lacks this method still finish building the frame.
      splitPane.setResizeWeight(0.25);
    }
    catch (NoSuchMethodError nsme) {
      // ignore if setResizeWeight is not available
    }

    // Toolbar on top, status label at the bottom, explorer panel filling the remaining space.
    mainPanel.add(toolBar, BorderLayout.NORTH);
    mainPanel.add(statusLabel, BorderLayout.SOUTH);
    mainPanel.add(explorerPanel, BorderLayout.CENTER);

    this.getContentPane().add(mainPanel, BorderLayout.CENTER);

    // The window icon is loaded through the toolkit from a resource next to this class.
    this.setIconImage((new ImageIcon(getToolkit().getImage(getClass().getResource("image/datastoreIcon.gif")))).getImage());
    this.setTitle(Res.bundle.getString(270));

    // The menu bar is attached last, after every menu has been filled.
    setJMenuBar(menuBar);
  }

  /**
   * Once super.addNotify() has made the frame displayable, the main panel is validated so its
   * layout is computed before the frame is first shown.
   */
  public void addNotify() {
    super.addNotify();
    mainPanel.validate();
  }

  /**
   * Every component and both layouts are created before initComponents runs, because
   * initComponents dereferences them all.
   */
  public MainFrame() {
    fileMenu = new JMenu();
    newItem = new JMenuItem();
    openRecentItem = new JMenuItem();
    closeItem = new JMenuItem();
    closeAllItem = new JMenuItem();
    licenseItem = new JMenuItem();
    exitItem = new JMenuItem();

    // The array length comes from PreferencesRegistry.maxMruSize, so it tracks that setting rather
    // than mruDefaultSize.
    recentItems = new JMenuItem[PreferencesRegistry.maxMruSize];

    toolsMenu = new JMenu();
    deleteButton = new JMenuItem();
    undeleteButton = new JMenuItem();
    renameButton = new JMenuItem();

    viewMenu = new JMenu();
    verifierLogItem = new JCheckBoxMenuItem();
    statusBarCheckItem = new JCheckBoxMenuItem();
    collapseButton = new JMenuItem();
    expandButton = new JMenuItem();
    optionsItem = new JMenuItem();

    tableMenu = new JMenu();
    enableTxItem = new JMenuItem();
    editTxItem = new JMenuItem();
    txToggleItem = new JCheckBoxMenuItem();

    dataStoreMenu = new JMenu();
    recordsMenu = new JMenu();
    runPumpItem = new JMenuItem();
    importSchemaItem = new JMenuItem();
    importFileItem = new JMenuItem();
    runQueryItem = new JMenuItem();
    createTableItem = new JMenuItem();
    createIndexItem = new JMenuItem();
    refreshItem = new JMenuItem();
    resolveItem = new JMenuItem();
    verifyItem = new JMenuItem();
    deleteDataStoreItem = new JMenuItem();
    rebuildItem = new JMenuItem();
    placeholderItem = new JMenuItem();
    backupItem = new JMenuItem();
    restoreBackupItem = new JMenuItem();
    compactItem = new JMenuItem();
    restoreFileItem = new JMenuItem();
    importStreamsItem = new JMenuItem();
    changePasswordItem = new JMenuItem();
    administerUsersItem = new JMenuItem();
    exportItem = new JMenuItem();

    helpMenu = new JMenu();
    helpItem = new JMenuItem();
    aboutItem = new JMenuItem();

    splitPane = new JSplitPane();
    directoryTree = new DirectoryTreeControl();
    tabbedPane = new JTabbedPane();
    toolBar = new JToolBar();
    newButton = new JButton();
    openButton = new JButton();
    queryButton = new JButton();
    verifyButton = new JButton();
    statusLabel = new JLabel();
    explorerPanel = new JPanel();
    explorerLayout = new BorderLayout();
    mainPanel = new JPanel();
    mainLayout = new BorderLayout();

    try  {
      initComponents();
      // query and verify start out disabled
      queryButton.setEnabled(false);
      verifyButton.setEnabled(false);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
