/*
 * Lazily builds a JTree node hierarchy of database metadata (url, database, table group, table,
 * procedure and their fields, keys, indexes and parameters) and carries the user actions on it.
 * The tree asking getChildCount triggers loadChildren, which picks a loader by the user object's
 * class and the provider's detail level; childrenLoaded makes this happen once, and collapseNode
 * removes the children and clears the flag so the next request reloads them. countingChildren
 * stops nested getChildCount calls from starting a second load. Children are inserted while
 * holding this node's lock because nodes may be created on another thread. The actions (refresh,
 * delete, new, open, close) reach the JTree and model through the MetaDataProvider and notify the
 * model of changes by hand.
 */
package com.borland.dbtools.jdbcx.metadata;

import com.borland.dbswing.DBExceptionHandler;
import com.borland.dbswing.DBUtilities;
import com.borland.dbtools.jdbcx.JdbcFrame;
import com.borland.dbtools.jdbcx.dbregistry.DatabaseRegistry;
import com.borland.dbtools.jdbcx.dialogs.EditDatabaseDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

// TreeNode of the metadata pane. It wraps url, database, table,
// column, key, index and procedure info objects and lets the user
// open, close and drop databases and tables.

public class MetaDataTreeNode extends DefaultMutableTreeNode {
  Thread loader = null;
  MetaDataProvider provider;
  /**
   * True once loadChildren has run; collapseNode and setLoadedChildren can clear it so the next
   * getChildCount reloads.
   */
  boolean childrenLoaded = false;
  /**
   * Reentrancy guard: getChildCount calls made while this node is loading return 0 instead of
   * starting another load.
   */
  boolean countingChildren = false;


  /**
   * Paints synchronously so a status message set on a node shows at once, before a long load
   * blocks the calling thread.
   */
  void repaintTree() {
    JComponent tree = getMetaDataProvider().getExplorerInfo().getTree();
    tree.paintImmediately(tree.getVisibleRect());
  }

  /**
   * Builds the children once, by user object class; other node types get no children here. The
   * flag is set before loading so a reentrant call returns immediately.
   */
  void loadChildren() {
    if (childrenLoaded)
      return;
    childrenLoaded = true;

    if (isUrlNode()) {
      DatabaseInfo dbInfo = null;
      final DatabaseInfo[] dbInfos = ((UrlInfo) getUserObject()).getDatabases();
      // Synchronized on this node, as in the other loaders, since the existing comments note nodes
      // may be built on another thread while the tree reads them.
      synchronized (this) {
        for (int i = 0; i < dbInfos.length; i++) {
          dbInfo = dbInfos[i];
          this.insert(new MetaDataTreeNode(dbInfo, provider), i);
        }
      }
    }
    else if (isDatabaseNode()) {
      loadDatabaseChildren();
    }
    else if (isTableGroupNode()) {
      loadTables();
    }
    else if (isTableNode()) {
      ((TableInfo) getUserObject()).startLoading();
      // Loading was started above; loadTableChildren waits on it only if the table is not yet
      // loaded.
      loadTableChildren();
    }
    else if (isProcedureNode()) {
      loadProcedureParameters();
    }
  }

  /**
   * Only detail level 1 shows parameters. Blocks until the procedure is loaded, then adds one
   * parameter group node with a child per parameter, or nothing when there are none.
   */
  void loadProcedureParameters() {
    if (getMetaDataProvider().getDetailLevel() != 1)
      return;

    ProcedureInfo procInfo = (ProcedureInfo) getUserObject();
    procInfo.startLoading();
    procInfo.waitUntilLoaded();

    DefaultMutableTreeNode node, groupNode;
    ProcedureParameterInfo paramInfo;

    if (procInfo.getParameters().length > 0) {
      ProcedureParamGroupInfo groupInfo = new ProcedureParamGroupInfo(procInfo);
      groupNode = new MetaDataTreeNode(groupInfo, getMetaDataProvider());

      synchronized (this) {
        add(groupNode);
        for (int i = 0; i < procInfo.getParameters().length; i++) {
          paramInfo = procInfo.getParameters()[i];
          node = new MetaDataTreeNode(paramInfo, getMetaDataProvider());
          groupNode.insert (node, i);
        }
      }
    }
  }

