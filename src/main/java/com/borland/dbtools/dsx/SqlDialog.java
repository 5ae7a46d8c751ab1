/*
 * Lets the user edit a block of SQL text in a scrolling text area and then accept or discard it. A
 * caller builds the dialog, seeds the text with setSql, shows it, and after it closes checks isOK
 * and reads getSql. OK copies the area's contents into sqlText, sets okPressed and disposes the
 * dialog. Cancel only disposes, and Help opens help topic 23, so after a cancel getSql still
 * returns the seeded text.
 */
package com.borland.dbtools.dsx;

import com.borland.dbtools.common.ButtonStrip;
import com.borland.dbtools.common.DefaultDialog;
import com.borland.dbtools.common.Help;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class SqlDialog extends DefaultDialog
{
  JPanel mainPanel=new JPanel();
  String sqlText;
  /**
   * Stays false unless the OK button was used, including when the window is closed some other way.
   */
  boolean okPressed=false;

  void onHelp(ActionEvent e)
  {
    Help.invoke(this,23);
  }

  void onCancel(ActionEvent e)
  {
    dispose();
  }

  void onOk(ActionEvent e)
  {
    okPressed=true;
    sqlText=sqlArea.getText();
    dispose();
  }

  void initComponents()
  throws Exception
  {
    mainPanel.setLayout(borderLayout);


    helpButton.setText(Res.bundle.getString(300));
    helpButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
        {onHelp(e);}
    });

    cancelButton.setText(Res.bundle.getString(119));
    cancelButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent  e)
        {onCancel(e);}
    });

    okButton.setText(Res.bundle.getString(27));
    okButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
        {onOk(e);}
    });

    centerPanel.setLayout(centerLayout);

    this.getContentPane().add(mainPanel);

    scrollPane.setPreferredSize(new Dimension(200,200));
    scrollPane.getViewport().add(sqlArea);
    mainPanel.add(buttonPanel, BorderLayout.SOUTH);
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);
    buttonPanel.add(helpButton);

    mainPanel.add(centerPanel, BorderLayout.CENTER);
    centerPanel.add(
      scrollPane,
      new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

    setDefaultButton(okButton);



  }

  public String getSql(){return sqlText;}
  public void setSql(String val)
  {
    sqlText=val;
    sqlArea.setText(val);
  }
  public boolean isOK(){return okPressed;}

  /**
   * These initializers run before the constructor body even though they are declared below the
   * methods, so initComponents can use every component.
   */
  BorderLayout borderLayout = new BorderLayout();
  JPanel buttonPanel = new ButtonStrip();
  JButton helpButton = new JButton();
  JButton cancelButton = new JButton();
  JButton okButton = new JButton();
  JPanel centerPanel = new JPanel();
  GridBagLayout centerLayout = new GridBagLayout();
  JScrollPane scrollPane = new JScrollPane();
  JTextArea sqlArea = new JTextArea();

  /**
   * If initComponents throws, the stack trace is printed, pack is skipped and the dialog is
   * returned partly built.
   */
  public SqlDialog(Dialog parent,String title)
  {
    super(parent,title,true);
    try
    {
      initComponents();
      pack();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }
}
