/*
 * The main server console window: a toolbar, a menu bar and a status line around a vertical split,
 * with a tree and tabbed area above a log panel. The constructor creates every component, takes
 * the shared DataSourceModule and routes its log output to the log panel, then initLayout wires
 * the listeners and assembles the layout. Toolbar and menu handlers forward straight to the data
 * module. setCurrentView, called with the object chosen in the tree, swaps the tabs between
 * connection/SQL and mirror panes. Losing focus or closing stores the module's properties, and
 * closing ends the process.
 */
package com.borland.dbtools.console;

import com.borland.dbswing.JdbLabel;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

public class ConsoleFrame extends JFrame {
    JPanel contentPane;
    JMenuBar menuBar = new JMenuBar();
    JMenu fileMenu;
    JMenuItem exitItem;
    JMenu helpMenu;
    JMenuItem aboutItem;
    JToolBar toolBar;
    JButton openButton;
    JButton closeButton;
    JButton addButton;
    JButton removeButton;
    ImageIcon openIcon;
    ImageIcon closeIcon;
    ImageIcon addIcon;
    ImageIcon removeIcon;
    ImageIcon spareIcon;
    JdbLabel statusLabel;
    BorderLayout mainLayout;
    JPanel topPanel;
    LogPanel logPanel;
    BorderLayout topLayout;
    JSplitPane mainSplit;
    JSplitPane treeSplit;
    TreePanel treePanel;
    JTabbedPane tabbedPane;
    ConnectionPanel connectionPanel;
    SqlPanel sqlPanel;
    MirrorPanel mirrorPanel;
    JMenuItem newDataSourceItem;
    boolean logVisible;
    /**
     * Last view object accepted by setCurrentView; its kind decides which tabs are currently
     * shown.
     */
    Object currentView;
    /**
     * The shared module from DataSourceModule.getDataModule, which all data source actions forward
     * to.
     */
    DataSourceModule dataModule;



    void onDisconnect(ActionEvent e) {
        dataModule.disconnect();
    }


    void onConnect(ActionEvent e) {
        dataModule.connect();
    }


    /**
     * Properties are saved every time the window loses focus, not only when it closes.
     */
    void onWindowDeactivated(WindowEvent e) {
        dataModule.storeProps();
    }


    void onDropDataSource(ActionEvent e) {
        dataModule.dropDataSource();
    }


    void onCreateDataSource(ActionEvent e) {
        dataModule.createDataSource();
    }

    /**
     * Only the exception's message reaches the status line; the stack trace is not kept.
     */
    public void logException (Exception ex) {
        ((JLabel)statusLabel).setText( ex.getMessage());
    }


    void onWindowClosing (WindowEvent e) {
        dataModule.storeProps();
    }


    /**
     * Does the same as onCreateDataSource.
     */
    void onAddDataSource(ActionEvent e) {
        dataModule.createDataSource();

    }

