/*
 * Project type for a "datasources" settings file whose children are DataSourceNodes built from a
 * DataSourceSetUiModel. Child nodes are created lazily: nodesPending marks them stale, and the
 * next getChildren call rebuilds them from the model's data source names. revert closes every open
 * node of this project in every browser, reloads the model, then reopens the nodes whose display
 * names still exist. initOpenTool registers the project class, two node viewer factories, a
 * default settings file, and a project-view context menu built from ConsoleActions entries.
 */
package com.borland.dbtools.jconsole.node;

import com.borland.dbtools.isql.DataSourceSetModel;
import com.borland.dbtools.jconsole.model.DataSourceSetUiModel;
import com.borland.dbtools.jconsole.primetime.ConsoleActions;
import com.borland.dbtools.jconsole.primetime.ConsoleCore;
import com.borland.dbtools.jconsole.primetime.ConsoleIcons;
import com.borland.dbtools.jconsole.viewer.MetaDataViewerFactory;
import com.borland.dbtools.jconsole.viewer.SqlViewerFactory;
import com.borland.primetime.actions.ActionGroup;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.ContextActionProvider;
import com.borland.primetime.ide.ProjectView;
import com.borland.primetime.node.DuplicateNodeException;
import com.borland.primetime.node.Node;
import com.borland.primetime.node.Project;
import com.borland.primetime.node.ProjectStorage;
import com.borland.primetime.properties.PropertyManager;
import com.borland.primetime.vfs.InvalidUrlException;
import com.borland.primetime.vfs.Url;
import com.borland.primetime.vfs.VFS;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.Icon;

public class DataSourceSetProject extends Project {

    /**
     * True while the child nodes do not yet reflect the model; getChildren rebuilds them and
     * clears the flag.
     */
    private boolean nodesPending;
    private DataSourceSetModel model;

    public DataSourceSetModel getModel() {
        return model;
    }

    public boolean isModified() {
        return model.isModified();
    }

    /**
     * Open nodes are closed before reloading because the reload replaces every child node. They
     * are later matched to new children by display name. Example: if a browser had "A" and "B"
     * open with "B" active and only "A" survives, it reopens ["A"] with a null active node. If
     * nothing survives, openNodes is skipped for that browser. Any failure is reported through
     * ConsoleActions.errorMessage and not rethrown.
     */
    public void revert() {
        try {
            Browser[] browsers = Browser.getBrowsers();
            ArrayList allNodes = new ArrayList();
            ArrayList activeNodes = new ArrayList();
            ArrayList matchingNodes;
            Node[] openNodes;
            Node activeNode, node;

            for (int i = 0; i < browsers.length; i++) {
                activeNodes.add(browsers[i].getActiveNode());
                // activeNodes and allNodes are filled in browser order, so index i in the restore
                // loop refers to the same browser.
                allNodes.add(browsers[i].getOpenNodes(this));
                browsers[i].closeNodes((Node[]) allNodes.get(allNodes.size() - 1));
            }

            super.revert();

            // Marking the nodes stale before the model reload makes the first getChildren call
            // inside findMatchingNode rebuild the children from the reloaded model.
            nodesPending = true;
            model.revert();

            activeNode = null;
            matchingNodes = null;
            matchingNodes = new ArrayList();
            for (int i = 0; i < browsers.length; i++) {
                matchingNodes.clear();
                openNodes = (Node[]) allNodes.get(i);
                for (int j = 0; j < openNodes.length; j++) {
                    node = findMatchingNode(openNodes[j]);
                    if (node != null) {
                        matchingNodes.add(node);
                    }
                }
                activeNode = findMatchingNode((Node) activeNodes.get(i));
                openNodes = new Node[matchingNodes.size()];
                matchingNodes.toArray(openNodes);
                if (openNodes.length > 0) {
                    browsers[i].openNodes(openNodes, activeNode);
                } 
            }
        } catch (Exception e) {
            ConsoleActions.errorMessage(null, e);
        }
    }

    /**
     * Returns the first current child with the same display name, or null when old is null or
     * nothing matches.
     */
    private Node findMatchingNode(Node old) {
        if (old != null) {
            Node[] nodes = getChildren();
            for (int i = 0; i < nodes.length; i++) {
                if (old.getDisplayName().equals(nodes[i].getDisplayName())) {
                    return nodes[i];
                }
            }
        }
        return null;
    }

    public void refresh() {
        super.refresh();
        // A revert happens only when the file's timestamp differs from the one last seen and the
        // model allows reverting.
        if (VFS.getLastModified(getUrl()) != getLastKnownModified() && model.isCanRevert()) {
            revert();
        }
    }

    public void save() throws IOException, InvalidUrlException {
        // The model's modified flag is cleared only after super.save() returns without an
        // exception, so a failed write leaves the project marked modified.
        super.save();
        model.setModified(false);
    }

