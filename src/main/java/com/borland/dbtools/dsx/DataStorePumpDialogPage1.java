/*
 * Builds the first page of the pump dialog, where the user picks a JDBC connection and chooses
 * which source tables to import. Saved connections are read from the shared connections dataset in
 * QueryDataModule into the combo. Choosing one, or creating one through ConnectionDialog (which is
 * then saved and reselected), opens a Database, makes it the source of the dialog's DataStorePump
 * and fetches its TableDefs. Moving a table between the dual lists inserts or deletes the matching
 * row in the shared import-tables dataset, which is the state the other pages work on.
 * populateLists rebuilds both lists from tableDefs and that dataset, and each change ends with
 * pumpDialog.updateButtons.
 */
package com.borland.dbtools.dsx;

import com.borland.datastore.DataStorePump;
import com.borland.datastore.TableDef;
import com.borland.dbswing.DBExceptionHandler;
import com.borland.dbtools.common.DualListEvent;
import com.borland.dbtools.common.DualListEventListener;
import com.borland.dbtools.common.DualLists;
import com.borland.dbtools.jdbcx.metadata.DatabaseInfo;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.TableDataSet;
import com.borland.dx.dataset.TableDescriptor;
import com.borland.dx.sql.dataset.ConnectionDescriptor;
import com.borland.dx.sql.dataset.Database;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListModel;
import javax.swing.border.TitledBorder;

/**
 * Add Tables: combo box to select a connection, button for new connections, dual lists.
 */
