/*
 * Builds the console's menu and toolbar actions once, as static fields created in a static
 * initializer, and routes the data-source model's callbacks back into the browser's status bar,
 * structure pane and viewers. Each static action finds its target in one of two ways: from the
 * browser's active node, or from the node selected in the project view. Its update method enables
 * it only when that target is the right kind of node in the right connection state. The three
 * mirror operations share a lock and register their progress dialog as the active progress, so
 * errors raised while it is open are collected by the dialog instead of going to the status bar.
 * Instance callbacks find nodes and viewers by matching the data source's display name against the
 * project's children. Server status is cached and the server is pinged at most once every ten
 * seconds.
 */
package com.borland.dbtools.jconsole.primetime;

import com.borland.dbswing.DBExceptionHandler;
import com.borland.dbtools.common.Help;
import com.borland.dbtools.isql.ApplicationLogicAdapter;
import com.borland.dbtools.isql.DataSourceModel;
import com.borland.dbtools.isql.DataSourceSetModel;
import com.borland.dbtools.jconsole.editor.SQLBuffer;
import com.borland.dbtools.jconsole.model.DataSourceUiModel;
import com.borland.dbtools.jconsole.model.Verifier;
import com.borland.dbtools.jconsole.node.DataSourceNode;
import com.borland.dbtools.jconsole.node.DataSourceSetProject;
import com.borland.dbtools.jconsole.node.MetaDataStructure;
import com.borland.dbtools.jconsole.node.MirrorNode;
import com.borland.dbtools.jconsole.panel.AbstractProgressDialog;
import com.borland.dbtools.jconsole.panel.LogFilterPanel;
import com.borland.dbtools.jconsole.panel.MessagePanel;
import com.borland.dbtools.jconsole.panel.NewDataSourcesDialog;
import com.borland.dbtools.jconsole.panel.RenamePanel;
import com.borland.dbtools.jconsole.panel.ResultSetPanel;
import com.borland.dbtools.jconsole.panel.SetPrimaryProgress;
import com.borland.dbtools.jconsole.panel.SynchronizeAllProgress;
import com.borland.dbtools.jconsole.panel.SynchronizeMirrorProgress;
import com.borland.dbtools.jconsole.panel.UserPasswordPanel;
import com.borland.dbtools.jconsole.viewer.MetaDataViewer;
import com.borland.dbtools.jconsole.viewer.SqlViewerCommands;
import com.borland.dx.dataset.DataSet;
import com.borland.jb.util.ChainedException;
import com.borland.jb.util.ExceptionChain;
import com.borland.primetime.actions.DelegateAction;
import com.borland.primetime.actions.UpdateAction;
import com.borland.primetime.editor.EditorActions;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.BrowserAction;
import com.borland.primetime.ide.BrowserFile;
import com.borland.primetime.ide.BrowserIcons;
import com.borland.primetime.ide.BrowserListener;
import com.borland.primetime.ide.BrowserView;
import com.borland.primetime.ide.HelpManagerActions;
import com.borland.primetime.ide.NodeViewer;
import com.borland.primetime.ide.ProjectView;
import com.borland.primetime.node.LightweightNode;
import com.borland.primetime.node.Node;
import com.borland.primetime.node.Project;
import com.borland.primetime.ui.BasicDialog;
import com.borland.primetime.viewer.AbstractTextNodeViewer;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The static half holds the shared actions and server state. An instance is bound to one browser
 * and one data-source set project and turns model events into UI updates. It also registers itself
 * as a browser listener so it can disconnect data sources and close projects as nodes, projects
 * and the browser close.
 */
public class ConsoleActions extends ApplicationLogicAdapter implements BrowserListener {
  /**
   * Assigned exactly once in the static initializer below; the UI reads these shared instances and
   * they stay null until the class is initialized.
   */
  public static BrowserAction ACTION_SetPrimary;
  public static BrowserAction ACTION_Synchronize;
  public static BrowserAction ACTION_SynchronizeAll;
  public static BrowserAction ACTION_Verify;
  public static BrowserAction ACTION_About;
  public static UpdateAction ACTION_HelpTopics;
  public static UpdateAction ACTION_HelpSql;
  public static DelegateAction DELEGATE_NextBuffer;
  public static DelegateAction DELEGATE_PrevBuffer;
  public static DelegateAction DELEGATE_Refresh_10_sec;
  public static DelegateAction DELEGATE_Refresh_2_sec;
  public static DelegateAction DELEGATE_Refresh;
  public static DelegateAction DELEGATE_Execute;
  public static BrowserAction ACTION_CloseProjects;
  public static BrowserAction ACTION_ProjectFileOpen;
  public static BrowserAction ACTION_NewProjectFile;
  public static BrowserAction ACTION_Commit;
  public static BrowserAction ACTION_Rollback;
  public static BrowserAction ACTION_SelectLogFilter;
  public static BrowserAction ACTION_RenameMirror;
  public static BrowserAction ACTION_DeleteMirror;
  public static BrowserAction ACTION_AddMirror;
  public static UpdateAction ACTION_SearchGoToLine;
  public static UpdateAction ACTION_IncrementalSearch;
  public static BrowserAction ACTION_DisconnectDataSource;
  public static BrowserAction ACTION_ConnectDataSource;
  public static BrowserAction ACTION_RenameDataSourceFromProjectView;
  public static BrowserAction ACTION_DisconnectDataSourceFromProjectView;
  public static BrowserAction ACTION_ConnectDataSourceFromProjectView;
  public static BrowserAction ACTION_DeleteDataSource;
  public static BrowserAction ACTION_NewDataSource;
  public static UpdateAction ACTION_StartServer;
  /**
   * Monitor held by SynchronizeAll, Synchronize and SetPrimary, so only one of those progress
   * dialogs runs at a time.
   */
  private static Object actionLock = new Object();
  /**
   * Time of the last server ping in milliseconds; zero makes the next status check ping the server
   * no matter what time it is.
   */
  private static long lastPingTime = 0;
  /**
   * Cached answer of the last ping, returned unchanged until the ten-second window passes.
   */
  private static boolean serverRunning = false;
  /**
   * Non-null only while a mirror progress dialog is running; reportError sends errors to it
   * instead of the status bar.
   */
  private static AbstractProgressDialog activeProgress;
  private DataSourceSetProject dataSourceProject;
  private Browser browser;
  /**
   * Created on the first query that returns a data set and reused after that; releaseViewers
   * unbinds it.
   */
  private ResultSetPanel resultSetPanel;
  /**
   * Set while recoverFromServerDown is running, so a failed reconnect that reports back through
   * connected cannot start a second recovery.
   */
  private boolean retryingConnection;
  /**
   * True while beforeDisconnecting saves pending metadata; the save and revert callbacks then skip
   * the structure refresh.
   */
  private boolean savingMetaData;

