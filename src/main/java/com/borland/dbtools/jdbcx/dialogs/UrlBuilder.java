/*
 * Declares a URL-building tool with a parent frame or dialog, a URL to get and set, show, isOK and
 * isAvailable.
 */
package com.borland.dbtools.jdbcx.dialogs;

import java.awt.Dialog;
import java.awt.Frame;

public interface UrlBuilder {

  public boolean isAvailable();

  public void show();

  public boolean isOK();

  public String getUrl();
  public void setUrl(String url);

  public void setFrame(Frame frame);
  public void setDialog(Dialog dialog);

}
