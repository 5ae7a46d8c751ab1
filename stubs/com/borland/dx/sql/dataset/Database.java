/*
 * Stand-in for the outside data-set library's database: one JDBC connection made from a
 * ConnectionDescriptor (through DriverManager), result sets turned into data sets, and a data
 * set's changes saved back as INSERT, UPDATE and DELETE statements with parameters.
 */
package com.borland.dx.sql.dataset;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.TableDataSet;
import com.borland.dx.dataset.Variant;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Database implements java.io.Serializable {
  private ConnectionDescriptor connection;
  private transient Connection jdbc;
  private boolean autoCommit = true;
  private boolean useTransactions = true;
  private final Vector<ConnectionUpdateListener> listeners = new Vector<ConnectionUpdateListener>();

  public ConnectionDescriptor getConnection() { return connection; }

  public void setConnection(ConnectionDescriptor cd) {
    if (jdbc != null)
      closeConnection();
    connection = cd;
  }

  public boolean isOpen() {
    try {
      return jdbc != null && !jdbc.isClosed();
    }
    catch (SQLException e) {
      return false;
    }
  }

  /** Loads the named driver classes (separated by commas or semicolons). */
  public static void addDrivers(String drivers) {
    if (drivers == null)
      return;
    for (String d : drivers.split("[,;]")) {
      try {
        if (d.trim().length() > 0)
          Class.forName(d.trim());
      }
      catch (ClassNotFoundException e) {
        DataSetException.throwException(DataSetException.SQL_ERROR, "Driver class not found: " + d.trim(), e);
      }
    }
  }

  public void openConnection() {
    if (isOpen())
      return;
    if (connection == null)
      DataSetException.throwException(DataSetException.SQL_ERROR, "No connection descriptor");
    for (ConnectionUpdateListener l : new Vector<ConnectionUpdateListener>(listeners))
      l.connectionOpening(new ConnectionUpdateEvent(this));
    try {
      if (connection.getDriver() != null && connection.getDriver().length() > 0)
        addDrivers(connection.getDriver());
      Properties p = new Properties();
      if (connection.getProperties() != null)
        p.putAll(connection.getProperties());
      if (connection.getUserName() != null)
        p.setProperty("user", connection.getUserName());
      if (connection.getPassword() != null)
        p.setProperty("password", connection.getPassword());
      jdbc = DriverManager.getConnection(connection.getConnectionURL(), p);
      jdbc.setAutoCommit(autoCommit);
    }
    catch (SQLException e) {
      DataSetException.throwExceptionChain(e);
    }
    for (ConnectionUpdateListener l : new Vector<ConnectionUpdateListener>(listeners))
      l.connectionChanged(new ConnectionUpdateEvent(this));
  }

  public void closeConnection() {
    if (jdbc == null)
      return;
    try {
      for (ConnectionUpdateListener l : new Vector<ConnectionUpdateListener>(listeners))
        l.canConnectionClose(new ConnectionUpdateEvent(this));
      jdbc.close();
    }
    catch (Exception e) {
      DataSetException.throwExceptionChain(e);
    }
    finally {
      jdbc = null;
    }
    for (ConnectionUpdateListener l : new Vector<ConnectionUpdateListener>(listeners))
      l.connectionClosed(new ConnectionUpdateEvent(this));
  }

  public Connection getJdbcConnection() {
    if (!isOpen())
      openConnection();
    return jdbc;
  }

  public void setJdbcConnection(Connection c) {
    jdbc = c;
    if (connection == null && c != null) {
      try {
        connection = new ConnectionDescriptor(c.getMetaData().getURL(), c.getMetaData().getUserName());
      }
      catch (SQLException e) {
        connection = new ConnectionDescriptor(null);
      }
    }
  }

  public DatabaseMetaData getMetaData() {
    try {
      return getJdbcConnection().getMetaData();
    }
    catch (SQLException e) {
      DataSetException.throwExceptionChain(e);
      return null;
    }
  }

  public boolean getAutoCommit() { return autoCommit; }

  public void setAutoCommit(boolean a) {
    autoCommit = a;
    try {
      if (jdbc != null)
        jdbc.setAutoCommit(a);
    }
    catch (SQLException e) {
      DataSetException.throwExceptionChain(e);
    }
  }

  public boolean isUseTransactions() { return useTransactions; }
  public void setUseTransactions(boolean u) { useTransactions = u; }

  public void commit() {
    try {
      if (jdbc != null && !jdbc.getAutoCommit())
        jdbc.commit();
    }
    catch (SQLException e) {
      DataSetException.throwExceptionChain(e);
    }
  }

  public void rollback() {
    try {
      if (jdbc != null && !jdbc.getAutoCommit())
        jdbc.rollback();
    }
    catch (SQLException e) {
      DataSetException.throwExceptionChain(e);
    }
  }

  /** Runs a statement; returns the update count (or -1 for a query). */
  public int executeStatement(String sql) {
    try (Statement st = getJdbcConnection().createStatement()) {
      return st.execute(sql) ? -1 : st.getUpdateCount();
    }
    catch (SQLException e) {
      DataSetException.throwExceptionChain(e);
      return 0;
    }
  }

  public void addConnectionUpdateListener(ConnectionUpdateListener l) { listeners.add(l); }
  public void removeConnectionUpdateListener(ConnectionUpdateListener l) { listeners.remove(l); }

  /** The data type code for a JDBC type. */
  public static int variantType(int sqlType) {
    switch (sqlType) {
      case Types.TINYINT: return Variant.BYTE;
      case Types.SMALLINT: return Variant.SHORT;
      case Types.INTEGER: return Variant.INT;
      case Types.BIGINT: return Variant.LONG;
      case Types.REAL: return Variant.FLOAT;
      case Types.FLOAT:
      case Types.DOUBLE: return Variant.DOUBLE;
      case Types.NUMERIC:
      case Types.DECIMAL: return Variant.BIGDECIMAL;
      case Types.BIT:
      case Types.BOOLEAN: return Variant.BOOLEAN;
      case Types.DATE: return Variant.DATE;
      case Types.TIME: return Variant.TIME;
      case Types.TIMESTAMP:
      case Types.TIMESTAMP_WITH_TIMEZONE: return Variant.TIMESTAMP;
      case Types.BINARY:
      case Types.VARBINARY:
      case Types.LONGVARBINARY:
      case Types.BLOB: return Variant.INPUTSTREAM;
      case Types.JAVA_OBJECT:
      case Types.OTHER: return Variant.OBJECT;
      default: return Variant.STRING;
    }
  }

  /** Loads a result set into a new data set. */
  public TableDataSet resultSetToDataSet(ResultSet rs) {
    TableDataSet ds = new TableDataSet();
    resultSetToDataSet(ds, rs);
    return ds;
  }

  /** Loads a result set's columns (those ds lacks) and rows into ds. */
  public void resultSetToDataSet(StorageDataSet ds, ResultSet rs) {
    try {
      ResultSetMetaData md = rs.getMetaData();
      int n = md.getColumnCount();
      int[] ords = new int[n];
      for (int i = 0; i < n; i++) {
        String name = md.getColumnLabel(i + 1);
        Column c = ds.hasColumn(name);
        if (c == null) {
          c = new Column(name, name, variantType(md.getColumnType(i + 1)));
          c.setSqlType(md.getColumnType(i + 1));
          c.setPrecision(md.getPrecision(i + 1));
          c.setScale(md.getScale(i + 1));
          c.setServerColumnName(md.getColumnName(i + 1));
          c.setAutoIncrement(md.isAutoIncrement(i + 1));
          ds.addColumn(c);
        }
      }
      Column[] cols = ds.getColumns();
      for (int i = 0; i < n; i++)
        ords[i] = ds.ordinal(md.getColumnLabel(i + 1));
      while (rs.next()) {
        Object[] values = new Object[cols.length];
        for (int i = 0; i < n; i++) {
          Object o = rs.getObject(i + 1);
          if (o != null) {
            int t = cols[ords[i]].getDataType();
            if (o instanceof java.sql.Clob)
              o = ((java.sql.Clob)o).getSubString(1, (int)((java.sql.Clob)o).length());
            values[ords[i]] = t == Variant.OBJECT ? o : Variant.convert(t, o);
          }
        }
        ds.loadValues(values, ds.nextRowId());
      }
      // views over ds see the new rows even while ds itself is closed
      ds.endLoading();
    }
    catch (SQLException e) {
      DataSetException.throwExceptionChain(e);
    }
  }

  private static final Pattern FROM = Pattern.compile("(?is)^\\s*select\\s.*?\\sfrom\\s+([\\w.\"$]+)\\s*(?:$|where\\s|order\\s|group\\s|;)");

  /** The table a single-table SELECT reads, or null. */
  public static String tableOf(String sql) {
    Matcher m = FROM.matcher(sql);
    return m.find() ? m.group(1) : null;
  }

  /**
   * Saves the inserted, changed and deleted rows of each data set to its table (the data set's
   * table name), in one transaction, then marks them saved; without a transaction each row is
   * marked saved as soon as its statement succeeds.
   */
  public void saveChanges(DataSet[] dataSets) {
    Connection c = getJdbcConnection();
    boolean auto = true;
    try {
      auto = c.getAutoCommit();
      if (useTransactions)
        c.setAutoCommit(false);
      for (DataSet ds : dataSets)
        saveOne(c, ds.getStorageDataSet());
      if (useTransactions)
        c.commit();
      for (DataSet ds : dataSets)
        ds.getStorageDataSet().resetPendingStatus(true);
    }
    catch (Exception e) {
      try {
        if (useTransactions)
          c.rollback();
      }
      catch (SQLException e2) {
        // the first error is the one to report
      }
      DataSetException.throwExceptionChain(e);
    }
    finally {
      try {
        c.setAutoCommit(auto);
      }
      catch (SQLException e) {
        // left as it is
      }
    }
  }

  public void saveChanges(DataSet ds) {
    if (ds.isEditing())
      ds.post();
    saveChanges(new DataSet[] {ds});
  }

  private static String quote(String id) {
    return id.startsWith("\"") ? id : "\"" + id + "\"";
  }

  private void saveOne(Connection c, StorageDataSet ds) throws SQLException {
    String table = ds.getTableName();
    if (table == null || !ds.isResolvable())
      DataSetException.throwException(DataSetException.SQL_ERROR, "The data set names no table to save to");
    Column[] cols = ds.getColumns();
    DataSetView v = new DataSetView();
    ds.getDeletedRows(v);
    for (v.first(); v.inBounds(); v.next()) {
      where(c, "DELETE FROM " + table, cols, ds.getOriginalValues(v.getInternalRow()), new Object[0]);
      saved(c, ds, v);
    }
    v.close();
    ds.getUpdatedRows(v);
    for (v.first(); v.inBounds(); v.next()) {
      StringBuilder set = new StringBuilder();
      Object[] newValues = new Object[cols.length];
      for (int i = 0; i < cols.length; i++) {
        set.append(i == 0 ? " SET " : ", ").append(quote(cols[i].getServerColumnName())).append(" = ?");
        newValues[i] = v.getObject(i);
      }
      where(c, "UPDATE " + table + set, cols, ds.getOriginalValues(v.getInternalRow()), newValues);
      saved(c, ds, v);
    }
    v.close();
    ds.getInsertedRows(v);
    for (v.first(); v.inBounds(); v.next()) {
      StringBuilder names = new StringBuilder(), marks = new StringBuilder();
      for (int i = 0; i < cols.length; i++) {
        names.append(i == 0 ? "" : ", ").append(quote(cols[i].getServerColumnName()));
        marks.append(i == 0 ? "?" : ", ?");
      }
      try (PreparedStatement ps = c.prepareStatement("INSERT INTO " + table + " (" + names + ") VALUES (" + marks + ")")) {
        for (int i = 0; i < cols.length; i++)
          ps.setObject(i + 1, v.getObject(i));
        ps.executeUpdate();
      }
      saved(c, ds, v);
    }
    v.close();
  }

  /** Marks the row at v saved when its statement was committed at once (autocommit). */
  private static void saved(Connection c, StorageDataSet ds, DataSetView v) throws SQLException {
    if (c.getAutoCommit())
      ds.resetPendingStatus(v.getInternalRow(), true);
  }

  private void where(Connection c, String head, Column[] cols, Object[] old, Object[] first) throws SQLException {
    StringBuilder sql = new StringBuilder(head);
    for (int i = 0; i < cols.length; i++) {
      int t = cols[i].getDataType();
      if (t == Variant.INPUTSTREAM || t == Variant.OBJECT || t == Variant.BYTE_ARRAY)
        continue;
      sql.append(sql.indexOf(" WHERE ") < 0 ? " WHERE " : " AND ").append(quote(cols[i].getServerColumnName()))
         .append(old[i] == null ? " IS NULL" : " = ?");
    }
    try (PreparedStatement ps = c.prepareStatement(sql.toString())) {
      int p = 1;
      for (Object o : first)
        ps.setObject(p++, o);
      for (int i = 0; i < cols.length; i++) {
        int t = cols[i].getDataType();
        if (t != Variant.INPUTSTREAM && t != Variant.OBJECT && t != Variant.BYTE_ARRAY && old[i] != null)
          ps.setObject(p++, old[i]);
      }
      if (ps.executeUpdate() != 1)
        DataSetException.throwException(DataSetException.SQL_ERROR, "A row to save was changed or deleted by another user");
    }
  }
}