  static Object getActionLock() {
    return actionLock;
  }

  /**
   * Returns its argument, so callers can store the dialog and cast it in one expression.
   */
  static AbstractProgressDialog setActiveProgress(AbstractProgressDialog progress) {
    activeProgress = progress;
    return progress;
  }

  /**
   * Passing zero makes the next checkServerStatus call ping the server.
   */
  static long setLastPingTime(long time) {
    lastPingTime = time;
    return lastPingTime;
  }

  /**
   * May ping the server, because it goes through the ten-second cache in checkServerStatus.
   */
  static boolean isServerRunning() {
    return checkServerStatus();
  }

  static void connectDataSource(Browser browser, DataSourceNode node) {
    promptLoginAndConnect(browser, node);
  }

  static DataSourceNode getActiveDataSourceNode(Browser browser) {
    return findActiveDataSourceNode(browser);
  }

  static MirrorNode getActiveMirrorNode(Browser browser) {
    return findSelectedMirrorNode(browser);
  }

  // BrowserListener implementation
  public void browserProjectClosed(Browser browser, Project project) {
    // Only data-source set projects own connections here, so only they need closing; other
    // projects are ignored.
    if (project != null && project instanceof DataSourceSetProject) {
      ((DataSourceSetProject) project).close();
    }
  }

  public void browserViewerDeactivating(Browser browser, Node node, NodeViewer viewer) {}

  public void browserViewerActivated(Browser browser, Node node, NodeViewer viewer) {}

  public void browserNodeClosed(Browser browser, Node node) {
    if (node != null && node instanceof DataSourceNode) {
      DataSourceModel model = ((DataSourceNode) node).getModel();

      // Disconnects only when a connection object exists, so closing a node that was never
      // connected does nothing.
      if (model.getConnection() != null) {
        model.disconnect();
      }
    }
  }

  public void browserNodeActivated(Browser browser, Node node){

  }

  public void browserProjectActivated(Browser browser, Project project){

  }

  /**
   * Runs the project-closed handling for every open project, because individual project-closed
   * callbacks may not arrive when the whole browser closes.
   */
  public void browserClosed(Browser browser) {
    Project[] projects = ProjectView.getOpenProjects();

    if (projects != null) {
      for (int i = 0; i < projects.length; i++) {
        browserProjectClosed(browser, projects[i]);
      }
    }
  }

  public void browserClosing(Browser browser){

  }

  public void browserDeactivated(Browser browser){

  }

  public void browserActivated(Browser browser){

  }

  public void browserOpened(Browser browser){

  }


  /**
   * Walks from the active node to its active viewer, then its metadata structure, then the
   * selected mirror; returns null as soon as any step is missing.
   */
  private static final MirrorNode findSelectedMirrorNode(Browser browser) {
    MetaDataStructure structure = findMetaDataStructure(browser);

    return structure != null ? structure.getSelectedMirrorNode() : null;
  }

  /**
   * Gives a structure only when the active node is a data source and its active viewer is a
   * MetaDataViewer.
   */
  private static final MetaDataStructure findMetaDataStructure(Browser browser) {
    MetaDataStructure structure = null;
    DataSourceNode node = findActiveDataSourceNode(browser);

    if (node != null) {
      NodeViewer viewer = browser.getActiveViewer(node);

      if (viewer != null && viewer instanceof MetaDataViewer) {
        structure = ((MetaDataViewer) viewer).getMetaDataStructure();
      }
    }

    return structure;
  }

  private static final DataSourceNode findActiveDataSourceNode(Browser browser) {
    Node activeNode = browser.getActiveNode();

    if (activeNode != null && activeNode instanceof DataSourceNode) {
      return (DataSourceNode) activeNode;
    }

    return null;
  }

  /**
   * Returns the SQL buffer only when the active data source node is shown by a viewer that
   * implements SqlViewerCommands; otherwise null.
   */
  private static final SQLBuffer findSqlBuffer(Browser browser) {
    Node activeNode = browser.getActiveNode();

    if (activeNode != null && activeNode instanceof DataSourceNode) {
      NodeViewer viewer = browser.getActiveViewer(activeNode);

      if (viewer instanceof SqlViewerCommands) {
        return ((SqlViewerCommands) viewer).getSqlBuffer();
      }
    }

    return null;
  }

  /**
   * Any failure while disconnecting is printed to the error stream and not shown to the user; the
   * browser argument is not used.
   */
  static final void disconnectDataSource(Browser browser, DataSourceNode node) {
    DataSourceModel model = node.getModel();

    try {
      model.disconnect();
    } catch (Exception exc) {
      exc.printStackTrace();
    }
  }

  /**
   * Starts from the user name and password stored in the model. The login dialog appears only when
   * the model requires a login, and it is pre-filled with those values.
   */
  private static final void promptLoginAndConnect(Browser browser, DataSourceNode node) {
    DataSourceModel model = node.getModel();
    String user = model.getUserName();
    String password = model.getPassword();

    if (model.isLoginRequired()) {
      BasicDialog dialog = new BasicDialog(browser, Res.bundle.format(80, ((LightweightNode) node).getDisplayName()),
          true);
      UserPasswordPanel userPasswordPanel = new UserPasswordPanel();

      userPasswordPanel.setUser(user);
      userPasswordPanel.setPassword(password);

      dialog.setMainContentComponent(userPasswordPanel);
      dialog.show();

      // If canceled, then return.
      if (!dialog.ifClickedOk()) {
        return;
      }

      user = userPasswordPanel.getUser();
      password = userPasswordPanel.getPassword();
    }

    // Any exception thrown by connect is discarded here.
    try {
      model.connect(user, password);
    } catch (Exception exc) {
    }
  }

