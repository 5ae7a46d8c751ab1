/*
 * Builds a one-item context menu whose New entry is labelled through the shared resource bundle
 * and forwards to the tree node stored by setTreeNode.
 */
package com.borland.dbtools.jdbcx.dbpopups;

import com.borland.dbtools.jdbcx.metadata.MetaDataTreeNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class UrlPopup extends JPopupMenu {
    JMenuItem newItem = new JMenuItem();

    MetaDataTreeNode treeNode;

    void handleNew(ActionEvent e) {
        treeNode.newAction();
    }

    private void buildMenu() throws Exception {
        // Reuses the DatabasePopup New key, so both menus show the same label.
        newItem.setText(Res.bundle.getString(Res.DATABASEPOPUP_NEW_LABEL));
        newItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                UrlPopup.this.handleNew(e);
            }
        });

        add(newItem);
    }

    /**
     * No item state is recalculated here, so New keeps whatever enabled state it had, whatever the
     * node type.
     */
    public void setTreeNode(MetaDataTreeNode treeNode) {
        this.treeNode = treeNode;
    }

    public UrlPopup() {
        try {
            buildMenu();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
