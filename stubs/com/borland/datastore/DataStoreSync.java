/*
 * Stand-in for the store's synchronizer of pumped tables: refresh runs a table's saved query
 * (/SYS/QUERIES) on its saved connection (/SYS/CONNECTIONS) again and replaces the stored rows;
 * save writes the stored rows back to the query's table, deleting the source rows no longer in
 * the store and inserting the store rows the source lacks.
 */
package com.borland.datastore;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.RowStatus;
import com.borland.dx.dataset.TableDataSet;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.ConnectionDescriptor;
import com.borland.dx.sql.dataset.Database;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataStoreSync {
  private DataStore dataStore;

  public void setDataStore(DataStore dataStore) { this.dataStore = dataStore; }
  public void close() { dataStore = null; }

  private interface Action {
    void run(String storeName, int connection, String query, boolean refresh, boolean save);
  }

  private void forQueries(Integer connectionId, String storeName, Action a) {
    if (dataStore == null || !dataStore.tableExists(DataStorePump.QUERIES))
      return;
    TableDataSet q = DataStorePump.getQueriesTable();
    q.setStore(dataStore);
    q.open();
    List<Object[]> rows = new ArrayList<Object[]>();
    for (q.first(); q.inBounds(); q.next())
      if ((connectionId == null || q.getInt("connection") == connectionId) && (storeName == null || storeName.equals(q.getString("storeName"))))
        rows.add(new Object[] {q.getString("storeName"), q.getInt("connection"), q.getString("query"),
            q.isNull("enableRefresh") || q.getBoolean("enableRefresh"), q.isNull("enableSave") || q.getBoolean("enableSave")});
    q.close();
    for (Object[] r : rows)
      a.run((String)r[0], (Integer)r[1], (String)r[2], (Boolean)r[3], (Boolean)r[4]);
  }

  private Database database(int connectionId) {
    TableDataSet c = DataStorePump.getConnectionsTable();
    c.setStore(dataStore);
    c.open();
    try {
      for (c.first(); c.inBounds(); c.next())
        if (c.getInt("id") == connectionId) {
          Database db = new Database();
          db.setConnection(new ConnectionDescriptor(c.getString("url"), c.getString("username"), c.getString("password"), false,
              c.getString("driver").length() == 0 ? null : c.getString("driver"),
              DataStorePump.getExtendedProperties(c.getString("properties"))));
          db.openConnection();
          return db;
        }
    }
    finally {
      c.close();
    }
    throw new DataSetException(DataSetException.SQL_ERROR, "No saved connection " + connectionId);
  }

  private void refresh(String storeName, int connection, String query, boolean refresh, boolean save) {
    if (!refresh)
      return;
    Database db = database(connection);
    try {
      DataStorePump pump = new DataStorePump();
      pump.setDataStore(dataStore);
      pump.setDatabaseSource(db);
      TableDef def = new TableDef();
      def.table = Database.tableOf(query);
      def.storeName = storeName;
      def.query = query;
      List<String> indexes = new ArrayList<String>();
      pump.copyTable(def);
    }
    finally {
      db.closeConnection();
    }
  }

  private void save(String storeName, int connection, String query, boolean refresh, boolean save) {
    if (!save)
      return;
    String table = Database.tableOf(query);
    if (table == null)
      throw new DataSetException(DataSetException.SQL_ERROR, "The query of " + storeName + " reads no single table");
    Database db = database(connection);
    try {
      TableDataSet stored = new TableDataSet();
      dataStore.loadDataSet(stored, storeName);
      Column[] cols = stored.getColumns();
      List<List<Object>> mine = new ArrayList<List<Object>>();
      Object[] values = new Object[cols.length];
      for (int r = 0; r < stored.getRowCount(); r++) {
        stored.getRowValues(r, values);
        mine.add(new ArrayList<Object>(Arrays.asList(values.clone())));
      }
      Connection c = db.getJdbcConnection();
      c.setAutoCommit(false);
      List<List<Object>> theirs = new ArrayList<List<Object>>();
      try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery(query)) {
        while (rs.next()) {
          List<Object> row = new ArrayList<Object>();
          for (int i = 0; i < cols.length; i++) {
            Object o = rs.getObject(cols[i].getColumnName());
            row.add(o == null || cols[i].getDataType() == Variant.OBJECT ? o : Variant.convert(cols[i].getDataType(), o));
          }
          theirs.add(row);
        }
      }
      List<List<Object>> toDelete = new ArrayList<List<Object>>(theirs);
      List<List<Object>> toInsert = new ArrayList<List<Object>>();
      for (List<Object> row : mine)
        if (!removeEqual(toDelete, row))
          toInsert.add(row);
      for (List<Object> row : toDelete) {
        StringBuilder sql = new StringBuilder("DELETE FROM " + table + " WHERE ");
        List<Object> args = new ArrayList<Object>();
        for (int i = 0; i < cols.length; i++) {
          sql.append(i == 0 ? "" : " AND ").append(cols[i].getColumnName()).append(row.get(i) == null ? " IS NULL" : " = ?");
          if (row.get(i) != null)
            args.add(row.get(i));
        }
        try (PreparedStatement ps = c.prepareStatement(sql.toString())) {
          for (int i = 0; i < args.size(); i++)
            ps.setObject(i + 1, args.get(i));
          ps.executeUpdate();
        }
      }
      for (List<Object> row : toInsert) {
        StringBuilder names = new StringBuilder(), marks = new StringBuilder();
        for (int i = 0; i < cols.length; i++) {
          names.append(i == 0 ? "" : ", ").append(cols[i].getColumnName());
          marks.append(i == 0 ? "?" : ", ?");
        }
        try (PreparedStatement ps = c.prepareStatement("INSERT INTO " + table + " (" + names + ") VALUES (" + marks + ")")) {
          for (int i = 0; i < cols.length; i++)
            ps.setObject(i + 1, row.get(i));
          ps.executeUpdate();
        }
      }
      c.commit();
    }
    catch (SQLException e) {
      DataSetException.throwExceptionChain(e);
    }
    finally {
      db.closeConnection();
    }
  }

  private static boolean removeEqual(List<List<Object>> rows, List<Object> row) {
    for (int i = 0; i < rows.size(); i++) {
      List<Object> r = rows.get(i);
      boolean same = true;
      for (int k = 0; k < row.size() && same; k++)
        same = Variant.compare(r.get(k), row.get(k)) == 0;
      if (same) {
        rows.remove(i);
        return true;
      }
    }
    return false;
  }

  public void refreshTable(String storeName) { forQueries(null, storeName, this::refresh); }
  public void refreshConnectionTables(int connectionId) { forQueries(connectionId, null, this::refresh); }
  public void refreshAllTables() { forQueries(null, null, this::refresh); }
  public void saveTable(String storeName) { forQueries(null, storeName, this::save); }
  public void saveConnectionTables(int connectionId) { forQueries(connectionId, null, this::save); }
  public void saveAllTables() { forQueries(null, null, this::save); }
}
