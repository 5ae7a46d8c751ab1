/*
 * Keeps a Swing tree model of the directories of one or more DataStores. addDataStore attaches a
 * node under the root and stores a DirectoryDataSetView on that store's directory in directories,
 * keyed by the DataStore. Nodes are filled lazily by exploreNode, which runs processStandardNode
 * for each lookup path and processDataSetSubNodes for data set entries, and places every child
 * through insertSorted in the collator's order. When directory data changes, the view calls
 * updateTree on the Swing event thread. updateTree prunes nodes that are hidden or gone,
 * re-explores store and path nodes, reloads the selection and commits. Between deferUpdates and
 * flushDeferredUpdates, updateTree only queues nodes in pendingUpdates.
 */
package com.borland.dbtools.dsx;

import com.borland.datastore.DataStore;
import com.borland.datastore.DataStoreConnection;
import com.borland.datastore.StreamProperties;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.ReadWriteRow;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The root must be a RootTreeNode, because addDataStore casts getRoot to it; the constructor
 * installs one.
 */
class DirectoryTreeModel extends DefaultTreeModel implements Serializable
{

  /**
   * Distinct nodes whose updateTree call came while updatesDeferred was set, replayed in arrival
   * order by flushDeferredUpdates.
   */
  private Vector pendingUpdates;
  /**
   * While true, updateTree queues instead of rebuilding; only deferUpdates and
   * flushDeferredUpdates change it.
   */
  private boolean updatesDeferred;
  /**
   * Decides sibling order and equivalence in insertSorted; replacing it through setCollator prunes
   * and re-explores the tree.
   */
  private TreeNodeCollator collator;

  /**
   * Designates the character that is used to delimit hierarchical parts of names.
   */
  public static char pathSeparator;

  /** Name of the preference property that designates the path separator character.
   */
    public static final String PATH_SEPARATOR = "path.separator";

  /**
   * This field points to the preferences registry.
   */
  protected static PreferencesRegistry registry = PreferencesRegistry.getRegistry();

  /**
   * May be null; updateTree then neither saves nor restores the selected node.
   */
  DirectoryTreeControl treeControl;
  /**
   * updateTree reads the selection from this without a null check, so it must be set before any
   * update that is not deferred runs.
   */
  JTree tree;
  /**
   * This field maintains the association between DataStores and views on their
   * directories. There is a one-to-one relationship between DataStores and
   * DataSetViews on the object catalogs within those DataStores.
   */
  protected HashMap directories = new HashMap();

