/*
 * Connects a Swing tree of database meta-data nodes to the explorer's right-hand pane. It builds
 * the root node and tree model, listens for tree selections, and for each selected node decides
 * how many tabs exist, what each tab is called and which viewer component fills it. The detail
 * level fixed in the constructor decides which viewers exist, so getRightPaneTabCount, getTabText
 * and getComponentForTab must keep the same node-type-to-tab mapping. applyAction and cancelAction
 * walk the whole tree to commit or roll back pending edits. loadRootNode must run before the
 * tree-walking methods, and shutDown closes every database and leaves the provider unusable.
 */
package com.borland.dbtools.jdbcx.metadata;

import com.borland.dbswing.DBUtilities;
import com.borland.dbtools.jdbcx.JdbcFrame;
import com.borland.dbtools.jdbcx.blobviewer.BlobViewer;
import com.borland.dbtools.jdbcx.common.ExplorerInfo;
import com.borland.dbtools.jdbcx.common.ExplorerModel;
import com.borland.dbtools.jdbcx.dbpopups.DatabasePopup;
import com.borland.dbtools.jdbcx.dbpopups.UrlPopup;
import com.borland.dbtools.jdbcx.dbviewers.BeginEditEventFirer;
import com.borland.dbtools.jdbcx.dbviewers.DatabaseViewer2;
import com.borland.dbtools.jdbcx.dbviewers.FieldGroupViewer;
import com.borland.dbtools.jdbcx.dbviewers.FieldViewer;
import com.borland.dbtools.jdbcx.dbviewers.ForeignKeyGroupViewer;
import com.borland.dbtools.jdbcx.dbviewers.ForeignKeyViewer;
import com.borland.dbtools.jdbcx.dbviewers.IndexGroupViewer;
import com.borland.dbtools.jdbcx.dbviewers.IndexViewer;
import com.borland.dbtools.jdbcx.dbviewers.PrimaryKeyGroupViewer;
import com.borland.dbtools.jdbcx.dbviewers.ProcParamGroupViewer;
import com.borland.dbtools.jdbcx.dbviewers.ProcedureGroupViewer;
import com.borland.dbtools.jdbcx.dbviewers.ProcedureParamViewer;
import com.borland.dbtools.jdbcx.dbviewers.ProcedureTextViewer;
import com.borland.dbtools.jdbcx.dbviewers.ProcedureViewer;
import com.borland.dbtools.jdbcx.dbviewers.TableDataViewer;
import com.borland.dbtools.jdbcx.dbviewers.TableGroupViewer;
import com.borland.dbtools.jdbcx.dbviewers.TableMetaDataViewer;
import com.borland.dbtools.jdbcx.dbviewers.ViewerHints;
import com.borland.dbtools.jdbcx.sqlpanel.SqlBean;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Implementation of the ExplorerModel interface.
 * It presents database meta-data in an Explorer tree and its viewers
 */
public class MetaDataProvider implements TreeSelectionListener, ExplorerModel {
    /**
     * Root of the tree; stays null until loadRootNode runs, and it always holds a UrlInfo whose
     * children are database nodes.
     */
    MetaDataTreeNode rootNode = null;
    /**
     * Created together with rootNode in loadRootNode; applyAction fires nodeStructureChanged on it
     * after re-sorting the database nodes.
     */
    DefaultTreeModel treeModel;

    /**
     * Detail levels: a lower number shows more, and setDetailLevel clamps any value into the range
     * 1 to 3.
     */
    public static final int SHOW_ONLY_TABLES_AND_FIELDS = 3;
    public static final int SHOW_ONLY_TABLES = 2;
    public static final int SHOW_ALL_NODES = 1;

    ExplorerInfo explorerInfo;
    MetaCellRenderer cellRenderer = new MetaCellRenderer();
    /**
     * Read by createViewers, the tab-count logic and the popup logic, so it must be set before
     * createViewers runs.
     */
    int detailLevel = SHOW_ALL_NODES;
    /**
     * Created lazily by createDatabaseViewer, because it needs the enclosing Dialog or Frame as
     * its owner; shared by every database node.
     */
    DatabaseViewer2 databaseViewer = null;
    /**
     * Shared SQL tab. It is created only at SHOW_ALL_NODES, and each getComponentForTab call
     * points it at the database of the selected node.
     */
    SqlBean sqlBean = null;
    TableGroupViewer tableGroupViewer = null;
    TableDataViewer tableDataViewer = null;
    TableMetaDataViewer tableMetaDataViewer = null;
    FieldGroupViewer fieldGroupViewer = null;
    FieldViewer fieldViewer = null;
    ForeignKeyViewer foreignKeyViewer = null;
    ForeignKeyGroupViewer foreignKeyGroupViewer = null;
    ProcedureViewer procedureViewer = null;
    ProcedureTextViewer procedureTextViewer = null;
    ProcedureGroupViewer procedureGroupViewer = null;
    ProcedureParamViewer procedureParamViewer = null;
    IndexViewer indexViewer = null;
    IndexGroupViewer indexGroupViewer = null;
    ProcParamGroupViewer procParamGroupViewer;

    /**
     * Last thread handed out by a LateLoader; valueChanged joins it before starting another, so at
     * most one loader is in flight.
     */
    Thread loaderThread = null;
    PrimaryKeyGroupViewer primaryKeyGroupViewer;

    /**
     * Popups are built on first use and then reused; each request just points them at the clicked
     * node.
     */
    UrlPopup urlPopup = null;
    DatabasePopup databasePopup = null;
    /**
     * Null means every database may be opened; see isOKToOpen.
     */
    OpenDatabaseFilter openDatabaseFilter = null;

    /**
     * Stores the explorer info first, because createViewers reads the tree from it to find the
     * enclosing frame.
     */
    public MetaDataProvider(ExplorerInfo ei, int detailLevel) {
        explorerInfo = ei;
        // Must come before createViewers, which decides from detailLevel which optional viewers to
        // build.
        setDetailLevel(detailLevel);
        explorerInfo.getTree().addTreeSelectionListener(this);
        // Viewers are built eagerly here, except the database viewer, which waits until a Dialog
        // or Frame ancestor can be found.
        createViewers();
    }