    public Node[] getChildren() {
        // The flag is cleared before populating, so each stale period triggers at most one rebuild
        // even though populateNodes swallows its own errors.
        if (nodesPending) {
            nodesPending = false;
            populateNodes();
        }
        return super.getChildren();
    }

    public void close() {
        // When the nodes were never built there are no DataSourceNodes to disconnect, so the check
        // avoids populating the children just to close them.
        if (!nodesPending) {
            Node[] children = getChildren();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    if (children[i] instanceof DataSourceNode) {
                        ((DataSourceNode) children[i]).close();
                    }
                }
            }
        }
    }

    /**
     * Creates one DataSourceNode per name, passing this project as parent; the nodes are not kept
     * here. With no names, the model is instead asked to add a data source with null arguments,
     * and no node is built in this call. Exceptions are printed and not propagated.
     */
    public void populateNodes() {
        try {
            Object names[];
            Project project = getProject();
            names = model.getDataSourceNames();
            if (names == null || names.length == 0) {
                model.addDataSource(null, null);
            } else {
                for (int i = 0; i < names.length; i++) {
                    new DataSourceNode(project, this, model.getDataSourceModel(names[i].toString()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Icon getDisplayIcon() {
        return ConsoleIcons.ICON_DATASOURCESET;
    }
    public static final String EXTENSION = "datasources";
    public static final String TYPE = "DataSourcesProject";

    /**
     * Makes sure the "default.datasources" file exists in the settings location by creating its
     * parent folders and an empty file if needed. It then registers that file as the default
     * project URL for this class with both ProjectStorage and Browser. A createNewFile failure is
     * only printed, and registration still goes ahead.
     */
    private static void registerDefaultSettings() {
        Url defaultSettingsCandidate = PropertyManager.getSettingsUrl("default.datasources");
        File defaultSettingsFileObject = defaultSettingsCandidate.getFileObject();
        if (!defaultSettingsFileObject.exists()) {
            defaultSettingsFileObject.getParentFile().mkdirs();
            try {
                defaultSettingsFileObject.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ProjectStorage.setDefaultProjectUrl(DataSourceSetProject.class, defaultSettingsCandidate);
        Browser.setDefaultProjectUrl(DataSourceSetProject.class, defaultSettingsCandidate);
        if (ConsoleCore.isJBuilder11OrLater()) {
            Browser.setLegacyProjectClass(DataSourceSetProject.class);
        }
    }

    public static void initOpenTool(byte b, byte b1) {
        Project.registerProjectClass(EXTENSION, TYPE, DataSourceSetProject.class, ConsoleIcons.ICON_DATASOURCESET);
        Browser.registerNodeViewerFactory(new MetaDataViewerFactory());
        Browser.registerNodeViewerFactory(new SqlViewerFactory());

        registerDefaultSettings();
        // Builds the context menu anew on each request. Each action is updated against the browser
        // and added only if it is then enabled. Rename and Delete go in a nested group, and that
        // group is added even when it ends up empty.
        ProjectView.registerContextActionProvider(new ContextActionProvider() {

            public Action getContextAction(Browser browser, Node[] nodes) {
                ActionGroup actionGroup = new ActionGroup();
                ActionGroup pgroup = new ActionGroup();

                ConsoleActions.ACTION_NewDataSource.update(browser);
                if (ConsoleActions.ACTION_NewDataSource.isEnabled()) {
                    actionGroup.add(ConsoleActions.ACTION_NewDataSource);
                }

                ConsoleActions.ACTION_ConnectDataSourceFromProjectView.update(browser);
                if (ConsoleActions.ACTION_ConnectDataSourceFromProjectView.isEnabled()) {
                    actionGroup.add(ConsoleActions.ACTION_ConnectDataSourceFromProjectView);
                }

                ConsoleActions.ACTION_DisconnectDataSourceFromProjectView.update(browser);
                if (ConsoleActions.ACTION_DisconnectDataSourceFromProjectView.isEnabled()) {
                    actionGroup.add(ConsoleActions.ACTION_DisconnectDataSourceFromProjectView);
                }

                ConsoleActions.ACTION_RenameDataSourceFromProjectView.update(browser);
                if (ConsoleActions.ACTION_RenameDataSourceFromProjectView.isEnabled()) {
                    pgroup.add(ConsoleActions.ACTION_RenameDataSourceFromProjectView);
                }
                
                ConsoleActions.ACTION_DeleteDataSource.update(browser);
                if (ConsoleActions.ACTION_DeleteDataSource.isEnabled()) {
                    pgroup.add(ConsoleActions.ACTION_DeleteDataSource);
                }
                actionGroup.add(pgroup);

                return actionGroup;
            }
        });
    }

    /**
     * nodesPending starts true so the first getChildren builds the nodes from whatever the model
     * has loaded by then.
     */
    public DataSourceSetProject(Url url) throws DuplicateNodeException, InvalidUrlException {
        super(url);
        this.model = new DataSourceSetUiModel();
        nodesPending = true;
        this.model.setApplicationLogic(new ConsoleActions(Browser.getActiveBrowser(), this));
    }
}
