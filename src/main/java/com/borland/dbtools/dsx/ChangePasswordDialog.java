/*
 * Lets the connected user change a password by entering the old password and a new one typed
 * twice. On OK, validateInput rejects an empty or mismatched new password with an error box.
 * Otherwise the old and new values go to the store connection's changePassword, and the dialog
 * closes only if that call returns. setDataStore must supply a DataStoreConnection before OK is
 * pressed, while the constructor creates the widgets and buildUi lays them out and wires the
 * buttons.
 */
package com.borland.dbtools.dsx;

import com.borland.datastore.DataStore;
import com.borland.datastore.DataStoreConnection;
import com.borland.dbswing.DBExceptionHandler;
import com.borland.dbtools.common.ButtonStrip;
import com.borland.dbtools.common.DefaultDialog;
import com.borland.dbtools.common.Help;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Changes the password of the user connected to a DataStore
 */
public class ChangePasswordDialog extends DefaultDialog{

	/**
	 * Its content is sent as typed to changePassword and is not checked locally, even when empty,
	 * so whether it matches is decided by the store.
	 */
	JLabel              oldPasswordLabel;
	JPasswordField      oldPasswordField;

	private DataStore dataStore;

	BorderLayout        borderLayout;
	GridBagLayout       gridLayout;
	JPanel              formPanel;
	JButton             okButton;
	JButton             cancelButton;
	JButton             helpButton;
	ButtonStrip         buttonStrip;
	JPasswordField      confirmPasswordField;
	JLabel              confirmLabel;
	JPasswordField      newPasswordField;
	JLabel              newPasswordLabel;

	JPanel rootPanel = new JPanel();

	void onHelp(ActionEvent ev){
		Help.invoke(this,30);
	}

	void onCancel(ActionEvent ev){
		dispose();
	}

	/**
	 * Local checks run first and then changePassword; a failure from the store is reported and the
	 * return keeps the dialog open with the fields as typed.
	 */
	void onOk(ActionEvent ev){
		if (validateInput()){
			try{
				dataStore.changePassword(new String(oldPasswordField.getPassword()),new String(newPasswordField.getPassword()));
			}
			catch(Exception ex){
				DBExceptionHandler.handleException(null,this,ex);
				return; // prevent dialog close
			}
			dispose();
		}
	}

	/**
	 * Returns true only when the new password is non-empty and equal to the confirmation. For
	 * example "ab" with "ab" passes, while "ab" with "aB" shows the mismatch error because equals
	 * compares case.
	 */
	private boolean validateInput(){

		String  newPasswrd = new String(newPasswordField.getPassword());
	    String  confirmPasswrd = new String(confirmPasswordField.getPassword());

		// don't allow empty strings for passwords
	    if (newPasswrd.length() == 0){
    	    JOptionPane.showMessageDialog(this,Res.bundle.getString(29),
        	                            Res.bundle.getString(322),JOptionPane.ERROR_MESSAGE);
        	                            
    	    return false;        	                            
		}


		if (!newPasswrd.equals(confirmPasswrd)){
			JOptionPane.showMessageDialog(this,Res.bundle.getString(161),
                                    	  Res.bundle.getString(322),JOptionPane.ERROR_MESSAGE);
			return(false);
		}
		else
			return(true);
	}