  /**
   * Adds group nodes at the front in this order: fields unless detail level is 2, then at level 1
   * indexes, primary key and foreign keys; insertCounter keeps that order. Blocks while the table
   * loads, with a status message on this node.
   */
  void loadTableChildren() {
    if (!isTableNode())
      return; // only should get called if node is table

    TableInfo tableInfo = (TableInfo) getUserObject();

      if (!tableInfo.isLoaded()) {
        // The message is set and the tree repainted before the blocking wait so the user sees it
        // during the load.
        startWaitingMessage(Res.bundle.getString(16));

        tableInfo.startLoading();
        tableInfo.waitUntilLoaded();

        // remove status messages
        stopWaitingMessage();
      }

    // add fields
    DefaultMutableTreeNode node, groupNode;
    ColumnInfo[] fieldInfos;
    ForeignKey[] foreignKeyInfos;
    PrimaryKey primaryKeyInfo;
    ColumnInfo fieldInfo;
    ForeignKey foreignKeyInfo;
    IndexInfo[] indexInfos;
    DefaultMutableTreeNode firstField = null;
    int insertCounter = 0;
    synchronized (this) {
      // new nodes being added to this.  [we must synchronize for the JTree to be updated while
      // using another thread for creating the nodes.]
      if (getMetaDataProvider().getDetailLevel() != 2) {
        fieldInfos = tableInfo.getFields();
        if (fieldInfos.length > 0) {
          FieldGroupInfo fiGroupInfo = new FieldGroupInfo(tableInfo, fieldInfos);
          groupNode = new MetaDataTreeNode(fiGroupInfo, getMetaDataProvider());
          // insertCounter grows only when a group is actually added, so absent groups leave no
          // gaps in the indexes.
          this.insert(groupNode, insertCounter++);
          for (int i = 0; i < fieldInfos.length; i++) {
            fieldInfo = fieldInfos[i];
            node = new MetaDataTreeNode(fieldInfo, getMetaDataProvider());
            groupNode.insert(node, i);
            // remember the first field so the tree can be expanded to it
            if (i == 0)
              firstField = node;
          }
        }

      }
      if (getMetaDataProvider().getDetailLevel() == 1) {
        indexInfos = tableInfo.getIndexes();
        if (indexInfos != null && indexInfos.length > 0) {
          IndexGroupInfo indexGroupInfo = new IndexGroupInfo(tableInfo);
          groupNode = new MetaDataTreeNode(indexGroupInfo, getMetaDataProvider());
          this.insert(groupNode, insertCounter++);
          for (int i = 0; i < indexInfos.length; i++) {
            node = new MetaDataTreeNode(indexInfos[i], getMetaDataProvider());
            groupNode.insert(node, i);
          }
        }
        primaryKeyInfo = tableInfo.getPrimaryKey();
        if (primaryKeyInfo != null) {
          // The primary key builds a chain: key group, then the key node, then a columns group
          // under the key, then one node per key column.
          PrimaryKeyGroup pkGroup = new PrimaryKeyGroup(primaryKeyInfo);
          groupNode = new MetaDataTreeNode(pkGroup, getMetaDataProvider());
          this.insert(groupNode, insertCounter++);
          node = new MetaDataTreeNode(primaryKeyInfo, getMetaDataProvider());
          groupNode.add(node);

          ColumnInfo[] primaryKeyColumns = primaryKeyInfo.getPrimaryKeyFields();
          PrimaryKeyColumnsGroup pkc = new PrimaryKeyColumnsGroup(primaryKeyInfo);
          DefaultMutableTreeNode pkcol = new MetaDataTreeNode(pkc, getMetaDataProvider());
          node.add(pkcol);
          for(int j = 0; j < primaryKeyColumns.length; j++) {
            DefaultMutableTreeNode pk = new MetaDataTreeNode(primaryKeyColumns[j], getMetaDataProvider());
            pkcol.insert(pk, j);
          }
        }
        foreignKeyInfos = tableInfo.getForeignKeys();
        if (foreignKeyInfos != null && foreignKeyInfos.length > 0) {
          ForeignKeyGroup fkGroup = new ForeignKeyGroup(tableInfo);
          groupNode = new MetaDataTreeNode(fkGroup, getMetaDataProvider());
          this.insert(groupNode, insertCounter++);
          for(int i = 0; i < foreignKeyInfos.length; i++) {
            foreignKeyInfo = foreignKeyInfos[i];
            node = new MetaDataTreeNode(foreignKeyInfo, getMetaDataProvider());
            groupNode.insert(node, i);
          }
        }
      }
    }
    // Runs after the synchronized block, so expansion sees all new nodes; only detail level 3
    // expands down to the first field.
    if (getMetaDataProvider().getDetailLevel() == 3 && firstField != null)
      getMetaDataProvider().getExplorerInfo().getTree().expandPath(new TreePath(firstField.getPath()));
  }