    /**
     * Depth-first search for the node whose user object is the same instance as criteriaNode
     * (identity, not equals); on a hit it scrolls to that node and selects it. Returns true when
     * found, which also stops the loops above it in the recursion.
     */
    boolean selectObjectNode(MetaDataTreeNode parentNode, Object criteriaNode) {
        boolean onSelectedPath = false;
        if (criteriaNode == parentNode.getUserObject()) {
            TreePath treePath = new TreePath(parentNode.getPath());
            explorerInfo.getTree().scrollPathToVisible(treePath);
            explorerInfo.getTree().setSelectionPath(treePath);
            onSelectedPath = true;
        } else {
            // An open database whose children were never loaded is loaded now, so the search can
            // reach tables that were not expanded yet. The flag is set before loading, so a repeat
            // visit does not load again.
            if (parentNode.isDatabaseNode() && !parentNode.loadedChildren() && ((DatabaseInfo) parentNode.getUserObject()).isOpen()) {
                parentNode.setLoadedChildren(true);
                parentNode.loadDatabaseChildren();
            }

            // Only nodes with loaded children, and table-group nodes, are searched below; a closed
            // database or an unexpanded node ends the search on that branch.
            if (parentNode.loadedChildren() || parentNode.isTableGroupNode()) {
                for (int k = 0; k < parentNode.getChildCount() && !onSelectedPath; k++) {
                    MetaDataTreeNode childNode = (MetaDataTreeNode)
                            parentNode.getChildAt(k);
                    if (criteriaNode == childNode.getUserObject()) {
                        TreePath treePath = new TreePath(childNode.getPath());
                        explorerInfo.getTree().scrollPathToVisible(treePath);
                        explorerInfo.getTree().setSelectionPath(treePath);
                        onSelectedPath = true;
                    } else {
                        // The child's own user object was already compared, so the recursive call
                        // only finds a match among its descendants.
                        onSelectedPath = selectObjectNode(childNode,
                                criteriaNode);
                    }
                }
            }
        }
        return onSelectedPath;
    }

    /**
     * This method checks if the given name matches the name of a TableInfo object
     * @param ti        The TableInfo object to check
     * @param name      The name to check
     * @param caseInsensitive   Whether the comparison should be case-insensitive
     */
    private boolean matchesTableName(TableInfo ti, String name, boolean caseInsensitive) {
        // A match on the bare name, schema.name or catalog.schema.name counts; for table ORDERS in
        // schema APP and catalog DB, the names ORDERS, APP.ORDERS and DB.APP.ORDERS all match.
        boolean found;
        if (caseInsensitive) {
            found = ti.getTableName().equalsIgnoreCase(name)
                    || (ti.getSchema() + "." + ti.getTableName()).equalsIgnoreCase(name)
                    || (ti.getCatalog() + "." + ti.getSchema() + "." + ti.getTableName()).equalsIgnoreCase(name);
        } else {
            found = ti.getTableName().equals(name)
                    || (ti.getSchema() + "." + ti.getTableName()).equals(name)
                    || (ti.getCatalog() + "." + ti.getSchema() + "." + ti.getTableName()).equals(name);
        }
        return found;
    }

    /**
     * selects a Tablenode if it already exists. Search for a
     * table name contained in type
     */
    private boolean selectTableInNode(MetaDataTreeNode tableGroupNode, String type, boolean caseInsensitive) {
        // Looks two levels down: among the children of the given node it takes those holding a
        // TableGroupInfo, then tests each of their children as a table. Every child of such a
        // group must hold a TableInfo, or the cast fails. The first match is scrolled to and
        // selected, and both loops stop.
        boolean tableExists = false;
        for (int k = 0; k < tableGroupNode.getChildCount() && !tableExists; k++) {
            MetaDataTreeNode node = (MetaDataTreeNode) tableGroupNode.getChildAt(k);
            if (node.getUserObject() instanceof TableGroupInfo) {
                for (int i=0; i < node.getChildCount() && !tableExists; i++) {
                    TableInfo childNode = (TableInfo) ((MetaDataTreeNode) node.getChildAt(i)).getUserObject();
                    if (matchesTableName(childNode, type, caseInsensitive)) {
                        DefaultMutableTreeNode matchingNode = (MetaDataTreeNode) node.getChildAt(i);
                        TreePath treePath = new TreePath(matchingNode.getPath());
                        explorerInfo.getTree().scrollPathToVisible(treePath);
                        explorerInfo.getTree().setSelectionPath(treePath);
                        tableExists = true;
                    }
                }
            }
        }
        return tableExists;
    }

    /**
     * Selects an existing table node whose name, schema.name or catalog.schema.name matches type.
     * An exact match is tried over the whole tree first, so a case-insensitive match never wins
     * over an exact one elsewhere.
     */
    public void selectTableNode(MetaDataTreeNode node, String type) {
        // case sensitive search, is the quickest
        if (!selectTableInNode(node, type, false)) {
            // try again with case-insensitive search
            selectTableInNode(node, type, true);
        }
    }

