/*
 * Shows a read-only table of implementation versions below a title label. The constructor creates
 * the label, table and scroll pane, then initLayout fills a new table from
 * DbVersion.getImplementationVersions, takes the header and title text from Res.bundle, and places
 * the title above the scroll pane in a GridBagLayout.
 */
package com.borland.dbtools.common;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class VersionPanel extends JPanel {
    JLabel titleLabel;
    JTable versionTable;
    JScrollPane tableScrollPane;
    GridBagLayout gridLayout = new GridBagLayout();

    private void initLayout() throws Exception {
        Object [][] data = DbVersion.getImplementationVersions();
        Object [] tableHeader = {   Res.bundle.getString( 24), Res.bundle.getString( 46)
        };
        // Replaces the empty table made in the constructor; the anonymous subclass rejects editing
        // of every cell.
        versionTable = new JTable( data, tableHeader) {
            public boolean isCellEditable(int x, int y) {
                return  false;
            }
        }
        ;
        titleLabel.setText( Res.bundle.getString( 19));
        this.setLayout( gridLayout);
        // The scroll pane sits in row 1 with weight 1.0 both ways, so it takes all extra space,
        // while the title in row 0 only stretches sideways.
        this.add(tableScrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        this.add(titleLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        tableScrollPane.getViewport().add( versionTable, null);
        this.setPreferredSize( new Dimension( 250, 135));
    }

    public VersionPanel() {
        tableScrollPane = new JScrollPane();
        versionTable = new JTable();
        titleLabel = new JLabel();
        try {
            initLayout();
        }
        catch (Exception e) {
            // A failure is only printed, leaving the panel partly built.
            e.printStackTrace();
        }
    }
}
