/*
 * Non-modal progress dialog for a DataStorePump import. show starts an ImportThread with this
 * dialog and then displays the window. The dialog holds the pump, a progress bar, a message label
 * and a cancelled flag, all reachable by that thread through the package.
 */
package com.borland.dbtools.dsx;

import com.borland.datastore.DataStorePump;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class ImportProgressDialog extends JDialog {
    /**
     * Starts as null and is read through getFirstStoreName.
     */
    public String firstStoreName;

    MainFrame owner;
    /**
     * Written by the Cancel button through onCancel.
     */
    boolean cancelled;

    JButton cancelButton;
    DataStorePump pump;
    JLabel messageLabel;
    JProgressBar progressBar;
    GridBagLayout gridBagLayout;
    JPanel contentPanel = new JPanel();

    /**
     * Only records the request; it neither stops the pump nor closes the dialog.
     */
    void onCancel(ActionEvent e) {
        cancelled = true;
    }

    void buildLayout() throws Exception {
        contentPanel.setLayout(gridBagLayout);
        contentPanel.setPreferredSize(new Dimension(250, 100));
        cancelButton.setText(Res.bundle.getString(119));
        cancelButton.addActionListener(
            new ActionListener() {
                private ImportProgressDialog dialog;

                ActionListener init(ImportProgressDialog adaptee_) {
                    this.dialog = adaptee_;
                    return this;
                }

                public void actionPerformed(ActionEvent e) {
                    dialog.onCancel(e);
                }
            }.init(this)
        );
        this.getContentPane().add(contentPanel);
        contentPanel.add(progressBar,
            new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 5), 0, 0));
        contentPanel.add(messageLabel,
            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        contentPanel.add(cancelButton,
            new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0, 10, 0), 0, 0));

    }

    public String getFirstStoreName() {
        return firstStoreName;
    }

    public void show() {
        // The thread is started before super.show; because the dialog is non-modal, show returns
        // without waiting for the import.
        ImportThread importer = new ImportThread(this);
        importer.start();
        super.show();
    }

    public ImportProgressDialog(MainFrame    owner,
                                DataStorePump pump) {
        // The final argument false makes the dialog non-modal.
        super(owner, Res.bundle.getString(88), false);
        gridBagLayout = new GridBagLayout();
        progressBar = new JProgressBar();
        messageLabel = new JLabel();
        cancelButton = new JButton();
        cancelled = false;
        firstStoreName = null;
        this.pump = pump;
        this.owner = owner;

        try {
            buildLayout();
            pack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
