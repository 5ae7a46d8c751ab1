/*
 * Modal dialog that collects a source file path and a target store name, then checks both before
 * accepting. OK runs confirm, which rejects empty fields, unreadable files and, when
 * requireSchemaFile is set, a missing companion ".schema" file. Browse fills both fields from a
 * file chooser. After the dialog closes, callers read isValidResult and then getFileName and
 * getStoreName.
 */
package com.borland.dbtools.dsx;

import com.borland.dbtools.common.DefaultDialog;
import com.borland.dbtools.common.Help;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog to choose the file to import into datastore
 */
public class ImportFileChooserDialog extends DefaultDialog implements ActionListener {
    GridBagLayout gridBagLayout;
    private ImageIcon dotdotdotIcon;
    /**
     * Chooses which help topic showHelp opens; it is set once from the constructor.
     */
    boolean importMode;
    /**
     * When true, confirm also requires a readable ".schema" file beside the chosen file.
     */
    boolean requireSchemaFile;
    /**
     * Set to true only when confirm passes every check; Cancel and closing the window leave it
     * false.
     */
    boolean validResult;
    String fileName;
    String storeName;
    Frame parentFrame;
    JButton helpButton;
    JButton cancelButton;
    JButton okButton;
    JPanel buttonPanel;
    JPanel contentPanel;
    JTextField storeNameField;
    JLabel storeNameLabel;
    JButton browseButton;
    JTextField fileNameField;
    JLabel fileNameLabel;
    BorderLayout borderLayout;
    JPanel fieldsPanel = new JPanel();

    public boolean isRequireSchemaFile() {
        return requireSchemaFile;
    }

    public void setRequireSchemaFile(boolean requireSchemaFile) {
        this.requireSchemaFile = requireSchemaFile;
    }

    /**
     * Set the file name
     *
     * @param fileName file name
     */
    public void setFileName(String fileName) {
       // Updates both the stored value and the visible field, because confirm later reads the text
       // back from the field.
       this.fileName = fileName;
       fileNameField.setText(fileName);
    }
    /**
     * Get the file name
     *
     * @return file name
     */
    public String getFileName() {
        return fileName;
    }
    /**
     *Set the Store name
     *
     * @param storeName Store name
     */
    public void setStoreName(String storeName) {
        this.storeName = storeName;
        storeNameField.setText(storeName);
    }
    /**
     *Get the store name
     * @return Store name
     *
     */
    public String getStoreName() {
        return storeName;
    }

    /**
     * to know the result is valid or not
     *
     * @return valid or not.
     */
    public boolean isValidResult() {
        return validResult;
    }

    void showHelp() {
        if (importMode) {
             Help.invoke(this, 16);
        }
        else {
             Help.invoke(this, 17);
        }
    }