  /**
   * One child per table, in the group's own order.
   */
  void loadTables() {
    if (!isTableGroupNode())
      return; // only should get called if node is tableGroup

    TableGroupInfo tableGroup = (TableGroupInfo) getUserObject();

    MetaDataTreeNode node;
    TableInfo ti;

    synchronized (this) {
      // new nodes being added to this.  [we must synchronize for the JTree to be updated while
      // using another thread for creating the nodes.]
      for (int i = 0; i < tableGroup.getTableInfos().size(); i++) {
        ti = tableGroup.getTableInfo(i);
        node = new MetaDataTreeNode(ti, getMetaDataProvider());
        this.insert(node, i);
      }
    }
  }

  /**
   * Adds a node only for table groups that hold tables, then at detail level 1 a procedure group
   * whose procedures each get a LoadProcedureInfo loader; their parameters are added later by
   * loadProcedureParameters when a procedure node loads.
   */
  void loadDatabaseChildren() {
    if (!isDatabaseNode())
      return; // only should get called if node is database

    DatabaseInfo dbInfo = (DatabaseInfo) getUserObject();

    MetaDataTreeNode nd, procGroupNode = null;
    TableGroupInfo tableGroup = null;
    int insertCount = 0;

    synchronized (this) {
      // new nodes being added to this.  [we must synchronize for the JTree to be updated while
      // using another thread for creating the nodes.]

      for (int i = 0; i < dbInfo.getTableGroups().length; i++) {
        tableGroup = dbInfo.getTableGroups()[i];
        if (tableGroup.getTableInfos().size() > 0) {
          nd = new MetaDataTreeNode(tableGroup, getMetaDataProvider());
          this.insert(nd, insertCount++);
        }
      }

      if (getMetaDataProvider().getDetailLevel() == 1) {
        ProcedureInfo[] procInfos = dbInfo.getProcedureGroupInfo().getProcedureInfos();
        ProcedureInfo procInfo;
        if (procInfos.length > 0) {
          procGroupNode = new MetaDataTreeNode(dbInfo.getProcedureGroupInfo(), getMetaDataProvider());
          this.insert(procGroupNode, insertCount++);
          for (int i = 0; i < procInfos.length; i++) {
            procInfo = procInfos[i];
            DefaultMutableTreeNode node = new MetaDataTreeNode(procInfo, getMetaDataProvider());
            // The loader is attached before the node is added; loadProcedureParameters later calls
            // startLoading and waitUntilLoaded on this same ProcedureInfo.
            LoadProcedureInfo procLoader = new LoadProcedureInfo(procInfo);
            procInfo.setLoader(procLoader);
            procGroupNode.add(node);
          }
        }
      }
    }
  }

  //now we have convenience functions

