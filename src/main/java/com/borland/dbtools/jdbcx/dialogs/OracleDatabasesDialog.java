/*
 * Lets the user pick one of the database names from ReadTnsNames.getOracleDatabases in an
 * OracleUrlDialog and reports the URL that dialog builds. It always counts as available, but show
 * needs an owner dialog or frame, otherwise it reports not OK without opening anything.
 */
package com.borland.dbtools.jdbcx.dialogs;

import com.borland.dbtools.jdbcx.common.ReadTnsNames;

import java.awt.Dialog;
import java.awt.Frame;

public class OracleDatabasesDialog
  implements  UrlBuilder {

  Frame frame;
  boolean ok;
  String url;
  OracleUrlDialog chooser;

  Dialog dialog          = null;

  public boolean isAvailable() {
    return true;
  }

  public void show() {
    String [] databases;

    ok = true;
    // The list is read on every call, even when no owner is set and nothing gets shown.
    databases = ReadTnsNames.getOracleDatabases();
    if( dialog != null) {
      chooser = new OracleUrlDialog( dialog, Res.bundle.getString(3), databases);
      chooser.setLocationRelativeTo(dialog);
    }
    else
    if( frame != null) {
      chooser = new OracleUrlDialog( frame, Res.bundle.getString(3), databases);
      chooser.setLocationRelativeTo(frame);
    }
    else
      ok = false;

    if( ok) {
      chooser.show();
      ok = chooser.isOK();
      // A cancel replaces any URL passed through setUrl with an empty string.
      url = ( ok) ? chooser.getURL() : "";
    }
  }

  public boolean isOK() {
    return ok;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getUrl() {
    return url;
  }

  public void setFrame(Frame frame) {
    this.frame = frame;
  }

  public void setDialog(Dialog dlg) {
    dialog = dlg;
  }

  public OracleDatabasesDialog() {
    frame = null;
    ok = false;
    url = "";
  }

}
