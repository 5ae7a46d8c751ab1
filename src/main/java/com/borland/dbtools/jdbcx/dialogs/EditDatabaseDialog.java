/*
 * Wraps an EditDatabasePanel for one DatabaseInfo in a dialog with OK, Cancel and Help buttons.
 * Both constructors hand the DatabaseInfo to initialize, which stores it before initComponents
 * builds the panel from it, then packs the dialog to its preferred size. OK asks the panel to save
 * its changes and sets the flag that isOK reports; Cancel only disposes, so a caller reads isOK
 * after the dialog closes to learn whether changes were saved. Help is forwarded to the panel.
 */
package com.borland.dbtools.jdbcx.dialogs;

import com.borland.dbtools.common.DefaultDialog;
import com.borland.dbtools.jdbcx.metadata.DatabaseInfo;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class EditDatabaseDialog extends DefaultDialog {
    EditDatabasePanel editPanel;
    JPanel buttonPanel = new JPanel();
    GridBagLayout buttonLayout = new GridBagLayout();
    JButton cancelButton = new JButton();
    JButton okButton = new JButton();
    JButton helpButton = new JButton();
    DatabaseInfo databaseInfo;
    /**
     * Stays false unless onOk gets past saveChanges; Cancel or closing the dialog any other way
     * leaves it false.
     */
    boolean confirmed = false;
    /**
     * The shown constructors always set this to false before the panel is built.
     */
    boolean newDatabase;

    void onHelp(ActionEvent e) {
        editPanel.showHelp();
    }

    void onCancel(ActionEvent e) {
        dispose();
    }

    /**
     * saveChanges runs first, so if it throws, confirmed stays false and the dialog stays open.
     */
    void onOk(ActionEvent e) {
        editPanel.saveChanges();
        confirmed = true;
        dispose();
    }

    void initComponents() throws Exception {
        editPanel = new EditDatabasePanel(databaseInfo, newDatabase);
        editPanel.setDialog(this);

        buttonPanel.setLayout(buttonLayout);
        cancelButton.setText(Res.bundle.getString(22));
        cancelButton.addActionListener(new ActionListener() {
            private final EditDatabaseDialog dialog = EditDatabaseDialog.this;
            public void actionPerformed(ActionEvent e) { dialog.onCancel(e); }
        });

        okButton.setText(Res.bundle.getString(49));
        okButton.addActionListener(new ActionListener() {
            private final EditDatabaseDialog dialog = EditDatabaseDialog.this;
            public void actionPerformed(ActionEvent e) { dialog.onOk(e); }
        });

        helpButton.setText(Res.bundle.getString(4));
        helpButton.addActionListener(new ActionListener() {
            private final EditDatabaseDialog dialog = EditDatabaseDialog.this;
            public void actionPerformed(ActionEvent e) { dialog.onHelp(e); }
        });

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());
        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(mainPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 8, 8, 8), 0, 0));

        // The edit panel has no vertical weight and the empty panel below it absorbs extra height,
        // while the SOUTHEAST anchor keeps the buttons in the bottom-right corner.
        mainPanel.add(editPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        mainPanel.add(new JPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        mainPanel.add(buttonPanel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(8, 0, 0, 0), 0, 0));

        // Each button has equal horizontal weight and fills its cell; since buttonPanel itself is
        // not filled, the row stays at its preferred width.
        buttonPanel.add(okButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        buttonPanel.add(cancelButton, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 8, 0, 0), 0, 0));
        buttonPanel.add(helpButton, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 8, 0, 0), 0, 0));

        setDefaultButton(okButton);
        setCancelButton(cancelButton);
        setHelpButton(helpButton);
    }

    public boolean isOK() { return confirmed; }

    public void show() {
        super.show();
    }

    /**
     * The fields must be set before initComponents because the EditDatabasePanel is constructed
     * from them; an exception there is printed and swallowed, and pack is then skipped.
     */
    void initialize(DatabaseInfo databaseInfo) {
        this.databaseInfo = databaseInfo;
        this.newDatabase = false;
        try {
            initComponents();
            pack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public EditDatabaseDialog(Dialog owner, String title, DatabaseInfo ddo) {
        super(owner, title, true);
        initialize(ddo);
    }

    public EditDatabaseDialog(Frame owner, String title, DatabaseInfo ddo) {
        super(owner, title, true);
        initialize(ddo);
    }
}