	void buildUi() throws Exception{
		rootPanel.setLayout( borderLayout);
		newPasswordLabel.setLabelFor( newPasswordField);
		newPasswordLabel.setText( Res.bundle.getString(76));
		newPasswordLabel.setDisplayedMnemonic( Res.bundle.getString(296).charAt(0));
		confirmLabel.setLabelFor( confirmPasswordField);
		confirmLabel.setText( Res.bundle.getString(33));
		confirmLabel.setDisplayedMnemonic( Res.bundle.getString(339).charAt(0));

		helpButton.setText(Res.bundle.getString(300));
		// Each listener is an anonymous class whose setVal stores the dialog and returns the
		// listener, so it can be built, bound and registered in one expression.
		helpButton.addActionListener((new java.awt.event.ActionListener(){
			private ChangePasswordDialog  dialog;
			public java.awt.event.ActionListener setVal(ChangePasswordDialog dlg) { dialog = dlg; return this; }
			public void actionPerformed(ActionEvent ev){
				dialog.onHelp(ev);
			}
		}).setVal(this));
		cancelButton.setText(Res.bundle.getString(119));
		cancelButton.addActionListener((new java.awt.event.ActionListener(){
			private ChangePasswordDialog    dialog;
			public java.awt.event.ActionListener setVal(ChangePasswordDialog dlg) { dialog = dlg; return this; }
			public void actionPerformed(ActionEvent ev){
				dialog.onCancel(ev);
			}
		}).setVal(this));
		okButton.setText(Res.bundle.getString(27));
		okButton.addActionListener((new java.awt.event.ActionListener(){
			private ChangePasswordDialog dialog;
			public java.awt.event.ActionListener setVal(ChangePasswordDialog dlg) { dialog = dlg; return this; }
			public void actionPerformed(ActionEvent ev){
				dialog.onOk(ev);
			}
		}).setVal(this));

		formPanel.setLayout(  gridLayout);
		oldPasswordLabel.setLabelFor( oldPasswordField );
		oldPasswordLabel.setText( Res.bundle.getString(251));
		oldPasswordLabel.setDisplayedMnemonic( Res.bundle.getString(70).charAt(0) );
		// Replaces the BorderLayout set at the top of buildUi; the GridBagConstraints used below
		// to add the form, filler and buttons need a GridBagLayout.
		rootPanel.setLayout( new GridBagLayout() );

		getContentPane().add(rootPanel);
		// All fields sit in grid column 1; row 2 is unused, so the new-password group follows
		// directly after the old one.
		formPanel.add(oldPasswordLabel,  new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		formPanel.add(oldPasswordField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 0, 0, 0), 0, 0));
		formPanel.add(newPasswordLabel,  new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 0, 0, 0), 0, 0));
		// Only the new password field has horizontal weight, which gives the column its spare
		// width.
		formPanel.add(newPasswordField,   new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 0, 0, 0), 0, 0));
		formPanel.add(confirmLabel,  new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 0, 0, 0), 0, 0));
		formPanel.add(confirmPasswordField,  new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 0, 0, 0), 0, 0));
		rootPanel.add(formPanel,
									  new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 8, 0, 8), 0, 0));
		// An empty filler panel with weight sits between the form and the button strip.
		rootPanel.add(new JPanel(),
									  new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		rootPanel.add(buttonStrip,
										new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
				,GridBagConstraints.SOUTH, GridBagConstraints.BOTH, new Insets(4, 8, 4, 8), 0, 0));
		// The buttons are added to the strip after it has been placed in rootPanel; they are laid
		// out when the constructor packs the dialog.
		buttonStrip.add(okButton, null);
		buttonStrip.add(cancelButton, null);
		buttonStrip.add(helpButton, null);

		setDefaultButton(okButton);
		setCancelButton(cancelButton);
		setHelpButton(helpButton);
	}

	public void setDataStore(DataStore ds){
		dataStore =ds;
	}

	public ChangePasswordDialog(Frame frame){
		super(frame,Res.bundle.getString(17),true);

		newPasswordLabel     = new JLabel();
		newPasswordField     = new JPasswordField();
		confirmLabel         = new JLabel();
		confirmPasswordField = new JPasswordField();
		buttonStrip          = new ButtonStrip();
		helpButton           = new JButton();
		cancelButton         = new JButton();
		okButton             = new JButton();
		formPanel            = new JPanel();
		gridLayout           = new GridBagLayout();
		borderLayout         = new BorderLayout();
		dataStore            = null;
		oldPasswordField = new JPasswordField();
		oldPasswordLabel = new JLabel();

		// buildUi dereferences every widget created above, so it must run after them; if it
		// throws, the trace is printed and the dialog keeps what was built so far.
		try{
			buildUi();
			pack();
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