    /**
     * Builds the viewers used by the tab methods. At any level other than SHOW_ALL_NODES the
     * optional viewers and sqlBean stay null, so callers must only ask for tabs that
     * getRightPaneTabCount reports for that level.
     */
    void createViewers() {
        tableGroupViewer = new TableGroupViewer(this);
        // the BlobViewer is taken from the enclosing JdbcFrame, if there is one
        BlobViewer bv = null;
        // When no JdbcFrame encloses the tree, bv stays null and the data viewer is built without
        // a blob viewer.
        Frame frame = DBUtilities.getFrame(getExplorerInfo().getTree());
        if (frame != null && frame instanceof JdbcFrame) {
            bv = ((JdbcFrame)frame).getBlobViewer();
        }
        tableDataViewer = new TableDataViewer(bv);
        tableMetaDataViewer = new TableMetaDataViewer();
        fieldViewer = new FieldViewer();
        fieldGroupViewer = new FieldGroupViewer();
        if (detailLevel == SHOW_ALL_NODES) {
            foreignKeyViewer = new ForeignKeyViewer();
            procedureGroupViewer = new ProcedureGroupViewer();
            procedureParamViewer = new ProcedureParamViewer();
            indexViewer = new IndexViewer();
            indexGroupViewer = new IndexGroupViewer();
            sqlBean = new SqlBean();
            foreignKeyGroupViewer = new ForeignKeyGroupViewer();
            primaryKeyGroupViewer = new PrimaryKeyGroupViewer();
            procParamGroupViewer = new ProcParamGroupViewer();
            procedureViewer = new ProcedureViewer();
            procedureTextViewer = new ProcedureTextViewer();
        }
    }

    /**
     * Drops the viewer references during shutDown; tab methods cannot be used after this runs.
     */
    public void killViewers() {
        databaseViewer = null;
        tableGroupViewer = null;
        tableDataViewer = null;
        tableMetaDataViewer = null;
        fieldViewer = null;
        fieldGroupViewer = null;
        if (detailLevel == SHOW_ALL_NODES) {
            foreignKeyViewer = null;
            procedureGroupViewer = null;
            procedureParamViewer = null;
            indexViewer = null;
            indexGroupViewer = null;
            sqlBean = null;
            foreignKeyGroupViewer = null;
            primaryKeyGroupViewer = null;
            procParamGroupViewer = null;
        }
    }

    /**
     * Recursively commits or rolls back pending edits from this node downward. Rolling back an
     * edit that created a new object also deletes that object's node.
     */
    void finishEdits(MetaDataTreeNode node, boolean commit) {
        if (node.getUserObject() instanceof DataEdit) {
            // Closes any edit still open in the database viewer before reading the dirty state; a
            // null viewer or a failing endEdit is swallowed.
            try { databaseViewer.endEdit(); } catch (Exception ex) {}
            DataEdit edit = (DataEdit) node.getUserObject();
            if (edit.isDirty()) {
                if (commit)
                    edit.commitEdit();
                else {
                    // isNew is read before the rollback, because the rollback may reset the state
                    // it reports.
                    boolean newObject = edit.isNew();
                    edit.rollbackEdit();
                    if (newObject)
                        node.deleteAction(false);
                }
            }
        }
        if (node.loadedChildren()) {
            // Children are visited from last to first, so that if a child node is removed during
            // the walk, the indices still to be visited stay valid. Unloaded children are skipped,
            // since they cannot hold edits.
            for (int i = node.getChildCount() - 1; i >= 0; i--) {
                finishEdits((MetaDataTreeNode) node.getChildAt(i), commit);
            }
        }
    }

    /********************************************************************
                             Explorer interface implementation
     *******************************************************************/

    public void cancelAction() {
        MetaDataTreeNode nodeToUpdate = null;
        // The selection is captured before the rollback, because rolling back new objects can
        // delete nodes.
        TreePath selectedPath = explorerInfo.getTree().getSelectionPath();
        if (selectedPath != null)
            nodeToUpdate = (MetaDataTreeNode) selectedPath.getLastPathComponent();
        // Walks from the root, so pending edits in every database are discarded, not only those
        // under the selection.
        finishEdits(getRootNode(), false);
        if (nodeToUpdate != null) {
            refreshComponent(nodeToUpdate, 0);
        }
    }

    /**
     * Commits every pending edit in the tree, then re-sorts the database nodes by name, because a
     * commit may have renamed one.
     */
    public void applyAction() {
        DefaultMutableTreeNode nodeToUpdate = null;
        // save the selected node so we can re-select it after the sort
        TreePath selectedPath = explorerInfo.getTree().getSelectionPath();
        if (selectedPath != null)
            nodeToUpdate = (MetaDataTreeNode) selectedPath.getLastPathComponent();
        finishEdits(getRootNode(), true);
        // get the number of database nodes that we need to sort
        int numDbNodes = getRootNode().getChildCount();
        // With zero or one database there is nothing to order.
        if (numDbNodes > 1) {
            boolean fireSort = false;
            Vector v = new Vector();
            for (int i = 0; i < numDbNodes; i++) {
                v.addElement((MetaDataTreeNode)getRootNode().getChildAt(i));
            }
            // sort them by their names, ignoring case
            for (int j = 0; j < numDbNodes - 1; j++) {
                for (int k = j+1; k < numDbNodes; k++) {
                    String name1 = ((MetaDataTreeNode) v.elementAt(j)).toString().toLowerCase();
                    String name2 = ((MetaDataTreeNode) v.elementAt(k)).toString().toLowerCase();
                    // Exchange sort on lowercase names. For example, "beta" and "Alpha" compare as
                    // "beta" > "alpha", so they swap and fireSort becomes true. If no pair is
                    // swapped the tree is left untouched, and no structure event fires.
                    if (name1.compareTo(name2) > 0) {
                        fireSort = true;
                        Object temp = v.elementAt(j);
                        v.setElementAt(v.elementAt(k), j);
                        v.setElementAt(temp, k);
                    }
                }
            }
            // did we perform a sort ?
            if (fireSort) {
                // remove the existing nodes
                getRootNode().removeAllChildren();
                // ... and add them again in sorted order
                for (int j = 0; j < numDbNodes; j++) {
                    // The same node objects are re-added, so nodeToUpdate keeps its identity, and
                    // its path can be rebuilt below.
                    getRootNode().add((MetaDataTreeNode) v.elementAt(j));
                }
                // inform the treemodel that we have rearranged
                getTreeModel().nodeStructureChanged(getRootNode());
                // update the selected node's path
                if (nodeToUpdate != null)
                    explorerInfo.getTree().setSelectionPath(new TreePath(nodeToUpdate.getPath()));
            }
        }
    }

