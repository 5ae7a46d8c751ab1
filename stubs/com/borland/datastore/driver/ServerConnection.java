/*
 * Stand-in for the store engine's connection through its server: the H2 connection of the store,
 * seen as the engine's remote connection type, whose metadata names the product as the engine does
 * ("JDataStore"), so tools treat it as a store server connection.
 */
package com.borland.datastore.driver;

import com.borland.datastore.q2.QueryError;
import com.borland.jb.util.ChainedException;
import com.borland.jb.util.ExceptionChain;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.*;
import java.util.Map;
import java.util.Properties;

public class ServerConnection extends RDriverConnection {
  public static final String PRODUCT_NAME = "JDataStore";
  public static final String PRODUCT_VERSION = "7.00";

  private final Connection c;

  public ServerConnection(Connection connection) {
    this.c = engineMessages(connection);
  }

  /** c whose statements word the place of an SQL error as the engine does (see engineMessage). */
  public static Connection engineMessages(Connection c) {
    return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class[] {Connection.class},
        (proxy, m, args) -> {
          Object r = call(c, m, args);
          return !(r instanceof Statement) ? r : Proxy.newProxyInstance(Connection.class.getClassLoader(),
              new Class[] {m.getReturnType()}, (p, sm, sargs) -> call(r, sm, sargs));
        });
  }

  private static Object call(Object target, java.lang.reflect.Method m, Object[] args) throws Throwable {
    try {
      return m.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getCause() instanceof SQLException ? engineMessage((SQLException) e.getCause()) : e.getCause();
    }
  }

  /**
   * H2's mark of the error's place ("[*]" in the quoted statement) worded as the engine does: "At [line n,
   * col m] " before the message, and the engine's parse error with that place in the exception's chain.
   */
  static SQLException engineMessage(SQLException e) {
    String msg = e.getMessage();
    int mark = msg == null ? -1 : msg.indexOf("[*]");
    int open = mark < 0 ? -1 : msg.indexOf('"');
    if (open < 0 || open > mark)
      return e;
    String[] lines = msg.substring(open + 1, mark).split("\\\\000a", -1);
    int line = lines.length, col = lines[line - 1].length() + 1;
    String worded = "At [line " + line + ", col " + col + "] " + msg.substring(0, mark) + msg.substring(mark + 3);
    return new EngineError(worded, e, new QueryError(worded, line, col));
  }

  /** An SQL error of the engine whose chain holds its parse error. */
  static class EngineError extends SQLException implements ChainedException {
    private final ExceptionChain chain;

    EngineError(String message, SQLException h2, QueryError place) {
      super(message, h2.getSQLState(), h2.getErrorCode(), h2);
      chain = new ExceptionChain(place);
    }

    public ExceptionChain getExceptionChain() {
      return chain;
    }
  }

  /** The H2 connection underneath. */
  public Connection getConnection() {
    return c;
  }

  public DatabaseMetaData getMetaData() throws SQLException {
    return engineMetaData(this, c.getMetaData());
  }

  /** H2's metadata md as the engine gives it (product name, table types) for the connection owner. */
  public static DatabaseMetaData engineMetaData(final Connection owner, final DatabaseMetaData md) {
    return (DatabaseMetaData) Proxy.newProxyInstance(DatabaseMetaData.class.getClassLoader(),
        new Class[] {DatabaseMetaData.class}, (proxy, m, args) -> {
          switch (m.getName()) {
            case "getDatabaseProductName":
              return PRODUCT_NAME;
            case "getDatabaseProductVersion":
              return PRODUCT_VERSION;
            case "getConnection":
              return owner;
            case "getTableTypes":
              return engineTableTypes(md.getTableTypes(), 1, null);
            case "getTables":
              String[] wanted = (String[]) args[3], types = null;
              if (wanted != null) {
                java.util.List<String> h2 = new java.util.ArrayList<String>(java.util.Arrays.asList(wanted));
                if (h2.contains("TABLE") || h2.contains(SYSTEM_TABLE))
                  h2.add(H2_TABLE);
                if (h2.contains(SYSTEM_TABLE))
                  h2.add("VIEW");
                types = h2.toArray(new String[0]);
              }
              return engineTableTypes(md.getTables((String) args[0], (String) args[1], (String) args[2], types), 4, wanted);
            case "getProcedures":
              return engineTableTypes(md.getProcedures((String) args[0], (String) args[1], (String) args[2]), 0, null);
            case "getTypeInfo":
              return engineTableTypes(md.getTypeInfo(), -6, null);
            case "getSchemas":
              if (args == null)
                return engineTableTypes(md.getSchemas(), -1, null);
            default:
              try {
                return m.invoke(md, args);
              }
              catch (InvocationTargetException e) {
                throw e.getCause();
              }
          }
        });
  }

  /** H2's name of the table type the engine (and JDBC) calls TABLE. */
  static final String H2_TABLE = "BASE TABLE";

  /** The engine's own tables and procedures: H2's, the store's directory and the server's administration. */
  static final java.util.List<String> SYSTEM_SCHEMAS = java.util.Arrays.asList("INFORMATION_SCHEMA", "DSX", "DB_ADMIN", "SYS");
  static final String SYSTEM_TABLE = "SYSTEM TABLE";

  /**
   * A copy of a metadata result whose table-type column names H2's base tables TABLE and the
   * engine's own tables and views SYSTEM TABLE, keeping the wanted types (all when null); a table
   * types result gets SYSTEM TABLE, a procedures result (type column 0) loses the engine's own, a
   * schemas result (-1) the schemas of the stand-in's own, a type info result (-6) names H2's
   * LENGTH parameter PRECISION as the engine does.
   */
  static ResultSet engineTableTypes(ResultSet rs, int typeColumn, String[] wanted) throws SQLException {
    org.h2.tools.SimpleResultSet out = new org.h2.tools.SimpleResultSet();
    ResultSetMetaData m = rs.getMetaData();
    int n = m.getColumnCount();
    for (int i = 1; i <= n; i++)
      out.addColumn(m.getColumnLabel(i), m.getColumnType(i), m.getPrecision(i), m.getScale(i));
    while (rs.next()) {
      Object[] row = new Object[n];
      for (int i = 0; i < n; i++)
        row[i] = rs.getObject(i + 1);
      if (typeColumn == -6) {
        if ("LENGTH".equals(row[5]))
          row[5] = "PRECISION";
        out.addRow(row);
        continue;
      }
      if (typeColumn == -1) {
        if (!SYSTEM_SCHEMAS.contains(row[0]) || "SYS".equals(row[0]))
          out.addRow(row);
        continue;
      }
      boolean system = typeColumn != 1 && (SYSTEM_SCHEMAS.contains(row[1]) || "/SYS/USERS".equals(row[2]));
      if (typeColumn == 0) {
        if (!system)
          out.addRow(row);
        continue;
      }
      if (H2_TABLE.equals(row[typeColumn - 1]))
        row[typeColumn - 1] = "TABLE";
      if (system)
        row[typeColumn - 1] = SYSTEM_TABLE;
      if (wanted == null || java.util.Arrays.asList(wanted).contains(row[typeColumn - 1]))
        out.addRow(row);
    }
    if (typeColumn == 1)
      out.addRow(SYSTEM_TABLE);
    rs.close();
    return out;
  }

  public <T> T unwrap(Class<T> iface) throws SQLException {
    return iface.isInstance(this) ? iface.cast(this) : c.unwrap(iface);
  }

  public boolean isWrapperFor(Class<?> iface) throws SQLException {
    return iface.isInstance(this) || c.isWrapperFor(iface);
  }

  public Array createArrayOf(String typeName, Object[] elements) throws SQLException { return c.createArrayOf(typeName, elements); }
  public Blob createBlob() throws SQLException { return c.createBlob(); }
  public CallableStatement prepareCall(String sql) throws SQLException { return c.prepareCall(sql); }
  public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException { return c.prepareCall(sql, resultSetType, resultSetConcurrency); }
  public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException { return c.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability); }
  public Clob createClob() throws SQLException { return c.createClob(); }
  public Map<String, Class<?>> getTypeMap() throws SQLException { return c.getTypeMap(); }
  public NClob createNClob() throws SQLException { return c.createNClob(); }
  public PreparedStatement prepareStatement(String sql) throws SQLException { return c.prepareStatement(sql); }
  public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException { return c.prepareStatement(sql, columnNames); }
  public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException { return c.prepareStatement(sql, autoGeneratedKeys); }
  public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException { return c.prepareStatement(sql, resultSetType, resultSetConcurrency); }
  public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException { return c.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability); }
  public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException { return c.prepareStatement(sql, columnIndexes); }
  public Properties getClientInfo() throws SQLException { return c.getClientInfo(); }
  public SQLWarning getWarnings() throws SQLException { return c.getWarnings(); }
  public SQLXML createSQLXML() throws SQLException { return c.createSQLXML(); }
  public Savepoint setSavepoint() throws SQLException { return c.setSavepoint(); }
  public Savepoint setSavepoint(String name) throws SQLException { return c.setSavepoint(name); }
  public Statement createStatement() throws SQLException { return c.createStatement(); }
  public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException { return c.createStatement(resultSetType, resultSetConcurrency); }
  public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException { return c.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability); }
  public String getCatalog() throws SQLException { return c.getCatalog(); }
  public String getClientInfo(String name) throws SQLException { return c.getClientInfo(name); }
  public String getSchema() throws SQLException { return c.getSchema(); }
  public String nativeSQL(String sql) throws SQLException { return c.nativeSQL(sql); }
  public Struct createStruct(String typeName, Object[] attributes) throws SQLException { return c.createStruct(typeName, attributes); }
  public boolean getAutoCommit() throws SQLException { return c.getAutoCommit(); }
  public boolean isClosed() throws SQLException { return c.isClosed(); }
  public boolean isReadOnly() throws SQLException { return c.isReadOnly(); }
  public boolean isValid(int timeout) throws SQLException { return c.isValid(timeout); }
  public int getHoldability() throws SQLException { return c.getHoldability(); }
  public int getNetworkTimeout() throws SQLException { return c.getNetworkTimeout(); }
  public int getTransactionIsolation() throws SQLException { return c.getTransactionIsolation(); }
  public void abort(java.util.concurrent.Executor executor) throws SQLException { c.abort(executor); }
  public void clearWarnings() throws SQLException { c.clearWarnings(); }
  public void close() throws SQLException { c.close(); }
  public void commit() throws SQLException { c.commit(); }
  public void releaseSavepoint(Savepoint savepoint) throws SQLException { c.releaseSavepoint(savepoint); }
  public void rollback() throws SQLException { c.rollback(); }
  public void rollback(Savepoint savepoint) throws SQLException { c.rollback(savepoint); }
  public void setAutoCommit(boolean autoCommit) throws SQLException { c.setAutoCommit(autoCommit); }
  public void setCatalog(String catalog) throws SQLException { c.setCatalog(catalog); }
  public void setClientInfo(Properties properties) throws SQLClientInfoException { c.setClientInfo(properties); }
  public void setClientInfo(String name, String value) throws SQLClientInfoException { c.setClientInfo(name, value); }
  public void setHoldability(int holdability) throws SQLException { c.setHoldability(holdability); }
  public void setNetworkTimeout(java.util.concurrent.Executor executor, int milliseconds) throws SQLException { c.setNetworkTimeout(executor, milliseconds); }
  public void setReadOnly(boolean readOnly) throws SQLException { c.setReadOnly(readOnly); }
  public void setSchema(String schema) throws SQLException { c.setSchema(schema); }
  public void setTransactionIsolation(int level) throws SQLException { c.setTransactionIsolation(level); }
  public void setTypeMap(Map<String, Class<?>> map) throws SQLException { c.setTypeMap(map); }
}