  static {

    // Toggles a local server. Both the menu text and the tooltip come from isServerRunning, so
    // they switch between the start and stop wording.
    ACTION_StartServer = new UpdateAction(Res.getString(75), Res.getString(146).charAt(0),
        Res.getString(85)) {
      public void actionPerformed(ActionEvent event) {
        if (ConsoleActions.isServerRunning()) {
          DataSourceUiModel.stopServer();
        } else {
          DataSourceUiModel.startServer();
        }

        // Zeroing the ping time forces the next status check to ping again, so the labels show the
        // new state instead of the cached one.
        setLastPingTime(0);
      }

      public String getShortText() {
        int descriptID = ConsoleActions.isServerRunning() ? 153 : 75;

        return Res.getString(descriptID);
      }

      public String getLongText() {
        int descriptID = ConsoleActions.isServerRunning() ? 78 : 85;

        return Res.getString(descriptID);
      }

      public void update(Object object) {
        // The second isServerRunning call falls inside the ten-second window of the first, so both
        // labels come from the same cached answer.
        int descriptID = ConsoleActions.isServerRunning() ? 153 : 75;

        setShortText(Res.getString(descriptID));
        descriptID = ConsoleActions.isServerRunning() ? 78 : 85;
        setLongText(Res.getString(descriptID));
      }
    };

    // Adds an unnamed data source to the selected data-source set project. Any exception from the
    // model is discarded.
    ACTION_NewDataSource = new BrowserAction(Res.getString(0), Res.getString(38).charAt(0),
        Res.getString(33), ConsoleIcons.ICON_NEW_DATASOURCE) {
      public void actionPerformed(Browser browser) {
        Node node = browser.getProjectView().getSelectedNode();

        if (node != null && node instanceof DataSourceSetProject) {
          DataSourceSetModel model = ((DataSourceSetProject) node).getModel();

          try {
            model.addDataSource(null, null);
          } catch (Exception exc) {
          }
        }
      }

      public void update(Browser browser) {
        super.update(browser);

        if (isEnabled()) {
          Node node = browser.getProjectView().getSelectedNode();

          // Enabled when nothing is selected or a data-source set project is selected, but
          // actionPerformed adds a data source only in the second case.
          setEnabled((node == null) || (node instanceof DataSourceSetProject));
        }
      }
    };

    // Removes the selected data source from its parent project by display name, and only while it
    // is disconnected.
    ACTION_DeleteDataSource = new BrowserAction(Res.getString(103), Res.getString(12).charAt(0),
        Res.getString(137), ConsoleIcons.ICON_DELETE_DATASOURCE) {
      public void actionPerformed(Browser browser) {
        Node node = browser.getProjectView().getSelectedNode();

        if (node instanceof DataSourceNode) {
          LightweightNode parent = (LightweightNode) ((DataSourceNode) node).getParent();

          if (parent != null) {
            // The parent of a data source node is cast to a data-source set project, so this path
            // assumes every data source node sits directly under one.
            DataSourceSetModel model = ((DataSourceSetProject) parent).getModel();

            try {
              model.removeDataSource(node.getDisplayName());
            } catch (Exception exc) {
            }
          }
        }
      }

      public void update(Browser browser) {
        super.update(browser);

        if (isEnabled()) {
          Node node = browser.getProjectView().getSelectedNode();

          if (node instanceof DataSourceNode) {
            setEnabled(!((DataSourceNode) node).getModel().isConnected());
          } else {
            setEnabled(false);
          }
        }
      }
    };

    // Works on the node selected in the project view and is enabled only while that data source is
    // disconnected.
    ACTION_ConnectDataSourceFromProjectView = new BrowserAction(Res.getString(144), Res.getString(44).charAt(0),
        Res.getString(88), ConsoleIcons.ICON_CONNECT) {
      public void actionPerformed(Browser browser) {
        Node node = browser.getProjectView().getSelectedNode();

        if (node != null && node instanceof DataSourceNode) {
          connectDataSource(browser, (DataSourceNode) node);
        }
      }

      public void update(Browser browser) {
        super.update(browser);

        if (isEnabled()) {
          Node node = browser.getProjectView().getSelectedNode();

          if (node instanceof DataSourceNode) {
            setEnabled(!((DataSourceNode) node).getModel().isConnected());
          } else {
            setEnabled(false);
          }
        }
      }
    };

    // The opposite of the connect action: enabled only while the selected data source is
    // connected.
    ACTION_DisconnectDataSourceFromProjectView = new BrowserAction(Res.getString(157),
        Res.getString(11).charAt(0), Res.getString(96), ConsoleIcons.ICON_DISCONNECT) {
      public void actionPerformed(Browser browser) {
        Node node = browser.getProjectView().getSelectedNode();

        if (node instanceof DataSourceNode) {
          disconnectDataSource(browser, (DataSourceNode) node);
        }
      }

      public void update(Browser browser) {
        super.update(browser);

        if (isEnabled()) {
          Node node = browser.getProjectView().getSelectedNode();

          if (node instanceof DataSourceNode) {
            setEnabled(((DataSourceNode) node).getModel().isConnected());
          } else {
            setEnabled(false);
          }
        }
      }
    };

    // Renames the selected data source through its model; the node's display name is then updated
    // by the dataSourceRenamed callback.
    ACTION_RenameDataSourceFromProjectView = new BrowserAction(Res.getString(32),
        Res.getString(22).charAt(0), Res.getString(62)) {
      public void actionPerformed(Browser browser) {
        Node node = browser.getProjectView().getSelectedNode();

        if ((node != null) && (node instanceof DataSourceNode)) {
          BasicDialog dialog = new BasicDialog(browser, Res.bundle.format(135, node.getDisplayName()),
              true);
          RenamePanel renamePanel = new RenamePanel();

          renamePanel.setName(node.getDisplayName());
          dialog.setMainContentComponent(renamePanel);
          dialog.show();

          // An empty name, or cancelling, leaves the data source unchanged.
          if (dialog.ifClickedOk() && (renamePanel.getName().length() > 0)) {
            ((DataSourceNode) node).getModel().rename(renamePanel.getName());
          }
        }
      }

      public void update(Browser browser) {
        super.update(browser);

        if (isEnabled()) {
          Node node = browser.getProjectView().getSelectedNode();

          // Renaming is allowed only while the data source is disconnected, as with deleting.
          if (node instanceof DataSourceNode) {
            setEnabled(!((DataSourceNode) node).getModel().isConnected());
          } else {
            setEnabled(false);
          }
        }
      }
    };

    // Same as the project-view connect action, but it targets the node active in the editor area
    // instead of the tree selection.
    ACTION_ConnectDataSource = new BrowserAction(Res.getString(144), Res.getString(44).charAt(0),
        Res.getString(88), ConsoleIcons.ICON_CONNECT) {
      public void actionPerformed(Browser browser) {
        Node activeNode = browser.getActiveNode();

        if (activeNode != null && activeNode instanceof DataSourceNode) {
          connectDataSource(browser, (DataSourceNode) activeNode);
        }
      }

      public void update(Browser browser) {
        super.update(browser);

        if (isEnabled()) {
          Node activeNode = browser.getActiveNode();

          if (activeNode instanceof DataSourceNode) {
            setEnabled(!((DataSourceNode) activeNode).getModel().isConnected());
          } else {
            setEnabled(false);
          }
        }
      }
    };

    // Targets the active node rather than the tree selection; enabled only while that data source
    // is connected.
    ACTION_DisconnectDataSource = new BrowserAction(Res.getString(157), Res.getString(11).charAt(0),
        Res.getString(96), ConsoleIcons.ICON_DISCONNECT) {
      public void actionPerformed(Browser browser) {
        Node activeNode = browser.getActiveNode();

        if (activeNode instanceof DataSourceNode) {
          disconnectDataSource(browser, (DataSourceNode) activeNode);
        }
      }

      public void update(Browser browser) {
        super.update(browser);

        if (isEnabled()) {
          Node activeNode = browser.getActiveNode();

          if (activeNode instanceof DataSourceNode) {
            setEnabled(((DataSourceNode) activeNode).getModel().isConnected());
          } else {
            setEnabled(false);
          }
        }
      }
    };

    // Gives keyboard focus to the active text viewer's editor before forwarding the event, so the
    // editor's incremental search acts on that editor.
    ACTION_IncrementalSearch = new UpdateAction(Res.getString(42), Res.getString(50).charAt(0), Res.getString(29)) {
      public void actionPerformed(ActionEvent event) {
        Browser browser = Browser.findBrowser(event.getSource());
        Node activeNode = browser.getActiveNode();

        if (activeNode != null) {
          NodeViewer viewer = browser.getActiveViewer(activeNode);

          if (viewer instanceof AbstractTextNodeViewer) {
            ((JComponent) ((AbstractTextNodeViewer) viewer).getEditor()).requestFocus();
            ((ActionListener) EditorActions.ACTION_IncrementalSearch).actionPerformed(event);
          }
        }
      }

      public void update(Object object) {
        super.update(object);

        if (isEnabled()) {
          Browser browser = Browser.findBrowser(object);
          Node activeNode = browser.getActiveNode();

          if (activeNode != null) {
            NodeViewer viewer = browser.getActiveViewer(activeNode);

            // Enabled only when the active node is shown in a text viewer.
            setEnabled(viewer instanceof AbstractTextNodeViewer);
          } else {
            setEnabled(false);
          }
        }
      }
    };

    // Forwards to the editor's go-to-line dialog; enabled under the same text-viewer rule as
    // incremental search.
    ACTION_SearchGoToLine = new UpdateAction(Res.getString(139), Res.getString(116).charAt(0), Res.getString(93)) {
      public void actionPerformed(ActionEvent event) {
        ((ActionListener) EditorActions.ACTION_GotoLineDialog).actionPerformed(event);
      }

      public void update(Object object) {
        super.update(object);

        if (isEnabled()) {
          Browser browser = Browser.findBrowser(object);
          Node activeNode = browser.getActiveNode();

          if (activeNode != null) {
            NodeViewer viewer = browser.getActiveViewer(activeNode);

            setEnabled(viewer instanceof AbstractTextNodeViewer);
          } else {
            setEnabled(false);
          }
        }
      }
    };

    // Adds an unnamed mirror to the active data source; enabled only while that data source is
    // connected.
    ACTION_AddMirror = new BrowserAction(Res.getString(86), Res.getString(113).charAt(0), Res.getString(149),
        ConsoleIcons.ICON_ADD_MIRROR) {
      public void actionPerformed(Browser browser) {
        DataSourceNode node = getActiveDataSourceNode(browser);

        if (node != null) {
          node.getModel().addMirror(null);
        }
      }

      public void update(Browser browser) {
        super.update(browser);

        if (isEnabled()) {
          Node activeNode = browser.getActiveNode();

          if (activeNode != null && activeNode instanceof DataSourceNode) {
            setEnabled(((DataSourceNode) activeNode).getModel().isConnected());
          } else {
            setEnabled(false);
          }
        }
      }
    };

    // Removes the mirror selected in the metadata structure by its name. There is no update
    // override, so this action's enabled state is never recomputed here.
    ACTION_DeleteMirror = new BrowserAction(Res.getString(43), Res.getString(81).charAt(0),
        Res.getString(25), ConsoleIcons.ICON_DELETE_MIRROR) {
      public void actionPerformed(Browser browser) {
        MirrorNode node = getActiveMirrorNode(browser);

        if (node != null) {
          node.getModel().removeMirror(node.getName());
        }
      }
    };

    // Renames the selected mirror through the data source's UI model.
    ACTION_RenameMirror = new BrowserAction(Res.getString(10), Res.getString(8).charAt(0),
        Res.getString(99)) {
      public void actionPerformed(Browser browser) {
        MirrorNode node = getActiveMirrorNode(browser);

        if (node != null) {
          DataSourceUiModel model = (DataSourceUiModel) node.getModel();

          // Read-only mirrors are skipped silently; no dialog is shown for them.
          if (model != null && !model.isReadOnlyMirror()) {
            String name = node.getName();
            BasicDialog dialog = new BasicDialog(browser, Res.bundle.format(68, name), true);
            RenamePanel renamePanel = new RenamePanel();

            renamePanel.setName(name);
            dialog.setMainContentComponent(renamePanel);
            dialog.show();

            // As with data sources, cancelling or an empty name makes no change.
            if (dialog.ifClickedOk() && (renamePanel.getName().length() > 0)) {
              node.getModel().renameMirror(name, renamePanel.getName());
            }
          }
        }
      }
    };

    // Edits the database and connection log filters of the active data source.
    ACTION_SelectLogFilter = new BrowserAction(Res.getString(154), Res.getString(152).charAt(0),
        Res.getString(123)) {
      public void actionPerformed(Browser browser) {
        browser.getProjectView();
        Node activeNode = browser.getActiveNode();

        if (activeNode != null && activeNode instanceof DataSourceNode) {
          DataSourceModel model = ((DataSourceNode) activeNode).getModel();
          BasicDialog dialog = new BasicDialog(browser, Res.getString(57), true);
          LogFilterPanel logFilterPanel = new LogFilterPanel();
          int dbFilter = model.getDatabaseFilters();
          // A value of -1 means the filters are unavailable. Connection filters are read only when
          // database filters are available. For example, dbFilter -1 gives connFilter -1 and no
          // dialog appears.
          int connFilter = (dbFilter != -1) ? model.getConnectionFilters() : -1;

          if ((dbFilter != -1) && (connFilter != -1)) {
            logFilterPanel.setDatabaseFilters(dbFilter);
            logFilterPanel.setConnectionFilters(connFilter);
            dialog.setMainContentComponent(logFilterPanel);
            dialog.setCancelButton();
            dialog.show();

            // Both filter values are written back only on OK, database filters first.
            if (dialog.ifClickedOk()) {
              model.setDatabaseFilters(logFilterPanel.getDatabaseFilters());
              model.setConnectionFilters(logFilterPanel.getConnectionFilters());
            }
          }
        }
      }
    };

    // Rolls back pending SQL changes on the active data source.
    ACTION_Rollback = new BrowserAction(Res.getString(100), Res.getString(110).charAt(0), Res.getString(18),
        ConsoleIcons.ICON_ROLLBACK) {
      public void actionPerformed(Browser browser) {
        browser.getProjectView();
        Node activeNode = browser.getActiveNode();

        if (activeNode != null && activeNode instanceof DataSourceNode) {
          ((DataSourceNode) activeNode).getModel().rollback();
        }
      }

      public void update(Browser browser) {
        super.update(browser);

        DataSourceNode activeNode = getActiveDataSourceNode(browser);

        // Unlike most actions here, this one skips the isEnabled check after super.update and is
        // enabled purely by pending SQL changes. Commit below does the same.
        setEnabled((activeNode != null) && activeNode.getModel().sqlChangesPending());
      }
    };

    // Commits pending SQL changes on the active data source; enabled by the same pending-changes
    // rule as rollback.
    ACTION_Commit = new BrowserAction(Res.getString(16), Res.getString(132).charAt(0), Res.getString(94),
        ConsoleIcons.ICON_COMMIT) {
      public void actionPerformed(Browser browser) {
        browser.getProjectView();
        Node activeNode = browser.getActiveNode();

        if (activeNode != null && activeNode instanceof DataSourceNode) {
          ((DataSourceNode) activeNode).getModel().commit();
        }
      }

      public void update(Browser browser) {
        super.update(browser);

        DataSourceNode activeNode = getActiveDataSourceNode(browser);

        setEnabled((activeNode != null) && activeNode.getModel().sqlChangesPending());
      }
    };

    ACTION_NewProjectFile = new BrowserAction(Res.getString(72), Res.getString(20).charAt(0),
        Res.getString(48)) {
      public void actionPerformed(Browser browser) {
        // The dialog's URL stays null when nothing is chosen, and then nothing is opened.
        NewDataSourcesDialog dialog = new NewDataSourcesDialog(browser, Res.getString(115));

        dialog.show();

        if (dialog.getUrl() != null) {
          browser.doOpen(dialog.getUrl(), browser.getProjectView().getActiveProject(), false);
        }
      }
    };

    ACTION_ProjectFileOpen = new BrowserAction(Res.getString(124), Res.getString(125).charAt(0),
        Res.getString(31), BrowserIcons.ICON_OPEN_PROJECT) {
      public void actionPerformed(Browser browser) {
        browser.openProjectFile();
      }
    };

    // Delegates to the browser's own close-projects action; enabled while any project root is
    // open.
    ACTION_CloseProjects = new BrowserAction(Res.getString(108), Res.getString(159).charAt(0),
        Res.getString(7), BrowserIcons.ICON_CLOSE_PROJECT) {
      public void actionPerformed(Browser browser) {
        BrowserFile.ACTION_CloseProjects.actionPerformed(browser);
      }

      public void update(Browser browser) {
        setEnabled(ProjectView.getOpenRoots().length > 0);
      }
    };

    // These delegate actions carry only their text, mnemonic and icon; what they do comes from the
    // handler bound to them by whichever viewer is active.
    DELEGATE_Execute = new DelegateAction(Res.getString(49), Res.getString(27).charAt(0), Res.getString(161),
        ConsoleIcons.ICON_RUN_SQL);

    DELEGATE_Refresh = new DelegateAction(Res.getString(162), Res.getString(147).charAt(0), Res.getString(91),
        ConsoleIcons.ICON_REFRESH);

    DELEGATE_Refresh_2_sec = new DelegateAction(Res.getString(121), Res.getString(82).charAt(0),
        Res.getString(111), ConsoleIcons.ICON_REFRESH);

    DELEGATE_Refresh_10_sec = new DelegateAction(Res.getString(34), Res.getString(118).charAt(0),
        Res.getString(2), ConsoleIcons.ICON_REFRESH);

    DELEGATE_PrevBuffer = new DelegateAction(Res.getString(36), Res.getString(136).charAt(0),
        Res.getString(9), ConsoleIcons.ICON_PREV);

    DELEGATE_NextBuffer = new DelegateAction(Res.getString(117), Res.getString(105).charAt(0),
        Res.getString(39), ConsoleIcons.ICON_NEXT);

    // Both help actions open a fixed help topic number, with no parent component.
    ACTION_HelpSql = new UpdateAction(Res.getString(45), Res.getString(17).charAt(0), Res.getString(64)) {
      public void actionPerformed(ActionEvent event) {
        Help.invoke(null, 35);
      }
    };

    ACTION_HelpTopics = new UpdateAction(Res.getString(73), Res.getString(6).charAt(0),
        Res.getString(77), HelpManagerActions.ICON_HELPTOPICS) {
      public void actionPerformed(ActionEvent event) {
        Help.invoke(null, 34);
      }
    };

    ACTION_About = new BrowserAction(Res.getString(131), Res.getString(35).charAt(0), Res.getString(114)) {
      public void actionPerformed(Browser browser) {
        new AboutDialog(browser).show();
      }
    };

    // Runs the verifier on a new thread, so the UI stays responsive during verification.
    ACTION_Verify = new BrowserAction(Res.getString(156), Res.getString(107).charAt(0), Res.getString(30),
        ConsoleIcons.ICON_VERIFIER) {
      public void actionPerformed(Browser browser) {
        DataSourceNode node = getActiveDataSourceNode(browser);

        if (node == null) {
          return;
        }

        Verifier verifier = new Verifier();

        verifier.setBrowser(browser);
        verifier.setModel(node.getModel());
        (new Thread(verifier)).start();
      }
    };

    ACTION_SynchronizeAll = new BrowserAction(Res.getString(120), Res.getString(138).charAt(0), Res.getString(142),
        ConsoleIcons.ICON_MIRRORS) {
      public void actionPerformed(Browser browser) {
        // Holding the shared lock keeps this dialog from overlapping with the other mirror
        // operations.
        synchronized (getActionLock()) {
          DataSourceNode node = getActiveDataSourceNode(browser);

          if (node == null) {
            return;
          }

          // The dialog is registered as the active progress before it is shown, so errors reported
          // while it runs are collected by it.
          SynchronizeAllProgress progress = (SynchronizeAllProgress) setActiveProgress(new SynchronizeAllProgress());

          try {
            progress.setModel(node.getModel());
            progress.show();
            progress.dispose();
          } finally {
            setActiveProgress(null);
            progress.showError(browser);
          }
        }
      }
    };

    // Synchronizes the one mirror selected in the metadata structure, under the same lock and
    // progress pattern as SynchronizeAll.
    ACTION_Synchronize = new BrowserAction(Res.getString(21), Res.getString(109).charAt(0), Res.getString(60),
        ConsoleIcons.ICON_MIRROR) {
      public void actionPerformed(Browser browser) {
        synchronized (getActionLock()) {
          MirrorNode node = getActiveMirrorNode(browser);

          if (node != null) {
            SynchronizeMirrorProgress progress = (SynchronizeMirrorProgress) setActiveProgress(
                new SynchronizeMirrorProgress(node.getName()));

            try {
              progress.setModel(node.getModel());
              progress.show();
              progress.dispose();
            } finally {
              setActiveProgress(null);
              progress.showError(browser);
            }
          }
        }
      }

      public void update(Browser browser) {
        MirrorNode node = getActiveMirrorNode(browser);

        // Only a saved mirror that is not the primary can be synchronized.
        setEnabled((node != null) && !node.isNew() && !node.isPrimary());
      }
    };

    // Makes the selected mirror the primary one, identified to the dialog by its name and id.
    ACTION_SetPrimary = new BrowserAction(Res.getString(102), Res.getString(61).charAt(0), Res.getString(19)) {
      public void actionPerformed(Browser browser) {
        synchronized (getActionLock()) {
          MirrorNode node = getActiveMirrorNode(browser);

          if (node != null) {
            SetPrimaryProgress progress = (SetPrimaryProgress) setActiveProgress(
                new SetPrimaryProgress(node.getName(), node.getId()));

            try {
              progress.setModel(node.getModel());
              progress.show();
              progress.dispose();
            } finally {
              setActiveProgress(null);
              progress.showError(browser);
            }
          }
        }
      }

      public void update(Browser browser) {
        MirrorNode node = getActiveMirrorNode(browser);

        setEnabled((node != null) && !node.isNew() && !node.isPrimary());
        // Shows the database icon only when the selection is the saved, current primary mirror; in
        // every other case the icon is cleared.
        setSmallIcon(((node != null) && !node.isNew() && node.isPrimary()) ? ConsoleIcons.ICON_DATABASE : null);
      }
    };
  }