  public boolean isPrimaryKeyGroupNode() {
    // These tests look only at the class of the user object, so a subclass of an info type also
    // matches.
    return (getUserObject() instanceof PrimaryKeyGroup);
  }
  public boolean isPrimaryKeyNode() {
    return (getUserObject() instanceof PrimaryKey);
  }
  public boolean isPrimaryKeyColumnsGroupNode() {
    return (getUserObject() instanceof PrimaryKeyColumnsGroup);
  }
  public boolean isIndexGroupNode() {
    return (getUserObject() instanceof IndexGroupInfo);
  }
  public boolean isIndexNode() {
    return (getUserObject() instanceof IndexInfo);
  }
  public boolean isProcParamGroupNode() {
    return (getUserObject() instanceof ProcedureParamGroupInfo);
  }
  public boolean isProcedureParamNode() {
    return (getUserObject() instanceof ProcedureParameterInfo);
  }
  public boolean isProcedureNode() {
    return (getUserObject() instanceof ProcedureInfo);
  }
  public boolean isProcedureGroupNode() {
    return (getUserObject() instanceof ProcedureGroupInfo);
  }
  public boolean isForeignKeyGroupNode() {
    return (getUserObject() instanceof ForeignKeyGroup);
  }
  public boolean isForeignKeyNode() {
    return (getUserObject() instanceof ForeignKey);
  }
  public boolean isFieldGroupNode() {
    return (getUserObject() instanceof FieldGroupInfo);
  }
  public boolean isFieldNode() {
    return (getUserObject() instanceof ColumnInfo);
  }
  public boolean isTableNode() {
    return (getUserObject() instanceof TableInfo);
  }
  public boolean isTableGroupNode() {
    return (getUserObject() instanceof TableGroupInfo);
  }
  public boolean isDatabaseNode() {
    return (getUserObject() instanceof DatabaseInfo);
  }
  public boolean isUrlNode() {
    return (getUserObject() instanceof UrlInfo);
  }

  /**
   * Refreshes the user object if it allows it, then collapses, which clears childrenLoaded; when a
   * tree model exists, the getChildCount in the loop condition therefore reloads the children, and
   * each fresh child is refreshed in turn. Objects that are not RefreshMetaData or refuse a
   * refresh stop the descent.
   */
  void refreshRecursively() {
    if (getUserObject() instanceof RefreshMetaData) {
      RefreshMetaData metaDataObj = (RefreshMetaData) getUserObject();
      if (metaDataObj.isOKToRefresh()) {
        metaDataObj.refresh();
        // Expansion state is read before collapseNode so it can be restored afterwards.
        boolean isExpanded = provider.getExplorerInfo().getTree().isExpanded(new TreePath(getPath()));
        collapseNode();
        for (int i = 0; i < getChildCount(); i++)
          ((MetaDataTreeNode)this.getChildAt(i)).refreshRecursively();
        if (isExpanded)
          expandNode();
      }
    }
  }

  /**
   * Records the selected node's user objects from leaf up to root, refreshes this subtree, then
   * walks down from the root matching child names by toString to reselect the same node.
   */
  public void refreshAction() {
    TreeNode[] pathNodes = getMetaDataProvider().getExplorerInfo().getSelectedNodes();
    DefaultMutableTreeNode aMutableTreeNode;
    Vector path = new java.util.Vector();

    if (pathNodes != null && pathNodes.length > 0) {
      aMutableTreeNode = (DefaultMutableTreeNode) pathNodes[0];
      while (aMutableTreeNode != null) {
        path.addElement(aMutableTreeNode.getUserObject());
        aMutableTreeNode = (DefaultMutableTreeNode) aMutableTreeNode.getParent();
      }
    }

    refreshRecursively();

    // now select proper node given path
    if (path.size() > 0) {
      // The last element is the root's object, so matching starts one level below; e.g. for
      // [column, table, group, database, root] the search starts at index 3 with the database
      // name.
      int currentPathIndex = path.size() - 2; // skip the first
      DefaultMutableTreeNode rootNode = getMetaDataProvider().getRootNode();
      DefaultMutableTreeNode nextNode = rootNode;
      boolean searching = true;
      while (currentPathIndex >= 0 && searching) {
        String nodeName = path.elementAt(currentPathIndex).toString();
        searching = false;
        for (int i = 0; i < rootNode.getChildCount(); i++) {
          TreeNode node = rootNode.getChildAt(i);
          String nodeName2 = node.toString();
          if (nodeName.equals(nodeName2)) {
            nextNode = (DefaultMutableTreeNode) node;
            currentPathIndex--;
            rootNode = nextNode;
            searching = true;
            break;
          }
        }
      }

      // Reached as true only if every level matched; if any name vanished after the refresh, the
      // selection is left unchanged.
      if (searching == true) {
        getMetaDataProvider().getExplorerInfo().getTree().setSelectionPath(new TreePath(rootNode.getPath()));
      }
    }
  }

