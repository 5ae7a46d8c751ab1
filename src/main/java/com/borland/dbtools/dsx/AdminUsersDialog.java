/*
 * Shows the rows of the store's /SYS/USERS table in a read-only grid and lets the user add, edit
 * or delete entries. setDataStore copies each user's ID, NAME and RIGHTS into the in-memory
 * userDataSet, splits RIGHTS into one boolean column per mask, and binds the grid to it. Add and
 * Edit open AddEditUserDialog and reload the list only when that dialog reports a save. Delete
 * asks for confirmation, then removes the current row's user on behalf of the administrator
 * recorded in the credentials, and reloads. Every action reads the grid's current row through
 * userDataSet's cursor.
 */
package com.borland.dbtools.dsx;

import com.borland.datastore.DataStore;
import com.borland.datastore.DataStoreConnection;
import com.borland.datastore.SqlHelp;
import com.borland.dbswing.DBExceptionHandler;
import com.borland.dbswing.JdbTable;
import com.borland.dbswing.TableScrollPane;
import com.borland.dbtools.common.DefaultDialog;
import com.borland.dbtools.common.Help;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.TableDataSet;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Lists the users of a DataStore and lets them be added, edited and removed.
 */
public class AdminUsersDialog extends DefaultDialog{

	/**
	 * Set by setDataStore; the user reload, the delete and the version check all cast it to
	 * DataStoreConnection.
	 */
	private DataStore dataStore;

	/**
	 * Columns of userDataSet, each built from a name, caption and data type; every flag column
	 * holds whether one mask of the RIGHTS value is set, as filled in by reloadUsers.
	 */
	Column  nameColumn;
	Column  flag128Column;
	Column  flag64Column;
	Column  flag32Column;
	Column  flag16Column;
	Column  flag8Column;
	Column  flag5Column;
	Column  flag2Column;
	Column  flag256Column;
	/**
	 * Carries the user ID that getUserRights needs; buildUi hides it from the grid.
	 */
	Column  idColumn;

	/**
	 * In-memory copy of the user table that the grid shows; its current row is the selection that
	 * edit, delete and the getters read.
	 */
	TableDataSet userDataSet;

	JButton deleteButton;
	JButton editButton;
	JButton addButton;
	JdbTable        userTable;
	TableScrollPane tableScroll;
	GridBagLayout   buttonLayout;
	JPanel          buttonPanel;
	JButton         closeButton;
	JButton         helpButton;
	BorderLayout    borderLayout;

	JPanel mainPanel = new JPanel();
	
	/**
	 * For an edit, the current row's name and rights are passed in before the dialog is shown; the
	 * list is rebuilt only if the dialog reports it saved, so cancelling leaves the grid
	 * untouched.
	 */
	private void showUserDialog(boolean isEdit){
		AddEditUserDialog dlg = new AddEditUserDialog(this, isEdit, dataStore);
		if (isEdit)
			dlg.setUser(getUserName(),getUserRights());
		dlg.setLocationRelativeTo(this);
		dlg.show();
		if (dlg.isSaved()){
			reloadUsers();
		}
	}

	String getUserName(){
		return(userDataSet.getString(Res.bundle.getString(221)));
	}

	/**
	 * Rights are not taken from the boolean columns but fetched again from the store, using the
	 * hidden ID of the current row.
	 */
	int getUserRights(){
		int userId = userDataSet.getInt(Res.bundle.getString(54));
		return (SqlHelp.getGrantedUserRights(dataStore,userId));
	}

	void onDelete(ActionEvent ev){
		int ret = JOptionPane.showConfirmDialog(this,Res.bundle.format(297,getUserName()),
												Res.bundle.getString(55),JOptionPane.YES_NO_OPTION);
		if (ret == JOptionPane.YES_OPTION){
			try{
				// The canonical path is the key AdminPasswordDialog used when storing credentials,
				// so the name recorded there is passed as the acting user for removeUser.
				String  fileName = (new File(dataStore.getFileName())).getCanonicalPath();
				String  adminName = DataStoreExplorerController.credentials.getUserName(fileName);
				dataStore.removeUser(adminName,getUserName());
				// Reloads only after removeUser succeeds; on failure the grid is left as it was
				// and the error goes to the exception handler.
				reloadUsers();
			}
			catch(Exception ex){
				DBExceptionHandler.handleException(null,this,ex,true);
			}
		}
	}

