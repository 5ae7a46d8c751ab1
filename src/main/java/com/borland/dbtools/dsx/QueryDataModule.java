/*
 * Holds the datasets that describe stored queries and their connections, and passes save and
 * refresh requests to one DataStoreSync. The queries and connections tables come from
 * DataStorePump. The constructor builds the columns, fills the small load-option and update-mode
 * lookup tables, and wires three pick lists on the queries table to those tables and to a view
 * over the connections table. setDataStore attaches the sync object and the two tables to a store,
 * and close detaches them again. Every failing dataset operation is reported through
 * DBExceptionHandler with queriesDataSet as the source instead of being thrown to the caller.
 */
package com.borland.dbtools.dsx;

import com.borland.datastore.DataStoreSync;
import com.borland.dbswing.DBExceptionHandler;
import com.borland.dx.dataset.DataModule;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;

import java.awt.Component;

public class QueryDataModule implements DataModule
{
  /**
   * Created in the constructor and shared by every resolve, refresh, setDataStore and close call.
   */
  DataStoreSync dataStoreSync;

  /**
   * Saves one named table through the sync object; a DataSetException goes to DBExceptionHandler,
   * so the method returns normally whether or not the save succeeded.
   */
  public void resolveQuery(String tableName)
  {
    try {
      dataStoreSync.saveTable(tableName);
    }
    catch (DataSetException ex) {
      DBExceptionHandler.handleException(queriesDataSet, (Component)null, ex, true);
    }
  }

  public void resolveConnectionTables(int connectionID)
  {
    try {
      dataStoreSync.saveConnectionTables(connectionID);
    }
    catch (DataSetException ex) {
      DBExceptionHandler.handleException(queriesDataSet, (Component)null, ex, true);
    }
  }

  public void resolveAllQueries()
  {
    try {
      dataStoreSync.saveAllTables();
    }
    catch (DataSetException ex) {
      DBExceptionHandler.handleException(queriesDataSet, (Component)null, ex, true);
    }
  }

  /**
   * The refresh methods mirror the three resolve methods, with the same error reporting.
   */
  public void refreshTable(String tableName)
  {
    try {
      dataStoreSync.refreshTable(tableName);
    }
    catch (DataSetException ex) {
      DBExceptionHandler.handleException(queriesDataSet, (Component)null, ex, true);
    }
  }

  public void refreshConnectionTables(int connectionID)
  {
    try {
      dataStoreSync.refreshConnectionTables(connectionID);
    }
    catch (DataSetException ex) {
      DBExceptionHandler.handleException(queriesDataSet, (Component)null, ex, true);
    }
  }

  public void refreshAllTables()
  {
    try {
      dataStoreSync.refreshAllTables();
    }
    catch (DataSetException ex) {
      DBExceptionHandler.handleException(queriesDataSet, (Component)null, ex, true);
    }
  }

  /**
   * These getters return the field objects themselves, so callers work on the same open datasets
   * as this module.
   */
  public com.borland.dx.dataset.TableDataSet getImportTablesDataSet()
  {
    return importTablesDataSet;
  }
  public com.borland.dx.dataset.TableDataSet getConnectionsDataSet() {
    return connectionsDataSet;
  }
  public com.borland.dx.dataset.TableDataSet getLoadOptionsDataSet() { return loadOptionsDataSet; } 
  public com.borland.dx.dataset.TableDataSet getQueriesDataSet() { return queriesDataSet; }

  /**
   * Closes each open dataset, then the sync object. Only the queries and connections tables are
   * detached with setStore(null), matching the two tables that setDataStore attaches. The first
   * exception skips every later step and is reported, so an early failure leaves the remaining
   * datasets and the sync object as they were.
   */
  public void close()
  {
    try
    {
      if (queriesDataSet.isOpen()) {
        queriesDataSet.close();
      }
      queriesDataSet.setStore(null);
      if (connectionsDataSet.isOpen()) {
        connectionsDataSet.close();
      }
      connectionsDataSet.setStore(null);

      if (loadOptionsDataSet.isOpen()) {
        loadOptionsDataSet.close();
      }
      if (importTablesDataSet.isOpen()) {
        importTablesDataSet.close();
      }
      if (connectionsView.isOpen()) {
        connectionsView.close();
      }
      dataStoreSync.close();
    } catch (Exception ex) {
      DBExceptionHandler.handleException(queriesDataSet, (Component)null, ex, true);
    } 
  } 

