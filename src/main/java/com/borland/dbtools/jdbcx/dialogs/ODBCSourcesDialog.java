/*
 * Lets the user choose a data source in a UrlListDialog and reports its URL. It counts as
 * available only when MetaData.getURLs yields at least one URL, and show needs an owner dialog or
 * frame, otherwise it reports not OK without opening anything.
 */
package com.borland.dbtools.jdbcx.dialogs;

import com.borland.dx.sql.metadata.MetaData;

import java.awt.Dialog;
import java.awt.Frame;

public class ODBCSourcesDialog
    implements UrlBuilder {

  Frame frame;
  boolean ok;
  String url;
  UrlListDialog chooser;

  Dialog dialog = null;

  public boolean isAvailable() {
    return MetaData.getURLs().hasMoreElements();
  }

  public void show() {
    ok = true;
    if (dialog != null) {
      chooser = new UrlListDialog(dialog, Res.bundle.getString(59));
      chooser.setLocationRelativeTo(dialog);
    }
    else if (frame != null) {
      chooser = new UrlListDialog(frame, Res.bundle.getString(59));
      chooser.setLocationRelativeTo(frame);
    }
    else {
      ok = false;
    }

    if (ok) {
      chooser.show();
      ok = chooser.isOK();
      // A cancel replaces any URL passed through setUrl with an empty string.
      url = ok ? chooser.getURL() : "";
    }
    chooser = null;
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

  public ODBCSourcesDialog() {
    frame = null;
    ok = false;
    url = "";
  }
}
