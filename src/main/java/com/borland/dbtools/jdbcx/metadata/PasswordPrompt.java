/*
 * Shows a password dialog filled in with the connection's current user name. If the user presses
 * OK, it writes the entered user name and password back into the database's connection and returns
 * true.
 */
package com.borland.dbtools.jdbcx.metadata;

import com.borland.dbswing.DBPasswordDialog;
import com.borland.dbswing.DBUtilities;

import java.awt.Component;

/**
 * Prompt user for password and set it into the database.
 * Returns true if OK was pressed
 */
class PasswordPrompt {

    public static boolean invoke(Component aParent, String aTitle,
                                 com.borland.dx.sql.dataset.Database db, java.awt.Component aRelativeTo) {
        boolean isOK = false;
        java.awt.Dialog dlg = DBUtilities.getDialog(aParent);
        DBPasswordDialog passwordDlg;
        // The dialog is parented to the enclosing dialog when DBUtilities finds one for aParent,
        // and otherwise to its frame.
        if (dlg != null) {
            passwordDlg = new DBPasswordDialog(dlg, aTitle);
        } else {
            passwordDlg = new DBPasswordDialog(aTitle, DBUtilities.getFrame(aParent));
        }
        // Neither field is required, so OK can be pressed with an empty user name or password.
        passwordDlg.setUserNameRequired(false);
        passwordDlg.setPasswordRequired(false);
        passwordDlg.setUserName(db.getConnection().getUserName());
        passwordDlg.setLocationRelativeTo(aRelativeTo);
        passwordDlg.show();
        if (passwordDlg.isOKPressed()) {
            isOK = true;
            db.getConnection().setUserName(passwordDlg.getUserName());
            db.getConnection().setPassword(passwordDlg.getPassword());
        }
        return isOK;
    }
}