  /**
   * Each table is closed first if it is open, so its store is replaced on a closed table. The
   * queries table is restructured when getNeedsRestructure reports that its layout in the new
   * store needs rebuilding. A failure part way leaves the earlier steps applied.
   */
  public void setDataStore(com.borland.datastore.DataStore dataStore) {
    try {
      dataStoreSync.setDataStore(dataStore);
      if (queriesDataSet.isOpen()) {
        queriesDataSet.close();
      }
      queriesDataSet.setStore(dataStore);
      if (queriesDataSet.getNeedsRestructure()) {
        queriesDataSet.restructure();
      }

      if (connectionsDataSet.isOpen()) {
        connectionsDataSet.close();
      }

      connectionsDataSet.setStore(dataStore);
    } catch (DataSetException ex) {
      DBExceptionHandler.handleException(queriesDataSet, (Component)null, ex, true);
    } 
  } 

  com.borland.dx.dataset.TableDataSet importTablesDataSet;
  /**
   * A view whose storage is connectionsDataSet; it serves as the lookup source for the connection
   * pick list.
   */
  com.borland.dx.dataset.DataSetView connectionsView;
  com.borland.dx.dataset.TableDataSet connectionsDataSet;
  com.borland.dx.dataset.TableDataSet queriesDataSet;
  com.borland.dx.dataset.TableDataSet loadOptionsDataSet;
  /**
   * Filled in the constructor and used only as the updateMode pick-list source.
   */
  com.borland.dx.dataset.TableDataSet updateModesDataSet;

  public static String tableNameColumnString = "tableName";
  public static String sqlColumnCaption;
  public static String sqlColumnString = "sql";
  public static String createIndexesColumnString = "createIndexes";
  public static String tableDescColumnString = "tableDesc";
  public static String loadIdString = "id";
  public static String optionColumnString = "option";

  /**
   * Set to true in defineDataSets before the three flag columns take it as their default; its type
   * code 11 is the one those columns are given.
   */
  Variant trueVariant = new Variant(11);

  com.borland.dx.dataset.Column tableDescColumn;
  com.borland.dx.dataset.Column enableRefreshColumn;
  com.borland.dx.dataset.Column enableSaveColumn;
  com.borland.dx.dataset.Column createIndexesColumn;
  com.borland.dx.dataset.Column sqlColumn;
  com.borland.dx.dataset.Column storeNameColumn;
  com.borland.dx.dataset.Column tableNameColumn;

  com.borland.dx.dataset.Column loadOptionColumn;
  com.borland.dx.dataset.Column loadIdColumn;
  com.borland.dx.dataset.Column updateModeColumn;
  com.borland.dx.dataset.Column updateModeIdColumn;
  
