/*
 * Stand-in for the store's pump: lists the tables of a JDBC source database, copies a table's
 * schema and rows (its query's result) into the store with its indexes, and records the query and
 * connection in /SYS/QUERIES and /SYS/CONNECTIONS so the table can be refreshed and saved later.
 */
package com.borland.datastore;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.RowStatus;
import com.borland.dx.dataset.SortDescriptor;
import com.borland.dx.dataset.TableDataSet;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.ConnectionDescriptor;
import com.borland.dx.sql.dataset.Database;
import java.io.StringReader;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class DataStorePump {
  static final String QUERIES = "/SYS/QUERIES";
  static final String CONNECTIONS = "/SYS/CONNECTIONS";
  private DataStore dataStore;
  private Database source;
  private boolean recordQueries;
  private boolean upperCaseColumnNames;
  private boolean upperCaseIndexNames;
  private boolean upperCaseTableNames;
  private TableDef[] tableDefs = new TableDef[0];

  public void setDataStore(DataStore dataStore) { this.dataStore = dataStore; }
  public DataStore getDataStore() { return dataStore; }
  public void setDatabaseSource(Database source) { this.source = source; }
  public Database getDatabaseSource() { return source; }
  public void setRecordQueries(boolean r) { recordQueries = r; }
  public void setUpperCaseColumnNames(boolean u) { upperCaseColumnNames = u; }
  public void setUpperCaseIndexNames(boolean u) { upperCaseIndexNames = u; }
  public void setUpperCaseTableNames(boolean u) { upperCaseTableNames = u; }
  public TableDef[] getTableDefs() { return tableDefs; }

  /** The saved connections: id, url, username, password, driver, properties. */
  public static TableDataSet getConnectionsTable() {
    TableDataSet t = new TableDataSet();
    t.addColumn("id", Variant.INT);
    t.addColumn("url", Variant.STRING);
    t.addColumn("username", Variant.STRING);
    t.addColumn("password", Variant.STRING);
    t.addColumn("driver", Variant.STRING);
    t.addColumn("properties", Variant.STRING);
    t.setStoreName(CONNECTIONS);
    return t;
  }

  /** The saved queries: the store table, its connection id, query, options and sync flags. */
  public static TableDataSet getQueriesTable() {
    TableDataSet t = new TableDataSet();
    t.addColumn("storeName", Variant.STRING);
    t.addColumn("connection", Variant.INT);
    t.addColumn("query", Variant.STRING);
    t.addColumn("loadOption", Variant.INT);
    t.addColumn("updateMode", Variant.INT);
    t.addColumn("enableRefresh", Variant.BOOLEAN);
    t.addColumn("enableSave", Variant.BOOLEAN);
    t.setStoreName(QUERIES);
    return t;
  }

  /** Extended connection properties from their text form ("name=value" pairs, one a line or separated by ';'). */
  public static Properties getExtendedProperties(String text) {
    Properties p = new Properties();
    if (text != null) {
      try {
        p.load(new StringReader(text.replace(';', '\n')));
      }
      catch (java.io.IOException e) {
        // a string reader does not fail
      }
    }
    return p;
  }

  /** Reads the source's tables into table definitions. */
  public void open() {
    if (source == null)
      throw new DataSetException(DataSetException.SQL_ERROR, "No source database");
    List<TableDef> defs = new ArrayList<TableDef>();
    try {
      DatabaseMetaData md = source.getJdbcConnection().getMetaData();
      String quote = md.getIdentifierQuoteString() == null ? "" : md.getIdentifierQuoteString().trim();
      try (ResultSet rs = md.getTables(null, null, "%", new String[] {"TABLE", "BASE TABLE"})) {
        while (rs.next()) {
          String schema = rs.getString("TABLE_SCHEM");
          if (schema != null && (schema.equalsIgnoreCase("INFORMATION_SCHEMA") || schema.equalsIgnoreCase("DSX")))
            continue;
          TableDef t = new TableDef();
          String name = rs.getString("TABLE_NAME");
          t.table = schema == null ? name : schema + "." + name;
          t.storeName = upperCaseTableNames ? name.toUpperCase() : name;
          t.query = "SELECT * FROM " + (schema == null ? "" : quote + schema + quote + ".") + quote + name + quote;
          t.enableRefresh = true;
          t.enableSave = true;
          defs.add(t);
        }
      }
    }
    catch (SQLException e) {
      DataSetException.throwExceptionChain(e);
    }
    tableDefs = defs.toArray(new TableDef[defs.size()]);
  }

  /** The indexes of a definition's source table, each as "name|unique|column[ DESC],...". */
  public String[] getIndexes(TableDef def) {
    Map<String, StringBuilder> indexes = new LinkedHashMap<String, StringBuilder>();
    try {
      DatabaseMetaData md = source.getJdbcConnection().getMetaData();
      String schema = def.table.indexOf('.') >= 0 ? def.table.substring(0, def.table.indexOf('.')) : null;
      String table = def.table.substring(def.table.indexOf('.') + 1);
      try (ResultSet rs = md.getIndexInfo(null, schema, table, false, false)) {
        while (rs.next()) {
          String name = rs.getString("INDEX_NAME");
          String col = rs.getString("COLUMN_NAME");
          if (name == null || col == null)
            continue;
          StringBuilder b = indexes.get(name);
          if (b == null) {
            b = new StringBuilder((upperCaseIndexNames ? name.toUpperCase() : name) + "|" + !rs.getBoolean("NON_UNIQUE") + "|");
            indexes.put(name, b);
          }
          else
            b.append(',');
          b.append(upperCaseColumnNames ? col.toUpperCase() : col).append("D".equals(rs.getString("ASC_OR_DESC")) ? " DESC" : "");
        }
      }
    }
    catch (SQLException e) {
      DataSetException.throwExceptionChain(e);
    }
    List<String> out = new ArrayList<String>();
    for (StringBuilder b : indexes.values())
      out.add(b.toString());
    return out.toArray(new String[out.size()]);
  }

  /** Copies the definition's query result into the store table named by def.storeName (replacing it). */
  public void copyTable(TableDef def) {
    DataStoreConnection store = dataStore;
    if (store.fileExists(def.storeName))
      store.dropStream(def.storeName);
    TableDataSet copy = new TableDataSet();
    try (Statement st = source.getJdbcConnection().createStatement(); ResultSet rs = st.executeQuery(def.query)) {
      ResultSetMetaData md = rs.getMetaData();
      int n = md.getColumnCount();
      for (int i = 1; i <= n; i++) {
        String name = upperCaseColumnNames ? md.getColumnLabel(i).toUpperCase() : md.getColumnLabel(i);
        Column c = new Column(name, name, Database.variantType(md.getColumnType(i)));
        c.setSqlType(md.getColumnType(i));
        if (c.getDataType() == Variant.BIGDECIMAL || c.getDataType() == Variant.STRING) {
          c.setPrecision(md.getPrecision(i) > 0 && md.getPrecision(i) < 1000000 ? md.getPrecision(i) : -1);
          c.setScale(md.getScale(i));
        }
        c.setRequired(md.isNullable(i) == ResultSetMetaData.columnNoNulls);
        copy.addColumn(c);
      }
      store.storeStructure(copy, def.storeName);
      Column[] cols = copy.getColumns();
      while (rs.next()) {
        Object[] values = new Object[n];
        for (int i = 0; i < n; i++) {
          Object o = rs.getObject(i + 1);
          if (o instanceof java.sql.Clob)
            o = ((java.sql.Clob)o).getSubString(1, (int)((java.sql.Clob)o).length());
          values[i] = o == null || cols[i].getDataType() == Variant.OBJECT ? o : Variant.convert(cols[i].getDataType(), o);
        }
        store.storeRow(copy, def.storeName, 0, values, RowStatus.INSERTED);
      }
    }
    catch (SQLException e) {
      DataSetException.throwExceptionChain(e);
    }
    if (def.indexes != null)
      for (String ix : def.indexes) {
        String[] parts = ix.split("\\|");
        String[] cols = parts[2].split(",");
        boolean[] desc = new boolean[cols.length];
        for (int i = 0; i < cols.length; i++)
          if (cols[i].endsWith(" DESC")) {
            cols[i] = cols[i].substring(0, cols[i].length() - 5);
            desc[i] = true;
          }
        try {
          store.storeIndex(copy, def.storeName, new SortDescriptor(parts[0], cols, desc, null,
              Boolean.parseBoolean(parts[1]) ? SortDescriptor.UNIQUE : 0));
        }
        catch (DataSetException e) {
          // an index the copied rows do not allow is left out
        }
      }
    if (recordQueries)
      recordQuery(def);
    store.directoryChanged();
  }

  private void recordQuery(TableDef def) {
    ConnectionDescriptor cd = source.getConnection();
    TableDataSet connections = getConnectionsTable();
    connections.setStore(dataStore);
    connections.open();
    int id = -1, max = 0;
    for (connections.first(); connections.inBounds(); connections.next()) {
      max = Math.max(max, connections.getInt("id"));
      if (cd != null && eq(connections.getString("url"), cd.getConnectionURL())
          && eq(connections.getString("username"), cd.getUserName()))
        id = connections.getInt("id");
    }
    if (id < 0) {
      id = max + 1;
      connections.insertRow(false);
      connections.setInt("id", id);
      if (cd != null) {
        connections.setString("url", cd.getConnectionURL());
        connections.setString("username", cd.getUserName());
        connections.setString("password", cd.getPassword());
        connections.setString("driver", cd.getDriver());
      }
      connections.post();
    }
    connections.close();
    TableDataSet queries = getQueriesTable();
    queries.setStore(dataStore);
    queries.open();
    for (queries.first(); queries.inBounds();) {
      if (queries.getString("storeName").equals(def.storeName))
        queries.deleteRow();
      else
        queries.next();
    }
    queries.insertRow(false);
    queries.setString("storeName", def.storeName);
    queries.setInt("connection", id);
    queries.setString("query", def.query);
    queries.setBoolean("enableRefresh", def.enableRefresh);
    queries.setBoolean("enableSave", def.enableSave);
    queries.post();
    queries.close();
  }

  private static boolean eq(String a, String b) {
    return (a == null ? "" : a).equals(b == null ? "" : b);
  }
}