  /**
   * Drops a database or table, asking first when displayConfirmDialog is true; other node types
   * are ignored. Selection then moves to the previous sibling, else the next sibling or root for
   * databases, or the parent group for tables.
   */
  public void deleteAction(boolean displayConfirmDialog) {
    if (isDatabaseNode() || isTableNode()) {
      boolean okToContinue = true;
      if (displayConfirmDialog) {
        int result = JOptionPane.showConfirmDialog(getMetaDataProvider().getExplorerInfo().getTree(),
                                          DBUtilities.getWrappedText(Res.bundle.format(5, getUserObject())),
                                          Res.bundle.getString(48),
                                          JOptionPane.YES_NO_OPTION);
        okToContinue = (result == JOptionPane.YES_OPTION);
      }
      if (okToContinue) {
        if (isDatabaseNode()) {
          MetaDataTreeNode root = getMetaDataProvider().getRootNode();
          // The neighbour is picked before detaching, while this node is still a child of root.
          DefaultMutableTreeNode nextNode = (MetaDataTreeNode) root.getChildBefore(this);
          if (nextNode == null)
            nextNode = (MetaDataTreeNode) root.getChildAfter(this);
          if (nextNode == null)
            nextNode = root;

          DatabaseInfo dbInfo = (DatabaseInfo) getUserObject();
          // The node is detached only if the registry drop succeeds, but the database is closed
          // either way.
          if (DatabaseRegistry.dropDatabase(dbInfo))
            detachNode();
          dbInfo.closeDatabase();

          getMetaDataProvider().getExplorerInfo().getTree().setSelectionPath(new TreePath(nextNode.getPath()));
        }
        else if (isTableNode()) {
          DefaultMutableTreeNode tableGroup = (MetaDataTreeNode) getParent();
          DefaultMutableTreeNode nextNode = (MetaDataTreeNode) tableGroup.getChildBefore(this);
          if (nextNode == null)
            nextNode = tableGroup;

          TableInfo tableInfo = (TableInfo) getUserObject();
          try {
            // Uses the catalog- and schema-qualified name; on failure the exception is shown and
            // the node stays in the tree.
            String sql = "DROP TABLE " + tableInfo.getQualifiedCatalogSchemaTableName();
            tableInfo.getDatabaseInfo().getDatabase().executeStatement(sql);
            detachNode();
            getMetaDataProvider().getExplorerInfo().getTree().setSelectionPath(new TreePath(nextNode.getPath()));
          } catch (Exception e) {
            DBExceptionHandler.handleException(
                                               null,
                                               DBUtilities.getFrame(getMetaDataProvider().getExplorerInfo().getTree()), e, true);
          }
        }
      }
    }
  }

  /**
   * Shows the edit dialog for a sample DatabaseInfo, owned by the tree's enclosing dialog if there
   * is one, else its frame. On OK the database is added; on cancel a frame found here is passed to
   * FrameDisposer on the event thread.
   */
  public static void newAction(MetaDataProvider provider, boolean editStarted) {
    DatabaseInfo dbInfo = DatabaseInfo.getSampleDatabaseInfo();
    Dialog dialog = DBUtilities.getDialog(provider.getExplorerInfo().getTree());
    Frame frame = null;
    EditDatabaseDialog editDbDialog;

    if (dialog != null) {
      editDbDialog = new EditDatabaseDialog(dialog, Res.bundle.getString(27), dbInfo);
      editDbDialog.setLocationRelativeTo(provider.getExplorerInfo().getTree());
      editDbDialog.show();
    }
    else {
      frame = DBUtilities.getFrame(provider.getExplorerInfo().getTree());
      editDbDialog = new EditDatabaseDialog(frame, Res.bundle.getString(27), dbInfo);
      editDbDialog.setLocationRelativeTo(provider.getExplorerInfo().getTree());
      editDbDialog.show();
    }
    if (editDbDialog.isOK()) {
      addDatabase(provider, dbInfo, editStarted);
    }
    else if (frame != null) {
      SwingUtilities.invokeLater(new FrameDisposer(frame));
    }
  }

