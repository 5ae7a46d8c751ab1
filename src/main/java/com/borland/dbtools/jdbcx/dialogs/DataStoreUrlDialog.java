/*
 * Puts DataSourceUrlDialog behind the UrlBuilder interface: callers set a parent and an initial
 * url, call show, then read isOK and getUrl.
 */
package com.borland.dbtools.jdbcx.dialogs;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * Simple class that calls the DataSourceUrl dialog
 */

public class DataStoreUrlDialog implements UrlBuilder {
  String          url;
  boolean         accepted;
  DataSourceUrlDialog  urlDialog;

  Frame    frame = null;
  Dialog   dialog = null;


  /**
   * Question asked by clients to check if the class is functional
   *
   * @return boolean - true if the class is functional
   */
  public boolean isAvailable() {
    return true;
  }

  /**
   * Method used to put up the dialog to build the url
   */
  public void show() {
    // set up dialog and show it
    accepted = true;
    
    // A parent dialog wins over a frame when both are set. The current url seeds the new dialog,
    // which is rebuilt on every show.
    if( dialog != null ) {
      urlDialog = new DataSourceUrlDialog( dialog, getUrl());
      urlDialog.setLocationRelativeTo( dialog);
    }
    else if( frame != null ) {
      urlDialog = new DataSourceUrlDialog( frame, getUrl());
      urlDialog.setLocationRelativeTo( frame);
    }
    // without a parent dialog or frame nothing is shown
    else 
      accepted = false;
    
    // After the modal dialog returns, accepting stores its url, while cancelling sets url to the
    // empty string. With no parent, show returns with isOK false and url unchanged.
    if( accepted ) {
      urlDialog.show();
      accepted = urlDialog.isOk();
      url = accepted ? urlDialog.getUrl() : "";
    }
  }

  /**
   * Question asked by clients to check if the dialog was
   * closed using the 'ok' button
   *
   * @return boolean - true if ok button used to close the dialog
   */

  public boolean isOK() {
    return accepted;
  }

  /**
   * Method to return the instance url
   *
   * @return String - the instance url
   */

  public String getUrl() {
    return url;
  }

  /**
   * Method to set the url
   *
   * @param url String - the url
   */

  public void setUrl(String url) {
    this.url = url;
  }

  /**
   *
   * @param frame Frame - parent
   */

  public void setFrame(Frame frame) {
    this.frame = frame;
  }

  /**
   * setDialog
   *
   * @param dialog Dialog
   */
  public void setDialog( Dialog dialog){
    this.dialog = dialog;
  }
  
  /**
   * Constructor
   */

  public DataStoreUrlDialog() {
    // url starts as an empty string rather than null, so getUrl before any setUrl or show returns
    // an empty string.
    frame = null;
    accepted = false;
    url = "";
  }

}