  /**
   * The Column objects and lookup tables are constructed first because the PickListDescriptors
   * below reference them. Then the columns of the two lookup tables and of importTablesDataSet are
   * configured.
   */
  void defineDataSets() throws Exception
  {
    loadIdColumn = new com.borland.dx.dataset.Column();
    loadOptionColumn = new com.borland.dx.dataset.Column();
    updateModeIdColumn = new com.borland.dx.dataset.Column();
    updateModeColumn = new com.borland.dx.dataset.Column();
    tableNameColumn = new com.borland.dx.dataset.Column();
    storeNameColumn = new com.borland.dx.dataset.Column();
    sqlColumn = new com.borland.dx.dataset.Column();
    createIndexesColumn = new com.borland.dx.dataset.Column();
    enableSaveColumn = new com.borland.dx.dataset.Column();
    enableRefreshColumn = new com.borland.dx.dataset.Column();
    tableDescColumn = new com.borland.dx.dataset.Column();
    loadOptionsDataSet = new com.borland.dx.dataset.TableDataSet();
    updateModesDataSet = new com.borland.dx.dataset.TableDataSet();

    this.connectionsDataSet = com.borland.datastore.DataStorePump.getConnectionsTable();
    queriesDataSet = com.borland.datastore.DataStorePump.getQueriesTable();
    this.importTablesDataSet = new com.borland.dx.dataset.TableDataSet();
    connectionsView = new com.borland.dx.dataset.DataSetView();
    // Each pick list takes its ID column from a lookup table into the queries column named in the
    // fourth argument and shows the OPTION text. The connection list instead shows URL, user name,
    // driver and properties from the view.
    queriesDataSet.getColumn("loadOption").setPickList(new com.borland.dx.dataset.PickListDescriptor(
      loadOptionsDataSet, new String[] { "ID" }, new String[] { "OPTION" }, 
      new String[] { "LOADOPTION" }, "OPTION", false));
    queriesDataSet.getColumn("updateMode").setPickList(new com.borland.dx.dataset.PickListDescriptor(
        updateModesDataSet, new String[] { "ID" }, new String[] { "OPTION" }, 
        new String[] { "UPDATEMODE" }, "OPTION", false));
    queriesDataSet.getColumn("connection").setPickList(new com.borland.dx.dataset.PickListDescriptor(
        connectionsView, new String[] { "ID" }, 
        new String[] { "URL", "USERNAME", "DRIVER", "PROPERTIES" }, 
        new String[] { "CONNECTION" }, "URL", false));

    trueVariant.setBoolean(true);
    connectionsView.setStorageDataSet(this.connectionsDataSet);
    // Both lookup tables use the same column names, id and option, so the constructor fills them
    // with the same loadIdString and optionColumnString.
    loadIdColumn.setColumnName(loadIdString);
    loadIdColumn.setDataType(4);
    loadIdColumn.setVisible(0);
    loadOptionColumn.setCaption(Res.bundle.getString(127));
    loadOptionColumn.setColumnName(optionColumnString);
    loadOptionColumn.setDataType(16);
    loadOptionColumn.setWidth(25);

    loadOptionsDataSet.setColumns(new com.borland.dx.dataset.Column[] { loadIdColumn, loadOptionColumn });
    
    updateModeIdColumn.setColumnName(loadIdString);
    updateModeIdColumn.setDataType(4);
    updateModeIdColumn.setVisible(0);
    updateModeColumn.setCaption(Res.bundle.getString(127));
    updateModeColumn.setColumnName(optionColumnString);
    updateModeColumn.setDataType(16);
    updateModeColumn.setWidth(100);

    updateModesDataSet.setColumns(new com.borland.dx.dataset.Column[] { updateModeIdColumn, updateModeColumn });

    tableNameColumn.setCaption(Res.bundle.getString(287));
    tableNameColumn.setColumnName(tableNameColumnString);
    tableNameColumn.setDataType(16);
    tableNameColumn.setEditable(false);

    storeNameColumn.setCaption(Res.bundle.getString(25));
    storeNameColumn.setColumnName("storeName");
    storeNameColumn.setDataType(16);

    sqlColumn.setCaption(sqlColumnCaption);
    sqlColumn.setColumnName(sqlColumnString);
    sqlColumn.setDataType(16);

    createIndexesColumn.setCaption(Res.bundle.getString(256));
    createIndexesColumn.setColumnName(createIndexesColumnString);
    createIndexesColumn.setDataType(11);
    // All three flag columns default to trueVariant, so a new import row has index creation,
    // refresh and save enabled unless the user changes them.
    createIndexesColumn.setDefaultValue(this.trueVariant);

    enableRefreshColumn.setCaption(Res.bundle.getString(235));
    enableRefreshColumn.setColumnName("enableRefresh");
    enableRefreshColumn.setDataType(11);
    enableRefreshColumn.setDefaultValue(this.trueVariant);

    enableSaveColumn.setCaption(Res.bundle.getString(237));
    enableSaveColumn.setColumnName("enableSave");
    enableSaveColumn.setDataType(11);
    enableSaveColumn.setDefaultValue(this.trueVariant);

    tableDescColumn.setColumnName(tableDescColumnString);
    tableDescColumn.setVisible(0);
    tableDescColumn.setDataType(17);

    importTablesDataSet.setColumns(new com.borland.dx.dataset.Column[] { this.tableNameColumn, this.storeNameColumn, this.sqlColumn, this.createIndexesColumn, this.enableRefreshColumn, this.enableSaveColumn, this.tableDescColumn });
  }

