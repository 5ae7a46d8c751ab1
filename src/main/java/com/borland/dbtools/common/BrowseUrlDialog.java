/*
 * Shows the registered database connections in a table and lets the user pick one by OK,
 * double-click or Enter. All three routes go through confirmSelection, which sets a flag, records
 * the choice as the last selected URL and disposes the window. After it closes, the caller reads
 * getSelectedDatabaseInfo, which returns null unless a selection was confirmed. When the window
 * opens, focus moves to the table and the previously used row is restored.
 */
package com.borland.dbtools.common;

import com.borland.dbtools.jdbcx.metadata.DatabaseInfo;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

public class BrowseUrlDialog extends DefaultDialog {

  /**
   * Set only by confirmSelection, so Cancel or closing the window leaves it false.
   */
  boolean selectionConfirmed;

  BrowseUrlPanel browsePanel;
  JButton okButton;
  JButton cancelButton;
  JButton helpButton;
  ButtonStrip buttonStrip;
  JPanel contentPanel = new JPanel();
  BorderLayout borderLayout;

  void onHelp(ActionEvent e) {
    Help.invoke(this, 33);
  }

  void onCancel(ActionEvent e) {
    dispose();
}

  void onOk(ActionEvent e) {
    confirmSelection();
  }

  void confirmSelection() {
    selectionConfirmed = true;
    // stores the selected entry as the last selected URL
    getSelectedDatabaseInfo();
    // Disposing comes after the selection is recorded, so the caller finds both the flag and the
    // registry updated.
    dispose();
  }

  void initComponents() throws Exception {
    contentPanel.setLayout(borderLayout);
    helpButton.setText(Res.bundle.getString(66));
    helpButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onHelp(e);
      }
    });
    cancelButton.setText(Res.bundle.getString(64));
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onCancel(e);
      }
    });
    okButton.setText(Res.bundle.getString(35));
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onOk(e);
      }
    });
    setTitle(Res.bundle.getString(59));
    getContentPane().setLayout(new GridBagLayout());
    getContentPane().add(contentPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 8, 8, 8), 0, 0));
    contentPanel.add(buttonStrip, BorderLayout.SOUTH);
    buttonStrip.add(okButton, null);
    buttonStrip.add(cancelButton, null);
    buttonStrip.add(helpButton, null);
    contentPanel.add(browsePanel, BorderLayout.NORTH);
    this.setDefaultButton(okButton);
    this.setCancelButton(cancelButton);
    this.setHelpButton(helpButton);

    // Needs two clicks on an actual row; rowAtPoint returns -1 for empty space below the rows,
    // which is ignored.
    browsePanel.table.addMouseListener(new MouseAdapter() {
     public void mouseClicked(MouseEvent e) {
       if ((e.getClickCount() == 2) && (browsePanel.table.rowAtPoint(e.getPoint()) != -1))
            confirmSelection();
     }
    });

    // Enter confirms whatever row is current.
    browsePanel.table.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
          confirmSelection();
        }
      }
    });
  }

  /**
   * Has a side effect when confirmed: the panel call also stores the entry as the registry's last
   * selected URL and updates the shared key.
   */
  public DatabaseInfo getSelectedDatabaseInfo() {
    return selectionConfirmed ? browsePanel.getSelectedDatabase() : null;
  }

  public BrowseUrlDialog(Dialog dialog) {
    super(dialog, null, true);
    borderLayout = new BorderLayout();
    buttonStrip = new ButtonStrip();
    helpButton = new JButton();
    this.cancelButton = new JButton();
    this.okButton = new JButton();

    browsePanel = new BrowseUrlPanel();
    try {
      initComponents();
      pack();
      // Runs after pack, so the table already holds its rows when the remembered row is selected.
      addWindowListener(new WindowAdapter() {
        public void windowOpened(WindowEvent e) {
          browsePanel.table.requestFocus();
          browsePanel.rememberRow();
        }
      });
    } catch (Exception e) {
      // On failure the stack trace is printed and the dialog is still constructed, possibly
      // incomplete.
      e.printStackTrace();
    }
  }
}