  /**
   * Adds sub-nodes for the directory entries that belong to a DataSetTreeNode.
   * @param dsn the DataSetTreeNode whose sub-nodes are added
   * @param view a DataSetView on the directory
   * @param l a row that is used to locate the matching directory entries.
   */
  protected void processDataSetSubNodes (DataSetTreeNode dsn, DataSetView view, DataRow locateRow)
  {
    try
    {
      DataStore dataStore = dsn.getDataStore();

      locateRow.setLong ("DelTime", dsn.getDataStoreDelTime());
      locateRow.setShort ("State", dsn.getDataStoreState());
      locateRow.setString ("StoreName", dsn.getDataStoreName());

      // The locate row carries the data set entry's DelTime, State and StoreName, so the loop
      // visits the directory rows that share these values, such as its indexes. The first call and
      // the loop's later calls pass different locate options.
      boolean valid = view.locate (locateRow, Locate.FIRST);

      String tmpStr;

      if (valid)
        do
        {
          // Skips rows with the data set's own Type, and the /SYS/QUERIES and /SYS/CONNECTIONS
          // entries, which processStandardNode shows as query nodes.
          if (view.getShort ("Type") != dsn.getDataStoreType()
              && !view.getString ("StoreName").equals ("/SYS/QUERIES")
              && !view.getString ("StoreName").equals ("/SYS/CONNECTIONS"))
          {
            // The sub-node gets its own copy of the five key columns, because the view moves to
            // other rows afterwards.
            DataRow row = new DataRow(view, new String[] {"State", "DelTime", "StoreName",
                                                          "Type", "Id"});
            view.copyTo(row);

            DataSetSubTreeNode sdsn;
            // Each Type listed here gets a label from the resource bundle. Any other Type reaches
            // default, whose continue jumps to the do-while condition and so to the next matching
            // row.
            switch (view.getShort("Type"))
            {
              case -16382 :
                sdsn = new DataSetSubTreeNode (Res.bundle.getString (365), dsn, row, dataStore);
                break;

              case -16381 :
                sdsn = new DataSetSubTreeNode (Res.bundle.getString (59), dsn, row, dataStore);
                break;

              case -16380 :
                sdsn = new DataSetSubTreeNode (Res.bundle.getString (117), dsn, row, dataStore);
                break;

              // Builds an index label: the primary-key text, or the index name followed by ': ',
              // and then the column names.
              case DataStoreConnection.INDEX_STREAM : {

                  DataStoreConnection dataStoreConnection = dataStore;
                  StreamProperties props = dataStoreConnection.getStreamProperties (view);

                  Column[] indexColumns = props.getColumns();
                  boolean[] indexDescending = props.getDescending();
                  // Holds when there is one descending flag for every column but the last. Every
                  // loop below also leaves out the last column.
                  boolean idOfPrimary = indexDescending != null &&
                                indexDescending.length == indexColumns.length-1;

                  if (props.isPrimary())
                    tmpStr = Res.bundle.getString (49);
                  else
                  {
                    // A null index name becomes empty and an empty name gets no ': ', so the label
                    // then starts with the column names.
                    tmpStr = props.getIndexName();
                    if (tmpStr == null)
                      tmpStr = "";
                    else if (tmpStr.length() > 0)
                      tmpStr += ": ";
                  }

                  // Every column after the first is compared against the first column's order.
                  boolean aSc = true;
                  // While allTheSame stays true, no direction text is added. It turns false only
                  // when a column after the first has a descending flag different from aSc.
                  boolean allTheSame = true;
                  if (idOfPrimary)
                    for (int i=0; i < indexColumns.length-1; i++)
                    {
                      if (i == 0)
                        aSc = props.isDescending(i);
                      else
                        if (aSc != props.isDescending(i))
                        {
                          allTheSame = false;
                          break;
                        }
                    }

                  // Example: index name ix and columns A, B, C whose flags agree give 'ix: A, B'.
                  // If the flags differ, each name is followed by the bundle text chosen for a
                  // descending or an ascending column.
                  for (int i=0; i < indexColumns.length-1; i++)
                  {
                    if (i != 0)
                      tmpStr += ", ";

                    tmpStr =  tmpStr + indexColumns[i].getColumnName() +
                                (allTheSame ? "" : (props.isDescending (i) ? Res.bundle.getString (36) : Res.bundle.getString (327)));
                  }

                  sdsn = new DataSetSubTreeNode (tmpStr, dsn, row, dataStore);
                }
                break;

              default:
                continue;
            }
            // Hidden sub-nodes are not added. A visible group is inserted first, or an equal
            // existing group is reused because insertSorted returns it, and the sub-node then goes
            // under that group instead of under dsn.
            if (sdsn.isVisible())
            {
              GroupTreeNode gtn = new GroupTreeNode (sdsn, dataStore);
              boolean hasGroup;
              if (hasGroup = gtn.isVisible())
                gtn = (GroupTreeNode)insertSorted (dsn, gtn);
              insertSorted (hasGroup? gtn : dsn, sdsn);
            }
          }
        }
        while (view.locate (locateRow, Locate.NEXT_FAST));
    }
    catch (DataSetException e)
    {
      // Failures are only printed; sub-nodes inserted before the failure stay in the tree.
      e.printStackTrace ();
    }
  }