  // pings the server at most every 10 seconds, otherwise returns the cached state
  private static boolean checkServerStatus() {
    // Example: a last ping at 0 ms and a current time of 50,000 ms differ by more than 10,000, so
    // the server is pinged. A call 4,000 ms after that ping returns the cached value.
    if (System.currentTimeMillis() - lastPingTime > 10000) {
      lastPingTime = System.currentTimeMillis();
      serverRunning = DataSourceUiModel.pingServer();
    }

    return serverRunning;
  }


  /**
   * With no exception, shows the success message and marks it with the given success flag;
   * otherwise reports the error message together with the exception.
   */
  private final void showStatus(boolean success, int successDescrId, int errorDescrId, Exception exc) {
    if (exc == null) {
      browser.getStatusView().setText(success, Res.getString(successDescrId));
    } else {
      reportError(browser, Res.getString(errorDescrId), exc);
    }
  }

  /**
   * While a progress dialog is active, the message and exception are registered with that dialog
   * and nothing reaches the status bar. Otherwise the status bar shows the message, and the
   * exception handler is called only when there is an exception.
   */
  private static final void reportError(Browser browser, String message, Exception exc) {
    if (activeProgress == null) {
      browser.getStatusView().setErrorText(message);

      if (exc != null) {
        DBExceptionHandler.handleException(exc);
      }
    } else {
      activeProgress.registerException(message, exc);
    }
  }

