/*
 * Lightweight project node that wraps one DataSourceModel and connects the IDE's save, revert,
 * modified and close hooks to that model. Pending metadata changes drive isModified and canSave.
 * doSave runs the save on a SaveRunner thread while a modal wait dialog blocks the
 * caller, and the runner disposes the dialog when it is done. The icon follows the model's
 * connection state, and close disconnects the model. initOpenTool registers the class for the "ds"
 * node type, and its editor kit is SQLEditorKit.
 */
package com.borland.dbtools.jconsole.node;

import com.borland.dbtools.isql.DataSourceModel;
import com.borland.dbtools.jconsole.panel.WaitPanel;
import com.borland.dbtools.jconsole.primetime.ConsoleIcons;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.node.LightweightNode;
import com.borland.primetime.node.Node;
import com.borland.primetime.node.Project;
import com.borland.primetime.ui.DefaultDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;

import javax.swing.Icon;
import javax.swing.JDialog;

public class DataSourceNode extends LightweightNode {

    /**
     * Static accessor that lets SaveRunner reach the private model.
     */
    static DataSourceModel modelOf(DataSourceNode node) {
        return node.model;
    }

    public Icon getDisplayIcon() {
        if (model.isConnected()) return ConsoleIcons.ICON_CONNECTED_DATASOURCE;
        else return ConsoleIcons.ICON_DATASOURCE;
    }

    public Class getEditorKitClass() {
        return com.borland.dbtools.jconsole.editor.SQLEditorKit.class;
    }

    public DataSourceModel getModel() {
        return model;
    }

    private DataSourceModel model;

    public void doRevert() {
        model.revertMetaDataChanges();
    }

    public boolean canRevert() {
        return true;
    }

    /**
     * The dialog is modal, so dialog.show() blocks this call until the runner thread disposes it
     * after saving. runner.dialog must be assigned before start(), or the runner's dispose step
     * would have no dialog to close.
     */
    public void doSave() throws Exception {
        Browser browser = Browser.getActiveBrowser();
        WaitPanel wait = new WaitPanel();
        wait.setWaitText(Res.getString(11));
        Dialog dialog = new DefaultDialog(browser, Res.getString(8), true);
        ((JDialog) dialog).getContentPane().setLayout(new BorderLayout());
        ((JDialog) dialog).getContentPane().add(wait, BorderLayout.CENTER);

        SaveRunner runner = new SaveRunner(this);
        runner.dialog = dialog;
        runner.start();
        dialog.show();
    }

    public boolean canSave() {
        // Saving is only offered while the model reports unsaved metadata changes.
        return model.metaDataChangesPending();
    }

    public boolean isModified() {
        return model.metaDataChangesPending();
    }

    public void close() {
        model.disconnect();
    }

    public DataSourceNode(Project project, Node parent, DataSourceModel model) {
        super(project, parent, model.getName());
        this.model = model;
    }

    public static void initOpenTool(byte b, byte b1) {
        registerLightweightNodeClass("ds", DataSourceNode.class);
    }
}