  // This method populates the catalog tree under a given node in the Directory tree.
  protected void processStandardNode (String name, short type, DirectoryTreeNode node)
  {
    DataSetView dataView2 = null;
    try
    {
      // This gets the appropriate DataSetView for the DataStore...
      DataSetView dataView = (DataSetView)directories.get (node.getDataStore());

      // and this is a Row which can locate matching rows on our DataSetView.
      ReadWriteRow rwr = new DataRow(dataView, new String[] {"Type", "StoreName"});

      // The DataSetView retained in the directories hashtable is used to iterate
      // here, so a second view on the same storage is used for the sub-nodes.
      dataView2 = new DataSetView();
      // Sharing the storage lets dataView2 be moved for sub-node lookups while dataView keeps its
      // place in the locate loop.
      dataView2.setStorageDataSet(dataView.getStorageDataSet());
      dataView2.open();

      rwr.setShort ("Type", type);
      rwr.setString ("StoreName", name);

      int separatorLocation;
      String componentName;

      DataRow row;

      // Matches directory rows on Type and StoreName against name. Later calls in the loop
      // continue from the current row with other locate options.
      boolean valid = dataView.locate (rwr, Locate.FIRST | Locate.PARTIAL);
      if (valid)
      {
        DataStore dataStore = node.getDataStore();
        do
        {
          // Loop through rows of the table corresponding to the
          // immediate children of the supplied row in the table.

          // This is the remainder of the storeName returned from the
          // DataStore with the portion which matches the supplied Name
          // removed.
          componentName = withLeadingSeparator (dataView.getString ("StoreName")).substring (withLeadingSeparator (name).length());

          // We must now extract the first path component, and use it
          // to found new tree nodes.
          separatorLocation = componentName.indexOf (pathSeparator);
          // If no separator is left, the entry is a direct child and gets a leaf. Otherwise only
          // its first component becomes a PathTreeNode, and insertSorted returns the existing one
          // when a component repeats. Example: name '/a/' with StoreName '/a/b/c' gives
          // componentName 'b/c' and a path node 'b'. StoreName '/a/d' gives the leaf 'd'.
          if (separatorLocation == -1)
          {
            // Make a copy of the row we need to make a node for
            row = new DataRow(dataView, new String[] {"State", "DelTime", "StoreName",
                                                      "Type", "Id"});
            dataView.copyTo(row);

            // Before making a leaf node, we determine the type
            LeafTreeNode tmn;
            // Type -32768 rows become query nodes for the two /SYS names and data set nodes
            // otherwise; every other type becomes a UserDefinedTreeNode. A connections row whose
            // State is 4 is skipped, and the continue goes straight to the next locate.
            if (type == DataStoreConnection.TABLE_STREAM)
              if (dataView.getString ("StoreName").equals ("/SYS/QUERIES"))
                tmn = new QueryTreeNode (componentName, row, dataStore, 1);
              else if (dataView.getString ("StoreName").equals ("/SYS/CONNECTIONS"))
                if (row.getShort ("State") == DataStoreConnection.DELETED)
                  continue;
                else
                  tmn = new QueryTreeNode (componentName, row, dataStore, 2);
              else
                tmn = new DataSetTreeNode (componentName, row, dataStore);
            else
              tmn = new UserDefinedTreeNode (componentName, row, dataStore);

            if (tmn.isVisible())
            {
              GroupTreeNode gtn = new GroupTreeNode (tmn, dataStore);
              boolean hasGroup;
              if (hasGroup = gtn.isVisible())
                gtn = (GroupTreeNode)insertSorted (node, gtn);
              // tmn is replaced by the node insertSorted returns, so sub-nodes are added under an
              // existing equal leaf instead of a discarded duplicate.
              tmn = (LeafTreeNode)insertSorted (hasGroup? gtn : node, tmn);
              // A DataSetTreeNode also gets its sub-nodes.
              if (tmn instanceof DataSetTreeNode)
              {
                // processDataSetSubNodes fills dRow from tmn's own values before locating, and it
                // searches dataView2 so dataView keeps its position.
                DataRow dRow = new DataRow(dataView2, new String[]{"DelTime", "State", "StoreName"});
                processDataSetSubNodes ((DataSetTreeNode)tmn, dataView2, dRow);
              }
            }
          }
          // Intermediate component
          else
            insertSorted (node, new PathTreeNode (componentName.substring (0, separatorLocation), dataStore));
        }
        while (dataView.locate (rwr, Locate.NEXT_FAST | Locate.PARTIAL));
      }
    }
    catch (DataSetException e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (dataView2 != null)
        try { dataView2.close(); } catch (Exception e) { e.printStackTrace(); }
    }
  }

  /**
   * Gives every store name a leading pathSeparator, so names stored with or without one strip to
   * the same remainder in processStandardNode. With '/', 'a/b' becomes '/a/b', and an empty string
   * becomes '/'.
   */
  private String withLeadingSeparator (String st)
  {
    if (st.length() == 0)
        return "" + pathSeparator;
      // Precede with pathSeparator if it is missing.
    if (st.charAt (0) != pathSeparator)
      return pathSeparator + "" + st;
    return st;
  }