	void onEdit(ActionEvent ev){
		showUserDialog(true);
	}

	void onAdd(ActionEvent ev){
		showUserDialog(false);
	}

	void onHelp(ActionEvent ev){
		Help.invoke(this,26);
	}

	void onClose(ActionEvent ev){
		dispose();
	}
	void  buildUi() throws Exception{

		// The array order fixes the grid's column order; ID comes first but stays hidden.
		idColumn.setHidden(true);
		userDataSet.setColumns(new Column[] { idColumn, nameColumn,
											  flag2Column,flag5Column, flag8Column,flag16Column,
				                              flag32Column, flag64Column,flag128Column, flag256Column});
		// The grid is read-only; all changes go through the Add, Edit and Delete buttons followed
		// by a reload.
		userTable.setEditable(false);
		tableScroll.setPreferredSize(new Dimension(850,200));
		mainPanel.setLayout(borderLayout);

		helpButton.setText(Res.bundle.getString(300));
		helpButton.addActionListener((new java.awt.event.ActionListener(){
			private AdminUsersDialog dialog;
			public java.awt.event.ActionListener setVal(AdminUsersDialog dlg) { dialog = dlg; return this; }
			public void actionPerformed(ActionEvent ev){
				dialog.onHelp(ev);
			}
		}).setVal(this) );

		closeButton.setText(Res.bundle.getString(27));
		closeButton.addActionListener((new java.awt.event.ActionListener(){
			private AdminUsersDialog dialog;
			public java.awt.event.ActionListener setVal(AdminUsersDialog dlg) { dialog = dlg; return this; }
			public void actionPerformed(ActionEvent ev){
				dialog.onClose(ev);
			}
		}).setVal(this));

		buttonPanel.setLayout(buttonLayout);
		addButton.setText(Res.bundle.getString(367));
		addButton.addActionListener((new java.awt.event.ActionListener(){
			private AdminUsersDialog dialog;
			public java.awt.event.ActionListener setVal(AdminUsersDialog dlg) { dialog = dlg; return this; }
			public void actionPerformed(ActionEvent ev){
				dialog.onAdd(ev);
			}
		}).setVal(this));
		addButton.setMnemonic(Res.bundle.getString(40).charAt(0));
		editButton.setText(Res.bundle.getString(268));
		editButton.addActionListener((new java.awt.event.ActionListener(){
			private AdminUsersDialog dialog;
			public java.awt.event.ActionListener setVal(AdminUsersDialog dlg) { dialog = dlg; return this; }
			public void actionPerformed(ActionEvent ev){
				dialog.onEdit(ev);
			}
		}).setVal(this));
		editButton.setMnemonic(Res.bundle.getString(371).charAt(0));
		deleteButton.setText(Res.bundle.getString(212));
		deleteButton.addActionListener((new java.awt.event.ActionListener(){
			private AdminUsersDialog dialog;
			public java.awt.event.ActionListener setVal(AdminUsersDialog dlg) { dialog = dlg; return this; }
			public void actionPerformed(ActionEvent ev){
				dialog.onDelete(ev);
			}
		}).setVal(this));
		deleteButton.setMnemonic(Res.bundle.getString(177).charAt(0));

		this.getContentPane().add(mainPanel);
		mainPanel.add(buttonPanel,BorderLayout.CENTER);
		// The table spans all six grid columns of row 0. Below it Add, Edit and Delete sit on the
		// left, an empty panel with horizontal weight 1 takes the spare width, and Close and Help
		// are pushed to the right.
		buttonPanel.add(tableScroll, new GridBagConstraints(0, 0, 6, 1, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 8, 0, 8), 0, 0));
		buttonPanel.add(addButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(4, 8, 8, 0), 0, 0));
		buttonPanel.add(editButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(4, 4, 8, 0), 0, 0));
		buttonPanel.add(deleteButton, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 8, 0), 0, 0));
		buttonPanel.add(new JPanel(), new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 8, 0), 0, 0));
		buttonPanel.add(closeButton, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(4, 4, 8, 0), 0, 0));
		buttonPanel.add(helpButton, new GridBagConstraints(5, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(4, 4, 8, 8), 0, 0));
		tableScroll.getViewport().add(userTable, null);
		setDefaultButton(closeButton);
	}

	/**
	 * Rebuilds userDataSet from scratch: it empties the set, opens the store's /SYS/USERS table,
	 * copies each row across and moves back to the first row. Any exception is printed and leaves
	 * the set as far as it got.
	 */
	private void reloadUsers(){
		try{
			// deleteAllRows needs an open set, and only the first reload has to open it.
			if ( !userDataSet.isOpen() )
				userDataSet.open();
			//	delete all of my rows
			userDataSet.deleteAllRows();
			//  open and populate from the data store
			TableDataSet    users = new TableDataSet();
			users.setStore(dataStore);
			users.setStoreName("/SYS/USERS");
			users.open();
			for(users.first();users.inBounds();users.next()){
				userDataSet.insertRow(false);
				int id = users.getInt("ID");
				if (id < 1)
					continue;   // entries with an id below 1 are not listed
				userDataSet.setInt(Res.bundle.getString(54)                 , id);
				userDataSet.setString(Res.bundle.getString(221)            , users.getString("NAME"));

				// Each mask turns into one boolean column. For RIGHTS 18 (0x12), 18&2 and 18&0x10
				// are nonzero, so the flag2 and flag16 columns are true, while 18&1 is 0.
				int rights = users.getInt("RIGHTS");
				userDataSet.setBoolean( Res.bundle.getString(364)         ,(rights & 1)!=0);
				userDataSet.setBoolean( Res.bundle.getString(46)       ,(rights & 2)!=0);
				userDataSet.setBoolean( Res.bundle.getString(301)   ,(rights & 8)!=0);
				userDataSet.setBoolean( Res.bundle.getString(329)     ,(rights & 0x10)!=0);
				userDataSet.setBoolean( Res.bundle.getString(151),(rights & 0x20)!=0);
				userDataSet.setBoolean( Res.bundle.getString(32)  ,(rights & 0x40)!=0);
				userDataSet.setBoolean( Res.bundle.getString(261)     ,(rights & 0x80)!=0);
				userDataSet.setBoolean( Res.bundle.getString(183)     ,(rights & 0x100)!=0);
				// Commits the filled row before the loop inserts the next one.
				userDataSet.post();
			}
			users.close();
			// Leaves the cursor on the first row, so the actions start from the first listed user.
			userDataSet.first();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Must be called before the dialog is shown: it fills the list, adjusts the column visibility
	 * and only then binds the grid.
	 */
	public void setDataStore(DataStore ds){
		dataStore = ds;
		reloadUsers();
		//  hide the last two rights columns for stores older than version 720896
		boolean old = dataStore.getVersion() < 720896;
		flag128Column.setHidden(old);
		flag256Column.setHidden(old);
		// Bound after reloadUsers and the hidden-column settings, so the grid first appears with
		// the full list and the final columns.
		userTable.setDataSet(userDataSet);
	}

	public AdminUsersDialog(Frame frame){
		super(frame,Res.bundle.getString(101),true);

		borderLayout = new BorderLayout();
		helpButton = new JButton();
		closeButton = new JButton();
		buttonPanel = new JPanel();
		buttonLayout = new GridBagLayout();
		tableScroll = new TableScrollPane();
		userTable = new JdbTable();
		addButton = new JButton();
		editButton = new JButton();
		deleteButton = new JButton();
		userDataSet = new TableDataSet();

		idColumn = new Column(Res.bundle.getString(54),null ,4);
		nameColumn = new Column(Res.bundle.getString(221),Res.bundle.getString(221),16);
		flag2Column = new Column(Res.bundle.getString(46),Res.bundle.getString(241),11);
		flag5Column = new Column(Res.bundle.getString(364),Res.bundle.getString(140),11);
		flag8Column = new Column(Res.bundle.getString(301),Res.bundle.getString(58),11);
		flag16Column = new Column(Res.bundle.getString(329),Res.bundle.getString(120),11);
		flag32Column = new Column(Res.bundle.getString(151),Res.bundle.getString(154),11);
		flag64Column = new Column(Res.bundle.getString(32),Res.bundle.getString(264),11);
		flag128Column = new Column(Res.bundle.getString(261),Res.bundle.getString(79),11);
		flag256Column = new Column(Res.bundle.getString(183),Res.bundle.getString(305),11);

		dataStore = null;

		// buildUi dereferences the widgets and columns created above; if it throws, the trace is
		// printed and the dialog keeps what was built so far.
		try{
			buildUi();
			pack();
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