  private final void setStatusText(boolean success, String text) {
    browser.getStatusView().setText(success, text);
  }

  /**
   * Releases every viewer of the node and unbinds the shared result panel, so nothing stays bound
   * to a connection that is going away.
   */
  private final void releaseViewers(DataSourceNode node) {
    NodeViewer[] viewers = browser.getViewers(node);

    for (int i = 0; i < viewers.length; i++) {
      viewers[i].releaseViewer();
    }

    if (resultSetPanel != null) {
      resultSetPanel.unbind();
    }
  }

  /**
   * Rebuilds the metadata tree of the named data source, but only if a metadata viewer is open for
   * it.
   */
  private final void refreshMetaData(String name) {
    MetaDataStructure structure = getMetaDataStructure2(name);

    if (structure != null) {
      structure.updateStructure();
    }
  }

  private final MirrorNode getMirrorNode(String dataSourceName, String mirrorName) {
    MetaDataStructure structure = getMetaDataStructure2(dataSourceName);

    return (structure != null) ? structure.getMirrorNode(mirrorName) : null;
  }

  /**
   * Looks the data source up by name, then its first metadata viewer, then that viewer's
   * structure; null if any of these is missing.
   */
  private final MetaDataStructure getMetaDataStructure2(String name) {
    MetaDataViewer viewer = findMetaDataViewer(name);

    return (viewer != null) ? viewer.getMetaDataStructure() : null;
  }

