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
  JMenuItem openItem = null;
  JMenuItem closeItem = null;
  JMenuItem saveItem = null;
  JMenuItem importDatastoreItem = null;
  JMenuItem exitItem = null;

  /**
   * Holds one slot per most-recently-used entry. The constructor sizes it from
   * PreferencesRegistry.maxMruSize and leaves every slot null; nothing in this class fills or
   * attaches them.
   */
  JMenuItem[] mruItems;
  /**
   * Shared by all frames because it is static. The mruItems array is sized from
   * PreferencesRegistry.maxMruSize, not from this value.
   */
  static int mruDefaultSize = 5;

  JMenu toolsMenu = null;
  JMenuItem settingsItem = null;
  JMenuItem connectItem = null;
  /**
   * Static, so changing it affects only frames whose initComponents runs afterwards; when false,
   * optionsItem is configured but never added to the Tools menu.
   */
  static boolean showEditMenu = true;
  JMenuItem optionsItem = null;

  JMenu viewMenu = null;
  JCheckBoxMenuItem toolbarCheckItem = null;
  JCheckBoxMenuItem statusBarCheckItem = null;
  JMenuItem zoomInItem = null;
  JMenuItem zoomOutItem = null;
  JMenuItem resetViewItem = null;

  JMenu tableMenu = null;
  JMenuItem tableCreateItem = null;
  JMenuItem tableDropItem = null;
  JCheckBoxMenuItem tableLockCheckItem = null;

  JMenu dataMenu = null;
  JMenu recordsMenu = null;
  JMenuItem insertItem = null;
  JMenuItem deleteItem = null;
  JMenuItem refreshItem = null;
  JMenuItem sortItem = null;
  JMenuItem filterItem = null;
  JMenuItem searchItem = null;
  JMenuItem propertiesItem = null;
  JMenuItem copyItem = null;

  JMenuItem printPreviewItem = null;
  JMenuItem printItem = null;
  JMenuItem closeTableItem = null;
  JMenuItem compactItem = null;
  JMenuItem reloadItem = null;
  JMenuItem clearItem = null;
  JMenuItem closeAllItem = null;
  JMenuItem exportItem = null;
  JMenuItem importItem = null;
  JMenuItem cutItem = null;
  JMenuItem undoItem = null;
  JMenuItem redoItem = null;

  JMenu helpMenu = null;
  JMenuItem helpTopicsItem = null;
  JMenuItem helpAboutItem = null;

  JSplitPane splitPane = null;
  /**
   * Left side of the split pane; releaseResources calls its release() before dropping the
   * reference.
   */
  DirectoryTreeControl directoryTree = null;
  JTabbedPane tabbedPane = null;

  JToolBar toolBar = null;
  JButton datastoreButton = null;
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
    openItem = null;
    closeItem = null;
    saveItem = null;
    exitItem = null;

    toolsMenu.removeAll();
    toolsMenu = null;
    settingsItem = null;
    connectItem = null;
    optionsItem = null;

    viewMenu.removeAll();
    viewMenu = null;
    toolbarCheckItem = null;
    statusBarCheckItem = null;
    zoomInItem = null;
    zoomOutItem = null;
    resetViewItem = null;

    tableMenu.removeAll();
    tableMenu = null;
    tableCreateItem = null;
    tableDropItem = null;
    tableLockCheckItem = null;

    dataMenu.removeAll();
    dataMenu = null;
    recordsMenu.removeAll();
    recordsMenu = null;
    insertItem = null;
    deleteItem = null;
    refreshItem = null;
    sortItem = null;
    filterItem = null;
    searchItem = null;
    propertiesItem = null;
    copyItem = null;
    printPreviewItem = null;
    printItem = null;
    compactItem = null;
    closeTableItem = null;
    reloadItem = null;
    clearItem = null;
    closeAllItem = null;
    cutItem = null;
    undoItem = null;
    redoItem = null;
    importItem = null;
    exportItem = null;

    helpMenu.removeAll();
    helpMenu = null;
    helpTopicsItem = null;
    helpAboutItem = null;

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
    datastoreButton = null;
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
    openItem.setText(Res.bundle.getString(106));
    openItem.setMnemonic(((Res.bundle.getString(340)).toCharArray())[0]);
    closeItem.setText(Res.bundle.getString(11));
    closeItem.setMnemonic(((Res.bundle.getString(78)).toCharArray())[0]);
    // Starts disabled; this class never enables it again.
    closeItem.setEnabled(false);

    saveItem.setText(Res.bundle.getString(0));
    saveItem.setMnemonic(((Res.bundle.getString(28)).toCharArray())[0]);
    saveItem.setEnabled(false);
    importDatastoreItem.setText(Res.bundle.getString(240));
    importDatastoreItem.setMnemonic(((Res.bundle.getString(248)).toCharArray())[0]);
    exitItem.setText(Res.bundle.getString(385));
    exitItem.setMnemonic(((Res.bundle.getString(250)).toCharArray())[0]);

    // JMenuItems for the Tools menu
    toolsMenu.setText(Res.bundle.getString(62));
    toolsMenu.setMnemonic(((Res.bundle.getString(363)).toCharArray())[0]);
    optionsItem.setText(Res.bundle.getString(35));
    optionsItem.setMnemonic(((Res.bundle.getString(189)).toCharArray())[0]);
    optionsItem.setEnabled(false);
    settingsItem.setText(Res.bundle.getString(10));
    settingsItem.setMnemonic(((Res.bundle.getString(243)).toCharArray())[0]);
    settingsItem.setEnabled(false);
    connectItem.setText(Res.bundle.getString(273));
    connectItem.setMnemonic(((Res.bundle.getString(392)).toCharArray())[0]);
    connectItem.setEnabled(false);

    // JMenuItems for the View menu
    viewMenu.setText(Res.bundle.getString(308));
    viewMenu.setMnemonic(((Res.bundle.getString(110)).toCharArray())[0]);
    toolbarCheckItem.setText(Res.bundle.getString(260));
    toolbarCheckItem.setMnemonic(((Res.bundle.getString(14)).toCharArray())[0]);
    // The check box starts unchecked even though the toolbar is added to the main panel below;
    // nothing here links the two.
    toolbarCheckItem.setState(false);
    zoomOutItem.setText(Res.bundle.getString(228));
    zoomOutItem.setMnemonic(((Res.bundle.getString(354)).toCharArray())[0]);
    zoomInItem.setText(Res.bundle.getString(77));
    zoomInItem.setMnemonic(((Res.bundle.getString(214)).toCharArray())[0]);
    resetViewItem.setText(Res.bundle.getString(34));
    resetViewItem.setMnemonic(((Res.bundle.getString(234)).toCharArray())[0]);

    // JMenuItems for the Table menu
    tableMenu.setText(Res.bundle.getString(115));
    tableMenu.setMnemonic(((Res.bundle.getString(20)).toCharArray())[0]);

    tableCreateItem.setText(Res.bundle.getString(278));
    tableCreateItem.setMnemonic(((Res.bundle.getString(210)).toCharArray())[0]);
    tableCreateItem.setEnabled(false);

    tableDropItem.setText(Res.bundle.getString(130));
    tableDropItem.setMnemonic(((Res.bundle.getString(294)).toCharArray())[0]);
    tableDropItem.setEnabled(false);

    tableLockCheckItem.setText(Res.bundle.getString(232));
    tableLockCheckItem.setMnemonic(((Res.bundle.getString(187)).toCharArray())[0]);
    tableLockCheckItem.setEnabled(false);

    // JMenuItems for the Data menu
    dataMenu.setText(Res.bundle.getString(393));
    dataMenu.setMnemonic(((Res.bundle.getString(180)).toCharArray())[0]);

    recordsMenu.setText(Res.bundle.getString(149));
    recordsMenu.setMnemonic(((Res.bundle.getString(208)).toCharArray())[0]);
    // Disabling the submenu makes insert, delete and refresh unreachable regardless of their own
    // enabled flags.
    recordsMenu.setEnabled(false);

    insertItem.setText(Res.bundle.getString(5));
    insertItem.setMnemonic(((Res.bundle.getString(332)).toCharArray())[0]);
    insertItem.setEnabled(false);

    deleteItem.setText(Res.bundle.getString(252));
    deleteItem.setMnemonic(((Res.bundle.getString(288)).toCharArray())[0]);
    deleteItem.setEnabled(false);

    refreshItem.setText(Res.bundle.getString(42));
    refreshItem.setMnemonic(((Res.bundle.getString(138)).toCharArray())[0]);
    refreshItem.setEnabled(false);

    sortItem.setText(Res.bundle.getString(280));
    sortItem.setMnemonic(((Res.bundle.getString(68)).toCharArray())[0]);
    sortItem.setEnabled(false);

    filterItem.setText(Res.bundle.getString(375));
    filterItem.setMnemonic(((Res.bundle.getString(99)).toCharArray())[0]);
    filterItem.setEnabled(false);

    searchItem.setText(Res.bundle.getString(352));
    searchItem.setMnemonic(((Res.bundle.getString(277)).toCharArray())[0]);
    searchItem.setEnabled(false);

    propertiesItem.setText(Res.bundle.getString(174));
    propertiesItem.setMnemonic(((Res.bundle.getString(44)).toCharArray())[0]);
    propertiesItem.setEnabled(false);

    copyItem.setText(Res.bundle.getString(37));
    copyItem.setMnemonic(((Res.bundle.getString(169)).toCharArray())[0]);
    copyItem.setEnabled(false);

    printPreviewItem.setText(Res.bundle.getString(192));
    printPreviewItem.setMnemonic(((Res.bundle.getString(249)).toCharArray())[0]);
    printPreviewItem.setEnabled(false);

    printItem.setText(Res.bundle.getString(153));
    printItem.setMnemonic(((Res.bundle.getString(211)).toCharArray())[0]);
    printItem.setEnabled(false);

    closeTableItem.setText(Res.bundle.getString(358));
    closeTableItem.setMnemonic(((Res.bundle.getString(53)).toCharArray())[0]);
    closeTableItem.setEnabled(false);

    compactItem.setText(Res.bundle.getString(94));
    compactItem.setMnemonic(((Res.bundle.getString(311)).toCharArray())[0]);
    compactItem.setEnabled(false);

    reloadItem.setText(Res.bundle.getString(147));
    reloadItem.setMnemonic(((Res.bundle.getString(66)).toCharArray())[0]);
    reloadItem.setEnabled(false);

    clearItem.setText(Res.bundle.getString(3));
    clearItem.setMnemonic(((Res.bundle.getString(386)).toCharArray())[0]);
    clearItem.setEnabled(false);

    closeAllItem.setText(Res.bundle.getString(2));
    closeAllItem.setMnemonic(((Res.bundle.getString(123)).toCharArray())[0]);
    closeAllItem.setEnabled(false);

    exportItem.setText(Res.bundle.getString(113));
    exportItem.setMnemonic(((Res.bundle.getString(168)).toCharArray())[0]);
    exportItem.setEnabled(false);

    importItem.setText(Res.bundle.getString(206));
    importItem.setMnemonic(((Res.bundle.getString(267)).toCharArray())[0]);
    importItem.setEnabled(false);

    cutItem.setText(Res.bundle.getString(369));
    cutItem.setMnemonic(((Res.bundle.getString(376)).toCharArray())[0]);
    cutItem.setEnabled(false);

    undoItem.setText(Res.bundle.getString(255));
    undoItem.setMnemonic(((Res.bundle.getString(242)).toCharArray())[0]);
    undoItem.setEnabled(false);

    redoItem.setText(Res.bundle.getString(104));
    redoItem.setMnemonic(((Res.bundle.getString(89)).toCharArray())[0]);
    redoItem.setEnabled(false);

    // JMenuItems for the Help menu
    helpMenu.setText(Res.bundle.getString(4));
    helpMenu.setMnemonic(((Res.bundle.getString(111)).toCharArray())[0]);
    helpTopicsItem.setText(Res.bundle.getString(31));
    helpTopicsItem.setMnemonic(((Res.bundle.getString(265)).toCharArray())[0]);
    helpAboutItem.setText(Res.bundle.getString(351));
    helpAboutItem.setMnemonic(((Res.bundle.getString(47)).toCharArray())[0]);

    // The main toolbar: datastore, open, query, verify
    datastoreButton.setBorderPainted(false);
    datastoreButton.setToolTipText(Res.bundle.getString(170));
    datastoreButton.setFocusPainted(false);
    datastoreButton.setIcon(datastoreIcon);
    datastoreButton.setPressedIcon(datastorePressedIcon);
    datastoreButton.setRolloverIcon(datastoreRolloverIcon);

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
    toolBar.add(datastoreButton);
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
      fileMenu.add(openItem);
      fileMenu.add(closeItem);
        fileMenu.add(saveItem);
        fileMenu.addSeparator();
        fileMenu.add(importDatastoreItem);
      fileMenu.addSeparator();
      fileMenu.add(exitItem);
    // Tools
    menuBar.add(toolsMenu); // Tools
    // Only here does showEditMenu take effect; the value is read when the menus are built.
    if(showEditMenu)
    {
        toolsMenu.add(optionsItem);
    }
    toolsMenu.add(settingsItem);
        toolsMenu.add(connectItem);
    // View
    menuBar.add(viewMenu); // View
      viewMenu.add(zoomOutItem);
      viewMenu.add(zoomInItem);
      viewMenu.addSeparator();
      viewMenu.add(toolbarCheckItem);
      viewMenu.addSeparator();
      viewMenu.add(resetViewItem);
    // Table
    menuBar.add(tableMenu);
      tableMenu.add(tableCreateItem);
      tableMenu.add(tableDropItem);
      tableMenu.add(tableLockCheckItem);
    // Data
    menuBar.add(dataMenu);
      // recordsMenu is a submenu nested inside Data, so its three items are reached through it.
      dataMenu.add(recordsMenu);
        recordsMenu.add(insertItem);
        recordsMenu.add(deleteItem);
        recordsMenu.add(refreshItem);
      dataMenu.addSeparator();
      dataMenu.add(sortItem);
      dataMenu.addSeparator();
      dataMenu.add(filterItem);
      dataMenu.add(searchItem);
      dataMenu.addSeparator();
      dataMenu.add(propertiesItem);
      dataMenu.add(copyItem);
      dataMenu.addSeparator();
      dataMenu.add(exportItem);
      dataMenu.add(importItem);
      dataMenu.add(printItem);
      dataMenu.add(printPreviewItem);
      dataMenu.add(closeAllItem);
      dataMenu.add(closeTableItem);
      dataMenu.addSeparator();
      dataMenu.add(cutItem);
      dataMenu.add(undoItem);
      dataMenu.add(redoItem);
    // Help
    menuBar.add(helpMenu); // Help
      helpMenu.add(helpTopicsItem);
      helpMenu.addSeparator();
      helpMenu.add(helpAboutItem);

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
    openItem = new JMenuItem();
    closeItem = new JMenuItem();
    saveItem = new JMenuItem();
    importDatastoreItem = new JMenuItem();
    exitItem = new JMenuItem();

    // The array length comes from PreferencesRegistry.maxMruSize, so it tracks that setting rather
    // than mruDefaultSize.
    mruItems = new JMenuItem[PreferencesRegistry.maxMruSize];

    toolsMenu = new JMenu();
    settingsItem = new JMenuItem();
    connectItem = new JMenuItem();
    optionsItem = new JMenuItem();

    viewMenu = new JMenu();
    toolbarCheckItem = new JCheckBoxMenuItem();
    statusBarCheckItem = new JCheckBoxMenuItem();
    zoomInItem = new JMenuItem();
    zoomOutItem = new JMenuItem();
    resetViewItem = new JMenuItem();

    tableMenu = new JMenu();
    tableCreateItem = new JMenuItem();
    tableDropItem = new JMenuItem();
    tableLockCheckItem = new JCheckBoxMenuItem();

    dataMenu = new JMenu();
    recordsMenu = new JMenu();
    insertItem = new JMenuItem();
    deleteItem = new JMenuItem();
    refreshItem = new JMenuItem();
    sortItem = new JMenuItem();
    filterItem = new JMenuItem();
    searchItem = new JMenuItem();
    propertiesItem = new JMenuItem();
    copyItem = new JMenuItem();
    printPreviewItem = new JMenuItem();
    printItem = new JMenuItem();
    closeTableItem = new JMenuItem();
    compactItem = new JMenuItem();
    reloadItem = new JMenuItem();
    clearItem = new JMenuItem();
    closeAllItem = new JMenuItem();
    exportItem = new JMenuItem();
    importItem = new JMenuItem();
    cutItem = new JMenuItem();
    undoItem = new JMenuItem();
    redoItem = new JMenuItem();

    helpMenu = new JMenu();
    helpTopicsItem = new JMenuItem();
    helpAboutItem = new JMenuItem();

    splitPane = new JSplitPane();
    directoryTree = new DirectoryTreeControl();
    tabbedPane = new JTabbedPane();
    toolBar = new JToolBar();
    datastoreButton = new JButton();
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