  /**
   * ttl limits the depth: each level passes ttl-1 and 0 stops, so exploreChildren's 2 fills a node
   * and its children. Unexplored nodes other than the root are filled with both type codes, using
   * the lookup path both as given and without its first character. DataStore nodes use only the
   * shortened form.
   */
  protected void exploreNode(DirectoryTreeNode node, int ttl)
  {
    if (ttl == 0)
      return;

    // Leaf nodes have no children to explore.
    if (node instanceof LeafTreeNode)
      return;

    if (!node.isExplored() && !(node instanceof RootTreeNode))
    {
      String sn = node.getDirectoryLookupPath();

      if (!(node instanceof DataStoreTreeNode))
      {
        processStandardNode (sn, DataStoreConnection.FILE_STREAM, node);
        processStandardNode (sn, DataStoreConnection.TABLE_STREAM, node);
      }
      processStandardNode (sn.substring (1), DataStoreConnection.FILE_STREAM, node);
      processStandardNode (sn.substring (1), DataStoreConnection.TABLE_STREAM, node);

      // Set after filling, so later calls only descend into existing children. addNewVisibleNodes
      // clears it to force a refill.
      node.setExplored(true);
    }

    // We do our own traversal because we might have added nodes above.
    int nKids = node.getChildCount();

    int i = 0;
    if (nKids > 0)
    {
      for (; i < nKids; i++)
        exploreNode((DirectoryTreeNode)node.getChildAt(i), ttl-1);
    }
    else return;
  }

  /**
   * Makes sure that the children and grandchildren of a DirectoryTreeNode
   * have been added to it.
   *
   * @param dtn the DirectoryTreeNode whose offspring are to be refreshed.
   */
  void exploreChildren (DirectoryTreeNode dtn)
  {
    exploreNode (dtn, 2);
  }

  /** Inserts <code>o</code> as node at the appropriate position so as to
   * maintain the collator's ordering at the node level immediately inferior
   * to the <code>node</code> DirectoryTreeNode. If an equivalent node exists,
   * its object reference is returned. Otherwise, <code>o</code> is
   * returned.
   *
   * Listeners are notified through fireTreeNodesInserted.
   *
   * @param node the DirectoryTreeNode to which o is to be added as an offspring
   * @param o the DirectoryTreeNode to be added.
   * @return the DirectoryTreeNode reference.
   */
  DefaultMutableTreeNode insertSorted (DirectoryTreeNode node, Object o)
  {
    // Binary search over the children in collator order. A child comparing equal (0) is returned
    // and o is not inserted, which is how callers avoid duplicate group, path and leaf nodes.
    int j = node.getChildCount();
    DefaultMutableTreeNode nn = (DefaultMutableTreeNode)o;
    DirectoryTreeNode n;
    // With no children, i stays 0 and o is inserted at index 0.
    int i = 0, last = 0, r = 1;
    if (j > 0)
    {
      last = j-1;
      int high = last*2;
      int low = 0;
      // Binary search for the insertion point.
      while (true)
      {
        int mid = (low+high)/2;
        n = (DirectoryTreeNode)node.getChildAt(mid);
        // if the nodes are equivalent, return the existing object
        if ((r = collator.compareTreeNodes ((DirectoryTreeNode)o, n)) == 0)
          return n;
        if (r > 0)
        {
          if (mid == last)
            mid++;
          else
          {
            if (low < high) {
              low = mid+1;
              continue;
            }
            mid++;
          }
        }
        else
        {
          if (r >= 0)
            continue;
          if (high > low) {
            high = mid-1;
            continue;
          }
        }
        i = mid;
        break;
      }
    }

    // mid is moved past last when o sorts after the last child, so i exceeds last and add appends
    // o at the end.
    if (r > 0 && (last < i))
      node.add (nn);
    else
      node.insert (nn, i);

    // Listeners get the index where o was placed. The early return for an equal child fires no
    // event.
    fireTreeNodesInserted (node, node.getPath(), new int[] {i}, new Object[] {nn});

    return nn;
  }