  private void setUpDataSets() throws Exception
  {
    defineDataSets();
  }

  private static QueryDataModule dataModule;

  /**
   * Creates the shared instance on the first call and returns the same module afterwards, so every
   * caller shares its datasets and sync object.
   */
  public static QueryDataModule getDataModule() {
    if (dataModule == null) {
      dataModule = new QueryDataModule();
    }
    return dataModule;
  }

  /**
   * The sync object is created before setUpDataSets because defineDataSets never creates it and
   * every other method uses it. Any exception while building or filling the tables is only
   * printed, which leaves the module partly set up.
   */
  public QueryDataModule() {
    this.dataStoreSync = new DataStoreSync();
    try {
      setUpDataSets();
      // Fill the pick-list tables for load options and update modes
      loadOptionsDataSet.open();
      // Each load-option row is inserted, given its ID and localized text, and posted. The IDs 0,
      // 1, 2 and 4 are the values the loadOption pick list writes into the queries table.
      loadOptionsDataSet.insertRow(false);
      loadOptionsDataSet.setInt(loadIdString,0);
      loadOptionsDataSet.setString(optionColumnString, Res.bundle.getString(122)); loadOptionsDataSet.post();
      loadOptionsDataSet.insertRow(false);
      loadOptionsDataSet.setInt(loadIdString, 1);
      loadOptionsDataSet.setString(optionColumnString, Res.bundle.getString(298)); loadOptionsDataSet.post();
      loadOptionsDataSet.insertRow(false);
      loadOptionsDataSet.setInt(loadIdString, 2);
      loadOptionsDataSet.setString(optionColumnString, Res.bundle.getString(295)); loadOptionsDataSet.post();
      loadOptionsDataSet.insertRow(false);
      loadOptionsDataSet.setInt(loadIdString, 4);
      loadOptionsDataSet.setString(optionColumnString, Res.bundle.getString(196)); loadOptionsDataSet.post();
      // Closing and reopening leaves the table open with its posted rows, ready for the pick list.
      loadOptionsDataSet.close();
      loadOptionsDataSet.open();
      
      // The update-mode rows get IDs 1, 3 and 2, inserted in that order. Unlike the load-option
      // table, this table ends closed.
      updateModesDataSet.open();
      updateModesDataSet.insertRow(false);
      updateModesDataSet.setInt(loadIdString, 1);
      updateModesDataSet.setString(optionColumnString, Res.bundle.getString(21));
      updateModesDataSet.insertRow(false);
      updateModesDataSet.setInt(loadIdString, 3);
      updateModesDataSet.setString(optionColumnString, Res.bundle.getString(128));
      updateModesDataSet.insertRow(false);
      updateModesDataSet.setInt(loadIdString, 2);
      updateModesDataSet.setString(optionColumnString, Res.bundle.getString(342));
      updateModesDataSet.close();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Runs once when the class loads, before any instance exists, so sqlColumnCaption is already set
   * when defineDataSets gives it to sqlColumn.
   */
  static
  {
    sqlColumnCaption = Res.bundle.getString(195);
  }
}
