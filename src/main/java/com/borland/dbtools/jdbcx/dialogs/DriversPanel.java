/*
 * Lets the user browse and edit a list of drivers kept by DatabaseRegistry, each with a sample URL
 * and an optional tool name. loadDrivers builds DriverInfo objects from the registry's two
 * name-keyed tables and fills the list. Selecting a driver copies its values into the two text
 * fields, and every edit to those fields is written straight back into the selected DriverInfo
 * through the document listener methods. The add, edit and remove buttons change only the list
 * model, so nothing reaches the registry until save writes both tables back from the model in list
 * order.
 */
package com.borland.dbtools.jdbcx.dialogs;

import com.borland.dbtools.common.MessageLabel;
import com.borland.dbtools.jdbcx.dbregistry.DatabaseRegistry;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The panel is its own ActionListener for the three buttons and its own DocumentListener for both
 * text fields, so actionPerformed tells the buttons apart by event source.
 */
public class DriversPanel extends JPanel implements ActionListener, DocumentListener {
    GridBagLayout panelLayout = new GridBagLayout();
    JScrollPane listScroll = new JScrollPane();
    JList driverList = new JList();
    JButton addButton = new JButton();
    JButton removeButton = new JButton();
    JButton editButton = new JButton();
    JPanel buttonPanel = new JPanel();
    GridBagLayout buttonLayout = new GridBagLayout();
    JLabel sampleUrlLabel = new JLabel();
    JTextField sampleUrlField = new JTextField();
    JLabel toolLabel = new JLabel();
    JTextField toolField = new JTextField();
    JLabel driversLabel = new JLabel();
    JTextArea messageLabel = new MessageLabel(0);
    JPanel formPanel = new JPanel();

    /**
     * When the selection becomes empty the fields keep their old text, and edits then change
     * nothing because updateDriverFromFields also needs a selection.
     */
    void onSelectionChanged(ListSelectionEvent e) {
        if (driverList.getSelectedValue() != null) {
            // Detach the document listeners so filling the fields does not write back to the driver.
            sampleUrlField.getDocument().removeDocumentListener(this);
            toolField.getDocument().removeDocumentListener(this);

            DriverInfo di = (DriverInfo)driverList.getSelectedValue();
            sampleUrlField.setText(DriverInfo.getSampleUrl(di));
            toolField.setText(DriverInfo.getTool(di));

            // Reattaching only after both setText calls matters: with a listener attached, setting
            // the URL field would run updateDriverFromFields and copy the previous driver's tool
            // text into the newly selected driver.
            sampleUrlField.getDocument().addDocumentListener(this);
            toolField.getDocument().addDocumentListener(this);
        }
        updateButtons();
    }

    /**
     * Builds one DriverInfo per row of the sample URL table, where column 0 is the driver name and
     * column 1 its URL, then attaches tools from a second table of name and tool pairs. A tool row
     * goes to the first driver whose name is exactly equal and is dropped if none matches, so
     * drivers without a row keep a null tool.
     */
    void loadDrivers() {
        // Need to load the driver sample URLs.
        final String[][] driverSampleUrls = DatabaseRegistry.getDriverSampleUrls();
        DriverInfo drivers[] = new DriverInfo[driverSampleUrls.length];
        for (int i = 0, n = drivers.length; i < n; ++i) {
            drivers[i] = new DriverInfo(driverSampleUrls[i][0]);
            drivers[i].setSampleUrl(driverSampleUrls[i][1]);
        }

        // Also load the custom tool mapping for the driver (if any).
        final String[][] driverTools = DatabaseRegistry.getDriverTools();
        for (int i = 0, n = driverTools.length; i < n; ++i) {
            String toolDriver = driverTools[i][0];
            for (int j = 0, m = drivers.length; j < m; ++j) {
                if (toolDriver.equals(DriverInfo.getName(drivers[j]))) {
                    drivers[j].setTool(driverTools[i][1]);
                    break;
                }
            }
        }

        final DefaultListModel driverModel = new DefaultListModel();
        final int n = drivers.length;
        for (int i = 0; i < n; ++i) {
            driverModel.addElement(drivers[i]);
        }
        driverList.setModel(driverModel);
        // Selecting index 0 fires the selection listener, which fills the fields for the first
        // driver; on an empty table nothing is selected and updateButtons leaves remove and edit
        // disabled.
        if (drivers.length > 0) {
            driverList.setSelectedIndex(0);
        }
        updateButtons();
    }