    /**
     * Clears the table group and table meta-data viewers so they no longer refer to a database
     * that is being closed.
     */
    public void closingDatabase() {
        // we need to inform our viewers that they are to stop using the database
        // because we close it. The viewers are built so that they will
        // prepare further table detail requests by asking the database instance
        // on every event. Here we need to set them all to "no table"
        tableGroupViewer.setTableGroupInfo(null);
        tableMetaDataViewer.setTableMetaData(null);
    }

    // BeginEditEventFirer interface..
    public BeginEditEventFirer[] getBeginEditEventFirers() {
        // the only one that we have is the database viewer
        BeginEditEventFirer[] edit_firers = new BeginEditEventFirer[1];
        // Ensures the database viewer exists, so the returned array never holds a null while a
        // Dialog or Frame encloses the tree.
        createDatabaseViewer();
        edit_firers[0] = databaseViewer;
        return edit_firers;
    }

    public MetaDataTreeNode getRootNode() {
        return rootNode;
    }

    /**
     * Tears down the provider: the listener is removed first, so clearing the tree cannot fire
     * valueChanged. Every root child is taken to hold a DatabaseInfo. After this, explorerInfo and
     * treeModel are null, and the provider cannot be used again.
     */
    public void shutDown() {
        explorerInfo.getTree().removeTreeSelectionListener(this);
        killViewers();
        if (rootNode != null) {
            for (int i = 0; i < rootNode.getChildCount(); i++) {
                DefaultMutableTreeNode childNode = (MetaDataTreeNode)rootNode.getChildAt(i);
                ((DatabaseInfo)childNode.getUserObject()).closeDatabase();
                // User objects are cleared after each database is closed, so the nodes no longer
                // reach the databases.
                childNode.setUserObject(null);
            }
            // The children are removed only after the loop, because the loop reads them by index.
            rootNode.removeAllChildren();
            ((UrlInfo)rootNode.getUserObject()).replaceDatabases(null);
            rootNode.setUserObject(null);
        }
        explorerInfo = null;
        treeModel = null;
        openDatabaseFilter = null;
    }

    /**
     * Popups exist only at SHOW_ALL_NODES and only for database and URL nodes; every other case
     * returns null, meaning no menu.
     */
    public JPopupMenu getPopupMenu(TreeNode forNode) {
        JPopupMenu result = null;
        if (getDetailLevel() == SHOW_ALL_NODES) {
            MetaDataTreeNode node = (MetaDataTreeNode) forNode;
            if (node.isDatabaseNode()) {
                if (databasePopup == null)
                    databasePopup = new DatabasePopup();
                databasePopup.setTreeNode(node);
                result = databasePopup;
            } else if (node.isUrlNode()) {
                if (urlPopup == null)
                    urlPopup = new UrlPopup();
                urlPopup.setTreeNode(node);
                result = urlPopup;
            }
        }
        return result;
    }

    /**
     * Runs on each tree selection. For a LateLoader node it starts loading and blocks until the
     * loader thread finishes, showing a waiting message on the node meanwhile.
     */
    public void valueChanged(TreeSelectionEvent tse) {
        // check if they chose a lateloading object
        TreePath path = tse.getPath();
        MetaDataTreeNode chosenNode = (MetaDataTreeNode) path.getLastPathComponent();
        Object userObject = chosenNode.getUserObject();
        if (userObject instanceof LateLoader) {
            // did we already start a loader ??
            if (loaderThread != null) {
                // Waits for any earlier loader, including a finished one (which returns at once),
                // so two loaders never run together. Interruption is ignored.
                try { loaderThread.join(); } catch (Exception ex) {}
            }
            LateLoader loader = (LateLoader) userObject;
            // The loader thread is fetched before startLoading. When getLoader returns null there
            // is nothing to join, and no waiting message is shown.
            loaderThread = loader.getLoader();
            loader.startLoading();
            // then wait on it to complete
            if (loaderThread != null) {
                try {
                    // The join happens on the thread that delivered the selection event, so the
                    // caller is blocked until loading ends.
                    chosenNode.startWaitingMessage(Res.bundle.getString(16));
                    loaderThread.join();
                } catch (Exception ex) {}
                // Runs even if the join was interrupted, because the exception is swallowed above.
                chosenNode.stopWaitingMessage();
            }
        }
    }

    /********************************************************************
                          ExplorerModel interface implementations
     *******************************************************************/

    public ExplorerInfo getExplorerInfo() {
        return explorerInfo;
    }