    /**
     * Each failed check shows a warning and returns without closing the dialog, so the user can
     * correct the input.
     */
    void confirm() {
        fileName = fileNameField.getText();
        if ((fileName == null) || (fileName.length() <= 0)) {
            DataStoreExplorerController.displayMessage(Res.bundle.getString(55), Res.bundle.getString(112), JOptionPane.WARNING_MESSAGE);
            return;
        }
        storeName = storeNameField.getText();
        if ((storeName == null) || (storeName.length() <= 0)) {
            DataStoreExplorerController.displayMessage(Res.bundle.getString(55), Res.bundle.getString(112), JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Stores the absolute path, so getFileName returns a full path even if the user typed a
        // relative one.
        fileName = new File(fileName).getAbsolutePath();
        if ((!new File(fileName).exists()) || (!new File(fileName).canRead())){
            DataStoreExplorerController.displayMessage(Res.bundle.getString(55), Res.bundle.getString(92), JOptionPane.WARNING_MESSAGE);
            return;
        }
        if (requireSchemaFile) {
            String fileProperties = fileName;
            // For example, "/in/orders.csv" gives "/in/orders.schema", and a name without a dot
            // such as "/in/orders" gives "/in/orders.schema".
            int dotPos = fileProperties.lastIndexOf('.');
	        if (dotPos > 0 && dotPos > fileProperties.lastIndexOf(File.separatorChar)) fileProperties = fileProperties.substring(0,dotPos);
	        fileProperties = fileProperties + ".schema";
            File fProp = new File(fileProperties);
            if (!fProp.exists() || !fProp.canRead()) {
                DataStoreExplorerController.displayMessage(Res.bundle.getString(55), Res.bundle.getString(209), JOptionPane.WARNING_MESSAGE);
                return;
            }
        }
        // The dialog closes only on this path, after every check has passed.
        validResult = true;
        dispose();
    }

    void browse() {
        // Disabled while the chooser is open and enabled again afterwards.
        browseButton.setEnabled(false);
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        File file = new File(fileName);
        if (file.exists() && (file.getParentFile() != null)) {
        }
        int i = fileChooser.showOpenDialog(this);
        if (i == JFileChooser.APPROVE_OPTION) {
            // Suggests a store name from the chosen path, with any drive prefix removed and
            // forward slashes. For example, "C:\data\a.txt" gives the store name "/data/a.txt",
            // while the file field keeps the full path.
            String path = fileChooser.getSelectedFile().getPath();
            fileNameField.setText(path);
            if (path.charAt(1) == ':')
                path = path.substring(2);
            path = path.replace('\\', '/');
            storeNameField.setText(path);
        }
        // Reached whether or not a file was chosen, so the button is always re-enabled.
        browseButton.setEnabled(true);
    }

    void cancel() {
        validResult = false;
        dispose();
    }

    protected void processWindowEvent(WindowEvent e) {
        // Treats closing the window like Cancel, so validResult stays false.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            cancel();
        }
        super.processWindowEvent(e);
    }

    /**
     * One listener serves all four buttons and dispatches on the event source.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == browseButton) {
            browse();
        }
        else
        if (source == okButton) {
            confirm();
        }
        else
        if (source == cancelButton) {
            cancel();
        }
        else
        if (source == helpButton) {
            showHelp();
        }
    }

    /**
     * Runs only after the constructor has created every component and layout, because it
     * configures and places them.
     */
    void initComponents() throws Exception{
        this.getContentPane().setLayout(borderLayout);
        fieldsPanel.setLayout(gridBagLayout);
        fileNameLabel.setText(Res.bundle.getString(231));
        fileNameLabel.setDisplayedMnemonic(Res.bundle.getString(247).charAt(0));
        fileNameLabel.setLabelFor(fileNameField);
        browseButton.setActionCommand("");
        browseButton.setIcon(dotdotdotIcon);
        browseButton.addActionListener(this);
        storeNameLabel.setText(Res.bundle.getString(158));
        storeNameLabel.setLabelFor(storeNameField);
        storeNameLabel.setDisplayedMnemonic(Res.bundle.getString(328).charAt(0));
        contentPanel.setLayout(new BorderLayout());
        okButton.setText(Res.bundle.getString(27));
        okButton.addActionListener(this);
        cancelButton.setText(Res.bundle.getString(119));
        helpButton.setText(Res.bundle.getString(300));
        helpButton.addActionListener(this);
        cancelButton.addActionListener(this);
        this.getContentPane().add(contentPanel, BorderLayout.CENTER);
        contentPanel.add(fieldsPanel, BorderLayout.CENTER);
        fieldsPanel.add(fileNameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 0, 0), 0, 0));
        fieldsPanel.add(fileNameField, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 8, 0, 0), 0, 0));
        fieldsPanel.add(browseButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 4, 0, 8), 0, 0));
        fieldsPanel.add(storeNameLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 8, 0, 0), 0, 0));
        // Spans four columns so the store field stretches under both the file field and the browse
        // button.
        fieldsPanel.add(storeNameField, new GridBagConstraints(0, 3, 4, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 8, 0, 8), 0, 0));

        // Empty filler with vertical weight that takes up extra height, keeping the buttons at the
        // bottom.
        fieldsPanel.add(new JPanel(), new GridBagConstraints(0, 4, 1, 1, 0.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        fieldsPanel.add(buttonPanel, new GridBagConstraints(0, 5, 2, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 8, 0, 8), 0, 0));
        buttonPanel.setLayout(new GridBagLayout());
        // Empty filler with horizontal weight that pushes OK, Cancel and Help to the right edge.
        buttonPanel.add(new JPanel(), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        buttonPanel.add(okButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        buttonPanel.add(cancelButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 4, 0, 0), 0, 0));
        buttonPanel.add(helpButton, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 4, 0, 0), 0, 0));
        // Registers the buttons with DefaultDialog for its default, cancel and help handling.
        this.setDefaultButton(okButton);
        this.setCancelButton(cancelButton);
        this.setHelpButton(helpButton);
    }
    /**
     * Creates a new ImportFileChooserDialog.
     *
     * @param parent frame for the new dialog.
     * @param title dialog title.
     * @param isImport true if importing DataStore.
     */
    public ImportFileChooserDialog(Frame parent, String title, boolean isImport) {
        // The final argument true makes the dialog modal.
        super(parent, title, true);
        borderLayout = new BorderLayout();
        fileNameLabel = new JLabel();
        fileNameField = new JTextField();
        browseButton = new JButton();
        storeNameLabel = new JLabel();
        storeNameField = new JTextField();
        contentPanel = new JPanel();
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        helpButton = new JButton();
        storeName = "";
        fileName = "";
        validResult = false;
        requireSchemaFile = false;
        dotdotdotIcon = new ImageIcon(this.getClass().getResource("image/dotdotdot.gif"));
        gridBagLayout = new GridBagLayout();
        parentFrame = parent;
        importMode = isImport;
        // Needed so processWindowEvent receives the window-closing event.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try {
            initComponents();
        } catch (Exception e) {
           // Layout errors are only printed, so the dialog may still appear incomplete.
           e.printStackTrace();
        }
    }
}
