/*
 * Main window of a JDBC database explorer: it hosts an ExplorerBean tree fed by a MetaDataProvider
 * and routes menu and toolbar commands either to the single selected MetaDataTreeNode or to the
 * provider. The shared flag editPending is set by begin-edit events from the provider's firers and
 * cleared by apply, cancel or the discard prompt. After each selection change, node action or edit
 * event, updateMenuState recomputes which items and buttons are enabled. The constructor builds
 * everything through initComponents; opening the window runs checkDatabases, and closing it
 * confirms pending edits before fileExit_actionPerformed tears the frame down.
 */
package com.borland.dbtools.jdbcx;

import com.borland.dbswing.DBUtilities;
import com.borland.dbtools.common.Help;
import com.borland.dbtools.jdbcx.blobviewer.BlobViewer;
import com.borland.dbtools.jdbcx.common.ExplorerBean;
import com.borland.dbtools.jdbcx.dbviewers.BeginEditEvent;
import com.borland.dbtools.jdbcx.dbviewers.BeginEditEventFirer;
import com.borland.dbtools.jdbcx.dbviewers.BeginEditEventListener;
import com.borland.dbtools.jdbcx.dialogs.CreateTableDialog;
import com.borland.dbtools.jdbcx.dialogs.OptionsDialog;
import com.borland.dbtools.jdbcx.metadata.DatabaseInfo;
import com.borland.dbtools.jdbcx.metadata.GetDatabase;
import com.borland.dbtools.jdbcx.metadata.MetaDataProvider;
import com.borland.dbtools.jdbcx.metadata.MetaDataTreeNode;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