    /**
     * Builds the status text for a node. The count is the node's child count, except for database
     * nodes, which use their own count. The message resource is chosen only by whether the count
     * is exactly one. A null node, a closed database or an unrecognised node type gives a single
     * space.
     */
    public String getStatusbarMessage(TreeNode forNode) {
        String message = " ";
        if (forNode != null) {
            MetaDataTreeNode mdNode = (MetaDataTreeNode) forNode;
            Integer numChildren = new Integer(0);
            int nChildren = 0;
            // Database nodes skip the tree child count, because their children may not be loaded
            // yet.
            if (!mdNode.isDatabaseNode()) {
                nChildren = forNode.getChildCount();
                numChildren = new Integer(nChildren);
            }
            if (mdNode.isDatabaseNode()) {
                DatabaseInfo dbi = (DatabaseInfo) mdNode.getUserObject();
                if (dbi.isOpen()) {
                    // Counts table groups, plus one if the database has any procedures; for
                    // example, 3 table groups and 2 procedures give 4.
                    int nTGroups = dbi.getTableGroups().length + ((dbi.getProcedureGroupInfo().getProcedureInfos().length>0)?1:0);
                    numChildren = new Integer(nTGroups);
                    // nTGroups is tested here, because nChildren stays 0 for database nodes.
                    message = Res.bundle.format((nTGroups == 1) ? 47 : 34, numChildren, dbi.getDatabaseName());
                }
            } else if (mdNode.isTableGroupNode()) {
                message = Res.bundle.format((nChildren == 1) ? 47 : 34, numChildren, mdNode.getUserObject().toString());
            } else if (mdNode.isTableNode()) {
                TableInfo ti = (TableInfo) mdNode.getUserObject();
                message = Res.bundle.format((nChildren == 1) ? 47 : 34, numChildren, ti.getTableName());
            } else if (mdNode.isFieldNode()) {
                ColumnInfo ci = (ColumnInfo) mdNode.getUserObject();
                message = Res.bundle.format((nChildren == 1) ? 47 : 34, numChildren, ci.getFieldName());
            } else if (mdNode.isFieldGroupNode()) {
                message = Res.bundle.format((nChildren == 1) ? 47 : 34, numChildren, mdNode.getUserObject().toString());
            } else if (mdNode.isForeignKeyNode()) {
                ForeignKey fk = (ForeignKey) mdNode.getUserObject();
                message = Res.bundle.format((nChildren == 1) ? 47 : 34, numChildren, fk.getName());
            } else if (mdNode.isForeignKeyGroupNode()) {
                message = Res.bundle.format((nChildren == 1) ? 47 : 34, numChildren, mdNode.getUserObject().toString());
            } else if (mdNode.isProcedureGroupNode()) {
                message = Res.bundle.format((nChildren == 1) ? 47 : 34, numChildren, mdNode.getUserObject().toString());
            } else if (mdNode.isProcedureParamNode()) {
                message = Res.bundle.format((nChildren == 1) ? 47 : 34, numChildren, mdNode.getUserObject().toString());
            } else if (mdNode.isProcParamGroupNode()) {
                message = Res.bundle.format((nChildren == 1) ? 47 : 34, numChildren, mdNode.getUserObject().toString());
            } else if (mdNode.isProcedureNode()) {
                message = Res.bundle.format((nChildren == 1) ? 47 : 34, numChildren, mdNode.getUserObject().toString());
            } else if (mdNode.isIndexNode()) {
                message = Res.bundle.format((nChildren == 1) ? 47 : 34, numChildren, mdNode.getUserObject().toString());
            } else if (mdNode.isIndexGroupNode()) {
                message = Res.bundle.format((nChildren == 1) ? 47 : 34, numChildren, mdNode.getUserObject().toString());
            } else if (mdNode.isPrimaryKeyColumnsGroupNode()) {
                message = Res.bundle.format((nChildren == 1) ? 47 : 34, numChildren, mdNode.getUserObject().toString());
            } else if (mdNode.isPrimaryKeyNode()) {
                message = Res.bundle.format((nChildren == 1) ? 47 : 34, numChildren, mdNode.getUserObject().toString());
            } else if (mdNode.isPrimaryKeyGroupNode()) {
                message = Res.bundle.format((nChildren == 1) ? 47 : 34, numChildren, mdNode.getUserObject().toString());
            } else if (mdNode.isUrlNode()) {
                // URL nodes use a different resource, and it is given only the count.
                message = Res.bundle.format(3, numChildren);
            }
        }
        return message;
    }

    /**
     * Returns the tab caption by resolving the same viewer that getComponentForTab would return
     * for this node and index, and asking it for its text. An index with no viewer gives an empty
     * string.
     */
    public String getTabText(TreeNode forNode, int tabIndex) {
        String result = new String();
        MetaDataTreeNode node = (MetaDataTreeNode) forNode;
        ViewerHints viewer = null;
        // Database tab 0 creates the database viewer if needed, so its caption can be read before
        // the tab is first shown.
        if (node.isDatabaseNode()) {
            switch (tabIndex) {
                case 0:
                    createDatabaseViewer();
                    viewer = databaseViewer;
                    break;
                case 1:
                    viewer = sqlBean;
                    break;
            }
        } else if (node.isTableGroupNode()) {
            switch (tabIndex) {
                case 0:
                    viewer = tableGroupViewer;
                    break;
                case 1:
                    viewer = sqlBean;
                    break;
            }
        } else if (node.isTableNode()) {
            switch (tabIndex) {
                case 0:
                    viewer = tableMetaDataViewer;
                    break;
                case 1:
                    viewer = tableDataViewer;
                    break;
                case 2:
                    viewer = sqlBean;
                    break;
            }
        } else if (node.isFieldNode()) {
            switch (tabIndex) {
                case 0:
                    viewer = fieldViewer;
                    break;
                case 1:
                    viewer = sqlBean;
                    break;
            }
        } else if (node.isFieldGroupNode()) {
            switch (tabIndex) {
                case 0:
                    viewer = fieldGroupViewer;
                    break;
                case 1:
                    viewer = sqlBean;
                    break;
            }
        } else if (node.isForeignKeyNode()) {
            switch (tabIndex) {
                case 0:
                    viewer = foreignKeyViewer;
                    break;
                case 1:
                    viewer = sqlBean;
                    break;
            }
        } else if (node.isForeignKeyGroupNode()) {
            switch (tabIndex) {
                case 0:
                    viewer = foreignKeyGroupViewer;
                    break;
                case 1:
                    viewer = sqlBean;
                    break;
            }
        } else if (node.isProcedureGroupNode()) {
            switch (tabIndex) {
                case 0:
                    viewer = procedureGroupViewer;
                    break;
                case 1:
                    viewer = sqlBean;
                    break;
            }
        } else if (node.isProcedureParamNode()) {
            switch (tabIndex) {
                case 0:
                    viewer = procedureParamViewer;
                    break;
                case 1:
                    viewer = sqlBean;
                    break;
            }
        } else if (node.isProcParamGroupNode()) {
            switch (tabIndex) {
                case 0:
                    viewer = procParamGroupViewer;
                    break;
                case 1:
                    viewer = sqlBean;
                    break;
            }
        } else if (node.isProcedureNode()) {
            switch (tabIndex) {
                case 0:
                    viewer = procedureViewer;
                    break;
                case 1:
                    if (((ProcedureInfo)node.getUserObject()).isTextKnown())
                        viewer = procedureTextViewer;
                    else
                        viewer = sqlBean;
                    break;
                case 2:
                    viewer = sqlBean;
                    break;
            }
        } else if (node.isIndexNode()) {
            switch (tabIndex) {
                case 0:
                    viewer = indexViewer;
                    break;
                case 1:
                    viewer = sqlBean;
                    break;
            }
        } else if (node.isIndexGroupNode()) {
            switch (tabIndex) {
                case 0:
                    viewer = indexGroupViewer;
                    break;
                case 1:
                    viewer = sqlBean;
                    break;
            }
        } else if (node.isPrimaryKeyColumnsGroupNode()) {
            switch (tabIndex) {
                case 0:
                    viewer = fieldGroupViewer;
                    break;
                case 1:
                    viewer = sqlBean;
                    break;
            }
        } else if (node.isPrimaryKeyNode()) {
            switch (tabIndex) {
                case 0:
                    viewer = fieldGroupViewer;
                    break;
                case 1:
                    viewer = sqlBean;
                    break;
            }
        } else if (node.isPrimaryKeyGroupNode()) {
            switch (tabIndex) {
                case 0:
                    viewer = primaryKeyGroupViewer;
                    break;
                case 1:
                    viewer = sqlBean;
                    break;
            }
        }
        // A viewer field that was never created is also null, which gives an empty caption.
        if (viewer != null) {
            result = viewer.getTabText();
        }
        return result;
    }

