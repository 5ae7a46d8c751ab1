/*
 * Collects a user name and a password typed twice, and on OK adds that user to the DataStore given
 * by setDataStore. It then records the name and password in
 * DataStoreExplorerController.credentials under the canonical path of the store file. The
 * constructor creates every widget and calls buildUi, which lays them out and wires the OK, Cancel
 * and Help buttons to onSubmit, onCancel and showHelp. Callers set the store first and then call
 * addAdministrator, which shows the dialog and afterwards reports whether onSubmit reached the end
 * of its success path.
 */
package com.borland.dbtools.dsx;

import com.borland.datastore.DataStore;
import com.borland.datastore.DataStoreConnection;
import com.borland.dbswing.DBExceptionHandler;
import com.borland.dbtools.common.ButtonStrip;
import com.borland.dbtools.common.DefaultDialog;
import com.borland.dbtools.common.Help;
import com.borland.dbtools.common.MessageLabel;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Handles adding an administrator to a database
 */
public class AdminPasswordDialog extends DefaultDialog{
	/**
	 * Built as a MessageLabel in the constructor; buildUi fills it with the fixed prompt shown
	 * above the form fields.
	 */
	JTextArea       messageArea;

	JPasswordField  confirmPasswordField;
	JLabel          confirmLabel;
	JPasswordField  passwordField;
	JLabel          passwordLabel;
	JTextField      nameField;
	JLabel          nameLabel;
	GridBagLayout   formLayout;
	GridBagLayout   mainLayout;
	JButton         okButton;
	JButton         cancelButton;
	JButton         helpButton;
	JPanel          formPanel;
	JPanel          mainPanel;
	ButtonStrip     buttonStrip;
	BorderLayout    borderLayout;

	JPanel rootPanel = new JPanel();

	/**
	 * Stays null until setDataStore is called; onSubmit casts it to DataStoreConnection, so the
	 * store passed in must be one.
	 */
	private DataStore dataStore;
	/**
	 * Becomes true only after addUser and the credentials store have both returned without
	 * throwing; addAdministrator returns it.
	 */
	private boolean added;

	void showHelp(ActionEvent ev){
		Help.invoke(this,29);
	}

	void onCancel(ActionEvent ev){
		dispose();
	}

	/**
	 * The checks run in order and stop at the first failure, each showing an error box and leaving
	 * the dialog open: empty name, then empty password, then mismatch. For example name "a",
	 * password "x" and confirmation "y" pass the first two checks and end in the mismatch message.
	 */
	void onSubmit(ActionEvent ev){
		String  name = nameField.getText();
		String  password = new String(passwordField.getPassword());
		String  confirmPassword = new String(confirmPasswordField.getPassword());

		// neither the user name nor the password may be empty
	    if (name.length() == 0){
    	    JOptionPane.showMessageDialog(this,Res.bundle.getString(1),
        	                            Res.bundle.getString(322),JOptionPane.ERROR_MESSAGE);
		}
		else
		if (password.length() == 0){
			JOptionPane.showMessageDialog(this,Res.bundle.getString(29),
                                    	  Res.bundle.getString(322),JOptionPane.ERROR_MESSAGE);
		}
		else if (password.equals(confirmPassword)){
			// If setDataStore was never called, the cast of null succeeds but addUser throws
			// NullPointerException, which the catch below reports like any other failure.
			try{
				dataStore.addUser(null,name,password,  507);
				// Stored only after addUser returns, keyed by the canonical path of the store
				// file; AdminUsersDialog.onDelete reads the administrator name back with the same
				// key.
				DataStoreExplorerController.credentials.store((new File(dataStore.getFileName())).getCanonicalPath(),name,password);
			}
			catch(Exception ex){
				DBExceptionHandler.handleException(null,this,ex);
				return;  // if not added, we want the dialog to stay up
			}
			// Set before dispose so that addAdministrator, reading the flag after show returns,
			// sees the success.
			added = true;
			dispose();
		}
		else{
			JOptionPane.showMessageDialog(this,Res.bundle.getString(161),
                                    	  Res.bundle.getString(322),JOptionPane.ERROR_MESSAGE);
		}
	}

