/*
 * Modal dialog wrapping an ExtendedPropsPanel to edit a DatabaseInfo's extended properties.
 * setDatabase must be called before showing it. OK writes the panel's properties into the
 * DatabaseInfo and closes; Cancel only closes. Afterwards the caller asks isOK whether OK closed
 * it.
 */
package com.borland.dbtools.jdbcx.dbviewers;

import com.borland.dbtools.common.ButtonStrip;
import com.borland.dbtools.common.DefaultDialog;
import com.borland.dbtools.common.Help;
import com.borland.dbtools.jdbcx.metadata.DatabaseInfo;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ExtendedPropsEditor2 extends DefaultDialog {
    DatabaseInfo databaseInfo;
    static String title = Res.bundle.getString(2);
    /**
     * Set only by a successful OK; nothing in this class clears it afterwards.
     */
    boolean okPressed;

    JButton okButton;
    JButton cancelButton;
    JButton helpButton;

    JPanel buttonStrip;
    ExtendedPropsPanel propsPanel;
    BorderLayout layout;
    JPanel mainPanel = new JPanel();


    void onHelp(ActionEvent e) {
        Help.invoke(this, 10);
    }

    void onCancel(ActionEvent e) {
        dispose();
    }

    void onOk(ActionEvent e) {
        // If updateExtendedProps returns false, nothing is written and the dialog stays open.
        if (propsPanel.model.updateExtendedProps()) {
            // An edit is begun on the DatabaseInfo, but this class never calls commitEdit.
            databaseInfo.beginEdit();
            databaseInfo.setExtendedProperties(propsPanel.model.properties);
            okPressed = true;
            dispose();
        }
    }

    void buildLayout() throws Exception {
        mainPanel.setLayout(layout);

        helpButton.setText(Res.bundle.getString(4));
        helpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onHelp(e);
            }
        });
        cancelButton.setText(Res.bundle.getString(17));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onCancel(e);
            }
        });
        okButton.setText(Res.bundle.getString(42));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onOk(e);
            }
        });


        // Button strip goes at the bottom, and the properties panel fills the centre.
        getContentPane().add(mainPanel);
        mainPanel.add(buttonStrip, BorderLayout.SOUTH);
        buttonStrip.add(okButton, null);
        buttonStrip.add(cancelButton, null);
        buttonStrip.add(helpButton, null);
        mainPanel.add(propsPanel, BorderLayout.CENTER);

        // Registers the buttons for DefaultDialog's cancel, default and help roles.
        setCancelButton(cancelButton);
        setDefaultButton(okButton);
        setHelpButton(helpButton);
    }

    /**
     * If buildLayout throws, pack is skipped and the error is only printed.
     */
    void init() {
        try {
            buildLayout();
            pack();
        } catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Both constructors create every component before init, because buildLayout uses them; only
     * the owner differs. Modal, so show blocks the caller until dispose.
     */
    public ExtendedPropsEditor2(Dialog dialog) {
        super(dialog, ExtendedPropsEditor2.title, true);
        layout = new BorderLayout();
        propsPanel = new ExtendedPropsPanel();
        buttonStrip = new ButtonStrip();
        helpButton = new JButton();
        cancelButton = new JButton();
        okButton = new JButton();
        okPressed = false;
        init();
    }

    public ExtendedPropsEditor2(Frame frame) {
        super(frame, ExtendedPropsEditor2.title, true);
        layout = new BorderLayout();
        propsPanel = new ExtendedPropsPanel();
        buttonStrip = new ButtonStrip();
        helpButton = new JButton();
        cancelButton = new JButton();
        okButton = new JButton();
        okPressed = false;
        init();
    }

    public boolean isOK() {
        return okPressed;
    }

    /**
     * Loads the panel from the DatabaseInfo's extended properties, driver and URL; di must be
     * non-null.
     */
    public void setDatabase(DatabaseInfo di) {
        this.databaseInfo = di;
        propsPanel.setDatabase(databaseInfo.getExtendedProperties(), databaseInfo.getDriver(), databaseInfo.getURL(), false);
    }
}