    /**
     * Only database tab 0 is acted on. The repaint is posted with invokeLater, so it runs on the
     * event thread after the current event finishes.
     */
    public void refreshComponent(TreeNode forNode, int tabIndex) {
        // for the database node, the title and the state shown may need updating, we'll
        // do that if the user wants to refresh
        if(((MetaDataTreeNode) forNode).isDatabaseNode() && tabIndex == 0) {
            createDatabaseViewer();
            // createDatabaseViewer runs first, so the posted repaint finds a viewer, provided a
            // Dialog or Frame encloses the tree.
            SwingUtilities.invokeLater(new Runnable() {

                private final MetaDataProvider provider = MetaDataProvider.this;

                public void run()  {
                    provider.databaseViewer.repaint();
                }
            });
        }
    }

    /**
     * Called when a tab becomes active. Only the table data tab acts: getComponentForTab returns
     * the data viewer without a table, and this call supplies the table. Full detail is passed
     * only at SHOW_ALL_NODES.
     */
    public void activateComponent(TreeNode forNode, int tabIndex) {
        MetaDataTreeNode node = (MetaDataTreeNode) forNode;
        if(node.isTableNode() && tabIndex == 1) {
            TableInfo ti = (TableInfo) node.getUserObject();
            tableDataViewer.setTable(ti, getDetailLevel() == SHOW_ALL_NODES);
        }
    }

