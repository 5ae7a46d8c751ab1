/*
 * Modal dialog that collects a new table's name, columns, locale and resolvable flag through a
 * TableDefinitionPanel and creates the table through DataStoreMetaData. setMetaData supplies the
 * panel's column types and constraints and is also the object onOk creates the table with, so it
 * must come before OK is pressed. setExistingTables supplies the names used to reject duplicates.
 * On OK the name is checked against those tables, names needing quotes are confirmed with the
 * user, and only a successful createTable sets confirmed and closes the dialog.
 */
package com.borland.dbtools.dsx;

import com.borland.datastore.q2.QueryEngine;
import com.borland.dbswing.DBExceptionHandler;
import com.borland.dbtools.common.ButtonStrip;
import com.borland.dbtools.common.ColumnDesc;
import com.borland.dbtools.common.DefaultDialog;
import com.borland.dbtools.common.Help;
import com.borland.dbtools.common.TableDefinitionPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Dialog that gets the Name, Columns, and Constraints for a new Table to be added to a DataStore
 */
public class CreateTableDialog extends DefaultDialog {
	  /**
	   * The constructor starts this as an empty array, so tableExists works even if
	   * setExistingTables is never called.
	   */
	  private String[] existingTables;
	  /**
	   * Set only after createTable succeeds; isOK reports it.
	   */
	  private boolean confirmed = false;
	  /**
	   * Source of the panel's column types and constraints, and the object onOk creates the table
	   * through.
	   */
	  DataStoreMetaData metaData;
	  JButton helpButton;
	  JButton cancelButton;
	  JButton okButton;
	  TableDefinitionPanel definitionPanel;
	  /**
	   * Declared as JPanel but holds the ButtonStrip created in the constructor.
	   */
	  JPanel buttonStrip;
	  BorderLayout borderLayout;
	  JPanel contentPanel = new JPanel();
  
/**
 * Shows Help information for this Dialog
 * @param e
 */
	    void onHelp(ActionEvent e) {
		      Help.invoke(this, 25);
	  }//end onHelp()

/**
 * Closes the dialog without creating a table
 * @param e
 */
	  void onCancel(ActionEvent e){
		      dispose();
	  }//end onCancel()


/**
 * Validates the table name and the columns then creates the Table
 * @param e
 */
	  void onOk(ActionEvent e) {
		      try {
		        // The duplicate check runs first and compares the exact text from the table name
		        // field.
		        if (tableExists()) {
		          JOptionPane.showMessageDialog(this, Res.bundle.format(391, getTableName()), Res.bundle.getString(55),
		                                        JOptionPane.INFORMATION_MESSAGE);
		          return;
		        }
		        ColumnDesc[] cols = definitionPanel.getColumnDescs();
		        // A declined confirmation returns without a message and leaves the dialog open.
		        if (!confirmQuotedNames(getTableName(), cols)) {
		          return;
		        }
		        Object o = definitionPanel.getLocaleComboBox().getSelectedItem();
		        Locale loc = null;
		        // Anything that is not a Locale, including null, leaves loc null, and the
		        // null-locale marker entry also maps to null.
		        if (o != null && o instanceof Locale) {
		          loc = (Locale)o;
		          if (DataStoreMetaData.isNullLocale(loc)) {
		            loc = null;
		          }
		        }
		        // The resolvable check box state is passed as the last argument.
		        metaData.createTable(getTableName(), loc, cols, definitionPanel.getResolvableCheckBox().isSelected());
		      }
		      catch(Exception ex) {
		        // Any exception from reading the panel or creating the table is reported, and the
		        // dialog stays open with confirmed still false.
		        DBExceptionHandler.handleException(null, this, ex, true);
		        return;
		      }
		      confirmed = true;
		      dispose();
	    }//end onOk()

/**
 * Checks the table name and the column names for identifiers that need quotes
 * and asks the user to confirm them
 * @param tableName TableName to check, if it needs quotes a confirmation is shown
 * @param cols Columns Information to check for quoted ids
 * @return false if the user declined a confirmation, true otherwise
 */
	  private boolean confirmQuotedNames(String tableName, ColumnDesc[] cols) {
		      // Starts as YES so a table name that needs no quotes passes without a prompt.
		      int ret = JOptionPane.YES_OPTION;
		      String firstQuoted = null;
		      String firstColQuoted = null;
		      if (QueryEngine.quotesNeededForId(tableName)) {
		        firstQuoted = tableName;
		      }
		      // Each column needing quotes overwrites firstColQuoted, so at most one column prompt
		      // appears and it names the last such column: for columns a, b and c where b and c
		      // need quotes, it names c.
		      for (int i = 0; i < cols.length; i++) {
		        if (QueryEngine.quotesNeededForId(cols[i].getName())) {
		          firstColQuoted = cols[i].getName();
		        }
		      }
		      if (firstQuoted != null) {
		        ret = JOptionPane.showConfirmDialog(this, Res.bundle.format(205, firstQuoted), Res.bundle.getString(55), JOptionPane.YES_NO_OPTION);
		      }
		      // A declined table prompt returns before any column prompt is shown.
		      if (ret != JOptionPane.YES_OPTION) {
		        return false;
		      }
		      if (firstColQuoted != null) {
		        ret = JOptionPane.showConfirmDialog(this, Res.bundle.format(205, firstColQuoted), Res.bundle.getString(55), JOptionPane.YES_NO_OPTION);
		      }
		      // With no column needing quotes, ret still holds the table result, which is YES by
		      // this point.
		      return ret == JOptionPane.YES_OPTION;
	  }

/**
 * Determines if tableName is the name of an existing table
 * @return true if it is one of the existing tables, false otherwise
 */
	  boolean tableExists() {
		    String tN = getTableName();
		    // Linear scan using String.equals, so a name that differs from an existing table only
		    // in case is not treated as a duplicate.
		    for (int i = 0; i < existingTables.length; i++) {
			      if (tN.equals(existingTables[i])) {
			        return true;
			      }
		    }
		    return false;
	  }

  
/**
 * Builds the Component Tree on this Dialog and Sets up all the Listeners
 */
	  void buildUi() throws Exception {
		    	// Turns on locale selection in the shared definition panel.
		    	definitionPanel.enableLocale(true);
		        contentPanel.setLayout(borderLayout);
		        okButton.setText(Res.bundle.getString(27));
		        okButton.addActionListener(new ActionListener() {
		          public void actionPerformed(ActionEvent e) {
		        	  CreateTableDialog.this.onOk(e); 	  
		          }
		        });
		        cancelButton.setText(Res.bundle.getString(119));
		        cancelButton.addActionListener(new ActionListener() {
		          public void actionPerformed(ActionEvent e) {
		        	  CreateTableDialog.this.onCancel(e); 
		          }
		        });
		        helpButton.setText(Res.bundle.getString(300));
		        helpButton.addActionListener(new ActionListener() {
		          public void actionPerformed(ActionEvent e) {
		        	  CreateTableDialog.this.onHelp(e); 
		          }
		        });
		        // The fixed preferred size makes pack leave room for the definition panel.
		        contentPanel.setPreferredSize(new Dimension(600,350));
		        this.getContentPane().add(contentPanel);
		        contentPanel.add(definitionPanel,  BorderLayout.CENTER);
		        contentPanel.add(buttonStrip,  BorderLayout.SOUTH);
		        buttonStrip.add(okButton);
		        buttonStrip.add(cancelButton);
		        buttonStrip.add(helpButton);
		        
		        this.setDefaultButton(okButton);
		        this.setCancelButton(cancelButton);
		        this.setHelpButton(helpButton);
	  }

//Accessor Methods
/**
 * Returns the User Response to the Dialog
 * @return true if Create Table was pressed, false otherwise
 */
	  public boolean isOK() {
	    return confirmed;
	  }

/**
 * Gets the table name for the new table from the Table Name Text field from the TableDefinition Panel
 * @return Table Name to be added
 */
	  public String getTableName() {
	    return definitionPanel.getTableTextField().getText();
	  }

	  public void setExistingTables(String[] tabs) {
	    existingTables = tabs;
	  }

/**
 * Sets the MetaData being used and updates the column types and constraints of the definition panel
 */
	  public void setMetaData(DataStoreMetaData amd) {
		    metaData = amd;
		    // Passes the store's column types and constraints into the panel's editors.
		    definitionPanel.setColumnsAndConstraints(metaData.getColumnTypes(), metaData.getColumnConstraints());
	  }
  
/** 
 * Creates the modal dialog
 */
  public CreateTableDialog(Frame f) {
    // The components are created before buildUi because it configures and adds them.
    super(f, Res.bundle.getString(390), true);
    borderLayout = new BorderLayout();
    buttonStrip = new ButtonStrip();
    definitionPanel = new TableDefinitionPanel();
    okButton = new JButton();
    cancelButton = new JButton();
    helpButton = new JButton();
    existingTables = new String[0];
    // A failure while building is printed, and the dialog is still constructed.
    try {
    	buildUi();
    	this.pack();
    } 
    catch(Exception ex) {
    	ex.printStackTrace();
    }
  }

}//end class CreateTableDialog
