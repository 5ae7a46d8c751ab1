/*
 * A two-page wizard that collects table-import definitions and sets up a DataStorePump aimed at
 * the DataStore given to the constructor. The constructor creates the buttons, pages and pump,
 * then calls buildUI, which wires the buttons and calls showPage. showPage swaps the visible page
 * by pageIndex, calls its pageInvoked and then updateButtons. Finish runs importTables, which
 * checks the rows of the import-tables dataset held by QueryDataModule and asks about duplicate or
 * existing store names. It then copies three checkbox choices onto the pump. Callers read
 * isClickedFinish, getDataStorePump and getSelectedTableDefs once the dialog is disposed, and call
 * shutdown last.
 */
package com.borland.dbtools.dsx;

import com.borland.datastore.DataStore;
import com.borland.datastore.DataStoreConnection;
import com.borland.datastore.DataStorePump;
import com.borland.dbswing.DBUtilities;
import com.borland.dbtools.common.ButtonStrip;
import com.borland.dbtools.common.DefaultDialog;
import com.borland.dbtools.common.Help;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.TableDataSet;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class DataStorePumpDialog extends DefaultDialog {
  /**
   * Closes without setting clickedFinish, so isClickedFinish reports false afterwards.
   */
  void onCancel(ActionEvent e) {
    this.dispose();
  }

  /**
   * When importTables returns false the dialog stays open so the user can edit rows; clickedFinish
   * becomes true only on success.
   */
  void onFinish(ActionEvent e) {
    if (importTables()) {
      clickedFinish = true;
      this.dispose();
    }
  }

  void onHelp(ActionEvent e) {
    Help.invoke(this, 21);
  }

  /**
   * There is no bounds check here; updateButtons disables Next on the last page and Back on the
   * first, which keeps pageIndex within 0 to pageCount-1.
   */
  void onNext(ActionEvent e) {
    pageIndex++;
    showPage();
  }

  void onBack(ActionEvent e) {
    pageIndex--;
    showPage();
  }

  /**
   * Returns false on a blank store name, on blank SQL, or when the user answers No to either
   * confirm prompt. Otherwise it applies the checkbox options to the pump and returns true.
   * Validation stops at the first bad row and leaves the dataset cursor on it.
   */
  boolean importTables() {
    try {
      TableDataSet tds = QueryDataModule.getDataModule().getImportTablesDataSet();
      tds.first();
      String sStoreName;
      String sQuery;
      String sDataSetName;
      Vector vStores = new Vector();
      Vector vDups = new Vector();
      // Every row's store name is collected into vStores in row order, including repeats, for the
      // duplicate and existing-table checks below.
      for (; tds.inBounds(); tds.next()) {
        // Validate StoreName value
        sStoreName = tds.getString("storeName");
        if (sStoreName.length() == 0) {
          JOptionPane.showMessageDialog(
              this,
              DBUtilities.getWrappedText(
            Res.bundle.getString(324)),
            Res.bundle.getString(
            55),
            JOptionPane.INFORMATION_MESSAGE);
          return false;
        }
        vStores.addElement(sStoreName);
        sQuery = tds.getString(QueryDataModule.sqlColumnString);
        if (sQuery.length() == 0) {
          JOptionPane.showMessageDialog(
              this,
              DBUtilities.getWrappedText(
            Res.bundle.getString(69)),
            Res.bundle.getString(
            55),
            JOptionPane.INFORMATION_MESSAGE);
          return false;
        }
      }
      // Detect store names that occur more than once
      int iSize = vStores.size();
      int j;
      Object o;
      // Pairwise scan records each repeated name once; for stores A, B, A, A, vDups ends as [A].
      for (int i = 0; i < iSize; i++) {
        o = vStores.elementAt(i);
        for (j = i + 1; j < iSize; j++) {
          if (o.equals(vStores.elementAt(j))) {
            if (vDups.indexOf(o) == -1) {
              vDups.addElement(o);
            }
          }
        }
      }
      // Answering Yes keeps the duplicates and continues; No aborts the finish.
      if (vDups.size() > 0) {
        String sWarning =
            DBUtilities.getWrappedText(Res.bundle.getString(
            15));
        if (JOptionPane.showConfirmDialog(this,
                                          sWarning,
                                          Res.bundle.getString(
            55),
                                          JOptionPane.YES_NO_OPTION,
                                          JOptionPane.QUESTION_MESSAGE) ==
            JOptionPane.NO_OPTION) {
          return false;
        }
      }
      // Check for existing tables in the target dataStore
      Vector vExistingTables = new Vector();
      // Each occurrence is tested, so a name listed twice that already exists is added twice;
      // stores A, A with table A present give "A, A".
      for (int i = 0; i < iSize; i++)
        if (dataStore.tableExists(vStores.elementAt(i).toString()))
          vExistingTables.addElement(vStores.elementAt(i));

      int iExistingTables = vExistingTables.size();
      if (iExistingTables > 0) {
        sQuery = "";
        // A single existing table gets its own message. Several are joined with ", ", so T1 and T2
        // become "T1, T2", and that joined text is formatted into a different message.
        if (iExistingTables == 1) {
          sDataSetName = Res.bundle.format(315,
                                           vExistingTables.elementAt(0));
        }
        else {
          sDataSetName = "";
          for (int i = 0; i < iExistingTables; i++) {
            if (i != 0)
              sDataSetName += ", ";
            sDataSetName += vExistingTables.elementAt(i);
          }
          sDataSetName = Res.bundle.format(108,
                                           sDataSetName);
        }
        if (JOptionPane.showConfirmDialog(this,
                                          DBUtilities.getWrappedText(
            sDataSetName),
                                          Res.bundle.getString(
            55),
                                          JOptionPane.YES_NO_OPTION,
                                          JOptionPane.QUESTION_MESSAGE) ==
            JOptionPane.NO_OPTION) {
          return false;
        }
      }
      // The choices go into static DataStoreExplorerController fields as well as onto the pump.
      // The second checkbox drives column names, the third index names and the first table names.
      DataStoreExplorerController.upperColumn = page1.secondCheckBox.isSelected();
      dataStorePump.setUpperCaseColumnNames(DataStoreExplorerController.
        upperColumn);
      DataStoreExplorerController.upperIndex = page1.thirdCheckBox.isSelected();
      dataStorePump.setUpperCaseIndexNames(DataStoreExplorerController.
        upperIndex);
      DataStoreExplorerController.upperTable = page1.firstCheckBox.isSelected();
      dataStorePump.setUpperCaseTableNames(DataStoreExplorerController.
        upperTable);
    }
    catch (Exception ex) {
      JOptionPane.showMessageDialog(
          this,
          DBUtilities.getWrappedText(ex.toString()),
          Res.bundle.getString(
          55),
          JOptionPane.ERROR_MESSAGE);
      return false;
    }
    return true;
  }

  /**
   * The previous page is removed first so pagePanel holds only one page, in grid cell (0,0). A
   * pageIndex other than 0 or 1 leaves currentPage unchanged.
   */
  void showPage() {
    if (currentPage != null)
      pagePanel.remove(currentPage);
    switch (pageIndex) {
      case 0: // page1
        currentPage = page1;
        break;
      case 1: // page2
        currentPage = page2;
        break;
    }
    pagePanel.add(currentPage,
                  new GridBagConstraints(0, 0, 1, 1, 1, 1,
                                         GridBagConstraints.CENTER,
                                         GridBagConstraints.BOTH,
                                         new Insets(0, 0, 0, 0), 0, 0));
    ((DataStorePumpDialogPage)currentPage).pageInvoked();
    updateButtons();
    this.repaint();
  }

  /**
   * Next needs both a following page and at least one table definition selected on page1. Finish
   * depends only on the import-tables dataset having rows, so it can be enabled on either page.
   */
  void updateButtons() {
    backButton.setEnabled(pageIndex > 0);
    nextButton.setEnabled(pageIndex < (pageCount - 1) && getSelectedTableDefs().size() > 0);
    // True when the import tables dataset has at least one row
    boolean isImportTablesEmpty = false;
    try {
      isImportTablesEmpty =
          QueryDataModule.getDataModule().getImportTablesDataSet().getRowCount() >
          0;
    }
    catch (Exception e) {
    }
    finishButton.setEnabled(isImportTablesEmpty);
    if (isImportTablesEmpty) {
      setDefaultButton(finishButton);
    }
    else {
      // With Finish disabled, Enter goes to Back on later pages and to Next on the first.
      setDefaultButton(pageIndex > 0 ? backButton : nextButton);
    }
    buttonPanel.doLayout();
  }

  /**
   * Needs the buttons, pages, pump and dataStore already created by the constructor; it ends by
   * showing page pageIndex.
   */
  void buildUI() throws Exception {
    dataStorePump.setDataStore(dataStore);
    pagePanel.setLayout(new GridBagLayout());
    backButton.setText(Res.bundle.getString(141));
    // The mnemonic is the first character of a separate resource string, which must not be empty.
    backButton.setMnemonic(Res.bundle.getString(377).
                           charAt(0));
    backButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onBack(e);
      }
    });
    nextButton.setText(Res.bundle.getString(87));
    nextButton.setMnemonic(Res.bundle.getString(394).
                           charAt(0));
    nextButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onNext(e);
      }
    });
    helpButton.setText(Res.bundle.getString(300));
    helpButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onHelp(e);
      }
    });
    finishButton.setText(Res.bundle.getString(246));
    finishButton.setMnemonic(Res.bundle.getString(45).
                             charAt(0));
    finishButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onFinish(e);
      }
    });
    cancelButton.setText(Res.bundle.getString(119));
    cancelButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onCancel(e);
      }
    });
    getContentPane().add(pagePanel);
    // The button strip sits at grid row 2, below the page at row 0, anchored to the southeast.
    pagePanel.add(buttonPanel,
                  new GridBagConstraints(0, 2, 1, 1, 0, 1,
                                         GridBagConstraints.SOUTHEAST,
                                         GridBagConstraints.HORIZONTAL,
                                         new Insets(0, 8, 4, 8), 0, 0));
    buttonPanel.add(backButton, null);
    buttonPanel.add(nextButton, null);
    buttonPanel.add(finishButton, null);
    buttonPanel.add(cancelButton, null);
    buttonPanel.add(helpButton, null);
    setCancelButton(cancelButton);
    // This is only an initial value; showPage calls updateButtons, which picks the default button
    // again.
    setDefaultButton(finishButton);
    setHelpButton(helpButton);
    showPage();
  }

  JPanel pagePanel = new JPanel();

  public DataStorePump getDataStorePump() {
    return this.dataStorePump;
  }

  public boolean isClickedFinish() {
    return clickedFinish;
  }

  /**
   * Delegates to page1, so it must be called before shutdown nulls page1.
   */
  public Vector getSelectedTableDefs() {
    return page1.getSelectedTableDefs();
  }

  /**
   * Drops references to the store, pump and pages; read getDataStorePump and getSelectedTableDefs
   * before calling this.
   */
  public void shutdown() {
    dataStore = null;
    dataStorePump = null;
    page1 = null;
    page2 = null;
  }

  boolean clickedFinish;
  Frame parentFrame;
  JButton cancelButton;
  DataStorePumpDialogPage2 page2;
  DataStorePumpDialogPage1 page1;
  JButton finishButton;
  JButton helpButton;
  JButton nextButton;
  JButton backButton;
  JPanel currentPage;
  JPanel buttonPanel;
  DataStore dataStore;
  DataStorePump dataStorePump;
  /**
   * pageIndex is 0 for page1 and 1 for page2; pageCount stays 2.
   */
  int pageIndex;
  int pageCount;
  int importCount;
  TableDataSet tableDataSet;

  /**
   * Fields are all set before buildUI, which reads them. An exception from buildUI or pack is only
   * printed, leaving the dialog partly built.
   */
  public DataStorePumpDialog(Frame parent, DataStore dstore) {
    super(parent, Res.bundle.getString(356), true);
    buttonPanel = new ButtonStrip();
    currentPage = null;
    backButton = new JButton();
    nextButton = new JButton();
    helpButton = new JButton();
    finishButton = new JButton();
    page1 = new DataStorePumpDialogPage1(this);
    page2 = new DataStorePumpDialogPage2(this);
    cancelButton = new JButton();
    dataStorePump = new DataStorePump();
    pageCount = 2;
    pageIndex = 0;
    clickedFinish = false;
    dataStore = dstore;
    parentFrame = parent;
    try {
      buildUI();
      pack();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

}