    /**
     * Returns the component for a node's tab after loading it with that node's object. Every SQL
     * tab is pointed at the database the node belongs to, reached through its owning table,
     * procedure or database info. An index with no mapping returns null.
     */
    public javax.swing.JComponent getComponentForTab(TreeNode forNode, int tabIndex) {
        JComponent viewer = null;
        MetaDataTreeNode node = (MetaDataTreeNode) forNode;

        if (node.isDatabaseNode()) {
            DatabaseInfo dbi = (DatabaseInfo) node.getUserObject();
            switch (tabIndex) {
                case 0:
                    createDatabaseViewer();
                    databaseViewer.setDatabase(dbi);
                    viewer = databaseViewer;
                    break;
                case 1:
                    // Database tab 1 exists only at SHOW_ALL_NODES with an open database, the only
                    // case in which sqlBean has been created.
                    sqlBean.setDatabase(dbi.getDatabase());
                    viewer = sqlBean;
                    break;
            }
        } else if (node.isTableGroupNode()) {
            TableGroupInfo info = (TableGroupInfo) node.getUserObject();
            switch (tabIndex) {
                case 0:
                    tableGroupViewer.setTableGroupInfo(info);
                    viewer = tableGroupViewer;
                    break;
                case 1:
                    sqlBean.setDatabase(info.getDatabaseInfo().getDatabase());
                    viewer = sqlBean;
                    break;
            }
        } else if (node.isTableNode()) {
            TableInfo ti = (TableInfo) node.getUserObject();
            // Blocks until the table's meta-data is loaded, with a waiting message on the node, so
            // the viewers below never see a partly loaded table.
            if (!ti.isLoaded()) {
                node.startWaitingMessage(Res.bundle.getString(16));
                ti.waitUntilLoaded();
                node.stopWaitingMessage();
            }
            switch (tabIndex) {
                case 0:
                    tableMetaDataViewer.setTableMetaData(ti);
                    viewer = tableMetaDataViewer;
                    break;
                case 1:
                    // The table is not set here; activateComponent supplies it when this tab is
                    // activated.
                    viewer = tableDataViewer;
                    break;
                case 2:
                    sqlBean.setDatabase(ti.getDatabaseInfo().getDatabase());
                    viewer = sqlBean;
                    break;
            }
        } else if (node.isFieldNode()) {
            ColumnInfo ci = (ColumnInfo) node.getUserObject();
            switch (tabIndex) {
                case 0:
                    fieldViewer.setField(ci);
                    viewer = fieldViewer;
                    break;
                case 1:
                    sqlBean.setDatabase(ci.getTableInfo().getDatabaseInfo().getDatabase());
                    viewer = sqlBean;
                    break;
            }
        } else if (node.isFieldGroupNode()) {
            FieldGroupInfo fgi = (FieldGroupInfo) node.getUserObject();
            switch (tabIndex) {
                case 0:
                    fieldGroupViewer.setFieldsArray(fgi.getFieldsArray());
                    viewer = fieldGroupViewer;
                    break;
                case 1:
                    // The database is found through the first field, so the group must hold at
                    // least one field.
                    sqlBean.setDatabase(fgi.getFieldsArray()[0].getTableInfo().getDatabaseInfo().getDatabase());
                    viewer = sqlBean;
                    break;
            }
        } else if (node.isForeignKeyNode()) {
            ForeignKey fk = (ForeignKey) node.getUserObject();
            switch (tabIndex) {
                case 0:
                    foreignKeyViewer.setForeignKey(fk);
                    viewer = foreignKeyViewer;
                    break;
                case 1:
                    sqlBean.setDatabase(fk.getTableInfo().getDatabaseInfo().getDatabase());
                    viewer = sqlBean;
                    break;
            }
        } else if (node.isForeignKeyGroupNode()) {
            ForeignKeyGroup fkr = (ForeignKeyGroup) node.getUserObject();
            TableInfo ti = fkr.getTableInfo();
            switch (tabIndex) {
                case 0:
                    foreignKeyGroupViewer.setForeignKeys(ti.getForeignKeys());
                    viewer = foreignKeyGroupViewer;
                    break;
                case 1:
                    sqlBean.setDatabase(ti.getDatabaseInfo().getDatabase());
                    viewer = sqlBean;
                    break;
            }
        } else if (node.isProcedureGroupNode()) {
            ProcedureGroupInfo pgi = (ProcedureGroupInfo) node.getUserObject();
            switch (tabIndex) {
                case 0:
                    procedureGroupViewer.setProcedureGroupInfo(pgi);
                    viewer = procedureGroupViewer;
                    break;
                case 1:
                    sqlBean.setDatabase(pgi.getDatabaseInfo().getDatabase());
                    viewer = sqlBean;
                    break;
            }
        } else if (node.isProcedureParamNode()) {
            ProcedureParameterInfo pi = (ProcedureParameterInfo) node.getUserObject();
            switch (tabIndex) {
                case 0:
                    procedureParamViewer.setProcedureParamInfo(pi);
                    viewer = procedureParamViewer;
                    break;
                case 1:
                    sqlBean.setDatabase(pi.getProcedureInfo().getDatabaseInfo().getDatabase());
                    viewer = sqlBean;
                    break;
            }
        } else if (node.isProcParamGroupNode()) {
            ProcedureParamGroupInfo ppgi = (ProcedureParamGroupInfo) node.getUserObject();
            ProcedureInfo pi = ppgi.getProcedure();

            switch (tabIndex) {
                case 0:
                    procParamGroupViewer.setProcedureInfo(pi);
                    viewer = procParamGroupViewer;
                    break;
                case 1:
                    sqlBean.setDatabase(pi.getDatabaseInfo().getDatabase());
                    viewer = sqlBean;
                    break;
            }
        } else if (node.isProcedureNode()) {
            ProcedureInfo pi = (ProcedureInfo) node.getUserObject();
            switch (tabIndex) {
                case 0:
                    procedureViewer.setProcedureInfo(pi);
                    viewer = procedureViewer;
                    break;
                case 1:
                    // When the procedure text is known it gets its own tab 1, and the SQL tab
                    // moves to index 2; otherwise tab 1 is the SQL tab.
                    if (pi.isTextKnown()) {
                        procedureTextViewer.setProcedure(pi);
                        viewer = procedureTextViewer;
                    } else {
                        sqlBean.setDatabase(pi.getDatabaseInfo().getDatabase());
                        viewer = sqlBean;
                    }
                    break;
                case 2:
                    sqlBean.setDatabase(pi.getDatabaseInfo().getDatabase());
                    viewer = sqlBean;
                    break;
            }
        } else if (node.isIndexNode()) {
            IndexInfo ii = (IndexInfo) node.getUserObject();
            switch (tabIndex) {
                case 0:
                    indexViewer.setIndexInfo(ii);
                    viewer = indexViewer;
                    break;
                case 1:
                    sqlBean.setDatabase(ii.getTableInfo().getDatabaseInfo().getDatabase());
                    viewer = sqlBean;
                    break;
            }
        } else if (node.isIndexGroupNode()) {
            IndexGroupInfo idgi = (IndexGroupInfo) node.getUserObject();
            switch (tabIndex) {
                case 0:
                    indexGroupViewer.setIndexes(idgi.getTableInfo().getIndexes());
                    viewer = indexGroupViewer;
                    break;
                case 1:
                    sqlBean.setDatabase(idgi.getTableInfo().getDatabaseInfo().getDatabase());
                    viewer = sqlBean;
                    break;
            }
        } else if (node.isPrimaryKeyColumnsGroupNode()) {
            PrimaryKeyColumnsGroup fgi = (PrimaryKeyColumnsGroup) node.getUserObject();
            switch (tabIndex) {
                case 0:
                    fieldGroupViewer.setFieldsArray(fgi.getPrimaryKey().getPrimaryKeyFields());
                    viewer = fieldGroupViewer;
                    break;
                case 1:
                    sqlBean.setDatabase(fgi.getPrimaryKey().getTableInfo().getDatabaseInfo().getDatabase());
                    viewer = sqlBean;
                    break;
            }
        } else if (node.isPrimaryKeyNode()) {
            PrimaryKey pk = (PrimaryKey) node.getUserObject();
            switch (tabIndex) {
                case 0:
                    fieldGroupViewer.setFieldsArray(pk.getPrimaryKeyFields());
                    viewer = fieldGroupViewer;
                    break;
                case 1:
                    sqlBean.setDatabase(pk.getTableInfo().getDatabaseInfo().getDatabase());
                    viewer = sqlBean;
                    break;
            }
        } else if (node.isPrimaryKeyGroupNode()) {
            PrimaryKeyGroup pkr = (PrimaryKeyGroup) node.getUserObject();
            switch (tabIndex) {
                case 0:
                    primaryKeyGroupViewer.setPrimaryKeyGroup(pkr);
                    viewer = primaryKeyGroupViewer;
                    break;
                case 1:
                    sqlBean.setDatabase(pkr.getPrimaryKey().getTableInfo().getDatabaseInfo().getDatabase());
                    viewer = sqlBean;
                    break;
            }
        }
        return viewer;
    }

