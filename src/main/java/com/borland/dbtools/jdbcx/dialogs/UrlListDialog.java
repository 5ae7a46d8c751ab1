/*
 * Shows the URLs reported by MetaData.getURLs in a modal list so the user can choose one. The
 * constructor creates the widgets and then calls init, which runs initComponents to fill the list,
 * preselect the first entry and lay out the buttons. When the dialog closes, the caller checks
 * isOK and reads getURL. The OK handler records the selection only when a row is actually
 * selected.
 */
package com.borland.dbtools.jdbcx.dialogs;

import com.borland.dbtools.common.DefaultDialog;
import com.borland.dbtools.common.Help;
import com.borland.dx.sql.metadata.MetaData;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class UrlListDialog extends DefaultDialog {

  /**
   * Starts as an empty string, so getURL never returns null even when nothing was confirmed.
   */
  String selectedUrl;
  boolean confirmed;

  JList urlList;
  GridLayout gridLayout;
  GridBagLayout buttonPanelLayout;
  GridBagLayout contentLayout;
  JButton helpButton;
  JButton cancelButton;
  JButton okButton;
  JPanel buttonPanel;
  JScrollPane listScroll;
  JPanel contentPanel = new JPanel();


  void onHelp(ActionEvent e) {
    Help.invoke(this, 7);
  }

  void onCancel(ActionEvent e ) {
    this.dispose();
  }

  /**
   * If the list is empty or has no selection, confirmed stays false and selectedUrl stays empty,
   * yet the dialog still closes.
   */
  void onOk( ActionEvent e ) {
    if ( urlList.getSelectedIndex() != -1 ) {
      selectedUrl = (String)urlList.getSelectedValue();
      confirmed = true;
    }
    this.dispose();
  }

  void initComponents() throws Exception {
    Enumeration urls = MetaData.getURLs();
    // The enumeration is copied into a Vector because JList takes a Vector or an array, not an
    // Enumeration.
    Vector urlVector = new Vector();
    while ( urls.hasMoreElements() ) {
      urlVector.addElement( urls.nextElement() );
    }

    urlList = new JList( urlVector );
    // Selecting the first row means pressing OK right away returns a URL. The guard skips this
    // when there are no URLs, because index 0 would not exist.
    if ( urlVector.size() > 0 ) {
      urlList.setSelectedIndex( 0 );
    }

    contentPanel.setLayout(contentLayout);
    buttonPanel.setLayout(buttonPanelLayout);
    okButton.setText(Res.bundle.getString(49));
    cancelButton.setText(Res.bundle.getString(22));
    cancelButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onCancel(e);
      }
    });
    // The OK button takes the Cancel button's preferred size so the two match. Cancel must have
    // its text before this line runs.
    okButton.setPreferredSize(cancelButton.getPreferredSize());

    okButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onOk(e);
      }
    });
    helpButton.setText(Res.bundle.getString(4));
    helpButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onHelp(e);
      }
    });
    this.getContentPane().add(contentPanel);
    // The list spans two columns with weight 1.0 both ways, so it takes all the extra space as the
    // dialog grows. The button row sits below it, aligned right.
    contentPanel.add(listScroll, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0
                                                        , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
    contentPanel.add(buttonPanel, new GridBagConstraints(1, 4, 2, 1, 0.0, 0.0
                                                         , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
    buttonPanel.add(okButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                                                     , GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
    buttonPanel.add(cancelButton, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                                                         , GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
    buttonPanel.add(helpButton, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0
                                                       , GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));

    listScroll.getViewport().add(urlList);
    // A 1x1 minimum lets the scroll pane shrink when the dialog is smaller than its preferred
    // size, instead of GridBagLayout using the list's larger minimum.
    listScroll.setMinimumSize(new Dimension(1, 1));
    setDefaultButton(okButton);
    setCancelButton(cancelButton);
    setHelpButton(helpButton);
  }

  public boolean isOK(){
    return confirmed;
  }

  public String getURL(){
    return selectedUrl;
  }

  /**
   * Exceptions from building the content are printed and swallowed, so the dialog can still appear
   * only partly filled.
   */
  void init(){
    try{
      initComponents();
      pack();
    }
    catch (Exception x){
      x.printStackTrace();
    }
  }


  public UrlListDialog(Frame owner, String title ) {
    super(owner, title, true);
    listScroll = new JScrollPane();
    buttonPanel = new JPanel();
    okButton = new JButton();
    cancelButton = new JButton();
    helpButton = new JButton();
    contentLayout = new GridBagLayout();
    buttonPanelLayout = new GridBagLayout();
    gridLayout = new GridLayout();
    confirmed = false;
    selectedUrl = "";
    init();
  }

  public UrlListDialog(Dialog owner, String title ) {
    super(owner, title, true);
    listScroll = new JScrollPane();
    buttonPanel = new JPanel();
    okButton = new JButton();
    cancelButton = new JButton();
    helpButton = new JButton();
    contentLayout = new GridBagLayout();
    buttonPanelLayout = new GridBagLayout();
    gridLayout = new GridLayout();
    confirmed = false;
    selectedUrl = "";

    init();
  }
}
