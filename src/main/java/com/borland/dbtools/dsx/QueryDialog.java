/*
 * Shows an SqlBean in a modal dialog whose only button, Close, disposes the dialog. The
 * constructor creates the components, lays them out in buildUi and packs the dialog. setDatabase
 * passes a Database to the bean and turns on keep-comments. show sets the bean's divider before
 * displaying.
 */
package com.borland.dbtools.dsx;

import com.borland.dbtools.common.DefaultDialog;
import com.borland.dbtools.jdbcx.sqlpanel.SqlBean;
import com.borland.dx.sql.dataset.Database;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class QueryDialog extends DefaultDialog
{
  GridBagLayout buttonPanelLayout;
  JPanel buttonPanel;
  JButton closeButton;
  SqlBean sqlBean;
  BorderLayout borderLayout;
  JPanel contentPanel = new JPanel();
  
  void onCancel(ActionEvent e)
  {
    dispose();
  }

  void buildUi() throws Exception {
    contentPanel.setLayout(borderLayout);
    closeButton.setMnemonic(Res.bundle.getString(135).charAt(0));
    closeButton.setText(Res.bundle.getString(56));
    closeButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        QueryDialog.this.onCancel(e);
      }
    });
    buttonPanel.setLayout(buttonPanelLayout);
    // pack in the constructor uses this 478 by 440 preferred size to size the dialog.
    contentPanel.setPreferredSize(new Dimension(478, 440));

    getContentPane().setLayout(new GridBagLayout());
    // The content pane holds only contentPanel, which fills it and grows in both directions.
    getContentPane().add(contentPanel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 10, 1, new Insets(0, 0, 0, 0), 0, 0));

    contentPanel.setLayout(new GridBagLayout());
    // The SqlBean takes all the spare height. The button row below it has zero vertical weight, so
    // resizing changes only the bean's area.
    contentPanel.add(sqlBean, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 10, 1, new Insets(0, 0, 0, 0), 0, 0));
    contentPanel.add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.0D, 14, 1, new Insets(0, 0, 0, 0), 0, 0));

    // The Close button keeps its natural size at the right edge, with 8-pixel right and bottom
    // margins.
    buttonPanel.add(closeButton, new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, 13, 0, new Insets(4, 0, 8, 8), 0, 0));

    setCancelButton(closeButton);
  }

  public void show() {
    // The divider is reset to 55 percent each time the dialog is shown, just before it appears.
    sqlBean.setDividerLocation(0.55D);
    super.show();
  }

  public void setDatabase(Database database)
  {
    sqlBean.setDatabase(database);
    sqlBean.setKeepComments(true);
  }
  
  public QueryDialog(Frame parent) {
    super(parent, Res.bundle.getString(195), true);
    borderLayout = new BorderLayout();
    sqlBean = new SqlBean();
    closeButton = new JButton();
    buttonPanel = new JPanel();
    buttonPanelLayout = new GridBagLayout();
    // If buildUi fails, the exception is printed and the dialog is still created, without being
    // packed.
    try {
      buildUi();
      pack();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
}
