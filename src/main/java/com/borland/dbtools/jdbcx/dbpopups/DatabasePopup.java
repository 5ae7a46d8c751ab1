/*
 * Builds a three-item context menu (New, Open, Close) for a metadata tree and forwards each choice
 * to the tree node last passed to setTreeNode. The constructor creates the items, labels them from
 * the package resource bundle, wires their listeners and leaves all three disabled. setTreeNode
 * then enables the items to match the node: New is enabled for any database node, and Open or
 * Close is enabled depending on whether that node's DatabaseInfo reports itself open. Call
 * setTreeNode before the menu is shown, because the handlers act on treeNode.
 */
package com.borland.dbtools.jdbcx.dbpopups;

import com.borland.dbtools.jdbcx.metadata.DatabaseInfo;
import com.borland.dbtools.jdbcx.metadata.MetaDataTreeNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class DatabasePopup extends JPopupMenu {

    JMenuItem newItem;
    JMenuItem openItem;
    /**
     * closeItem is created here, and the other two items are created in the constructor; all three
     * must exist before buildMenu sets their text and listeners.
     */
    JMenuItem closeItem = new JMenuItem();

    /**
     * Receives all three actions; stays null until setTreeNode is called.
     */
    MetaDataTreeNode treeNode;

    void handleClose(ActionEvent e) {
        treeNode.closeAction();
    }

    void handleNew(ActionEvent e) {
        treeNode.newAction();
    }

    void handleOpen(ActionEvent e) {
        treeNode.openAction();
    }

    private void disableItems() {
        openItem.setEnabled(false);
        closeItem.setEnabled(false);
        newItem.setEnabled(false);
    }

    private void buildMenu() throws Exception {
        this.closeItem.setText(Res.bundle.getString(Res.DATABASEPOPUP_CLOSE_LABEL));
        this.closeItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DatabasePopup.this.handleClose(e);
            }
        });
        this.openItem.setText(Res.bundle.getString(Res.DATABASEPOPUP_OPEN_LABEL));
        this.openItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DatabasePopup.this.handleOpen(e);
            }
        });
        this.newItem.setText(Res.bundle.getString(Res.DATABASEPOPUP_NEW_LABEL));
        this.newItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DatabasePopup.this.handleNew(e);
            }
        });

        add(newItem);
        add(openItem);
        add(closeItem);

        // Every item starts disabled, so nothing can be clicked until setTreeNode has supplied a
        // node.
        disableItems();
    }

    /**
     * Open and Close are mutually exclusive: an open database gives Open disabled and Close
     * enabled, and a closed one gives the reverse. A null dbInfo disables everything.
     */
    private void updateState(DatabaseInfo dbInfo) {
        if (dbInfo != null) {
            openItem.setEnabled(! dbInfo.isOpen());
            closeItem.setEnabled(dbInfo.isOpen());
            newItem.setEnabled(true);
        } else {
            disableItems();
        }
    }

    public void setTreeNode(MetaDataTreeNode treeNode) {
        this.treeNode = treeNode;
        DatabaseInfo dbInfo = null;
        // Only database nodes carry a DatabaseInfo user object; for any other node dbInfo stays
        // null and the whole menu is disabled.
        if (treeNode.isDatabaseNode()) {
            dbInfo = (DatabaseInfo) treeNode.getUserObject();
        }
        updateState(dbInfo);
    }

    public DatabasePopup() {
        openItem = new JMenuItem();
        newItem = new JMenuItem();
        try {
            buildMenu();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
