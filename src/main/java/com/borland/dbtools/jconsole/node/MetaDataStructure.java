/*
 * Structure-pane tree for one DataSourceModel that works together with a MetaDataViewer.
 * updateStructure rebuilds the tree, adding the connected-only nodes when the model is connected,
 * and swaps in the new root on the Swing event thread. Selecting a ConsoleNode asks it to activate
 * its panel in the viewer. selectedNode remembers the last node whose panel was shown, and
 * focusedNode the last node clicked, which picks the popup actions. Because rebuilt trees contain
 * new node objects, selection is carried across rebuilds by matching the user-object names along
 * the path.
 */
package com.borland.dbtools.jconsole.node;

import com.borland.dbtools.isql.DataSourceModel;
import com.borland.dbtools.jconsole.primetime.ConsoleActions;
import com.borland.dbtools.jconsole.viewer.MetaDataViewer;
import com.borland.primetime.actions.ActionGroup;
import com.borland.primetime.actions.DelegateAction;
import com.borland.primetime.actions.DelegateHandler;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.BrowserAction;
import com.borland.primetime.node.TextStructure;

import java.util.Enumeration;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class MetaDataStructure extends TextStructure implements DelegateHandler {

    public BrowserAction ACTION_ContextMenu = new ContextMenuAction(this);

    /**
     * Answers only the browser's context-menu delegate; every other delegate gets null, so no
     * action is supplied for it.
     */
    public Action getAction(DelegateAction delegateAction) {
        if (delegateAction == Browser.DELEGATE_ContextMenu) {
            return ACTION_ContextMenu;
        }
        return null;
    }

    /**
     * selectedNode is updated even when no matching path is found, so a later applySelection can
     * retry the match after a rebuild.
     */
    public void setSelectedNode(DefaultMutableTreeNode node) {
        TreePath path;
        path = toTreePath(node);
        if (path != null) {
            super.tree.setSelectionPath(path);
        }
        selectedNode = node;
    }

    /**
     * Clearing selectedNode first stops nodeSelected from skipping a node equal to the current
     * selection, so its panel is activated again. When disconnected, reselection falls back to the
     * data source node.
     */
    public void reselect() {
        DefaultMutableTreeNode node;
        node = model.isConnected() ? selectedNode : dataSourceNode;
        selectedNode = null;
        nodeSelected(node);
    }

    /**
     * Last node whose panel was activated in the viewer; it may belong to an earlier tree, so it
     * is only matched by path names.
     */
    private DefaultMutableTreeNode selectedNode;

    /**
     * Runs after each tree rebuild. When connected, it selects the remembered node's matching
     * path. If no path matches or nothing ends up selected, it shows the data source panel and
     * makes that node the selection. When disconnected it only shows the data source panel and
     * leaves selectedNode as it was.
     */
    private final void applySelection() {
        TreePath path;
        if (selectedNode != null && model.isConnected()) {
            path = toTreePath(selectedNode);
            if (path != null) {
                super.tree.setSelectionPath(path);
            }
            if (path == null || super.tree.getLastSelectedPathComponent() == null) {
                dataSourceNode.activateInViewer(viewer);
                selectedNode = dataSourceNode;
            }
        } else {
            dataSourceNode.activateInViewer(viewer);
        }

    }

    /**
     * Rebuilds a path by names because the node may come from a replaced tree. The array has one
     * entry per level below the root and is filled from the deepest level back to index 0.
     * Example: a mirror "m1" under a level-1 node "Mirrors" gives ["Mirrors", "m1"]. findPath then
     * walks the current tree from its root, and a null result means no matching node.
     */
    private final TreePath toTreePath(DefaultMutableTreeNode node) {
        String nodes[] = new String[node.getLevel()];
        Object[] path;


        for (int i = nodes.length - 1; i >= 0; i--) {
            nodes[i] = node.getUserObject().toString();
            node = (DefaultMutableTreeNode) node.getParent();
        }
        path = findPath(new TreePath((Object) super.treeModel.getRoot()).getLastPathComponent(), nodes, 0);
        return path != null ? new TreePath(path) : null;
    }

    /**
     * While disconnected the menu holds only the connect action, whatever is focused. While
     * connected, the entries depend on the focused node's type, and other node types get an empty
     * group. For mirror nodes the add, delete and rename actions go in a nested group.
     */
    public ActionGroup getPopupActionGroup() {
        ActionGroup actions = new ActionGroup();

        if (model.isConnected()) {
            if (focusedNode != null) {
                if (focusedNode instanceof DataSourceNode2) {
                    actions.add(ConsoleActions.ACTION_DisconnectDataSource);
                    actions.add(ConsoleActions.ACTION_Verify);
                } else if (focusedNode instanceof MirrorNode) {
                    ActionGroup group = new ActionGroup();
                    actions.add(ConsoleActions.ACTION_Synchronize);
                    actions.add(ConsoleActions.ACTION_SynchronizeAll);
                    actions.add(ConsoleActions.ACTION_SetPrimary);
                    actions.add(group);
                    group.add(ConsoleActions.ACTION_AddMirror);
                    group.add(ConsoleActions.ACTION_DeleteMirror);
                    group.add(ConsoleActions.ACTION_RenameMirror);
                } else if (focusedNode instanceof MirrorsNode) {
                    ActionGroup group = new ActionGroup();
                    actions.add(ConsoleActions.ACTION_SynchronizeAll);
                    actions.add(group);
                    group.add(ConsoleActions.ACTION_AddMirror);
                } else if (focusedNode instanceof LogNode) {
                    actions.add(ConsoleActions.ACTION_SelectLogFilter);
                }
            }
        } else {
            actions.add(ConsoleActions.ACTION_ConnectDataSource);
        }
        return actions;
    }

    public void nodeActivated(DefaultMutableTreeNode node) {
        nodeSelected(node);
    }

    /**
     * Only ConsoleNodes whose activateInViewer returns true become the selection. focusedNode is
     * set for every node, including non-console nodes and repeats, so the popup always matches the
     * node clicked last.
     */
    public void nodeSelected(DefaultMutableTreeNode node) {
        if (node != selectedNode && node instanceof ConsoleNode && ((ConsoleNode) node).activateInViewer(viewer)) {
            selectedNode = node;
        }
        focusedNode = node;
    }

    public MirrorNode getSelectedMirrorNode() {
        if (selectedNode != null && selectedNode instanceof MirrorNode) {
            return (MirrorNode) selectedNode;
        } else {
            return null;
        }
    }

    /**
     * Linear search of the mirrors node's children by display name; returns the first match, or
     * null when there is no mirrors node, it has no children, or no name matches.
     */
    public MirrorNode getMirrorNode(String name) {
        if (mirrorsNode != null && mirrorsNode.getChildCount() > 0) {
            Enumeration children = mirrorsNode.children();
            while (children.hasMoreElements()) {
                MirrorNode node = (MirrorNode) children.nextElement();
                if (node.toString().equals(name)) {
                    return node;
                }
            }
        }
        return null;
    }

    /**
     * Static accessors used by the Runnable that updateStructure posts, to reach private members
     * of the structure.
     */
    static DefaultTreeModel getTreeModel(MetaDataStructure structure) {
        return structure.treeModel;
    }

    static DataSourceModel modelOf(MetaDataStructure metaDataStructure) {
        return metaDataStructure.model;
    }

    static void reapplySelection(MetaDataStructure metaDataStructure) {
        metaDataStructure.applySelection();
    }

    public Icon getStructureIcon(Object obj) {
        if (obj instanceof ConsoleNode) {
            return ((ConsoleNode) obj).getIcon();
        } else {
            return null;
        }
    }

    public DataSourceModel getModel() {
        return model;
    }

    /**
     * The new tree is built on the calling thread, but setRoot runs later on the Swing event
     * thread. A disconnected model gets only the data source node, while a connected one also gets
     * connections (when allowed), database, locks, mirror nodes (when supported) and log nodes.
     * The previous expand state is captured just before the root swap and restored only when
     * connected, and the selection is then applied again.
     */
    public void updateStructure() {
        viewer.resetViewers();
        ConsoleNode root = new ConsoleNode(null, null, false);
        dataSourceNode = new DataSourceNode2(model);
        root.add(dataSourceNode);
        mirrorsNode = null;
        if (model.isConnected()) {
            if (model.isCanShowConnections()) {
                root.add(new ConnectionsNode(model));
            }
            root.add(new DatabaseNode(model));
            root.add(new LocksNode(model));
            model.getMetaDataCache().getMetaDataProperties();
            if (model.supportsMirrors()) {
                mirrorsNode = new MirrorsNode(model);
                root.add(mirrorsNode);
                root.add(new MirrorStatusNode(model));
            }
            root.add(new LogNode(model));
        }
        final MetaDataStructure structure = this;
        final ConsoleNode node = root;
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                List currentExpandedPaths = structure.getExpandState();
                MetaDataStructure.getTreeModel(structure).setRoot(node);
                if (MetaDataStructure.modelOf(structure).isConnected()) {
                    structure.setExpandState(currentExpandedPaths);
                }
                MetaDataStructure.reapplySelection(structure);
            }
        });
    }
    private DataSourceModel model;
    private MetaDataViewer viewer;
    private DataSourceNode2 dataSourceNode;
    private MirrorsNode mirrorsNode;
    private DefaultMutableTreeNode focusedNode;

    /**
     * model and viewer must be assigned before updateStructure, which reads both at once.
     */
    public MetaDataStructure(DataSourceModel model, MetaDataViewer viewer) {
        super();
        this.model = model;
        this.viewer = viewer;
        updateStructure();
    }
}