  /**
   * Returns the first MetaDataViewer among the node's viewers, or null when there is none.
   */
  private final MetaDataViewer findMetaDataViewer(String name) {
    DataSourceNode node = findDataSourceNode(name);
    MetaDataViewer viewer = null;
    NodeViewer[] viewers = browser.getViewers(node);

    for (int i = 0; i < viewers.length; i++) {
      if (viewers[i] instanceof MetaDataViewer) {
        viewer = (MetaDataViewer) viewers[i];
        break;
      }
    }

    return viewer;
  }

  /**
   * Compares display names exactly, including case, and returns the first matching child that is a
   * data source node; null if there is none.
   */
  private final DataSourceNode findDataSourceNode(String name) {
    DataSourceNode result = null;
    Node[] nodes = dataSourceProject.getChildren();

    for (int i = 0; i < nodes.length; i++) {
      if (nodes[i].getDisplayName().equals(name)) {
        if (nodes[i] instanceof DataSourceNode) {
          result = (DataSourceNode) nodes[i];
          break;
        }
      }
    }

    return result;
  }

  private final void repaintMainFrame() {
    // Assumes the browser is a JFrame so it can repaint the whole content pane after a mirror is
    // renamed.
    Component contPane = ((JFrame) browser).getContentPane();

    if (contPane != null) {
      contPane.repaint();
    }
  }