  /**
   * Begins edit mode on the DatabaseInfo unless the caller already did, registers it, and only if
   * the registry accepts it inserts and selects a node under root. Every root child is assumed to
   * hold a DatabaseInfo.
   */
  public static void addDatabase(MetaDataProvider provider, DatabaseInfo dbInfo, boolean editStarted) {
    if (!editStarted)
      dbInfo.startEditingNewDatabase();

    Frame frame = DBUtilities.getFrame(provider.getExplorerInfo().getTree());
    if (frame != null && frame instanceof JdbcFrame)
      ((JdbcFrame)frame).editingBegan(null);

    if (DatabaseRegistry.addDatabase(dbInfo)) {
      DefaultMutableTreeNode node = new MetaDataTreeNode(dbInfo, provider);

      DatabaseInfo inode;
      MetaDataTreeNode rootNode = provider.getRootNode();
      // be smart and place the new database in the right place with
      // alphabetical order
      int loc = -1;
      // Finds the first child whose lowercased name sorts after the new one; e.g. adding "orders"
      // among "Accounts" and "Sales" gives loc 1. With no such child loc stays -1 and the node is
      // appended.
      for (int i = 0; i < rootNode.getChildCount(); i++) {
        inode = (DatabaseInfo) ((MetaDataTreeNode) rootNode.getChildAt(i)).
            getUserObject();
        if (dbInfo.getDatabaseName().toLowerCase().compareTo(inode.getDatabaseName().toLowerCase()) < 0) {
          loc = i;
          break;
        }
      }
      if (loc == -1)
        loc = rootNode.getChildCount();
      provider.rootNode.insert(node, loc);
      int[] locArray = {loc};
      // Node insert does not notify the model, so the insertion is reported here for the JTree to
      // show it.
      provider.getTreeModel().nodesWereInserted(rootNode, locArray);

      provider.getExplorerInfo().getTree().setSelectionPath(new TreePath(node.getPath()));
    }
  }

  public void newAction() {
    newAction(getMetaDataProvider(), false);
  }

  public void closeAction() {
    if (!isDatabaseNode())
      return;

    // The provider is told before the database closes; the collapse then drops the children so a
    // later expansion reloads them.
    getMetaDataProvider().closingDatabase();
    ((DatabaseInfo) getUserObject()).closeDatabase();
    collapseNode();
  }

  public void openAction() {
    if (!isDatabaseNode())
      return;

   if (((DatabaseInfo)getUserObject()).openDatabase(getMetaDataProvider().getExplorerInfo().getTree(),
                                              null,null,null,provider.getExplorerInfo().getTree())) {
     // Expands only when the open succeeded.
     expandNode();
   }

  }

  public void stopWaitingMessage() {
    if (getUserObject() instanceof StatusMessage) {
      ((StatusMessage) getUserObject()).clearStatusMessage();
      ((DefaultTreeModel) getMetaDataProvider().getExplorerInfo().getTree().getModel()).nodeChanged(this);
    }
  }

  /**
   * Status text lives on the user object; nodeChanged makes the tree redraw this row with it.
   */
  public void startWaitingMessage(String s) {
    if (getUserObject() instanceof StatusMessage) {
      ((StatusMessage) getUserObject()).setStatusMessage(s);
      ((DefaultTreeModel) getMetaDataProvider().getExplorerInfo().getTree().getModel()).nodeChanged(this);
    }
    // Repaints even when the object carries no status, so the tree is current before the caller
    // blocks.
    repaintTree();
  }

  public void setLoader(Thread loader) {
    this.loader = loader;
  }

  public MetaDataProvider getMetaDataProvider() {
    return provider;
  }

  /**
   * Reports the removal with the child's former index, which must be read before remove.
   */
  void detachNode() {
    if (getParent() != null) {
      MetaDataTreeNode parent = (MetaDataTreeNode) getParent();
      int index = parent.getIndex(this);
      int[] indexes = { index };
      Object[] children = { this };
      parent.remove(this);
      getMetaDataProvider().getTreeModel().nodesWereRemoved(parent, indexes, children);
    }
  }

  boolean selectNode() {
    getMetaDataProvider().getExplorerInfo().getTree().setSelectionPath(new TreePath(getPath()));
    return true;
  }