  /**
   * Updates the tree below <code>node</code> after a change in the directory
   * of its DataStore.
   *
   * If updates are being deferred, this method adds <code>node</code> to a list
   * of pending updates.
   *
   * @param node The DirectoryTreeNode which was the root of the update.
   */
  protected void updateTree (DirectoryTreeNode node)
  {
    if (!updatesDeferred)
    {
      // The selected node's lookup path plus name is saved before pruning and is used afterwards
      // to reselect it through treeControl.
      String currentPath = null;
      TreePath startingPath = tree.getSelectionPath();

      if (startingPath != null && treeControl != null)
      {
        DirectoryTreeNode dtn = treeControl.getSelectedNode();
        if (dtn != null)
          currentPath = dtn.getDirectoryLookupPath() + dtn.getName();
      }

      // Nodes that are hidden or gone are removed first; then store and path nodes are refilled to
      // add entries now present.
      removeNewInvisibleNodes (node);
      addNewVisibleNodes (node);

      // Reload the selected node.
      TreePath selectionPath = tree.getSelectionPath();

      if (selectionPath != null)
      {
        TreeNode nod = (TreeNode)selectionPath.getLastPathComponent();
        reload (nod);
      }
    DataStore ds = node.getDataStore();

    // The store is committed only when it has a transaction manager.
    if (ds != null && ds.getTxManager() != null)
      ds.commit();

    // Restore the previously selected node.
    if (currentPath != null && ds != null)
      treeControl.selectNode (ds, currentPath);
    }
    else
      if (pendingUpdates.indexOf (node) == -1)
        pendingUpdates.addElement (node);
  }

  /**
   * Re-explores every DataStoreTreeNode and PathTreeNode from the given node
   * onwards, including its siblings and their subnodes, so that new visible nodes are added.
   *
   * @param node the DirectoryTreeNode to explore looking for visible nodes it doesn't have
   */
  protected void addNewVisibleNodes (DirectoryTreeNode node)
  {
    // Walks node and every later sibling, recursing into first children before handling a node, so
    // deeper levels are refilled first. Each DataStore and path node is marked unexplored and
    // explored two levels deep. insertSorted returns existing equal nodes, so current children are
    // not duplicated.
    DirectoryTreeNode n;
    while (node != null)
    {
      if (node.getChildCount() > 0)
        addNewVisibleNodes ((DirectoryTreeNode)node.getFirstChild());
      n = (DirectoryTreeNode)node.getNextSibling();
      if (node instanceof DataStoreTreeNode || node instanceof PathTreeNode)
      {
        node.setExplored (false);
        exploreChildren (node);
      }
      node = n;
    }
  }

  /**
   * Removes nodes which are no longer visible or whose entries no longer
   * exist in the directory of their DataStore.
   *
   * @param node the DirectoryTreeNode to explore looking for invisible nodes it has
   */
  protected void removeNewInvisibleNodes (DirectoryTreeNode node)
  {
    // Same traversal as addNewVisibleNodes, but a node may be removed from its parent on the way.
    DirectoryTreeNode n;

    while (node != null)
    {
      if (node.getChildCount() > 0)
        removeNewInvisibleNodes ((DirectoryTreeNode)node.getFirstChild());
      // Read before any removal, because a removed node no longer leads to its siblings.
      n = (DirectoryTreeNode)node.getNextSibling();
      // Hidden leaves, and groups whose type node is hidden, are removed at once. Other nodes are
      // checked against their store's directory view.
      if (node instanceof LeafTreeNode && !node.isVisible() ||
          node instanceof GroupTreeNode && !((GroupTreeNode)node).getGroupTypeTreeNode().isVisible())
        ((DefaultMutableTreeNode)node.getParent()).remove (node);
      else
        try
        {
          // Nodes whose store has no view in directories are left in place.
          DataSet directoryTableDataSet = (DataSetView)directories.get(node.getDataStore());
          if (directoryTableDataSet != null)
          {
            // Check whether leaves currently in the tree still exist in the directory.
            if (node instanceof LeafTreeNode)
            {
              // Create a row for matching
              DataRow row = new DataRow(directoryTableDataSet, new String[] {
                                                          "State", "DelTime", "StoreName",
                                                          "Type", "Id"});
              ((LeafTreeNode)node).getDirectoryRow().copyTo (row);

              // A leaf stays only while some directory row matches its saved five-column key.
              if (!directoryTableDataSet.locate (row, Locate.FIRST))
              {
                ((DefaultMutableTreeNode)node.getParent()).remove (node);
              }
            }
            else
            {
              // Other nodes are looked up by lookup path, then retried without its first
              // character, and are removed only when both lookups fail.
              ReadWriteRow rwr = new DataRow(directoryTableDataSet, "StoreName");
              rwr.setString ("StoreName", node.getDirectoryLookupPath());
              if (!directoryTableDataSet.locate (rwr, Locate.FIRST | Locate.PARTIAL))
              {
                // check for omission of pathSeparator at beginning
                rwr.setString ("StoreName", node.getDirectoryLookupPath().substring (1));
                if (!directoryTableDataSet.locate (rwr, Locate.FIRST | Locate.PARTIAL))
                  ((DefaultMutableTreeNode)node.getParent()).remove (node);
              }
              // An empty group of this kind is removed.
              if (node.getName().equals (Res.getMessage (384))
                    && node.getChildCount() == 0)
                ((DefaultMutableTreeNode)node.getParent()).remove (node);

            }
          }
        }
        catch (Exception e)
        {
          // The failure is printed and the walk goes on with the next sibling.
          e.printStackTrace ();
        }
      node = n;
    }
  }