  private final void repaintStructureView() {
    Component comp = browser.getStructureView();

    if (comp != null) {
      comp.repaint();
    }
  }

  /**
   * Tries to start a local server and reconnect when a connection fails. It runs only for data
   * sources on the local host, and never inside a retry that is already running.
   */
  private boolean recoverFromServerDown(String dataSourceName, Throwable exc) {
    boolean hit;
    DataSourceModel model = dataSourceProject.getModel().getDataSourceModel(dataSourceName);

    if (model.isLocalHost() && !retryingConnection) {
      retryingConnection = true;

      try {
        // Unwraps the exception chain until an SQLException or the end of the chain is reached.
        // Example: a chained exception wrapping an SQLException is unwrapped once, and the
        // SQLException is then tested.
        if ((exc != null) && (exc instanceof ChainedException) && !(exc instanceof SQLException)) {
          // try to grab the exception that's non class bound
          while ((exc != null) && (exc instanceof ChainedException) && !(exc instanceof SQLException)) {
            ExceptionChain ec = ((ChainedException) exc).getExceptionChain();

            exc = (ec == null) ? null : ec.getException();
          }
        }

        // Recovery is offered only for these two specific error codes; any other error, or a null
        // exception, returns false.
        hit = (exc != null) && (exc instanceof SQLException) &&
            ((((SQLException) exc).getErrorCode() == 3057) ||
                (((SQLException) exc).getErrorCode() == 3076));

        if (hit && askConfirm(Res.bundle.format(151, dataSourceName), Res.getString(69))) {
          model.startThisServer();

          // wait must be called while holding the monitor, which is why this block synchronizes on
          // this; it pauses 1500 ms before reconnect is attempted.
          synchronized (this) {
            try {
              // give the server time to start before reconnecting
              wait(1500);
              model.reconnect();
            } catch (Exception connectExc) {
              // NOTE: we could keep retrying, but for now - let's fail
              hit = false;
            }
          }
        }
      } finally {
        // Cleared in finally, so a failure or a cancelled prompt never blocks later recovery
        // attempts.
        retryingConnection = false;
      }
    } else {
      hit = false;
    }

    return hit;
  }

  /**
   * Shows a modal message dialog with a Cancel button. Returns true only when OK was clicked, and
   * disposes the dialog first.
   */
  private boolean askConfirm(String message, String title) {
    BasicDialog dialog = new BasicDialog(browser, message, true);
    MessagePanel mPanel = new MessagePanel();

    mPanel.setText(title);
    dialog.setMainContentComponent(mPanel);
    dialog.setCancelButton();
    dialog.show();

    boolean ok = dialog.ifClickedOk();

    dialog.dispose();

    return ok;
  }

  /**
   * The same confirmation is asked either way; only the dialog text changes, depending on whether
   * the project has unsaved modifications.
   */
  public boolean isCanRevert() {
    String message = Res.bundle.getString(55);
    String title = Res.bundle.getString(dataSourceProject.isModified() ? 14
        : 155);

    return askConfirm(message, title);
  }


  /**
   * Static entry point for code with no instance; it reports against whichever browser is active
   * at the time.
   */
  public static void errorMessage(String message, Exception exc) {
    reportError(Browser.getActiveBrowser(), message, exc);
  }

  public void error(String message, Exception exc) {
    reportError(browser, message, exc);
  }

  /**
   * Cancelling is reported as an error. Otherwise the status bar shows one of three messages: one
   * statement, a count (for example 3 is formatted into the multi-statement message), or zero or
   * fewer statements.
   */
  public void executionStatus(String sql, int statementCount, boolean canceling) {
    if (canceling) {
      reportError(browser, Res.getString(145), null);
    } else {
      if (statementCount == 1) {
        setStatusText(false, Res.getString(101));
      } else if (statementCount > 1) {
        setStatusText(false, Res.bundle.format(26, String.valueOf(statementCount)));
      } else {
        setStatusText(false, Res.getString(148));
      }
    }
  }

  /**
   * Always true, so SQL execution stops at the first failing statement.
   */
  public boolean stopExecutionAfterFirstError() {
    return true;
  }