  /**
   * Collapses the path, removes all children with one removal event, clears childrenLoaded so the
   * next getChildCount reloads, reloads the model from here, and leaves only this node selected.
   */
  public void collapseNode() {
    synchronized(this) {
    getMetaDataProvider().getExplorerInfo().getTree().collapsePath(new TreePath(getPath()));
    int childCount = getChildCount();
    int[] indexes = new int[childCount];
    Object[] children = new Object[childCount];
    for (int i = 0; i < childCount; i++) {
      // Indexes and children are captured before removeAllChildren, since the event needs them and
      // they are gone afterwards.
      indexes[i] = i;
      children[i] = getChildAt(i);
    }
    removeAllChildren();
    getMetaDataProvider().getTreeModel().nodesWereRemoved(this, indexes, children);
    childrenLoaded = false;
    reloadTreeModel();
    getMetaDataProvider().getExplorerInfo().getTree().clearSelection();
    getMetaDataProvider().getExplorerInfo().getTree().addSelectionPath(new TreePath(getPath()));
    }
  }

  /**
   * Database nodes are marked loaded before loading so getChildCount, reached during expansion,
   * does not load them a second time.
   */
  public void expandNode() {
    if (isDatabaseNode()) {
      if (!childrenLoaded) {
        setLoadedChildren(true);
        loadDatabaseChildren();
      }
      getMetaDataProvider().getExplorerInfo().getTree().expandPath(new TreePath(getPath()));
      getMetaDataProvider().getExplorerInfo().getTree().addSelectionPath(new TreePath(getPath()));
    }
    else {
      getMetaDataProvider().getExplorerInfo().getTree().expandPath(new TreePath(getPath()));
      getMetaDataProvider().getExplorerInfo().getTree().addSelectionPath(new TreePath(getPath()));
    }
  }

  public void setLoadedChildren(boolean loaded) {
    childrenLoaded = loaded;
  }

  public boolean loadedChildren() {
    return childrenLoaded;
  }

  public void reloadTreeModel() {
    if (provider.getTreeModel() != null)
      provider.getTreeModel().reload(this);
  }

  /**
   * At detail level 2 only tables and procedures are leaves; at other levels fields, foreign keys,
   * procedure parameters and indexes are. Every other node reports itself as a branch even before
   * its children load.
   */
  public boolean isLeaf() {
    if (getMetaDataProvider().getDetailLevel() == 2) {
      return isTableNode() || isProcedureNode();
    }
    else {
      return (isFieldNode() || isForeignKeyNode() ||
              isProcedureParamNode() || isIndexNode());
    }
  }

  /**
   * Asking for the count triggers the lazy load. An open but unloaded database is loaded first and
   * closed on failure; then if it is open, or the provider allows opening and the open succeeds,
   * the node is selected and its children loaded, otherwise it is collapsed.
   */
  public int getChildCount() {
    if (countingChildren)
      return 0;

    try {
      countingChildren = true;
      if (!childrenLoaded && provider.getTreeModel() != null) {
        if (isDatabaseNode()) {
          DatabaseInfo dbInfo = (DatabaseInfo) getUserObject();
          if (dbInfo.isOpen() && !dbInfo.isLoaded()) {
            try {
              dbInfo.loadDatabase(provider.getExplorerInfo().getTree(),
                                                     provider.getExplorerInfo().getTree());
            }
            catch (Exception e) {
              dbInfo.closeDatabase();
            }
          }
          // selectNode always returns true; it is chained here so the node is selected before
          // openDatabase runs.
          if (dbInfo.isOpen() ||
              (provider.isOKToOpen(dbInfo) && selectNode() && dbInfo.openDatabase(provider.getExplorerInfo().getTree(),
              null,
              null,
              null,
              provider.getExplorerInfo().getTree()))) {
              getMetaDataProvider().getExplorerInfo().getTree().clearSelection();
              selectNode();
              loadChildren();
            } else
            {
              collapseNode();
            }
        }
        else {
          loadChildren();
        }
      }
    }
   finally {
      // Cleared in finally so an exception during loading does not leave the node reporting zero
      // children for good.
      countingChildren = false;
   }
   // Counts whatever is now attached, which is 0 if no load happened.
   return super.getChildCount();
 }

  public MetaDataTreeNode(Object o, MetaDataProvider provider) {
    super(o);
    this.provider = provider;
  }

}