    /**
     * Document listeners are attached before any driver is loaded, and loadDrivers must stay last
     * because its initial selection relies on the list selection listener registered above to fill
     * the fields.
     */
    void initComponents() throws Exception {
        sampleUrlField.getDocument().addDocumentListener(this);
        toolField.getDocument().addDocumentListener(this);
        this.setLayout(panelLayout);
        addButton.setText(Res.bundle.getString(38));
        addButton.setMnemonic(Res.bundle.getString(27).charAt(0));
        addButton.addActionListener(this);
        removeButton.setText(Res.bundle.getString(37));
        removeButton.setMnemonic(Res.bundle.getString(23).charAt(0));
        removeButton.addActionListener(this);
        editButton.setText(Res.bundle.getString(11));
        editButton.setMnemonic(Res.bundle.getString(28).charAt(0));
        editButton.addActionListener(this);
        buttonPanel.setLayout(buttonLayout);
        sampleUrlLabel.setLabelFor(sampleUrlField);
        sampleUrlLabel.setText(Res.bundle.getString(0));
        sampleUrlLabel.setDisplayedMnemonic(Res.bundle.getString(72).charAt(0));
        toolLabel.setLabelFor(toolField);
        toolLabel.setText(Res.bundle.getString(44));
        toolLabel.setDisplayedMnemonic(Res.bundle.getString(43).charAt(0));
        driverList.addListSelectionListener(new ListSelectionListener() {
            private final DriversPanel panel = DriversPanel.this;
            public void valueChanged(ListSelectionEvent e) { panel.onSelectionChanged(e); }
        });
        driversLabel.setText(Res.bundle.getString(58));
        driversLabel.setDisplayedMnemonic(Res.bundle.getString(8).charAt(0));
        driversLabel.setLabelFor(driverList);
        messageLabel.setText(Res.bundle.getString(33));
        formPanel.setLayout(new GridBagLayout());
        // The form sits in row 0 with no vertical weight while the empty panel in row 1 takes all
        // extra height, which keeps the form pinned to the top as the panel grows.
        this.add(formPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 8, 8), 0, 0));
        this.add(new JPanel(), new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

        formPanel.add(messageLabel, new GridBagConstraints(0, 0, 3, 1, 0.0, 1.0
            ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        formPanel.add(driversLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(4, 0, 0, 0), 0, 0));
        // The list spans rows 2 and 3 of column 0 and is the only form cell with horizontal
        // weight; column 1 holds nothing, so the button panel in column 2 sits beside the list,
        // separated by its 8-pixel left inset.
        formPanel.add(listScroll, new GridBagConstraints(0, 2, 1, 2, 1.0, 0.0
            ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(1, 0, 0, 0), 0, 0));
        formPanel.add(sampleUrlLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(4, 0, 0, 0), 0, 0));
        formPanel.add(sampleUrlField, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(1, 0, 0, 0), 0, 0));
        formPanel.add(toolLabel, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(4, 0, 0, 0), 0, 0));
        formPanel.add(toolField, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(1, 0, 0, 0), 0, 0));

        formPanel.add(buttonPanel, new GridBagConstraints(2, 2, 1, 3, 0.0, 0.0
            ,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 8, 0, 0), 0, 0));
        buttonPanel.add(addButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        buttonPanel.add(editButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 0, 0, 0), 0, 0));
        buttonPanel.add(removeButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 0, 0, 0), 0, 0));

        listScroll.getViewport().add(driverList, null);
        loadDrivers();
    }

    /**
     * Copies both fields into the selected driver on every change to either field, so one
     * keystroke in the URL field also rewrites the tool from the tool field.
     */
    void updateDriverFromFields() {
        if (driverList.getSelectedValue() != null) {
            DriverInfo di = (DriverInfo)driverList.getSelectedValue();
            di.setSampleUrl(sampleUrlField.getText());
            di.setTool(toolField.getText());
        }
    }

    /**
     * Both buttons need a selected row; getSelectedIndex returns -1 when nothing is selected.
     */
    void updateButtons() {
        removeButton.setEnabled(driverList.getSelectedIndex() > -1);
        editButton.setEnabled(driverList.getSelectedIndex() > -1);
    }

    /**
     * After removal the same index is reselected, which now holds the following driver, or the new
     * last row if the last one was removed. For three drivers, removing index 0 selects the former
     * index 1, now at 0, while removing index 2 leaves size 2 and selects index 1. Removing the
     * only driver leaves nothing selected and disables remove and edit.
     */
    void removeDriver() {
        int index = driverList.getSelectedIndex();
        if (index > -1) {
            DefaultListModel model = (DefaultListModel)driverList.getModel();
            model.removeElementAt(index);
            // Handle selection.
            if (index < model.size()) {
                driverList.setSelectedIndex(index);
            } else if (model.size() > 0) {
                driverList.setSelectedIndex(model.size() - 1);
            }
        }

        updateButtons();
    }

    void editDriver() {
        final int index = driverList.getSelectedIndex();
        if (index > -1) {
            DriverInfo di = (DriverInfo)driverList.getSelectedValue();
            Object name = JOptionPane.showInputDialog(this, Res.bundle.getString(19)
                       ,Res.bundle.getString(15)
                       ,JOptionPane.PLAIN_MESSAGE, null, null, DriverInfo.getName(di));
            // A cancelled dialog returns null and leaves the name as it was; otherwise the new
            // text is stored even when empty.
            if (name != null) {
                DriverInfo.setName(di, name.toString());
                DefaultListModel model = (DefaultListModel)driverList.getModel();
                // Setting the same object back makes the model fire a change event, so the list
                // repaints the row from the new toString value.
                model.setElementAt(di, index);
            }
        }
    }

    void addDriver() {
        Object name = JOptionPane.showInputDialog(this, Res.bundle.getString(19)
            ,Res.bundle.getString(50), JOptionPane.PLAIN_MESSAGE);
        // Rejects null from a cancelled dialog and any name that is empty after trimming, such as
        // three spaces; an accepted name keeps its surrounding spaces.
        if (name != null && name.toString().length() > 0 && name.toString().trim().length() > 0) {
            DriverInfo di = new DriverInfo(name.toString());
            DefaultListModel model = (DefaultListModel)driverList.getModel();
            model.addElement(di);
            // DriverInfo does not override equals, so setSelectedValue selects and scrolls to this
            // exact object even when another driver has the same name; the selection listener then
            // fills the fields.
            driverList.setSelectedValue(di, true);
        }
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == addButton) {
            addDriver();
        } else if (e.getSource() == editButton) {
            editDriver();
        } else if (e.getSource() == removeButton) {
            removeDriver();
        }
    }

    /**
     * Writes the model in display order, first as name and sample URL rows, then as name and tool
     * rows, so rows at the same index in both tables describe the same driver. Drivers removed
     * from the list are absent from both tables, and a driver that never got a tool writes null in
     * column 1 of the tool table.
     */
    public void save() {
        final int n = driverList.getModel().getSize();
        String[][] drivers = new String[n][2];

        // First, store the sample URL of every driver.
        int i = 0;
        for (i = 0; i < n; ++i) {
            DriverInfo di = (DriverInfo)driverList.getModel().getElementAt(i);
            drivers[i][0] = DriverInfo.getName(di);
            drivers[i][1] = DriverInfo.getSampleUrl(di);
        }
        DatabaseRegistry.setDriverSampleUrls(drivers);

        // Now store the tool of every driver.
        // It's the same array, only now with entry [1] a tool name.
        for (i = 0; i < n; ++i) {
            DriverInfo di = (DriverInfo)driverList.getModel().getElementAt(i);
            drivers[i][1] = DriverInfo.getTool(di);
        }
        DatabaseRegistry.setDriverTools(drivers);
    }

    /**
     * Any exception from building the panel is printed and swallowed, so the constructor always
     * returns, possibly with a partly built panel.
     */
    public DriversPanel() {
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All three document events route to the same write-back of both fields.
     */
    public void changedUpdate(DocumentEvent e) {
        updateDriverFromFields();
    }

    public void removeUpdate(DocumentEvent e) {
        updateDriverFromFields();
    }

    public void insertUpdate(DocumentEvent e) {
        updateDriverFromFields();
    }

    /**
     * Mutable holder for one driver; toString returns the name, so the list shows it directly. The
     * name is read and written only through the static accessors that take an instance, while tool
     * and sample URL also have instance setters.
     */
    class DriverInfo {
        private String name;
        private String sampleUrl;
        private String tool;

        static String setName(DriverInfo di, String name) {
            di.name = name;
            return di.name;
        }
        static String getName(DriverInfo di) {
            return di.name;
        }

        static String getSampleUrl(DriverInfo di) {
            return di.sampleUrl;
        }

        static String getTool(DriverInfo di) {
            return di.tool;
        }

        public String toString() { return name; }

        void setTool(String tool) { this.tool = tool; }
        void setSampleUrl(String url) { this.sampleUrl = url; }

        DriverInfo(String name) {
            this.name = name;
            // The sample URL starts empty rather than null; the tool stays null until setTool
            // runs.
            sampleUrl = "";
        }
    }
}