  /**
   * @return the TreeNodeCollator currently in use.
   */
  TreeNodeCollator getCollator()  {
    return collator;
  }

  /**
   * Sets the TreeNodeCollator currently in use and resorts the tree.
   * @param tnc A TreeNodeCollator that implements the method
   * compareTreeNodes(DirectoryTreeNode, DirectoryTreeNode)
   */
  void setCollator (TreeNodeCollator tnc)
  {
    // Compared by identity: setting the same collator does nothing. Otherwise the whole tree is
    // pruned and re-explored from the root.
    if (collator != tnc)
    {
      collator = tnc;
      removeNewInvisibleNodes ((DirectoryTreeNode)getRoot());
      addNewVisibleNodes ((DirectoryTreeNode)getRoot());
    }
  }

  /**
   * Returns the character currently designated to be the path separator
   * character.
   * @return the first character of the path separator preference, "/" by default
   */
  static char getPathSeparator()
  {
    // Only the first character of the preference counts, with '/' passed as the default.
    return registry.getString (PATH_SEPARATOR, "/").charAt(0);
  }

  /**
   * Set the visibility for a node.
   * @param node A DirectoryTreeNode
   * @param visible sets its visibility: TRUE for visible, FALSE for invisible.
   */
  void setNodeVisible (DirectoryTreeNode node, boolean visible)
  {
    // Nothing happens when the visibility is unchanged. Otherwise the whole tree is re-explored
    // from the root when a node becomes visible, or pruned when it becomes hidden.
    if (node.isVisible() != visible)
    {
      node.setVisible (visible);
      if (visible)
        addNewVisibleNodes ((DirectoryTreeNode)this.getRoot());
      else
        removeNewInvisibleNodes ((DirectoryTreeNode)this.getRoot());
    }
  }

  /**
   * Adds a node for the given DataStore to the tree, attached to the root node,
   * opens the DataStore if needed and registers a view on its directory.
   *
   * Returns null if dsn is null.
   *
   * If an exception is thrown, the DataStore is shut down.
   *
   * @param dsn The DataStore to add to the list of DataStores represented in this view.
   * @return the DataStoreTreeNode created to represent the specified DataStore.
   */
  DirectoryTreeNode addDataStore (DataStore dsn) throws DataSetException
  {
    DataStoreTreeNode ldsn = null;
    if (dsn == null)
      return null;

    RootTreeNode rootNode = (RootTreeNode)this.getRoot();
    // The node is appended after the existing stores without sorting, and listeners are told
    // before the store is opened.
    ldsn = new DataStoreTreeNode (dsn.getFileName(), dsn);
    int j = rootNode.getChildCount();
    rootNode.insert (ldsn, j);
    this.nodesWereInserted (rootNode, new int[] {j});

    try
    {
      if (!dsn.isOpen()) dsn.open();
      DirectoryDataSetView ddsv = new DirectoryDataSetView (ldsn);
      // The view is keyed by the DataStore; removeNewInvisibleNodes and processStandardNode look
      // it up through node.getDataStore().
      directories.put (dsn, ddsv);

      ddsv.setStorageDataSet (dsn.openDirectory());
      // The view listens to its own changes and forwards them to updateTree for ldsn.
      ddsv.addDataChangeListener (ddsv);
      ddsv.open();
    }
    catch (DataSetException e)
    {
      // On failure the node is taken out again, listeners are told, the store is shut down and the
      // exception is rethrown.
      rootNode.remove (ldsn);
      this.nodesWereRemoved (rootNode, new int[] {j}, new Object[] {ldsn});
      // dispose of DataStore here to clean up from open() failure.
      dsn.shutdown();
      throw (e);
    }
    return ldsn;
  }