	void buildUi() throws Exception{
		rootPanel.setLayout( borderLayout );

		helpButton.setText(Res.bundle.getString(300));
		// Each listener is an anonymous class whose setVal stores the dialog and returns the
		// listener itself, so it can be built, bound and registered in one expression.
		helpButton.addActionListener((new java.awt.event.ActionListener(){
			private AdminPasswordDialog dialog;
			public java.awt.event.ActionListener setVal(AdminPasswordDialog dlg) { dialog = dlg; return this; }
			public void actionPerformed(ActionEvent ev){
				dialog.showHelp(ev);
			}
		}).setVal(this) );
		cancelButton.setText(Res.bundle.getString(119));
		cancelButton.addActionListener((new java.awt.event.ActionListener(){
			private AdminPasswordDialog dialog;
			public java.awt.event.ActionListener setVal(AdminPasswordDialog dlg) { dialog = dlg; return this; }
			public void actionPerformed(ActionEvent ev){
				dialog.onCancel(ev);
			}
		}).setVal(this));
		okButton.setText(Res.bundle.getString(27));
		okButton.addActionListener((new java.awt.event.ActionListener(){
			private AdminPasswordDialog dialog;
			public java.awt.event.ActionListener setVal(AdminPasswordDialog dlg) { dialog = dlg; return this; }
			public void actionPerformed(ActionEvent ev){
				dialog.onSubmit(ev);
			}
		}).setVal(this));
		mainPanel.setLayout(mainLayout);
		formPanel.setLayout(formLayout);
		nameLabel.setText(Res.bundle.getString(98));
		// Each mnemonic is the first character of its own resource string, separate from the label
		// text.
		nameLabel.setDisplayedMnemonic( Res.bundle.getString(142).charAt(0) );
		nameLabel.setLabelFor(nameField);
		passwordLabel.setText(Res.bundle.getString(279));
		passwordLabel.setDisplayedMnemonic( Res.bundle.getString(219).charAt(0) );
		passwordLabel.setLabelFor(passwordField);
		confirmLabel.setText(Res.bundle.getString(176));
		confirmLabel.setDisplayedMnemonic( Res.bundle.getString(38).charAt(0) );
		confirmLabel.setLabelFor(confirmPasswordField);
		messageArea.setText(Res.bundle.getString(7));

		this.getContentPane().add(rootPanel);
		rootPanel.add(mainPanel,BorderLayout.CENTER);
		buttonStrip.add(okButton, null);
		buttonStrip.add(cancelButton, null);
		buttonStrip.add(helpButton, null);
		// mainPanel stacks the form in row 0 and the button strip in row 1, both stretching with
		// the dialog; formPanel stacks the message and then each label directly above its field.
		mainPanel.add(formPanel,  new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 8, 8, 8), 0, 0));
		mainPanel.add(buttonStrip,  new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 8, 4, 8), 0, 0));
		formPanel.add(messageArea,  new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		formPanel.add(nameLabel,  new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(4, 0, 0, 0), 0, 0));
		formPanel.add(nameField,  new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 0, 0, 0), 0, 0));
		formPanel.add(passwordLabel,  new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 0, 0, 0), 0, 0));
		formPanel.add(passwordField,  new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 0, 0, 0), 0, 0));
		formPanel.add( confirmLabel,  new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 0, 0, 0), 0, 0));
		formPanel.add(confirmPasswordField,  new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 0, 0, 0), 0, 0));

		// Hands the three buttons to the DefaultDialog base for its default, cancel and help
		// roles.
		setDefaultButton(okButton);
		setCancelButton(cancelButton);
		setHelpButton(helpButton);
	}

	public boolean addAdministrator(){
		// Returns the flag after show returns; the true passed to the superclass constructor
		// requests a modal dialog, in which case show returns only after dispose, so the flag
		// reflects the outcome.
		show();
		return(added);
	}

	public void setDataStore(DataStore ds){
		dataStore = ds;
	}

	public AdminPasswordDialog(Frame frame){
		super(frame,Res.bundle.getString(39),true);

		borderLayout  = new BorderLayout();
		buttonStrip = new ButtonStrip();
		mainPanel=new JPanel();
		formPanel = new JPanel();
		helpButton = new JButton();
		cancelButton = new JButton();
		okButton = new JButton();
		mainLayout = new GridBagLayout();
		formLayout = new GridBagLayout();
		nameLabel = new JLabel();
		nameField = new JTextField();
		passwordLabel = new JLabel();
		passwordField = new JPasswordField();
		confirmLabel = new JLabel();
		confirmPasswordField = new JPasswordField();
		messageArea = new MessageLabel(1);
		dataStore = null;
		added = false;

		// buildUi dereferences every widget created above, so it must run after them; if it
		// throws, the stack trace is printed and the dialog keeps whatever was built so far.
		try{
			buildUi();
			pack();
			pack();
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