    /**
     * Creates the database viewer once. It walks up from the tree to the first Dialog or Frame
     * ancestor and uses it as the owner. If neither is found, databaseViewer stays null.
     */
    void createDatabaseViewer() {
        if (databaseViewer == null) {
            // the viewer is owned by the first Dialog or Frame that contains the tree
            Component c = getExplorerInfo().getTree();
            do {
                if (c instanceof Dialog) {
                    // The second argument tells the viewer whether the provider runs at
                    // SHOW_ALL_NODES.
                    databaseViewer = new DatabaseViewer2(((Dialog) c), (detailLevel == SHOW_ALL_NODES));
                    break;
                } else if (c instanceof Frame) {
                    databaseViewer = new DatabaseViewer2(((Frame) c), (detailLevel == SHOW_ALL_NODES));
                    break;
                }
                c = c.getParent();
            } while (c != null);
        }
    }

    public void loadRightPane(TreeNode forNode, int tabIndex) {
    }

    /**
     * Counts the right-pane tabs for a node, which bounds the tab indices the other tab methods
     * receive. Every non-database node with a tab gets one more SQL tab at SHOW_ALL_NODES. For
     * example, a table node gives 3 (meta-data, data, SQL) at that level and 2 below it.
     */
    public int getRightPaneTabCount(TreeNode forNode) {
        int result = 0;
        MetaDataTreeNode node = (MetaDataTreeNode) forNode;
        if (node.isDatabaseNode()) {
            result = 1;
            // Database nodes never get the extra SQL tab below. Their SQL tab is counted here
            // instead, and only when the database is open at SHOW_ALL_NODES, giving 2; otherwise
            // 1.
            if (getDetailLevel() == SHOW_ALL_NODES)
                if (((DatabaseInfo) node.getUserObject()).isOpen())
                result = 2;
        } else if (node.isTableGroupNode()) {
            result = 1;
        } else if (node.isTableNode()) {
            result = 2;
        } else if (node.isFieldNode()) {
            result = 1;
        } else if (node.isFieldGroupNode()) {
            result = 1;
        } else if (node.isForeignKeyNode()) {
            result = 1;
        } else if (node.isForeignKeyGroupNode()) {
            result = 1;

        } else if (node.isProcedureGroupNode()) {
            result = 1;
        } else if (node.isProcedureParamNode()) {
            result = 1;
        } else if (node.isProcParamGroupNode()) {
            result = 1;
        } else if (node.isProcedureNode()) {
            ProcedureInfo pi = (ProcedureInfo) node.getUserObject();
            // A procedure with known text gets a text tab, so with the SQL tab it has 3 tabs at
            // SHOW_ALL_NODES, matching indices 0 to 2 in getComponentForTab.
            result = (pi.isTextKnown()) ? 2 : 1;
        } else if (node.isIndexNode()) {
            result = 1;
        } else if (node.isIndexGroupNode()) {
            result = 1;
        } else if (node.isPrimaryKeyColumnsGroupNode()) {
            result = 1;
        } else if (node.isPrimaryKeyNode()) {
            result = 1;
        } else if (node.isPrimaryKeyGroupNode()) {
            result = 1;
        }
        // if we have a tab, and it's not a database node, there is a sql tab, too.
        if (!node.isDatabaseNode() && getDetailLevel() == SHOW_ALL_NODES && result > 0) {
            // Reaches the SQL tab index used by getTabText and getComponentForTab.
            result++;
        }
        return result;
    }

    public TreeCellRenderer getTreeCellRenderer() {
        return cellRenderer;
    }

    public int getDetailLevel() {
        return detailLevel;
    }

    /**
     * Clamps the level into range: 0 becomes SHOW_ALL_NODES (1), and 5 becomes
     * SHOW_ONLY_TABLES_AND_FIELDS (3).
     */
    void setDetailLevel(int newDetailLevel) {
        if (newDetailLevel < SHOW_ALL_NODES) {
            newDetailLevel = SHOW_ALL_NODES;
        } else if (newDetailLevel > SHOW_ONLY_TABLES_AND_FIELDS) {
            newDetailLevel = SHOW_ONLY_TABLES_AND_FIELDS;
        }
        detailLevel = newDetailLevel;
    }


    /********************************************************************
                               our own API
     *******************************************************************/

    /*
     * Sets a filter which is used when trying to open a database from the Explorer tree.
     * When a database is about to be opened the result of the okToOpen method of
     * the provided filter will be used to determine if the database object should be
     * created and connected to the database.
     * Setting this property to null - which is the default - will open the database
     * whenever the user requests it.
     */
    public void setOpenDatabaseFilter(OpenDatabaseFilter f) {
        openDatabaseFilter = f;
    }

    /**
     * With no filter set, every database may be opened; otherwise the filter's answer is returned
     * unchanged.
     */
    public boolean isOKToOpen(DatabaseInfo d) {
        boolean result = true;
        if (openDatabaseFilter != null)
            result = openDatabaseFilter.okToOpen(d);
        return result;
    }

    /**
     * Selects the tree node holding this exact object, loading open databases on the way. It
     * returns false without searching when there is no root yet or the object is null.
     */
    public boolean addSelectedNode(Object userObject) {
        boolean didAdd = false;
        if (rootNode != null && userObject != null) {
            didAdd = selectObjectNode(rootNode, userObject);
        }
        return didAdd;
    }

    public javax.swing.tree.DefaultTreeModel getTreeModel() {
        return treeModel;
    }

    public void loadChildNodes(TreeNode node) {
    }

    /**
     * dataObject is not used. Each call replaces the root and the tree model with new ones holding
     * an empty UrlInfo, so nodes under an earlier root are no longer reached by this provider.
     */
    public TreeNode loadRootNode(Object dataObject) {
        UrlInfo rootInfo = new UrlInfo();
        rootNode = new MetaDataTreeNode(rootInfo, this);
        // The model is built on the new root, so getTreeModel and getRootNode always describe the
        // same tree.
        treeModel = new DefaultTreeModel(rootNode);
        return rootNode;
    }

}
