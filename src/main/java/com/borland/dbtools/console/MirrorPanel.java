/*
 * Builds the form for editing mirror settings: data-aware fields, combos and check boxes all bound
 * to the single mirror table owned by DataSourceModule, a navigation bar over that table, and a
 * toolbar whose buttons forward to the module. Save posts and saves the configuration, Cancel
 * discards edits and reloads it, and the two sync buttons call the module's sync methods. The
 * panel attaches data-change and navigation listeners to the table, and onDataChange and
 * onNavigation each call updateEnabledState. Because the module reopens the same table object
 * rather than replacing it, bindings made once in buildUi stay valid.
 */
package com.borland.dbtools.console;

import com.borland.dbswing.JdbCheckBox;
import com.borland.dbswing.JdbComboBox;
import com.borland.dbswing.JdbNavToolBar;
import com.borland.dbswing.JdbTextField;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.NavigationEvent;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ContainerEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

public class MirrorPanel extends JPanel {
	JdbCheckBox instantSynchBox;
	JLabel instantSynchLabel;
	JdbNavToolBar navToolBar;
	FlowLayout flowLayout;
	JPanel northPanel;
	JButton setPrimaryButton;
	JButton syncAllButton;
	JButton syncButton;
	JButton cancelButton;
	JButton saveButton;
	JToolBar actionToolBar;
	JdbCheckBox autoFailOverBox;
	JdbTextField fileNameField;
	JdbComboBox synchMirrorCombo;
	JdbTextField portField;
	JdbTextField hostField;
	JdbComboBox typeCombo;
	JdbTextField nameField;
	GridBagLayout gridBagLayout;
	JLabel updateTimesLabel;
	JLabel guardianLabel;
	JLabel autoFailOverLabel;
	JLabel synchFromLabel;
	JLabel fileNameLabel;
	JLabel portLabel;
	JLabel hostLabel;
	JLabel typeLabel;
	JLabel nameLabel;
	JPanel centerPanel;
	ImageIcon setPrimaryIcon;
	ImageIcon syncAllIcon;
	ImageIcon syncIcon;
	ImageIcon cancelIcon;
	ImageIcon saveIcon;
	/**
	 * The module's mirrorTable object itself, fetched once; it stays valid across the module's
	 * reopenMirror calls.
	 */
	DataSet mirrorTable;
	DataSourceModule dataModule;
	BorderLayout borderLayout;

	void onRefreshEdit(ActionEvent ActionEvent) {
	}

	void onNavigation(NavigationEvent NavigationEvent) {
		updateEnabledState();
	}

	void onDataChange(DataChangeEvent DataChangeEvent) {
		updateEnabledState();
	}

	// the mirror type can only be chosen for new rows
	private void updateEnabledState() {
		// Either an insert still being edited or a current row that isNew flags enables the combo;
		// any other row disables it.
		typeCombo.setEnabled(mirrorTable.isEditingNewRow() ||
				mirrorTable.isNew(mirrorTable.getRow()));
	}

	void onContainerChange(ContainerEvent ContainerEvent) {
	}

	void onSyncAll(ActionEvent ActionEvent) {
		dataModule.syncAllMirrors();
	}

	void onSync(ActionEvent ActionEvent) {
		dataModule.syncMirror();
	}

	/**
	 * Cancel maps to refreshMirrorConfiguration, which discards edits and reloads the whole MIRROR
	 * scope, not just the current row.
	 */
	void onCancel(ActionEvent ActionEvent) {
		dataModule.refreshMirrorConfiguration();
	}

	/**
	 * Save posts the current edit and writes the configuration through the module; the table is
	 * reopened only when that save reports no errors.
	 */
	void onSave(ActionEvent ActionEvent) {
		dataModule.saveMirrorConfiguration();
	}