public class DataStorePumpDialogPage1
    extends JPanel
    implements DualListEventListener, DataStorePumpDialogPage
{
    /**
     * Tables reported by the pump for the current source connection. Reset to an empty array
     * before every reconnect, so populateLists never offers entries from a previous database.
     */
    TableDef[] tableDefs;
    /**
     * Shared with the other pages through QueryDataModule. Each row holds one chosen table and
     * stores the TableDef object itself in the tableDesc column; removeImportTable and
     * populateLists find rows by comparing that object by identity.
     */
    TableDataSet importTablesDataSet;
    // for page communication
    DataStorePumpDialog pumpDialog;

    GridBagLayout connectionPanelLayout = new GridBagLayout();
    GridBagLayout tablesPanelLayout = new GridBagLayout();
    TitledBorder connectionBorder;
    /**
     * Item 0 is always the blank ConnectionUrl added by loadConnections. Selecting it clears the
     * lists without opening any database.
     */
    JComboBox connectionCombo = new JComboBox();
    JButton newConnectionButton = new JButton();
    JPanel tablesPanel = new JPanel();
    JPanel connectionPanel = new JPanel();
    TitledBorder tablesBorder;
    GridBagLayout mainLayout = new GridBagLayout();
    GridBagLayout spareLayout = new GridBagLayout();


    JPanel checkBoxPanel = new JPanel();
    GridBagLayout checkBoxPanelLayout = new GridBagLayout();
    /**
     * The three boxes take their initial state from DataStoreExplorerController's upperTable,
     * upperColumn and upperIndex flags; nothing in this class reads them back.
     */
    JCheckBox firstCheckBox = new JCheckBox();
    JCheckBox secondCheckBox = new JCheckBox();
    JCheckBox thirdCheckBox = new JCheckBox();
    DualLists dualLists = new DualLists();

    /**
     * The dialog must already hold its dataStorePump and parentFrame, because connecting and the
     * new-connection dialog use them. Any exception while building the components is rethrown
     * through DataSetException's exception chain.
     */
    public DataStorePumpDialogPage1(DataStorePumpDialog theDialog)
    {
        pumpDialog = theDialog;
        try
        {
            initComponents();
        }
        catch (Exception e)
        {
            DataSetException.throwExceptionChain(e);
        }

    }

    /**
     * Returns a blank entry followed by one ConnectionUrl per row of the connections dataset, so
     * two saved rows give a vector of three. The dataset is opened and closed here and is left
     * closed on return. Any failure is rethrown as a DataSetException chain.
     */
    Vector loadConnections()
    {
        Vector connectionsList = new Vector();

        // open the connections table
        TableDataSet connectionsDataSet =
            QueryDataModule.getDataModule().getConnectionsDataSet();
        try
        {
            // load up the connections list with each connection from the connections dataset
            connectionsList.addElement(new ConnectionUrl("", "", "", "", null));
            connectionsDataSet.open();
            connectionsDataSet.first();
            while (connectionsDataSet.inBounds())
            {
                // The properties column stores the extended properties as one string, which is
                // turned back into a Properties object here. saveConnection writes that string
                // from getStringifiedExtendedProperties.
                Properties extendedProperties = DataStorePump.getExtendedProperties(
                    connectionsDataSet.getString("properties"));
                connectionsList.addElement(new ConnectionUrl(
                    connectionsDataSet.getString("url"),
                    connectionsDataSet.getString("username"),
                    connectionsDataSet.getString("password"),
                    connectionsDataSet.getString("driver"),
                    extendedProperties));
                connectionsDataSet.next();
            }
            connectionsDataSet.close();
        }
        catch (Exception e)
        {
            DataSetException.throwExceptionChain(e);
        }
        return connectionsList;
    }

    void refreshLists()
    {
        // the dialog's buttons may need updating whenever the lists change
        pumpDialog.updateButtons();
    }

    /**
     * Empties both list models and deletes every row of the import-tables dataset, so tables
     * picked against one connection never carry over to another. Exceptions while deleting rows
     * are ignored; the lists end up empty either way.
     */
    void clearSelections()
    {
        // delete both lists and then empty the import table dataset
        DefaultListModel model = (DefaultListModel) dualLists.getSelectedList().getModel();
        model.removeAllElements();
        model = (DefaultListModel) dualLists.getAvailableList().getModel();
        model.removeAllElements();
        try
        {
            importTablesDataSet.deleteAllRows();
        }
        catch (Exception x)
        {

        }
    }

    /**
     * Returns false only when opening the database or reading its table definitions threw. If the
     * connection differs from the pump's current source, it clears all selections, opens a new
     * Database, makes it the pump's source with query recording on, opens the pump, takes its
     * TableDefs and rebuilds both lists. A blank URL clears everything, opens nothing and still
     * returns true. Errors are reported through DBExceptionHandler with exit disabled, and the
     * lists are then rebuilt from an empty table array.
     */
    private boolean connect(ConnectionUrl connection)
    {
        boolean connected = true;
        Database database = pumpDialog.dataStorePump.getDatabaseSource();
        // ConnectionUrl.equals compares URL, user, password, driver and properties. Reselecting
        // the same settings therefore does nothing and keeps the current selections.
        if (database == null || !connection.equals(database.getConnection()))
        {
            // if already using this connection then don't bother going through trying to load
            // the tables again

            // signal a wait cursor
            Cursor oldCursor = pumpDialog.getCursor();
            pumpDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            clearSelections();
            tableDefs = new TableDef[0];
            pumpDialog.dataStorePump.setDatabaseSource(null);
            // The empty-URL blank entry stops here, leaving tableDefs empty.
            if (((ConnectionDescriptor)connection).getConnectionURL().length() > 0)
            {
                try
                // try and gather up the table information
                {
                    database = new Database();
                    database.setConnection(connection);
                    database.openConnection();
                    // Done right after the connection opens and before the pump reads table
                    // metadata through it.
                    disableRemarksReporting(database);
                    pumpDialog.dataStorePump.setDatabaseSource(database);
                    pumpDialog.dataStorePump.setRecordQueries(true);
                    pumpDialog.dataStorePump.open();
                    tableDefs = pumpDialog.dataStorePump.getTableDefs();
                }
                catch (Exception x)
                {
                    connected = false;
                    DBExceptionHandler
                        .getInstance().setAllowExit(false);
                    DBExceptionHandler.handleException(null, this, x, true);
                }
            }
            // Runs after a failed connect too, so the available list ends up empty instead of
            // showing the previous database's tables.
            populateLists();
            refreshLists();
            // restore the cursor
            pumpDialog.setCursor(oldCursor);
        }
        return connected;
    }

    // disable the remarks reporting if it has an option for the remarksReporting
    private void disableRemarksReporting(Database database)
    {
        Connection connection = database.getJdbcConnection();
        Method method = null;
        try
        {
            method = connection.getClass().getMethod("setRemarksReporting",
                                                     new Class[]
                                                     {boolean.class}
                                                     );
            method.invoke(connection, new Object[]
                          {
                          Boolean.FALSE}
                                      );
        }
        catch (Exception error)
        {
            // ok, so no setRemarksReporting method
        }
    }

    /**
     * The event type is not checked. Because getSelectedItem gives the current choice, a repeated
     * call for the same item finds it equal to the pump's source in connect and returns early.
     */
    void onConnectionSelected(ItemEvent event)
    {
        ConnectionUrl connection = (ConnectionUrl) connectionCombo.getSelectedItem();
        connect(connection);
    }

    /**
     * Shows ConnectionDialog filled from a sample DatabaseInfo and, on OK, builds a ConnectionUrl
     * from the values entered. The connection is appended to the connections dataset only if
     * connect succeeds. The combo is then reloaded and the matching entry selected, which fires
     * onConnectionSelected, but that call finds the connection already active. Exceptions from
     * saving or reloading are ignored.
     */
    void onNewConnection(ActionEvent event)
    {
        DatabaseInfo dbInfo = DatabaseInfo.getSampleDatabaseInfo();
        ConnectionDialog dialog = new ConnectionDialog(pumpDialog.parentFrame, dbInfo);
        dialog.setLocationRelativeTo(pumpDialog);
        dialog.show();
        if (dialog.isOK())
        {
            ConnectionUrl connection = new ConnectionUrl(dbInfo.getURL(),
                dbInfo.getUserName(),
                dbInfo.getPassword(),
                dbInfo.getDriver(),
                dbInfo.getExtendedProperties());
            try
            {
                if (connect(connection))
                {
                    // save the connection on the list, and get it selected
                    saveConnection(dbInfo, connection);
                    Vector connectionList = loadConnections();
                    connectionCombo.setModel(new DefaultComboBoxModel(connectionList));
                    int count = connectionCombo.getItemCount();
                    // The saved row is read back as a new object, so the match relies on
                    // ConnectionUrl.equals rather than identity. If several saved rows have
                    // identical settings, the first one is selected.
                    for (int i = 0; i < count; i++)
                    {
                        if (((ConnectionUrl) connectionCombo.getItemAt(i)).equals(connection))
                        {
                            connectionCombo.setSelectedIndex(i);
                            break;
                        }
                    }
                }
            }
            catch (Exception x)
            {

            }
        }
    }

    /**
     * Appends a row whose id is one more than the largest existing id: ids 1, 4 and 2 give 5, and
     * an empty dataset gives 1. It opens the dataset only if needed and closes it after posting,
     * matching loadConnections, which reopens it.
     */
    private void saveConnection(DatabaseInfo dbInfo, ConnectionUrl connection)
    {
        TableDataSet connectionsDataSet =
            QueryDataModule.getDataModule().getConnectionsDataSet();
        if (!connectionsDataSet.isOpen())
        {
            connectionsDataSet.open();
        }

        int id = 0;
        connectionsDataSet.first();
        while (connectionsDataSet.inBounds())
        {
            id = Math.max(id, connectionsDataSet.getInt("id"));
            connectionsDataSet.next();
        }
        id++;
        connectionsDataSet.insertRow(false);
        connectionsDataSet.setInt("id", id);
        connectionsDataSet.setString("driver", connection.getDriver());
        connectionsDataSet.setString("url", connection.getConnectionURL());
        connectionsDataSet.setString("password", connection.getPassword());
        connectionsDataSet.setString("properties", dbInfo.getStringifiedExtendedProperties());
        connectionsDataSet.setString("username", connection.getUserName());
        connectionsDataSet.post();
        connectionsDataSet.close();
    }

    /**
     * Scans from the first row and deletes the first row whose tableDesc object is this exact
     * TableDef instance. If nothing matches, the dataset is unchanged. Exceptions are ignored.
     */
    void removeImportTable(TableDef table)
    {
        try
        {
            importTablesDataSet.first();
            while (importTablesDataSet.inBounds())
            {
                if (importTablesDataSet.getObject(QueryDataModule.tableDescColumnString)
                    == table)
                {
                    importTablesDataSet.deleteRow();
                    return;
                }
                importTablesDataSet.next();
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * An item leaving the available list is being selected, so its row is added; an item leaving
     * the selected list has its row removed. The dialog buttons are refreshed in both cases.
     */
    public void dualListItemMoved(DualListEvent p1)
    {
        TableDef table = (TableDef) p1.getItem();
        if (p1.getSourceList() == dualLists.getAvailableList())
        {
            addImportTable(table);
        }
        else
        {
            removeImportTable(table);
        }
        refreshLists();
    }

    /**
     * Posts one row that uses the table name both as the source table name and as the storeName,
     * together with its query text and the TableDef itself for later identity lookups. Exceptions
     * while inserting are ignored.
     */
    void addImportTable(TableDef table)
    {
        try
        {
            importTablesDataSet.insertRow(false);
            importTablesDataSet.setString(QueryDataModule.tableNameColumnString,
                                          ((TableDescriptor) table).table);
            importTablesDataSet.setString("storeName",
                                          ((TableDescriptor) table).table);
            importTablesDataSet.setString(QueryDataModule.sqlColumnString, table.query);
            importTablesDataSet.setObject(QueryDataModule.tableDescColumnString, table);
            importTablesDataSet.post();
        }
        catch (Exception exception)
        {
        }
    }

    private void initComponents()
        throws Exception
    {
        // Both models must be DefaultListModel, because clearSelections and populateLists cast
        // them to that type.
        dualLists.getAvailableList().setModel(new DefaultListModel());
        dualLists.getSelectedList().setModel(new DefaultListModel());
        dualLists.addDualListEventListener(this);
        // Assigned before the combo is loaded, so any connect triggered from here on can already
        // clear and read this dataset.
        importTablesDataSet = QueryDataModule.getDataModule().getImportTablesDataSet();

        connectionBorder = new TitledBorder(Res.bundle.getString(220));
        tablesBorder = new TitledBorder("");
        setLayout(mainLayout);
        checkBoxPanel.setBorder(BorderFactory.createTitledBorder(Res.bundle.getString(107)));
        newConnectionButton.setText(Res.bundle.getString(347));
        newConnectionButton.setMnemonic(Res.bundle.getString(100).charAt(0));
        newConnectionButton.addActionListener(new
            DataStorePumpDialogPage1_newConnectionButton_actionAdapter(this));
        connectionPanel.setBorder(connectionBorder);
        connectionPanel.setLayout(connectionPanelLayout);
        tablesPanel.setBorder(tablesBorder);
        tablesPanel.setLayout(tablesPanelLayout);
        tablesBorder.setTitle(Res.bundle.getString(191));
        connectionCombo.addItemListener(new DataStorePumpDialogPage1_connectionCombo_itemAdapter(this));
        // The item listener is attached first, so every later change of selection reaches
        // onConnectionSelected.
        connectionCombo.setModel(new DefaultComboBoxModel(loadConnections()));
        checkBoxPanel.setLayout(checkBoxPanelLayout);
        firstCheckBox.setText(Res.bundle.getString(226));
        firstCheckBox.setMnemonic(Res.bundle.getString(262).charAt(0));
        firstCheckBox.setSelected(DataStoreExplorerController.upperTable);
        secondCheckBox.setText(Res.bundle.getString(293));
        secondCheckBox.setMnemonic(Res.bundle.getString(213).charAt(0));
        secondCheckBox.setSelected(DataStoreExplorerController.upperColumn);
        thirdCheckBox.setText(Res.bundle.getString(378));
        thirdCheckBox.setMnemonic(Res.bundle.getString(272).charAt(0));
        thirdCheckBox.setSelected(DataStoreExplorerController.upperIndex);
        connectionPanel.add(connectionCombo,
                            new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
            , new Insets(4, 0, 4, 0), 0, 0));
        connectionPanel.add(newConnectionButton,
                            new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE
            , new Insets(4, 4, 4, 4), 0, 0));
        tablesPanel.add(dualLists, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            , GridBagConstraints.CENTER, GridBagConstraints.BOTH
            , new Insets(0, 0, 0, 0), 0, 0));
        checkBoxPanel.add(firstCheckBox, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
            , new Insets(0, 4, 4, 0), 0, 0));
        checkBoxPanel.add(secondCheckBox, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
            , new Insets(0, 4, 4, 0), 0, 0));
        checkBoxPanel.add(thirdCheckBox, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
            , new Insets(0, 4, 4, 0), 0, 0));

        JPanel borderPanel = new JPanel();
        // An inner panel with 8-pixel margins holds the connection row, the dual lists and the
        // check boxes.
        add(borderPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            , GridBagConstraints.CENTER, GridBagConstraints.BOTH
            , new Insets(8, 8, 8, 8), 0, 0));
        borderPanel.setLayout(new GridBagLayout());

        borderPanel.add(connectionPanel,
                      new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                      , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL
                      , new Insets(0, 0, 0, 0), 0, 0));
        // Only the tables panel takes extra height (weighty 1.0); the connection and check-box
        // rows keep their preferred heights. Grid rows 1 and 2 are empty, so no gap appears.
        borderPanel.add(tablesPanel, new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0
            , GridBagConstraints.CENTER, GridBagConstraints.BOTH
            , new Insets(4, 0, 0, 0), 0, 0));
        borderPanel.add(checkBoxPanel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.BOTH
            , new Insets(4, 0, 0, 0), 0, 0));
        // Makes the dialog's buttons reflect the empty selection from the start.
        refreshLists();
    }

    /**
     * Fills the selected list from the import tables dataset and the available list with the
     * remaining table defs.
     */
    private void populateLists()
    {
        try
        {
            // Starts with every TableDef as available, then walks the import-tables dataset. Each
            // row's TableDef is added to the selected list and removed, by identity, from the
            // available copy. For example, tableDefs A, B, C and a single row for B give selected
            // [B] and available [A, C]. A row whose TableDef is not in tableDefs still appears as
            // selected. The selected model is refilled in place, while the available model is
            // replaced as a whole. Exceptions are only printed.
            Vector freeTables = new Vector();
            int i, count = tableDefs.length;
            for (i = 0; i < count; i++)
            {
                freeTables.addElement(tableDefs[i]);
            }
            DefaultListModel selectedTableModel =
                (DefaultListModel) dualLists.getSelectedList().getModel();
            selectedTableModel.removeAllElements();
            TableDef table;
            importTablesDataSet.first();
            while (importTablesDataSet.inBounds())
            {
                table = (TableDef) importTablesDataSet.getObject(QueryDataModule.
                    tableDescColumnString);
                for (i = 0; i < freeTables.size(); i++)
                {
                    if (freeTables.elementAt(i) == table)
                    {
                        freeTables.removeElementAt(i);
                        break;
                    }
                }
                selectedTableModel.addElement(table);
                importTablesDataSet.next();
            }
            DefaultListModel availableModel = new DefaultListModel();
            for (i = 0, count = freeTables.size(); i < count; i++)
            {
                availableModel.addElement(freeTables.elementAt(i));
            }
            dualLists.setAvailableModel(availableModel);
        }
        catch (Exception e)
        {
            System.out.println(e);
        }
    }

    /**
     * Returns a new Vector holding the selected list's items in display order; later moves do not
     * change it.
     */
    public Vector getSelectedTableDefs()
    {
        Vector selectedVector = new Vector();
        for (int i = 0, count = dualLists.getSelectedList().getModel().getSize(); i < count; i++)
        {
            selectedVector.addElement(dualLists.getSelectedList().getModel().getElementAt(i));
        }
        return selectedVector;
    }

    /**
     * Selects the first element identical to item, otherwise element 0. An empty list is left with
     * no selection.
     */
    private void selectListItem(JList list, Object item)
    {
        ListModel model = list.getModel();
        int count = model.getSize();
        for (int i = 0; i < count; i++)
        {
            if (model.getElementAt(i) == item)
            {
                list.setSelectedIndex(i);
                break;
            }
        }
        if (count > 0 && list.getSelectedIndex() < 0)
        {
            list.setSelectedIndex(0);
        }
    }

    /**
     * Showing this page refreshes nothing, because its lists are rebuilt on connect and kept
     * current by dualListItemMoved.
     */
    public void pageInvoked()
    {

    }

    /**
     * A class to simplify the equality check between connection descriptors.
     */
    class ConnectionUrl
        extends ConnectionDescriptor
    {
        /**
         * This side's URL, user name, password and driver must all be non-null and equal to the
         * other's, so a null here always gives false. The blank entry's empty strings still match
         * another blank. If this side has null or empty properties, the other side must also have
         * null or empty properties. Otherwise, when the other side has a Properties object, the
         * two must be equal.
         */
        public boolean equals(Object obj)
        {
            boolean returnValue = false;
            if (obj instanceof ConnectionDescriptor)
            {
                ConnectionDescriptor descriptor = (ConnectionDescriptor) obj;
                returnValue = (getConnectionURL() != null &&
                               getConnectionURL().equals(descriptor.getConnectionURL()) &&
                               getUserName() != null &&
                               getUserName().equals(descriptor.getUserName()) &&
                               getPassword() != null &&
                               getPassword().equals(descriptor.getPassword()) &&
                               getDriver() != null &&
                               getDriver().equals(descriptor.getDriver()));
                if (returnValue)
                {
                    if (getProperties() == null || getProperties().size() == 0)
                    {
                        returnValue = (descriptor.getProperties() == null ||
                                       descriptor.getProperties().size() == 0);
                    }
                    else
                    {
                        if (descriptor.getProperties() != null)
                        {
                            returnValue = descriptor.getProperties().equals(getProperties());
                        }
                    }
                }
            }
            return returnValue;
        }

        /**
         * The combo shows each entry by its URL, so the blank entry appears as an empty row.
         */
        public String toString()
        {
            return getConnectionURL();
        }

        /**
         * Values come from a connections row or the connection dialog; the blank entry passes
         * empty strings and null properties.
         */
        public ConnectionUrl(String url, String user, String password, String driver,
                             Properties extendedProperties)
        {
            super(url, user, password, false, driver, extendedProperties);
        }
    }

}

/**
 * Forwards the combo's item events to onConnectionSelected.
 */
class DataStorePumpDialogPage1_connectionCombo_itemAdapter
    implements java.awt.event.ItemListener
{
    DataStorePumpDialogPage1 adaptee;

    DataStorePumpDialogPage1_connectionCombo_itemAdapter(DataStorePumpDialogPage1 adaptee)
    {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e)
    {
        adaptee.onConnectionSelected(e);
    }
}

/**
 * Forwards clicks on the new-connection button to onNewConnection.
 */
class DataStorePumpDialogPage1_newConnectionButton_actionAdapter
    implements java.awt.event.ActionListener
{
    DataStorePumpDialogPage1 adaptee;

    DataStorePumpDialogPage1_newConnectionButton_actionAdapter(DataStorePumpDialogPage1 adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.onNewConnection(e);
    }
}