  /**
   * A null data set counts as a failure and is reported with a null message, so only the exception
   * handler explains it.
   */
  public void queryExecuted(String queryType, String query, DataSet dataSet, Exception exc) {
    if ((resultSetPanel == null) && (dataSet != null)) {
      // NOTE: created on-demand
      resultSetPanel = new ResultSetPanel();
      resultSetPanel.setBrowser(browser);
    }

    if (dataSet != null) {
      resultSetPanel.queryExecuted(dataSet);
    } else {
      reportError(browser, null, exc);
    }
  }

  public void metaDataReverted(String dataSourceName, Exception exc) {
    // Skipped during the save started by beforeDisconnecting, so the tree is not rebuilt while the
    // data source is being closed.
    if (!savingMetaData) {
      refreshMetaData(dataSourceName);
    }

    setStatusText(false, Res.getString(51));
  }

  public void metaDataSaved(String dataSourceName, boolean allSaved, Exception exc) {
    if (!savingMetaData) {
      refreshMetaData(dataSourceName);
    }

    // The success flag passed to the status bar is whether every change was saved; an exception
    // still takes the error path.
    showStatus(allSaved, 13, 47, exc);
  }

  public void committed(String dataSourceName, Exception exc) {
    showStatus(true, 23, 41, exc);
  }

  public void rolledBack(String dataSourceName) {
    setStatusText(false, Res.getString(24));
  }

  public void mirrorRenamed(String dataSourceName, String oldMirrorName, String newMirrorName){
    // Updates the existing tree node's label in place instead of rebuilding the structure; the
    // repaints are still needed because changing the user object does not notify the tree.
    DefaultMutableTreeNode mirrorNode = getMirrorNode(dataSourceName, oldMirrorName);

    if (mirrorNode != null) {
      mirrorNode.setUserObject(newMirrorName);
    }

    repaintStructureView();
    repaintMainFrame();
  }

  public void mirrorRemoved(String dataSourceName, String mirrorName) {
    refreshMetaData(dataSourceName);
    setStatusText(false, Res.bundle.format(53, mirrorName));
  }

  public void mirrorAdded(String dataSourceName, String mirrorName) {
    // force a select on the new mirror
    MetaDataViewer viewer = findMetaDataViewer(dataSourceName);

    if (viewer != null) {
      MetaDataStructure structure = viewer.getMetaDataStructure();

      structure.updateStructure();

      MirrorNode node = structure.getMirrorNode(mirrorName);

      if (node != null) {
        structure.setSelectedNode(node);
        viewer.selectMirrorPanel(mirrorName);
      }
    }

    setStatusText(false, Res.bundle.format(90, mirrorName));
  }

  /**
   * Together with beforeRefresh: viewers of the active data source are released before a refresh
   * and its metadata tree is rebuilt after it.
   */
  public void afterRefresh() {
    DataSourceNode node = (DataSourceNode) findActiveDataSourceNode(browser);

    if (node != null) {
      refreshMetaData(node.getName());
    }
  }

  public void beforeRefresh() {
    DataSourceNode node = (DataSourceNode) findActiveDataSourceNode(browser);

    if (node != null) {
      releaseViewers(node);
    }
  }

  public void disconnected(String dataSourceName) {
    refreshMetaData(dataSourceName);
    // Passing a null name to setStatusText is never done here; the status shows the disconnected
    // message for the data source by name.
    setStatusText(false, Res.bundle.format(71, dataSourceName));
    ((LightweightNode) findDataSourceNode(dataSourceName)).setName(dataSourceName);
  }

  /**
   * Pending metadata changes are saved before the connection goes away. The flag stops the save
   * callbacks from refreshing the tree mid-save and is cleared even if the save throws.
   */
  public void beforeDisconnecting(String dataSourceName) throws Exception {
    DataSourceNode node = findDataSourceNode(dataSourceName);

    if (node != null) {
      if (node.getModel().metaDataChangesPending()) {
        try {
          savingMetaData = true;
          browser.doSaveChecked(node);
        } finally {
          savingMetaData = false;
        }
      }
    }

    releaseViewers(node);
    // A null status text clears the status bar once the viewers are released.
    setStatusText(false, null);
  }

  public void connected(String dataSourceName, Exception exc) {
    refreshMetaData(dataSourceName);

    // On success the status is shown, the structure pane is made visible and the data source node
    // is activated. Any exception from activation is ignored.
    if (exc == null) {
      setStatusText(true, Res.bundle.format(40, dataSourceName));
      BrowserView.STATE_StructurePaneVisible.setState(browser, true);

      Node node = findDataSourceNode(dataSourceName);

      if (node != null) {
        try {
          browser.setActiveNode(node, false);
        } catch (Exception e) {
        }
      }
    } else if (!recoverFromServerDown(dataSourceName, exc)) {
      error(Res.bundle.format(79, dataSourceName), exc);
    }

    ((LightweightNode) findDataSourceNode(dataSourceName)).setName(dataSourceName);
  }

  /**
   * Finds the node by its old name, so this must run before anything else renames the node.
   */
  public void dataSourceRenamed(String oldName, String newName) {
    ((LightweightNode) findDataSourceNode(oldName)).setName(newName);
  }

  public void dataSourceRemoved(String name) {
    Node node = findDataSourceNode(name);

    // Closes the node's viewers first, then detaches it from its parent, so the tree and the
    // editor area both drop it; any failure is reported through error.
    try {
      browser.closeNode(node);

      if (node != null) {
        node.setParent(null);
      }
    } catch (Exception exc) {
      error(null, exc);
    }
  }

  public void dataSourceAdded(String name) {
    DataSourceModel model = dataSourceProject.getModel().getDataSourceModel(name);

    // The new node is created with the data-source set project as both its project and its parent;
    // no reference to it is kept here.
    new DataSourceNode(dataSourceProject, dataSourceProject, model);
  }

  // Constructor
  public ConsoleActions(Browser browser, DataSourceSetProject projectNode) {
    this.browser = browser;
    dataSourceProject = projectNode;

    // A null browser skips registration, so none of the browser-closing callbacks reach this
    // instance.
    if (browser != null) {
      browser.addBrowserListener(this);
    }
  }
}