  /**
   * Removes an existing open DataStore object from the directory tree managed by this DirectoryTreeModel.
   * @param dsn DataStore which is to be removed from the directory tree.
   */
  void removeDataStore (DataStore dsn)
  {
    // Only the view entry and its listener are removed. The store's node stays in the tree, and
    // the store is not closed here.
    Object ddsv;
    if ((ddsv = directories.get(dsn)) != null)
    {
      directories.remove (dsn);
      ((DataSet)ddsv).removeDataChangeListener ((DirectoryDataSetView)ddsv);
    }
  }

  void dispose()
  {
    directories = null;
    tree = null;
    collator = null;
  }

  void flushDeferredUpdates() {
    if (updatesDeferred)
    {
      // The flag is cleared first so that the replayed updateTree calls rebuild instead of
      // queueing again. The queue is copied and emptied before any update runs.
      updatesDeferred = false;
      DirectoryTreeNode[] updates = new DirectoryTreeNode[pendingUpdates.size()];
      pendingUpdates.toArray(updates);
      pendingUpdates.removeAllElements();
      for (int i = 0; i < updates.length; i++)
        try
        {
          // Declared final so the anonymous Runnable can capture it.
          final DirectoryTreeNode node = updates[i];

          // On the event thread each node is updated at once; on other threads it is posted with
          // invokeLater.
          if (SwingUtilities.isEventDispatchThread())
            updateTree (node);
          else
          {
            Runnable doUpdate = new Runnable()
            {
              public void run() {
                updateTree (node);
              }
            };
            SwingUtilities.invokeLater(doUpdate);
          }
        }
        // Exceptions from a single update are ignored.
        catch (Exception e)
        {
        }
    }
  }

  /** Ends a deferral begun by deferUpdates and replays the updates queued during it. */
  void resumeUpdates() {
    flushDeferredUpdates();
  }

  void deferUpdates()
  {
    // Starting a deferral discards whatever is still queued. A second call during a deferral keeps
    // the queue.
    if (!updatesDeferred)
    {
      updatesDeferred = true;
      pendingUpdates.removeAllElements();
    }
  }

  /**
   * The constructor initializes a node that is viewed initially, and
   * sets a root node for the DataStores.
   * @param node the initial viewed node.
   * @param p the DirectoryTreeControl that owns this model, or null.
   */

  public DirectoryTreeModel (TreeNode node, DirectoryTreeControl p) {
    super (node);
    collator = new DefaultTreeNodeCollator();
    updatesDeferred = false;
    pendingUpdates = new Vector();
    // The node passed to super is replaced at once by a RootTreeNode.
    setRoot (new RootTreeNode (Res.bundle.getString (245), null));

    // The separator is static, so building any model reloads it from the preferences for every
    // model.
    pathSeparator = getPathSeparator();
    treeControl = p;
  }

  public DirectoryTreeModel (TreeNode node) {
    this(node, null);
  }

  /**
   * One per registered store. It is its own DataChangeListener and Runnable, so a change reported
   * on any thread ends in updateTree for its node on the event thread.
   */
  private class DirectoryDataSetView extends DataSetView implements Runnable, DataChangeListener
  {
    private final DirectoryTreeModel owner;
    DirectoryTreeNode node;

    public void run()
    {
      owner.updateTree (node);
    }

    /**
     * Posting a row needs no action; only dataChanged triggers a refresh.
     */
    public void postRow (DataChangeEvent e) throws Exception {
    }

    public void dataChanged (DataChangeEvent e)
    {
      try
      {
        if (!SwingUtilities.isEventDispatchThread())
          SwingUtilities.invokeLater (this);
        else
          owner.updateTree (node);
      }
      // Exceptions from the update are ignored.
      catch (Exception ex) {
      }
    }

    public DirectoryDataSetView (DirectoryTreeNode node)
    {
      this.owner = DirectoryTreeModel.this;
      this.node = node;
    }
  }
}