	void buildUi() throws Exception {
		// The module and its table are fetched before anything is bound, because every data-aware
		// control below is given this table.
		dataModule = DataSourceModule.getDataModule();
		mirrorTable = dataModule.getMirrorTable();
		this.setLayout(borderLayout);
		// Each icon path is resolved relative to the ConsoleFrame class.
		saveIcon = new ImageIcon(
			ConsoleFrame.class.getResource(
						"image/applyedits.gif"));
		cancelIcon = new ImageIcon(
			ConsoleFrame.class.getResource(
						"image/canceledits.gif"));
		syncIcon = new ImageIcon(
			ConsoleFrame.class.getResource("image/syncmirror.gif"));
		syncAllIcon = new ImageIcon(
			ConsoleFrame.class.getResource(
						"image/syncallmirrors.gif"));
		setPrimaryIcon = new ImageIcon(
			ConsoleFrame.class.getResource("image/setprimary.gif"));
		centerPanel.setLayout(gridBagLayout);
		nameLabel.setHorizontalAlignment(SwingConstants.LEFT);
		nameLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		updateTimesLabel.setHorizontalAlignment(SwingConstants.LEFT);
		updateTimesLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		updateTimesLabel.setVerticalAlignment(SwingConstants.CENTER);
		saveButton.setToolTipText("Save configuration changes");
		saveButton.setBorderPainted(false);
		saveButton.setFocusPainted(false);
		saveButton.setHorizontalAlignment(SwingConstants.LEFT);
		saveButton.setHorizontalTextPosition(SwingConstants.LEFT);
		saveButton.setIcon(saveIcon);
		saveButton.addActionListener(new MirrorPanelSaveListener(this));
		cancelButton.setToolTipText("Cancel configuration changes");
		cancelButton.setBorderPainted(false);
		cancelButton.setFocusPainted(false);
		cancelButton.setIcon(cancelIcon);
		cancelButton.addActionListener(new MirrorPanelCancelListener(this));
		syncButton.setToolTipText("Synchronize mirror");
		syncButton.setBorderPainted(false);
		syncButton.setFocusPainted(false);
		syncButton.setIcon(syncIcon);
		syncButton.addActionListener(new MirrorPanelSyncListener(this));
		syncAllButton.setToolTipText("Synchronize all mirrors");
		syncAllButton.setBorderPainted(false);
		syncAllButton.setFocusPainted(false);
		syncAllButton.setIcon(syncAllIcon);
		syncAllButton.addActionListener(new MirrorPanelSyncAllListener(this));
		setPrimaryButton.setToolTipText("Set mirror as primary");
		setPrimaryButton.setBorderPainted(false);
		setPrimaryButton.setFocusPainted(false);
		setPrimaryButton.setIcon(setPrimaryIcon);
		setPrimaryButton.addActionListener(new MirrorPanelSetPrimaryListener(this));
		actionToolBar.setOrientation(SwingConstants.HORIZONTAL);
		actionToolBar.setBorder(null);
		actionToolBar.setFloatable(false);
		northPanel.setLayout(flowLayout);
		navToolBar.setBorder(null);
		navToolBar.setFloatable(false);
		navToolBar.setButtonStateFirst(4);
		navToolBar.setButtonStatePrior(4);
		navToolBar.setButtonStateNext(4);
		navToolBar.setButtonStateLast(4);
		navToolBar.setButtonStatePost(0);
		navToolBar.setButtonStateDitto(4);
		navToolBar.setButtonStateSave(4);
		navToolBar.setButtonStateRefresh(4);
		// All controls share mirrorTable, so moving with the navigation bar moves every field to
		// the same row.
		navToolBar.setDataSet(mirrorTable);
		nameField.setDataSet(mirrorTable);
		typeCombo.setDataSet(mirrorTable);
		typeCombo.setDropDownWidth(150);
		hostField.setDataSet(mirrorTable);
		portField.setDataSet(mirrorTable);
		fileNameField.setDataSet(mirrorTable);
		synchMirrorCombo.setDataSet(mirrorTable);
		synchMirrorCombo.setDropDownWidth(150);
		autoFailOverBox.setDataSet(mirrorTable);
		nameLabel.setText("Name");
		typeLabel.setText("Type");
		hostLabel.setText("Host");
		portLabel.setText("Port");
		fileNameLabel.setText("File Name");
		synchFromLabel.setText("Synch From Mirror  ");
		autoFailOverLabel.setText("Auto Fail Over");
		guardianLabel.setText("Guardian");
		updateTimesLabel.setText("Update Times");
		// These names refer to columns of the view the module clones into mirrorTable, not to
		// columns of the data source table.
		nameField.setColumnName("NAME");
		typeCombo.setColumnName("TYPE");
		hostField.setColumnName("HOST");
		portField.setColumnName("PORT");
		fileNameField.setColumnName("FILE_NAME");
		synchMirrorCombo.setColumnName("SYNCH_MIRROR_NAME");
		autoFailOverBox.setHorizontalAlignment(SwingConstants.CENTER);
		autoFailOverBox.setColumnName("AUTO_FAIL_OVER");
		autoFailOverBox.setText(" ");
		instantSynchBox.setText(" ");
		// Listeners go on the table itself, so they are attached to the same data that every
		// control here and the navigation bar edit.
		mirrorTable.addDataChangeListener(new MirrorPanelDataChangeListener(this));
		mirrorTable.addNavigationListener(new MirrorPanelNavigationListener(this));
		instantSynchLabel.setHorizontalAlignment(SwingConstants.LEFT);
		instantSynchLabel.setText("Instant Synch");
		instantSynchBox.setHorizontalAlignment(SwingConstants.CENTER);
		instantSynchBox.setColumnName("INSTANT_SYNCH");
		instantSynchBox.setDataSet(mirrorTable);
		this.add(centerPanel, BorderLayout.CENTER);
		// Labels sit in grid column 0 and their controls in column 3 or 5, one grid row each: name
		// 0, type 1, host 2, port 3, file name 4, synch from 5, update times 6, auto fail over 7,
		// instant synch 8, guardian 9. Update times and guardian have no control beside them.
		centerPanel.add(nameLabel,
				new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
		centerPanel.add(typeLabel,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
		centerPanel.add(hostLabel,
				new GridBagConstraints(0, 2, 5, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
		// Internal padding of 65 pixels widens the port label's minimum size; the file name label
		// gets 31.
		centerPanel.add(portLabel,
				new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 65, 0));
		// A top inset of 6 opens a gap above update times, and the same inset appears again above
		// auto fail over.
		centerPanel.add(updateTimesLabel,
				new GridBagConstraints(0, 6, 4, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(6, 0, 0, 0), 0, 0));
		centerPanel.add(synchFromLabel,
				new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
		centerPanel.add(fileNameLabel,
				new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 31, 0));
		centerPanel.add(nameField,
				new GridBagConstraints(3, 0, 3, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
		centerPanel.add(synchMirrorCombo,
				new GridBagConstraints(3, 5, 3, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
		centerPanel.add(fileNameField,
				new GridBagConstraints(3, 4, 3, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
		centerPanel.add(hostField,
				new GridBagConstraints(5, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
		centerPanel.add(typeCombo,
				new GridBagConstraints(5, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
		centerPanel.add(portField,
				new GridBagConstraints(5, 3, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
		centerPanel.add(autoFailOverLabel,
				new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(6, 0, 0, 0), 0, 0));
		centerPanel.add(autoFailOverBox,
				new GridBagConstraints(5, 7, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
		centerPanel.add(guardianLabel,
				new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
		centerPanel.add(instantSynchLabel,
				new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 0), 0, 0));
		centerPanel.add(instantSynchBox,
				new GridBagConstraints(5, 8, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
		// Buttons appear left to right as save, cancel, sync, sync all, set primary.
		actionToolBar.add(saveButton, null);
		actionToolBar.add(cancelButton, null);
		actionToolBar.add(syncButton, null);
		actionToolBar.add(syncAllButton, null);
		actionToolBar.add(setPrimaryButton, null);
		// The north panel's flow layout places the navigation bar and the action toolbar side by
		// side.
		this.add(northPanel, BorderLayout.NORTH);
		northPanel.add(navToolBar, null);
		northPanel.add(actionToolBar, null);
	}

	/**
	 * Every component is created before buildUi, which configures and lays them out; an exception
	 * there is printed and leaves the panel partly built.
	 */
	public MirrorPanel() {
		borderLayout = new BorderLayout();
		centerPanel = new JPanel();
		nameLabel = new JLabel();
		typeLabel = new JLabel();
		hostLabel = new JLabel();
		portLabel = new JLabel();
		fileNameLabel = new JLabel();
		synchFromLabel = new JLabel();
		autoFailOverLabel = new JLabel();
		guardianLabel = new JLabel();
		updateTimesLabel = new JLabel();
		gridBagLayout = new GridBagLayout();
		nameField = new JdbTextField();
		typeCombo = new JdbComboBox();
		portField = new JdbTextField();
		hostField = new JdbTextField();
		synchMirrorCombo = new JdbComboBox();
		fileNameField = new JdbTextField();
		autoFailOverBox = new JdbCheckBox();
		actionToolBar = new JToolBar();
		saveButton = new JButton();
		cancelButton = new JButton();
		syncButton = new JButton();
		syncAllButton = new JButton();
		setPrimaryButton = new JButton();
		northPanel = new JPanel();
		flowLayout = new FlowLayout();
		navToolBar = new JdbNavToolBar();
		instantSynchLabel = new JLabel();
		instantSynchBox = new JdbCheckBox();
		try {
			buildUi();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