    protected void processWindowEvent(WindowEvent e) {
        // The superclass passes the event to registered window listeners first, so they run before
        // the exit below.
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            jMenuFileExit_actionPerformed(null);
        }
    }

    public static void main(String[] args) {
        new ConsoleFrame().setVisible(true);
    }

    public ConsoleFrame() {
        fileMenu = new JMenu();
        exitItem = new JMenuItem();
        helpMenu = new JMenu();
        aboutItem = new JMenuItem();
        toolBar = new JToolBar();
        openButton = new JButton();
        closeButton = new JButton();
        addButton = new JButton();
        removeButton = new JButton();
        statusLabel = new JdbLabel();
        mainLayout = new BorderLayout();
        mainSplit = new JSplitPane();
        topPanel = new JPanel();
        logPanel = new LogPanel();
        topLayout = new BorderLayout();
        treeSplit = new JSplitPane();
        tabbedPane = new JTabbedPane();
        connectionPanel = new ConnectionPanel();
        mirrorPanel = new MirrorPanel();
        treePanel = new TreePanel();
        sqlPanel = new SqlPanel();
        newDataSourceItem = new JMenuItem();
        // Starts as a ConnectionModel to match the connection and SQL tabs that initLayout adds.
        currentView = new ConnectionModel( null, null);
        dataModule = DataSourceModule.getDataModule();
        // Sends the data module's log output to the log panel's writer.
        dataModule.setLogWriter(logPanel.logWriter);
        // Needed so processWindowEvent receives window events, including closing.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try {
            initLayout();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void jMenuHelpAbout_actionPerformed(ActionEvent e) {
        // Centers the dialog on the frame: a 528x480 frame at (100,100) with a 300x200 dialog puts
        // it at (214,240).
        ConsoleFrame_AboutBox dlg = new ConsoleFrame_AboutBox( this);
        Dimension dlgSize = dlg.getPreferredSize();
        Dimension frmSize = getSize();
        Point loc = getLocation();
        dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
        // Being modal, show() blocks until the dialog is closed.
        dlg.setModal( true);
        dlg.pack();
        dlg.show();
    }


    public void jMenuFileExit_actionPerformed(ActionEvent e) {
        // Ends the process with status 0; the window closing event also comes here.
        System.exit(0);
    }

    // Switches the tabs between connection/SQL and mirror views depending on the selected node
    void setCurrentView (Object viewData) {
        // Tabs are rebuilt only when the kind of view changes, and selecting the same kind again
        // just updates currentView; objects of any other type are ignored.
        if ((viewData instanceof ConnectionModel)) {
            if (!((currentView instanceof ConnectionModel)))  {
                tabbedPane.remove( mirrorPanel);
                tabbedPane.add( connectionPanel, "Connection");
                tabbedPane.add( sqlPanel, "Sql");
            }
            currentView = viewData;
        }
        else {
            if (((viewData instanceof DataSourceNode2)  ||  (viewData instanceof MirrorNode2)))  {
                // The mirror table is opened on every data source or mirror selection, before the
                // Mirrors tab is shown.
                dataModule.getMirrorTable().open();
                if ((currentView instanceof ConnectionModel)) {
                    tabbedPane.remove( connectionPanel);
                    tabbedPane.remove( sqlPanel);
                    tabbedPane.add( mirrorPanel, "Mirrors");
                }
                currentView = viewData;
            }
        }
        // Runs on every call, including for ignored view types.
        sqlPanel.updateDatabase();
    }

    private void initLayout() throws Exception {
        // A relative resource name resolves against this class's package, so the icons are looked
        // up under its image directory.
        openIcon = new ImageIcon( ConsoleFrame.class.getResource( "image/open.gif"));
        closeIcon = new ImageIcon( ConsoleFrame.class.getResource( "image/close.gif"));
        addIcon = new ImageIcon( ConsoleFrame.class.getResource( "image/add.gif"));
        removeIcon = new ImageIcon( ConsoleFrame.class.getResource( "image/remove.gif"));

        setIconImage( ((new ImageIcon( getToolkit().getImage( getClass().getResource( "image/serverconsoleicon.gif") ) ) ).getImage()));
        contentPane = (JPanel) this.getContentPane();
        contentPane.setLayout( mainLayout);
        this.setSize( new Dimension( 528, 480));
        this.setTitle( "Server Console");
        // The closing listener is dispatched by processWindowEvent before the process exits.
        addWindowListener( new WindowCloseListener( this));
        ((JLabel)statusLabel).setText( " ");
        fileMenu.setText( "File");
        exitItem.setText( "Exit");
        exitItem.addActionListener( new ExitListener( this));
        helpMenu.setText( "Help");
        aboutItem.setText( "About");
        aboutItem.addActionListener( new AboutListener( this));
        openButton.setIcon( openIcon);
        openButton.addActionListener( new OpenListener( this));
        openButton.setToolTipText( "Open current DataSource");
        openButton.setBorderPainted( false);
        openButton.setFocusPainted( false);
        closeButton.setIcon( closeIcon);
        closeButton.addActionListener( new CloseListener( this));
        closeButton.setToolTipText( "Close currently selected DataSource");
        closeButton.setBorderPainted( false);
        closeButton.setFocusPainted( false);
        addButton.setIcon( addIcon);
        addButton.addActionListener( new AddListener( this));
        addButton.setToolTipText( "Add a new DataSource");
        addButton.setBorderPainted( false);
        addButton.setFocusPainted( false);
        removeButton.setIcon( removeIcon);
        removeButton.addActionListener( new RemoveListener( this));
        removeButton.setToolTipText( "Remove currently selected DataSource");
        removeButton.setBorderPainted( false);
        removeButton.setFocusPainted( false);
        // Vertical orientation places the tree and tab area above the log panel.
        mainSplit.setOrientation( mainSplit.VERTICAL_SPLIT);
        mainSplit.setContinuousLayout( false);
        mainSplit.setDividerSize( 5);
        topPanel.setLayout( topLayout);
        newDataSourceItem.setText( "New DataSource");
        newDataSourceItem.addActionListener( new NewDataSourceListener( this));
        treePanel.setPreferredSize( new Dimension( 110, 324));
        treePanel.setConsoleFrame( this);
        tabbedPane.setMinimumSize( new Dimension( 50, 50));
        toolBar.setFloatable( false);
        logPanel.setMinimumSize( new Dimension( 24, 24));
        logPanel.setPreferredSize( new Dimension( 4, 50));
        contentPane.setPreferredSize( new Dimension( 596, 800));
        toolBar.add( openButton);
        toolBar.add( closeButton);
        toolBar.add( addButton);
        toolBar.add( removeButton);
        fileMenu.add( exitItem);
        fileMenu.add( newDataSourceItem);
        helpMenu.add( aboutItem);
        menuBar.add( fileMenu);
        menuBar.add( helpMenu);
        this.setJMenuBar( menuBar);
        // BorderLayout's string constraints place the toolbar on top, the status line at the
        // bottom and the split in the middle.
        contentPane.add( toolBar, "North");
        contentPane.add( statusLabel, "South");
        contentPane.add( mainSplit, "Center");
        // JSplitPane's "top", "bottom", "left" and "right" constraints choose which side each
        // component fills.
        mainSplit.add( topPanel, "top");
        topPanel.add( treeSplit, "Center");
        mainSplit.add( logPanel, "bottom");
        treeSplit.add( tabbedPane, "right");
        treeSplit.add( treePanel, "left");
        // These first tabs match the initial ConnectionModel view, which setCurrentView relies on
        // when deciding what to remove.
        tabbedPane.add( connectionPanel, "Connection");
        tabbedPane.add( sqlPanel, "Sql");
        // Divider positions are in pixels from the top and the left.
        mainSplit.setDividerLocation( 325);
        treeSplit.setDividerLocation( 150);
    }

}
