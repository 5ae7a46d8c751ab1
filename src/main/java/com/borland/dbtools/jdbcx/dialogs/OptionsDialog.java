/*
 * Options dialog with five tabs holding generalPanel, queryPanel, driversPanel, oraclePanel and
 * createTablePanel. The constructor creates every component, and buildUi loads the current values
 * from Preferences into them and lays them out. OK writes each value back to Preferences, asks
 * each tab panel to save and closes the dialog; Cancel only disposes. Nothing is written before OK
 * is pressed.
 */
package com.borland.dbtools.jdbcx.dialogs;

import com.borland.dbtools.common.ButtonStrip;
import com.borland.dbtools.common.DefaultDialog;
import com.borland.dbtools.common.Help;
import com.borland.dbtools.jdbcx.common.Preferences;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

public class OptionsDialog
    extends DefaultDialog {
  JPanel generalPanel ;

  CreateTableOptions createTablePanel;
  OracleOptionsPanel  oraclePanel;
  DriversPanel        driversPanel;
  JCheckBox           generateCatalogBox;
  JCheckBox           useTransactionsBox;
  GridBagLayout       loadOptionLayout;
  /**
   * The three load buttons share one ButtonGroup and stand for load-option codes 4, 0 and 2 as
   * mapped in onOk and buildUi.
   */
  JRadioButton        loadAllButton;
  JRadioButton        loadOnDemandButton;
  JRadioButton        loadPartialButton;
  JPanel              loadOptionPanel;
  JCheckBox           rememberPasswordsBox;
  JCheckBox           liveQueryBox;
  JPanel              queryPanel;
  GridLayout          tabLayout;
  JTabbedPane         tabs;
  JPanel              tabPanel;
  GridBagLayout       spareLayout;
  JButton             okButton;
  JButton             cancelButton;
  JButton             helpButton;
  JPanel              buttonPanel;
  JPanel contentPanel = new JPanel();

  void onHelp(ActionEvent e) {
    Help.invoke(this, 1);
  }

  void onCancel(ActionEvent e) {
    dispose();
  }

  /**
   * Maps the selected button to a code (partial 2, on demand 0, all 4), keeping 2 when none is
   * selected. Preferences are written first, then the driver, oracle and create-table panels save,
   * and only then is the dialog disposed.
   */
  void onOk(ActionEvent e) {
    int option = 2;
    if (loadPartialButton.isSelected()) {
      option = 2;
    }
    else if (loadOnDemandButton.isSelected()) {
      option = 0;
    }
    else if (loadAllButton.isSelected()) {
      option = 4;
    }
    Preferences.setLoadOption(option);
    Preferences.setLiveQuery(liveQueryBox.isSelected());
    Preferences.setRememberPasswords(rememberPasswordsBox.isSelected());
    Preferences.setUseTransactions(useTransactionsBox.isSelected());
    Preferences.setGenerateCatalog(generateCatalogBox.isSelected());

    driversPanel.save();
    oraclePanel.save();
    createTablePanel.save();

    dispose();
  }

  void buildUi() throws Exception {
    loadPartialButton.setText(Res.bundle.getString(41));
    loadPartialButton.setMnemonic(Res.bundle.getString(46).charAt(0));
    loadOnDemandButton.setText(Res.bundle.getString(40));
    loadOnDemandButton.setMnemonic(Res.bundle.getString(61).charAt(0));
    loadAllButton.setText(Res.bundle.getString(25));
    loadAllButton.setMnemonic(Res.bundle.getString(13).charAt(0));
    // Joining the group makes the load buttons mutually exclusive, so only one code can be chosen.
    ButtonGroup group = new ButtonGroup();
    useTransactionsBox.setText(Res.bundle.getString(7));
    useTransactionsBox.setMnemonic(Res.bundle.getString(18).charAt(0));
    useTransactionsBox.setSelected(Preferences.getUseTransactions());
    generateCatalogBox.setText(Res.bundle.getString(31));
    generateCatalogBox.setMnemonic(Res.bundle.getString(12).charAt(0));
    generateCatalogBox.setSelected(Preferences.getGenerateCatalog());

    group.add(loadOnDemandButton);
    group.add(loadAllButton);
    group.add(loadPartialButton);
    // A stored code other than 0, 2 or 4 leaves every button unselected. For example, a stored 7
    // shows no selection, and pressing OK then saves 2.
    switch (Preferences.getLoadOption()) {
      case 0:
        loadOnDemandButton.setSelected(true);
        break;
      case 2:
        loadPartialButton.setSelected(true);
        break;
      case 4:
        loadAllButton.setSelected(true);
        break;
    }
    contentPanel.setLayout(new GridBagLayout());
    helpButton.setText(Res.bundle.getString(4));
    helpButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onHelp(e);
      }
    });
    tabPanel.setLayout(tabLayout);
    cancelButton.setText(Res.bundle.getString(22));
    cancelButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onCancel(e);
      }
    });
    okButton.setText(Res.bundle.getString(49));
    okButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onOk(e);
      }
    });
    queryPanel.setLayout(new GridBagLayout());
    liveQueryBox.setText(Res.bundle.getString(1));
    liveQueryBox.setMnemonic(Res.bundle.getString(45).charAt(0));
    liveQueryBox.setSelected(Preferences.getLiveQuery());
    rememberPasswordsBox.setText(Res.bundle.getString(65));
    rememberPasswordsBox.setMnemonic(Res.bundle.getString(9).charAt(0));
    rememberPasswordsBox.setSelected(Preferences.getRememberPasswords());

    generalPanel.setLayout(new GridBagLayout());
    // The general tab holds only the password box. The empty panel below takes all extra height
    // through weighty 1.0, which keeps the box at the top.
    generalPanel.add(rememberPasswordsBox,
                     new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                                            , GridBagConstraints.CENTER,
                                            GridBagConstraints.HORIZONTAL,
                                            new Insets(8, 8, 8, 8), 0, 0));
    generalPanel.add(new JPanel(),
                     new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0
                                            , GridBagConstraints.CENTER,
                                            GridBagConstraints.VERTICAL,
                                            new Insets(0, 0, 0, 0), 0, 0));

    loadOptionPanel.setLayout(loadOptionLayout);
    // The whole layout lives in contentPanel inside the content pane.
    getContentPane().add(contentPanel);

    loadOptionPanel.setBorder(BorderFactory.createTitledBorder(Res.bundle.getString(36)));
    // The tab area spans two columns and takes all extra space, so the buttons in column 1 stay at
    // the bottom right.
    contentPanel.add(tabPanel,
                     new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0
                                            , GridBagConstraints.CENTER,
                                            GridBagConstraints.BOTH,
                                            new Insets(5, 5, 5, 5), 0, 0));
    contentPanel.add(buttonPanel,
                     new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                                            , GridBagConstraints.EAST,
                                            GridBagConstraints.NONE,
                                            new Insets(5, 5, 5, 5), 0, 0));
    buttonPanel.add(okButton,
                    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                           , GridBagConstraints.EAST,
                                           GridBagConstraints.NONE,
                                           new Insets(5, 5, 5, 5), 0, 0));
    buttonPanel.add(cancelButton,
                    new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                                           , GridBagConstraints.EAST,
                                           GridBagConstraints.NONE,
                                           new Insets(5, 5, 5, 5), 0, 0));
    buttonPanel.add(helpButton,
                    new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                                           , GridBagConstraints.EAST,
                                           GridBagConstraints.NONE,
                                           new Insets(5, 5, 5, 5), 0, 0));
    // Under tabPanel's GridLayout, the single tabbed pane fills the whole area.
    tabPanel.add(tabs,null);

    // The order of these calls sets the order of the tabs.
    tabs.addTab( Res.bundle.getString( 64 ), generalPanel);
    tabs.addTab( Res.bundle.getString( 35 ), queryPanel );
    tabs.addTab( Res.bundle.getString( 67 ), driversPanel);
    tabs.addTab( Res.bundle.getString( 2 ), oraclePanel );
    tabs.addTab( Res.bundle.getString( 69 ), createTablePanel );

    queryPanel.add(loadOptionPanel,
                   new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                                          , GridBagConstraints.CENTER,
                                          GridBagConstraints.HORIZONTAL,
                                          new Insets(8, 8, 0, 8), 0, 0));
    queryPanel.add(liveQueryBox,
                   new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                          , GridBagConstraints.CENTER,
                                          GridBagConstraints.HORIZONTAL,
                                          new Insets(0, 8, 0, 8), 0, 0));
    queryPanel.add(useTransactionsBox,
                   new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                                          , GridBagConstraints.CENTER,
                                          GridBagConstraints.HORIZONTAL,
                                          new Insets(0, 8, 0, 8), 0, 0));
    queryPanel.add(generateCatalogBox,
                   new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                                          , GridBagConstraints.CENTER,
                                          GridBagConstraints.HORIZONTAL,
                                          new Insets(0, 8, 0, 8), 0, 0));
    // Empty filler that takes the extra height so the query options stay at the top of the tab.
    queryPanel.add(new JPanel(),
                   new GridBagConstraints(0, 4, 1, 1, 0.0, 1.0
                                          , GridBagConstraints.CENTER,
                                          GridBagConstraints.VERTICAL,
                                          new Insets(0, 0, 0, 0), 0, 0));

    // Shown top to bottom as partial, on demand, all.
    loadOptionPanel.add(loadPartialButton,
                        new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                                               , GridBagConstraints.WEST,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets(0, 0, 0, 0), 0, 0));
    loadOptionPanel.add(loadOnDemandButton,
                        new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                                               , GridBagConstraints.WEST,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets(0, 0, 0, 0), 0, 0));
    loadOptionPanel.add(loadAllButton,
                        new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
                                               , GridBagConstraints.WEST,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets(0, 0, 0, 0), 0, 0));

    // Gives the three buttons their default, cancel and help roles in DefaultDialog.
    setDefaultButton(okButton);
    setCancelButton(cancelButton);
    setHelpButton(helpButton);
  }

  public void show() {
    // The dialog is re-centred over its parent every time it is shown.
    setLocationRelativeTo(getParent());
    super.show();
  }


  public OptionsDialog(Frame frame) {
    // All components are created before buildUi, which configures them. pack runs after buildUi so
    // the size fits the finished layout. A failure is printed, and the dialog is left as far as it
    // was built.
    super(frame, Res.bundle.getString(70), true);
    buttonPanel = new ButtonStrip();
    helpButton = new JButton();
    cancelButton = new JButton();
    okButton = new JButton();
    spareLayout = new GridBagLayout();
    tabPanel = new JPanel();
    tabs = new JTabbedPane();
    tabLayout = new GridLayout();
    queryPanel = new JPanel();
    liveQueryBox = new JCheckBox();
    rememberPasswordsBox = new JCheckBox();
    loadOptionPanel = new JPanel();
    loadPartialButton = new JRadioButton();
    loadOnDemandButton = new JRadioButton();
    loadAllButton = new JRadioButton();
    loadOptionLayout = new GridBagLayout();
    useTransactionsBox = new JCheckBox();
    generateCatalogBox = new JCheckBox();
    // These tab panels are built here and persisted by onOk through their save methods.
    driversPanel = new DriversPanel();
    oraclePanel = new OracleOptionsPanel();
    createTablePanel = new CreateTableOptions();
    generalPanel = new JPanel();
    try {
      buildUi();
      pack();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }
}