//********************************************************
//                      JdbcFrame
//********************************************************
public class JdbcFrame
      extends JFrame implements BeginEditEventListener, TreeSelectionListener {
   // JDBC metadata provider
   MetaDataProvider metaDataProvider;

   // Main Panel
   ExplorerBean explorer = new ExplorerBean();

   // Status bar
   JLabel statusLabel = new JLabel();

   // Menu bar and menus
   JMenuBar menuBar = new JMenuBar();
   /**
    * Text and mnemonics for these menus come from the resource bundle, and they are filled and
    * attached to the menu bar in initComponents.
    */
   JMenu fileMenu = new JMenu();
   JMenu viewMenu = new JMenu();
   JMenu helpMenu = new JMenu();

   // Menu items
   JCheckBoxMenuItem blobViewerItem = new JCheckBoxMenuItem();
   /**
    * The selection of these two checkboxes is copied from the current visibility of the status
    * label and tool bar, and each click flips that visibility, so the check mark and the component
    * stay in step.
    */
   JCheckBoxMenuItem statusBarItem = new JCheckBoxMenuItem();
   JCheckBoxMenuItem toolBarItem = new JCheckBoxMenuItem();
   /**
    * Apply and Cancel are enabled only while editPending is true; updateMenuState sets them on
    * every call regardless of which node is selected.
    */
   JMenuItem applyItem = new JMenuItem();
   JMenuItem cancelItem = new JMenuItem();
   JMenuItem closeItem = new JMenuItem();
   /**
    * Create Table is enabled only when the selected node leads to an open database whose
    * connection is not read-only.
    */
   JMenuItem createTableItem = new JMenuItem();
   JMenuItem deleteItem = new JMenuItem();
   JMenuItem exitItem = new JMenuItem();
   JMenuItem newItem = new JMenuItem();
   JMenuItem openItem = new JMenuItem();
   JMenuItem refreshItem = new JMenuItem();
   JMenuItem optionsItem = new JMenuItem();
   JMenuItem helpItem = new JMenuItem();
   JMenuItem aboutItem = new JMenuItem();

   // Edit pending indicator
   boolean editPending = false;

   // BLOB Viewer
   BlobViewer blobViewer = null;
   
   // Tool bar and buttons
   JToolBar toolBar = new JToolBar();
   /**
    * These buttons repeat the File menu's open, close, delete, apply and cancel commands and share
    * the same enable rules in updateMenuState.
    */
   JButton openButton = new JButton();
   JButton closeButton = new JButton();
   JButton deleteButton = new JButton();
   JButton applyButton = new JButton();
   JButton cancelButton = new JButton();

   // Layout Manager
   BorderLayout borderLayout = new BorderLayout();

   // Icons
   ImageIcon openIcon;
   /**
    * Each button has a normal, a pressed and a rollover icon, all loaded by loadIcon in
    * initComponents and assigned before the buttons are added to the tool bar.
    */
   ImageIcon openPressedIcon;
   ImageIcon openRolloverIcon;
   ImageIcon closeIcon;
   ImageIcon closePressedIcon;
   ImageIcon closeRolloverIcon;
   ImageIcon deleteIcon;
   ImageIcon deletePressedIcon;
   ImageIcon deleteRolloverIcon;
   ImageIcon cancelIcon;
   ImageIcon cancelPressedIcon;
   ImageIcon cancelRolloverIcon;
   ImageIcon applyIcon;
   ImageIcon applyPressedIcon;
   ImageIcon applyRolloverIcon;

   // Whether exiting the frame also exits the JVM
   boolean standAlone = false;


   //********************************************************
   //                       Constructor
   //********************************************************
   public static void main(String[] args) {
      JdbcFrame frame = new JdbcFrame();
      frame.setStandAlone(true);
      frame.setVisible(true);
   }

   public JdbcFrame() {
      // Window events must be enabled so that processWindowEvent sees WINDOW_OPENED and
      // WINDOW_CLOSING even though no WindowListener is registered on this frame.
      enableEvents(AWTEvent.WINDOW_EVENT_MASK);
      try {
         // A failure while building the UI is only printed, so the constructor still returns a
         // frame that may be partly built.
         initComponents();
      } catch (Exception exception) {
         exception.printStackTrace();
      }
   }

   //********************************************************
   //                     Component initialization
   //********************************************************
   private void initComponents() throws Exception {
      // Get instance of BlobViewer (hidden)
      blobViewer = BlobViewer.invokeBlobViewer(null,null,null);
      // One blob viewer is created at startup and kept hidden; the View menu checkbox only shows
      // or hides this same instance.
      blobViewer.setVisible(false);
      // If the user closes the viewer's own window, the View menu checkbox is cleared so that it
      // does not stay checked for a hidden viewer.
      blobViewer.getFrame().addWindowListener
        (new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            onBlobViewerClosed();
         }});

      // Get icons for tool bar
      deleteIcon = loadIcon("delete.gif");
      // Icons are resolved relative to this class through loadIcon, so each named file must exist
      // in the image folder beside it.
      deletePressedIcon = loadIcon("deletePressed.gif");
      deleteRolloverIcon = loadIcon("deleteRollover.gif");
      applyIcon = loadIcon("apply.gif");
      applyPressedIcon = loadIcon("applyPressed.gif");
      applyRolloverIcon = loadIcon("applyRollover.gif");
      cancelIcon = loadIcon("cancel.gif");
      cancelPressedIcon = loadIcon("cancelPressed.gif");
      cancelRolloverIcon = loadIcon("cancelRollover.gif");
      openIcon = loadIcon("open.gif");
      openPressedIcon = loadIcon("openPressed.gif");
      openRolloverIcon = loadIcon("openRollover.gif");
      closeIcon = loadIcon("close.gif");
      closePressedIcon = loadIcon("closePressed.gif");
      closeRolloverIcon = loadIcon("closeRollover.gif");

      // Set the layout
      getContentPane().setLayout(borderLayout);
      // Size the frame relative to the screen
      Dimension scrnSize = Toolkit.getDefaultToolkit().getScreenSize();
      // The frame starts at three fifths of the screen in each direction; on a 1920 by 1080 screen
      // that gives 1152 by 648, with integer division truncating.
      setSize(scrnSize.width * 3 / 5, scrnSize.height * 3 / 5);
      // Give the frame its title
      setTitle(Res.bundle.getString(13));
      // A single space rather than empty text keeps the status label at one line of height before
      // the first message arrives.
      statusLabel.setText(" ");
      openItem.setText(Res.bundle.getString(40));
      // Each mnemonic is the first character of its own bundle entry, which is looked up
      // separately from the item's label text.
      openItem.setMnemonic(Res.bundle.getString(14).charAt(0));
      openItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            openNode(e);
         }});
      newItem.setText(Res.bundle.getString(24));
      newItem.setMnemonic(Res.bundle.getString(11).charAt(0));
      newItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            newNode(e);
         }});
      applyItem.setText(Res.bundle.getString(4));
      applyItem.setMnemonic(Res.bundle.getString(27).charAt(0));
      applyItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            applyEdits(e);
         }});
      cancelItem.setText(Res.bundle.getString(18));
      cancelItem.setMnemonic(Res.bundle.getString(3).charAt(0));
      cancelItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            cancelEdits(e);
         }});
      closeItem.setText(Res.bundle.getString(20));
      closeItem.setMnemonic(Res.bundle.getString(43).charAt(0));
      closeItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            closeNode(e);
         }});
      createTableItem.setText(Res.bundle.getString(42));
      createTableItem.setMnemonic(Res.bundle.getString(12).charAt(0));
      createTableItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            createTable(e);
         }});
      deleteItem.setText(Res.bundle.getString(0));
      deleteItem.setMnemonic(Res.bundle.getString(34).charAt(0));
      deleteItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            deleteNode(e);
         }});
      viewMenu.setText(Res.bundle.getString(28));
      viewMenu.setMnemonic(Res.bundle.getString(25).charAt(0));
      toolBarItem.setText(Res.bundle.getString(7));
      toolBarItem.setMnemonic(Res.bundle.getString(38).charAt(0));
      toolBarItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            toggleToolBar(e);
         }});
      // The checkbox reads the tool bar's visibility here, before the tool bar is added to the
      // content pane.
      toolBarItem.setSelected(toolBar.isVisible());
      statusBarItem.setText(Res.bundle.getString(21));
      statusBarItem.setMnemonic(Res.bundle.getString(1).charAt(0));
      // The status bar checkbox likewise starts from the label's current visibility rather than a
      // fixed value.
      statusBarItem.setSelected(statusLabel.isVisible());
      statusBarItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            toggleStatusBar(e);
         }});
      blobViewerItem.setText(Res.bundle.getString(29));
      blobViewerItem.setMnemonic(Res.bundle.getString(16).charAt(0));
      // The blob viewer was hidden above, so its checkbox starts unchecked to match.
      blobViewerItem.setSelected(false);
      blobViewerItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            toggleBlobViewer(e);
         }});
      refreshItem.setText(Res.bundle.getString(32));
      refreshItem.setMnemonic(Res.bundle.getString(26).charAt(0));
      refreshItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            refreshSelected(e);
         }});
      optionsItem.setText(Res.bundle.getString(22));
      optionsItem.setMnemonic(Res.bundle.getString(6).charAt(0));
      optionsItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            showOptions(e);
         }});

      // Help gets its text here, but its listener is attached only after the explorer and provider
      // are set up further down.
      helpItem.setText(Res.bundle.getString(36));
      helpItem.setMnemonic(Res.bundle.getString(17).charAt(0));
      fileMenu.setText(Res.bundle.getString(19));
      fileMenu.setMnemonic(Res.bundle.getString(9).charAt(0));
      exitItem.setText(Res.bundle.getString(35));
      exitItem.setMnemonic(Res.bundle.getString(23).charAt(0));
      exitItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            fileExit_actionPerformed(e);
         }});
      helpMenu.setText(Res.bundle.getString(30));
      helpMenu.setMnemonic(Res.bundle.getString(8).charAt(0));
      aboutItem.setText(Res.bundle.getString(44));
      aboutItem.setMnemonic(Res.bundle.getString(15).charAt(0));
      aboutItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            helpAbout_actionPerformed(e);
         }});
      // With border and focus painting turned off, the buttons appear as bare icons until the
      // rollover or pressed icon takes over.
      openButton.setBorderPainted(false);
      // Each tooltip reuses the bundle entry that labels the matching menu item, so a button and
      // its item read the same.
      openButton.setToolTipText(Res.bundle.getString(40));
      openButton.setFocusPainted(false);
      openButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            onOpenButton(e);
         }});
      closeButton.setBorderPainted(false);
      closeButton.setToolTipText(Res.bundle.getString(20));
      closeButton.setFocusPainted(false);
      closeButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            onCloseButton(e);
         }});
      deleteButton.setBorderPainted(false);
      deleteButton.setToolTipText(Res.bundle.getString(0));
      deleteButton.setFocusPainted(false);
      deleteButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            onDeleteButton(e);
         }});
      applyButton.setBorderPainted(false);
      applyButton.setToolTipText(Res.bundle.getString(4));
      applyButton.setFocusPainted(false);
      applyButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            onApplyButton(e);
         }});
      cancelButton.setBorderPainted(false);
      cancelButton.setToolTipText(Res.bundle.getString(18));
      cancelButton.setFocusPainted(false);
      cancelButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            onCancelButton(e);
         }});

      // Icons are assigned only after all the buttons are configured; the tool bar then shows them
      // in the order open, close, delete, cancel, apply.
      deleteButton.setIcon(deleteIcon);
      deleteButton.setPressedIcon(deletePressedIcon);
      deleteButton.setRolloverIcon(deleteRolloverIcon);
      applyButton.setIcon(applyIcon);
      applyButton.setPressedIcon(applyPressedIcon);
      applyButton.setRolloverIcon(applyRolloverIcon);
      cancelButton.setIcon(cancelIcon);
      cancelButton.setPressedIcon(cancelPressedIcon);
      cancelButton.setRolloverIcon(cancelRolloverIcon);
      openButton.setIcon(openIcon);
      openButton.setPressedIcon(openPressedIcon);
      openButton.setRolloverIcon(openRolloverIcon);
      closeButton.setIcon(closeIcon);
      closeButton.setPressedIcon(closePressedIcon);
      closeButton.setRolloverIcon(closeRolloverIcon);
      toolBar.add(openButton);
      toolBar.add(closeButton);
      toolBar.add(deleteButton);
      toolBar.add(cancelButton);
      toolBar.add(applyButton);

      // The File menu groups node commands, then table creation, then edit commands, then exit,
      // with separators between the groups.
      fileMenu.add(newItem);
      fileMenu.add(openItem);
      fileMenu.add(closeItem);
      fileMenu.addSeparator();
      fileMenu.add(createTableItem);
      fileMenu.addSeparator();
      fileMenu.add(applyItem);
      fileMenu.add(cancelItem);
      fileMenu.add(deleteItem);
      fileMenu.addSeparator();
      fileMenu.add(exitItem);

      helpMenu.add(helpItem);
      helpMenu.addSeparator();
      helpMenu.add(aboutItem);

      menuBar.add(fileMenu);
      menuBar.add(viewMenu);
      menuBar.add(helpMenu);
      // Installing the menu bar after all three menus are filled means the frame shows complete
      // menus from the start.
      setJMenuBar(menuBar);

      // Add status and tool bars
      getContentPane().add(toolBar, BorderLayout.NORTH);
      // The tool bar sits in NORTH and the status label in SOUTH; toggleToolBar and
      // toggleStatusBar remove and re-add them in these same regions.
      getContentPane().add(statusLabel, BorderLayout.SOUTH);

      // Set frame icon
      setIconImage((new ImageIcon(getClass().getResource("image/icon.gif"))).getImage());

      // Add the explorer bean
      getContentPane().add(explorer, BorderLayout.CENTER);
      // The provider is built on the explorer and must exist before it is set as the explorer's
      // model and before its begin-edit firers are read below.
      metaDataProvider = new MetaDataProvider(explorer, 1);
      helpItem.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            showHelp(e);
         }});
      // Populate the explorer bean
      explorer.setExplorerModel(metaDataProvider);

      // Listen for begin-edit events
      BeginEditEventFirer[] firers = metaDataProvider.getBeginEditEventFirers();
      // The frame registers with every firer so that any viewer that starts an edit reaches
      // editingBegan, which sets editPending.
      for (int i = 0; i < firers.length; i++) {
         firers[i].addBeginEditEventListener(this);
      }

      viewMenu.add(toolBarItem);
      viewMenu.add(statusBarItem);
      viewMenu.add(blobViewerItem);
      viewMenu.addSeparator();
      viewMenu.add(refreshItem);
      viewMenu.addSeparator();
      viewMenu.add(optionsItem);

      // Selection changes drive valueChanged; single selection matches getSelectedNode, which
      // returns null unless exactly one node is selected.
      explorer.getTree().addTreeSelectionListener(this);
      // Because single selection is forced here, getSelectedNode's check for exactly one selected
      // node normally reduces to a check for an empty selection.
      explorer.getTree().getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

      // Update the menu items to properly reflect the currently open selected database
      updateMenuState((MetaDataTreeNode) null);
      // Passing null disables every node command as well as apply and cancel, since editPending is
      // still false; a fixed tool bar stays in NORTH, where the toggle method re-adds it.
      toolBar.setFloatable(false);
   }

   //********************************************************
   //                      loadIcon
   //********************************************************
   ImageIcon loadIcon(String icon) {
      // The path is taken relative to this class's package, so icons travel with the class in the
      // same archive.
      return new ImageIcon(this.getClass().getResource("image/" + icon));
   }

   //********************************************************
   //                      finalize
   //********************************************************
   protected void finalize() {
   }

   //********************************************************
   //                   processWindowEvent
   //********************************************************
   protected void processWindowEvent(WindowEvent e) {
      // On closing, a refused discard prompt returns before super is called, so the default close
      // operation never runs and the frame stays open with its edits.
      if (e.getID() == WindowEvent.WINDOW_CLOSING) {
         if (!confirmDiscardEdits())
            return;
         // The prompt above has already cleared editPending, so the second confirmDiscardEdits
         // inside fileExit_actionPerformed returns true without asking again.
         fileExit_actionPerformed(null);
      }
      else
      if (e.getID() == WindowEvent.WINDOW_OPENED) {
         // Check for incorrect database configuration
         checkDatabases();
      }
      // Every window event, including a confirmed close, still goes to the superclass so
      // registered listeners and the default close handling run.
      super.processWindowEvent(e);
   }

   //********************************************************
   //                     setStandAlone
   //********************************************************
   public void setStandAlone(boolean flag) {
      // When the flag is true, exiting ends the whole JVM; otherwise the exit path only disposes
      // this frame.
      standAlone = flag;
   }

   //********************************************************
   //                   helpAbout_actionPerformed
   //********************************************************
   public void helpAbout_actionPerformed(ActionEvent e) {
      // The About box is built fresh on each request with this frame as its owner.
      JdbcFrame_AboutBox dlg = new JdbcFrame_AboutBox(this);
      Dimension dlgSize = dlg.getPreferredSize();
      Dimension frmSize = getSize();
      Point loc = getLocation();
      // The dialog is centred over the frame: for a 1000 by 600 frame at (100, 50) and a 400 by
      // 300 dialog, it is placed at (400, 200).
      dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
      // Because the dialog is modal, show blocks this handler until the About box is closed.
      dlg.setModal(true);
      dlg.show();
   }

   //********************************************************
   //                   fileExit_actionPerformed
   //********************************************************
   public void fileExit_actionPerformed(ActionEvent e) {
      // Nothing is torn down if the user cancels the discard prompt, so the frame stays fully
      // usable.
      if (confirmDiscardEdits()) {
         // Dispose of the blob viewer
         blobViewer.getFrame().dispose();
         // Remove the tree listener
         explorer.getTree().removeTreeSelectionListener(this);
         // Let the explorer free up any resources it has allocated
         explorer.shutDown();
         // Free up any resources allocated by the meta data provider
         metaDataProvider=null;
         // Dispose of the main frame
         if (standAlone)
            System.exit(0);
         else
            dispose();
         // After the frame is disposed, the menu bar is detached before its menus are emptied and
         // their references dropped.
         setJMenuBar(null);
         // Free up any resources allocated by the tool bar and its buttons
         toolBar.removeAll();
         // The tool bar is emptied before being dropped so that its buttons are no longer held as
         // children.
         toolBar = null;
         openButton = null;
         closeButton = null;
         deleteButton = null;
         applyButton = null;
         cancelButton = null;
         deleteIcon = null;
         deletePressedIcon = null;
         deleteRolloverIcon = null;
         applyIcon = null;
         applyPressedIcon = null;
         applyRolloverIcon = null;
         cancelIcon = null;
         cancelPressedIcon = null;
         cancelRolloverIcon = null;
         openIcon = null;
         openPressedIcon = null;
         openRolloverIcon = null;
         closeIcon = null;
         closePressedIcon = null;
         closeRolloverIcon = null;
         // Free up any resources allocated to the status bar
         statusLabel = null;
         // The explorer reference is dropped only after shutDown and after this frame's tree
         // selection listener was removed, so no later selection event reaches valueChanged with
         // these fields cleared.
         explorer = null;
         metaDataProvider = null;
         // Free up any resources allocated to the menu bar and its menus and menu items
         menuBar.removeAll();
         menuBar = null;
         fileMenu.removeAll();
         fileMenu = null;
         newItem = null;
         openItem = null;
         closeItem = null;
         deleteItem = null;
         // The exit item is emptied as well as dropped, like the menus around it.
         exitItem.removeAll();
         exitItem = null;
         applyItem = null;
         cancelItem = null;
         viewMenu.removeAll();
         viewMenu = null;
         toolBarItem = null;
         statusBarItem = null;
         blobViewerItem = null;
         refreshItem = null;
         optionsItem = null;
         helpItem = null;
         helpMenu.removeAll();
         helpMenu = null;
         aboutItem = null;
         // The blob viewer's frame was disposed at the start of this block, so only the reference
         // remains to be cleared.
         blobViewer = null;

         // Finally the content pane is emptied and its layout removed, leaving the frame with no
         // components.
         getContentPane().removeAll();
         getContentPane().setLayout(null);
         removeAll();
      }
   }

   //********************************************************
   //                       valueChanged
   //********************************************************
   public void valueChanged(TreeSelectionEvent treeSelectionEvent) {
      // Get the selected node in the tree and update the menus and buttons
      MetaDataTreeNode selectedNode = getSelectedNode();
      // The menus are refreshed first, then the status bar shows the model's message for the node,
      // which may be null when nothing or several nodes are selected.
      updateMenuState(selectedNode);
      statusLabel.setText(explorer.getExplorerModel().getStatusbarMessage(selectedNode));
   }

   //********************************************************
   //                      editingBegan
   //********************************************************
   public void editingBegan(BeginEditEvent beginEditEvent) {
      // Make sure that the menus and buttons are synchronized to the current node
      MetaDataTreeNode selectedNode = getSelectedNode();

      // Update the tree
      if (selectedNode != null)
          explorer.getExplorerModel().getTreeModel().nodeChanged(selectedNode);

      // Indicate that we have edits pending
      editPending = true;
      // The node is marked changed in the tree model so its row is redrawn, and menus are
      // refreshed after editPending is set so that Apply and Cancel become enabled.
      updateMenuState(selectedNode);
   }

   //********************************************************
   //                     getBlobViewer
   //********************************************************
   public BlobViewer getBlobViewer() {
      // The same hidden viewer created in initComponents is returned, so callers share it with the
      // View menu toggle.
      return blobViewer;
   }

   //********************************************************
   //                    setFocusToTree
   //********************************************************
   public void setFocusToTree() {
      // The request goes to the explorer's tree component, not to the frame.
      explorer.getTree().requestFocus();
   }

   //********************************************************
   //                     setEnableHelp
   //********************************************************
   public void setEnableHelp(boolean enabled) {
      // Only the Help menu item is switched; the help listener stays attached.
      helpItem.setEnabled(enabled);
   }

   //********************************************************
   //                       onOpenButton
   //********************************************************
   void onOpenButton(ActionEvent event) {
      // The toolbar handlers delegate to the menu handlers, so a button and its menu item always
      // behave the same.
      openNode(event);
   }

   //********************************************************
   //                       onCloseButton
   //********************************************************
   void onCloseButton(ActionEvent event) {
      closeNode(event);
   }

   //********************************************************
   //                      onDeleteButton
   //********************************************************
   void onDeleteButton(ActionEvent event) {
      deleteNode(event);
   }

   //********************************************************
   //                     onApplyButton
   //********************************************************
   void onApplyButton(ActionEvent event) {
      applyEdits(event);
   }

   //********************************************************
   //                     onCancelButton
   //********************************************************
   void onCancelButton(ActionEvent event) {
      cancelEdits(event);
   }

   //********************************************************
   //                       newNode
   //********************************************************
   void newNode(ActionEvent event) {
      // New acts on the selected node but does not refresh the menus afterwards, unlike open and
      // close.
      MetaDataTreeNode selectedNode = getSelectedNode();
      if (selectedNode != null) {
         selectedNode.newAction();
      }
   }

   //********************************************************
   //                       openNode
   //********************************************************
   void openNode(ActionEvent event) {
      // After the node opens, updateMenuState swaps the enable state so that Open turns off and
      // Close turns on.
      MetaDataTreeNode selectedNode = getSelectedNode();
      if (selectedNode != null) {
         selectedNode.openAction();
         updateMenuState(selectedNode);
      }
   }

   //********************************************************
   //                      closeNode
   //********************************************************
   void closeNode(ActionEvent event) {
      // Closing mirrors openNode: the node's close action runs first, then the menus are
      // refreshed.
      MetaDataTreeNode selectedNode = getSelectedNode();
      if (selectedNode != null) {
         selectedNode.closeAction();
         updateMenuState(selectedNode);
      }
   }

   //********************************************************
   //                      deleteNode
   //********************************************************
   void deleteNode(ActionEvent event) {
      // Delete is passed true and, unlike open and close, is not followed by a menu refresh here.
      MetaDataTreeNode selectedNode = getSelectedNode();
      if (selectedNode != null)
         selectedNode.deleteAction(true);
   }

   //********************************************************
   //                       applyEdits
   //********************************************************
   void applyEdits(ActionEvent event) {
      // Apply the pending edits and update the current node
      metaDataProvider.applyAction();
      // refreshAfterChange clears editPending and redraws the selected node, so Apply and Cancel
      // turn off once the provider has applied the edits.
      refreshAfterChange();
   }

   //********************************************************
   //                      refreshSelected
   //********************************************************
   void refreshSelected(ActionEvent e) {
      // Refresh the selected node
      MetaDataTreeNode selectedNode = getSelectedNode();
      if (selectedNode != null) {
         // Refresh is passed to the node itself and leaves editPending and the menus as they were.
         selectedNode.refreshAction();
      }
   }

   //********************************************************
   //                      refreshAfterChange
   //********************************************************
   void refreshAfterChange() {
      // editPending is cleared before updateMenuState runs at the end, so the apply and cancel
      // controls it sets are disabled.
      editPending = false;
      MetaDataTreeNode selectedNode = getSelectedNode();
      // Update the explorer tree
      if (selectedNode != null) {
         explorer.getExplorerModel().getTreeModel().nodeChanged(selectedNode);
         // Only the view in the explorer's currently shown tab is reloaded for the selected node.
         metaDataProvider.refreshComponent(selectedNode, explorer.getCurrentTabIndex());
      }
      updateMenuState(selectedNode);
   }

   //********************************************************
   //                      cancelEdits
   //********************************************************
   void cancelEdits(ActionEvent event) {
      // Revert any pending edits and update the current node
      metaDataProvider.cancelAction();
      // Cancelling takes the same refresh path as applying, so the view shows the reverted data
      // and the edit controls turn off.
      refreshAfterChange();
   }

   //********************************************************
   //                      createTable
   //********************************************************
   void createTable(ActionEvent event) {
      MetaDataTreeNode selectedNode = getSelectedNode();
      if (selectedNode != null) {
         // The selected node's user object is cast to GetDatabase to reach the database that the
         // new table will belong to.
         DatabaseInfo db = ((GetDatabase)selectedNode.getUserObject()).getDatabaseInfo();
         CreateTableDialog ctd = new CreateTableDialog(this);
         ctd.setDatabaseInfo(db);
         ctd.setLocationRelativeTo(this);
         ctd.show();
         // The tree is refreshed and the new table selected only when the dialog reports OK and
         // the provider's addSelectedNode returns true for this database.
         if (ctd.isOK()
            && metaDataProvider.addSelectedNode(db)) {
            // Refresh the selected node and select the new table
            selectedNode = getSelectedNode();
            selectedNode.refreshAction();
            // The new table is located under the refreshed node by the name the dialog returns.
            metaDataProvider.selectTableNode(selectedNode, ctd.getTableName());
         }
         // The frame repaints after every dialog, whether or not a table was created.
         repaint();
      }
   }

   //********************************************************
   //                      getSelectedNode
   //********************************************************
   MetaDataTreeNode getSelectedNode() {
      // Null is returned for an empty selection and for any selection of more than one node, so
      // every caller treats null as having nothing to act on.
      MetaDataTreeNode selectedNode = null;
      TreeNode[] selectedNodes = explorer.getSelectedNodes();
      if (selectedNodes != null && selectedNodes.length == 1)
         selectedNode = (MetaDataTreeNode)selectedNodes[0];
      return selectedNode;
   }

   //********************************************************
   //                    toggleBlobViewer
   //********************************************************
   void toggleBlobViewer(ActionEvent event) {
      // The null guard matters after fileExit_actionPerformed has cleared the viewer reference.
      if (blobViewer != null)
         blobViewer.setVisible(!blobViewer.isVisible());
   }

   //********************************************************
   //                    toggleStatusBar
   //********************************************************
   void toggleStatusBar(ActionEvent event) {
      // Visibility is flipped first, and the new state decides whether the label is re-added to
      // SOUTH or removed from the content pane.
      statusLabel.setVisible(!statusLabel.isVisible());
      if (statusLabel.isVisible())
         getContentPane().add(statusLabel, BorderLayout.SOUTH);
      else
         getContentPane().remove(statusLabel);
      // validate redoes the BorderLayout so the centre explorer grows into, or gives back, the
      // freed space.
      validate();
   }

   //********************************************************
   //                     toggleToolBar
   //********************************************************
   void toggleToolBar(ActionEvent event) {
      // The tool bar is handled like the status label, using the NORTH region.
      toolBar.setVisible(!toolBar.isVisible());
      if (toolBar.isVisible())
         getContentPane().add(toolBar, BorderLayout.NORTH);
      else
         getContentPane().remove(toolBar);
      validate();
   }

   //********************************************************
   //                    updateMenuState
   //********************************************************
   void updateMenuState(MetaDataTreeNode selectedNode) {
      //Update the menus and buttons based on the database node that's currently selected
      if (selectedNode != null && selectedNode.isDatabaseNode()) {
         // For a database node, the user object is the DatabaseInfo itself; for other nodes it is
         // a GetDatabase that yields one, as handled in the else branch.
         DatabaseInfo dbInfo = (DatabaseInfo)selectedNode.getUserObject();
         newItem.setEnabled(true);
         // Open and Close are mutually exclusive: an open database enables only Close, and a
         // closed one enables only Open.
         openItem.setEnabled(!dbInfo.isOpen());
         closeItem.setEnabled(dbInfo.isOpen());
         deleteItem.setEnabled(true);
         try {
            // Table creation needs an open, writable connection; if asking the connection throws,
            // the code falls back to the open flag alone.
            createTableItem.setEnabled(dbInfo.isOpen()
               && !dbInfo.getDatabase().getJdbcConnection().isReadOnly());
         } catch (Exception x) {
            createTableItem.setEnabled(dbInfo.isOpen());
         }
         deleteButton.setEnabled(true);
         openButton.setEnabled(!dbInfo.isOpen());
         closeButton.setEnabled(dbInfo.isOpen());
      } else {
         // Outside database nodes, Delete is offered only for table nodes, on both the menu and
         // the tool bar.
         deleteItem.setEnabled(selectedNode != null && selectedNode.isTableNode());
         deleteButton.setEnabled(selectedNode != null && selectedNode.isTableNode());
         // Any node whose user object is a GetDatabase uses the same open and read-only test for
         // Create Table as a database node.
         if (selectedNode != null
              && selectedNode.getUserObject() instanceof GetDatabase) {
            DatabaseInfo dbInfo = ((GetDatabase)selectedNode.getUserObject()).getDatabaseInfo();
            try {
               createTableItem.setEnabled(dbInfo.isOpen()
                  && !dbInfo.getDatabase().getJdbcConnection().isReadOnly());
            } catch (Exception x) {
               createTableItem.setEnabled(dbInfo.isOpen());
            }
         } else {
            createTableItem.setEnabled(false);
         }
         // Database-level commands are off for every node that is not a database node; the URL
         // check below may turn New back on.
         newItem.setEnabled(false);
         openItem.setEnabled(false);
         closeItem.setEnabled(false);
         openButton.setEnabled(false);
         closeButton.setEnabled(false);
      }
      // URL nodes re-enable New after the else branch above turned it off.
      if (selectedNode != null && selectedNode.isUrlNode()) {
         newItem.setEnabled(true);
      }
      // The apply and cancel controls follow editPending alone, whatever node is selected.
      applyButton.setEnabled(editPending);
      cancelButton.setEnabled(editPending);
      applyItem.setEnabled(editPending);
      cancelItem.setEnabled(editPending);
   }

   //********************************************************
   //                   onBlobViewerClosed
   //********************************************************
   void onBlobViewerClosed() {
      // Only the checkbox is updated, because the viewer window is already closing itself.
      blobViewerItem.setSelected(false);
   }

   //********************************************************
   //                   confirmDiscardEdits
   //********************************************************
   boolean confirmDiscardEdits() {
      // The user is asked only while edits are pending; with none pending the method returns true
      // at once.
      if (editPending) {
         int reply = JOptionPane.showConfirmDialog
                                                (
                                                   JdbcFrame.this,
                                                   DBUtilities.getWrappedText(Res.bundle.getString(41)),
                                                   Res.bundle.getString(39),
                                                   JOptionPane.YES_NO_CANCEL_OPTION
                                                );
         // Yes applies the pending edits and No reverts them, and both clear editPending; any
         // other reply leaves it set, so the method returns false.
         switch (reply) {
         case JOptionPane.YES_OPTION:
            metaDataProvider.applyAction();
            editPending = false;
            break;
         case JOptionPane.NO_OPTION:
            metaDataProvider.cancelAction();
            editPending = false;
            break;
         case JOptionPane.CANCEL_OPTION:
            break;
         // Any other reply, such as closing the prompt, keeps the edits pending just like Cancel.
         default:
            // Default action (ESC key pressed or close button clicked) is to cancel
            break;
         }
      }
      // The result is true when nothing is left pending, which callers take as permission to go on
      // closing.
      return !editPending;
   }

   //********************************************************
   //                      checkDatabases
   //********************************************************
   void checkDatabases() {
      // Check the configuration of the pre-configured database
      DatabaseInfo[] databases = explorer.getDatabases();

      // When no databases are configured, an information message is shown.
      if (databases.length == 0) {
         JOptionPane.showMessageDialog(this, DBUtilities.getWrappedText(Res.bundle.getString(31)),Res.bundle.getString(5), JOptionPane.INFORMATION_MESSAGE);
      } else
      if (databases.length == 1 && DatabaseInfo.isIncompleteDatabaseTutorial(databases[0])) {
         // A message is also shown when exactly one database is configured and DatabaseInfo
         // reports it as an incomplete tutorial setup; nothing is shown otherwise.
         JOptionPane.showMessageDialog(this, DBUtilities.getWrappedText(Res.bundle.getString(2)),Res.bundle.getString(5), JOptionPane.INFORMATION_MESSAGE);
      }
   }

   //********************************************************
   //                     showOptions
   //********************************************************
   void showOptions(ActionEvent e) {
      // The options dialog is built fresh on each call with this frame as owner, and the frame
      // repaints afterwards.
      OptionsDialog dlg = new OptionsDialog(this);
      dlg.show();
      repaint();
   }

   //********************************************************
   //                      showHelp
   //********************************************************
   void showHelp(ActionEvent e) {
      // Help is opened with this frame as the parent window.
      Help.invoke(this, 0);
   }
}
