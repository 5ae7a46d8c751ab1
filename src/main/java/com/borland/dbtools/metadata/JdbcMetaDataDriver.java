package com.borland.dbtools.metadata;

import com.borland.dbtools.metadata.cons.MetaDataNames;
import com.borland.dbtools.metadata.cons.TableMetaDataNames;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.dx.sql.dataset.QueryProvider;
import com.borland.dx.sql.dataset.SQLResolutionManager;
import com.borland.dx.util.DataSourceSet;
import com.borland.javax.sql.DataSourceProperties;
import com.borland.javax.sql.JdbcDataSource;
import com.borland.jb.util.FastStringBuffer;
import com.borland.sql.SQLAdapter;

import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Properties;
import java.util.TooManyListenersException;

import javax.sql.DataSource;

/**
 * Metadata driver that reads database metadata through a JDBC data source.
 */
public class JdbcMetaDataDriver implements MetaDataDriver {
  private Class metaDataClass;
  DatabaseMetaData metaData;
  private String user;
  private String password;
  private String dataSourceName;
  private DataSourceSet dataSourceSet;
  private DataSource dataSource;

  private DriverType driverType;
  private Database database;
  private java.sql.Connection connection;
  private Statement sharedStatement;
  private String searchStringEscape;
  private FastStringBuffer sqlBuffer = new FastStringBuffer();
  private Hashtable knownNames;
  private Hashtable knownTableNames;

  public JdbcMetaDataDriver() {
    this.user = null;
    this.password = null;
  }

  public boolean isReadOnly() {
    ensureConnected();
    try {
      return connection.isReadOnly();
    }
    catch (java.sql.SQLException ex) {
      throw new MetaDataException(ex);
    }
  }

  private void writeInsertStatements(JdbcMetaDataDriver sourceDriver, PumpDescriptor descriptor, String queryStatement, PrintWriter pw) {
    java.sql.ResultSet rs = null;
    Statement dqs = null;
    FastStringBuffer dataBuffer = new FastStringBuffer();

    try {
      dqs = sourceDriver.connection.createStatement();
      rs = dqs.executeQuery(queryStatement);

      ResultSetMetaData rsmd = rs.getMetaData();
      int colCount = rsmd.getColumnCount();
      int[] colTypes = new int[colCount];
      String[] colNames = new String[colCount];

      for (int i = 0; i < colTypes.length; i++) {
        colTypes[i] = rsmd.getColumnType(i + 1);
        colNames[i] = rsmd.getColumnName(i + 1);
      }

      FastStringBuffer stmtBuffer = new FastStringBuffer("INSERT INTO ");
      driverType.appendTableName(stmtBuffer, descriptor.destinationSchemaName, descriptor.destinationTableName);
      stmtBuffer.append(" ");
      // Names the columns only when some were left out of the copy (see fillColumnNames).
      if (descriptor.columnNames != null) {
        stmtBuffer.append("(");
        for (int i = 0; i < colCount; i++) {
          driverType.appendQuotedName(stmtBuffer, colNames[i]);
          if (i + 1 < colCount) {
            stmtBuffer.append(',');
          }
        }
        stmtBuffer.append(") ");
      }
      int prefixLen = stmtBuffer.length();

      while (rs.next()) {
        stmtBuffer.setLength(prefixLen);
        dataBuffer.setLength(0);
        for (int i = 0; i < colCount; i++) {
          if (!driverType.appendColumnValue(rs, i + 1, colTypes[i], dataBuffer)) {
            dataBuffer.append("NULL");
          }
          if (i + 1 < colCount) {
            dataBuffer.append(',');
          }
        }

        pw.print(stmtBuffer.toString());
        pw.print("VALUES (");
        pw.print(dataBuffer.toString());
        pw.println(");");
      }
    }
    catch (java.sql.SQLException ex) {
      throw new MetaDataException(ex);
    }
    finally {
      closeStatement(dqs);
      closeResultSet(rs);
    }
  }

  /**
   * Copies the data of a table from the database of the passed in source driver
   * into the database of this driver.
   * A query for the columns named in the descriptor is run against the source database;
   * its rows are either written to pw as INSERT statements or resolved into the
   * destination table.
   */
  public void pumpData(MetaDataDriver sourceMetaDataDriver, PumpDescriptor descriptor, PrintWriter pw) {
    JdbcMetaDataDriver sourceDriver = (JdbcMetaDataDriver) sourceMetaDataDriver;
    FastStringBuffer queryBuffer = new FastStringBuffer();

    queryBuffer.append("select ");
    if (descriptor.columnNames == null || descriptor.columnNames.length < 1) {
      queryBuffer.append("* ");
    }
    else {
      for (int i = 0; i < descriptor.columnNames.length; i++) {
        driverType.appendQuotedName(queryBuffer, descriptor.columnNames[i]);
        if (i + 1 < descriptor.columnNames.length) {
          queryBuffer.append(',');
        }
      }
    }
    queryBuffer.append(" from ");
    driverType.appendTableName(queryBuffer, descriptor.sourceSchemaName, descriptor.sourceTableName);
    String queryStatement = queryBuffer.toString();

    if (descriptor.saveInline) {
      writeInsertStatements(sourceDriver, descriptor, queryStatement, pw);
      return;
    }

    Database dqsDb = new Database();
    dqsDb.setJdbcConnection(sourceDriver.connection);
    QueryDescriptor queryDescriptor = new QueryDescriptor(dqsDb, queryStatement, null, true, 4);
    QueryProvider destProvider = new QueryProvider();
    destProvider.setQuery(queryDescriptor);
    StorageDataSet destSet = new StorageDataSet();
    destSet.setProvider(destProvider);
    destSet.open();

    // Create a resolution manager and a database to copy to.
    Database newDb = new Database();
    newDb.setJdbcConnection(connection);

    destSet.setSchemaName(descriptor.destinationSchemaName);
    destSet.setTableName(descriptor.destinationTableName);

    SQLResolutionManager sqlrm = new SQLResolutionManager();
    sqlrm.setDatabase(newDb);
    sqlrm.setDoTransactions(true);
    sqlrm.setPostEdits(true);
    sqlrm.setResetPendingStatus(false);
    sqlrm.setSaveAll(true);
    sqlrm.saveChanges(destSet);
  }

  public String makeSQLDataType(ReadRow data, MetaDataCache cache) {
    sqlBuffer.setLength(0);

    java.util.Hashtable hashtable = cache.getColumnTypesHashTable();
    int type = data.getInt("DATA_TYPE");
    ColumnTypeInfo colTypeInfo = getTypeInfo(hashtable, data.getInt("DATA_TYPE"));
    DataSet colTypeDataSet = cache.getColumnTypes();
    String typeName = null;
    try {
      int decimalDigits;
      if (data.isNull("DECIMAL_DIGITS")) {
        decimalDigits = -1;
      }
      else {
        decimalDigits = data.getInt("DECIMAL_DIGITS");
      }
      int precision;
      if (data.isNull("COLUMN_SIZE")) {
        precision = -1;
      }
      else {
        precision = data.getInt("COLUMN_SIZE");
      }

      int maxInline = -1;
      if (colTypeInfo.maxInlineFlag == 1 &&
          data.hasColumn("_MAX_INLINE") != null &&
          !data.isNull("_MAX_INLINE")) {
        maxInline = data.getInt("_MAX_INLINE");
      }

      // If no precision is given, fall back to the long variant of the type when one exists.
      if (precision < 0) {
        ColumnTypeInfo defaultTypeInfo;
        // If type is VARCHAR and no precision, check if LONGVARCHAR exists.
        if (type == java.sql.Types.VARCHAR &&
            (defaultTypeInfo = getTypeInfo(
            hashtable,
            java.sql.Types.LONGVARCHAR)) != null) {
          type = java.sql.Types.LONGVARCHAR;
          colTypeInfo = defaultTypeInfo;
        } // If type is VARBINARY and no precision, check if LONGVARBINARY exists.
        else if (type == java.sql.Types.VARBINARY &&
                 (defaultTypeInfo = getTypeInfo(
                 hashtable,
                 java.sql.Types.LONGVARBINARY)) != null) {
          type = java.sql.Types.LONGVARBINARY;
          colTypeInfo = defaultTypeInfo;
        }
      }

      sqlBuffer.append(colTypeInfo.typeName);
      if (needsLength(type, colTypeInfo) && precision > -1) {
        sqlBuffer.append('(');
        sqlBuffer.append(Integer.toString(precision));
        if (needsScale(type, colTypeInfo) && decimalDigits > -1) {
          sqlBuffer.append(',');
          sqlBuffer.append(Integer.toString(decimalDigits));
        }
        if (colTypeInfo.maxInlineFlag == 1 && maxInline > 0) {
          sqlBuffer.append(',');
          sqlBuffer.append(Integer.toString(maxInline));
        }
        sqlBuffer.append(')');
      }
      typeName = sqlBuffer.toString();
    }
    finally {
      colTypeDataSet.close();
    }
    return typeName;
  }

  public void makeProcedure(ReadRow data, DataSet columns, MetaDataCache cache,
                            FastStringBuffer buffer) {
    driverType.makeProcedure(data, columns, buffer);
  }

  private ColumnTypeInfo getTypeInfo(Hashtable hashtable, int type) {
    return driverType.getTypeInfo(hashtable, type);
  }

  private boolean needsLength(int type, ColumnTypeInfo info) {
    if (info.lengthFlag == -1) {
      switch (type) {
        case java.sql.Types.CHAR:
        case java.sql.Types.VARCHAR:
        case java.sql.Types.NUMERIC:
        case java.sql.Types.DECIMAL:
        case java.sql.Types.VARBINARY:
          return true;
      }
    }
    return (info.lengthFlag == 1);
  }

  private boolean needsScale(int type, ColumnTypeInfo info) {
    if (info.scaleFlag == -1) {
      switch (type) {
        case java.sql.Types.DECIMAL:
        case java.sql.Types.NUMERIC:
          return true;
      }
    }
    return (info.scaleFlag == 1);
  }

  /** This method fills the passed in dataset with the name and value of every
      parameterless method of the driver's DatabaseMetaData that returns a String,
      boolean or int. */
  public void fetchDriverProperties(DriverPropertiesDataSet driverProperties) {
    ensureConnected();
    Method[] methods = metaDataClass.getMethods();

    for (int i = 0; i < methods.length; i++) {
      try {
        Method method = methods[i];
        Class returnType = method.getReturnType();
        Class[] params = method.getParameterTypes();
        if (isSimpleType(returnType)) {
          if (params == null || params.length == 0) {
            Object result = method.invoke(metaData, null);
            String resultStr;
            if (result != null) {
              resultStr = result.toString();
            }
            else {
              resultStr = "";
            }
            String methodName = method.getName();
            driverProperties.insertRow(false);
            driverProperties.setString(0, methodName);
            driverProperties.setString(1, resultStr);
            driverProperties.post();

          }
        }
      }
      catch (Throwable ex) {
      }
    }
  }

  private final boolean isSimpleType(Class type) {
    if (type == null) {
      return false;
    }
    String checkType = type.getName();
    if (checkType.equals("java.lang.String")) {
      return true;
    }
    else if (checkType.equals("boolean")) {
      return true;
    }
    else if (checkType.equals("int")) {
      return true;
    }
    return false;
  }

  /** This method fetches the column types recognized by the database that the module is connected to.  The information
      that the table returns includes the names of the types as recognized by the database, the limitations and
      ranges of the types and the SQL type that it is most closely associated with via the JDBC specification. */
  public void fetchColumnTypes(TypeInfoDataSet typeInfo) {
    ensureConnected();
    java.sql.ResultSet rs = null;

    try {
      rs = metaData.getTypeInfo();
      database.resultSetToDataSet(typeInfo, rs);
    }
    catch (java.sql.SQLException ex) {
      throw new MetaDataException(ex);
    }
    finally {
      closeResultSet(rs);
    }
  }

  /** This method fetches a list of the recognized table types as defined by the driver.
      If the driver's list cannot be used, the standard TABLE, VIEW and SYSTEM TABLE types are used instead. */
  public void fetchTableTypeNames(TableTypeDataSet tableTypes) {
    java.sql.ResultSet rs = null;
    Hashtable tableTypeHashtable = new Hashtable();
    boolean defaultToStandardTables = false;
    ensureConnected();

    try {
      rs = metaData.getTableTypes();
      if (rs instanceof SQLAdapter) {
        ( (SQLAdapter) rs).adapt(1, null);
      }
      // Close before re-fill.
      tableTypes.close();
      database.resultSetToDataSet(tableTypes, rs);
      // Need to open before testing anything.
      tableTypes.open();
    }
    catch (Throwable ex) {
      defaultToStandardTables = true;
    }
    finally {
      closeResultSet(rs);
    }

    tableTypes.first();

    while (tableTypes.inBounds()) {
      String type = tableTypes.getString("TABLE_TYPE");
      if (driverType.isDriver(2) && tableTypeHashtable.size() > 1) {
        if (tableTypeHashtable.get(type) != null) {
          defaultToStandardTables = true;
          break;
        }
      }
      if (type.equalsIgnoreCase("CLUSTERED") || type.equalsIgnoreCase("HEAP")) {
        defaultToStandardTables = true;
        break;
      }
      if (type.equals("TABLES") && driverType.isDriver(4)) {
        type = "TABLE";
      }
      tableTypeHashtable.put(type.trim(), type.trim()); // get rid of any padding
      tableTypes.next();
    }

    if (driverType.isDriver(3) &&
        System.getProperty("os.name").toLowerCase().indexOf("sunos") != -1 &&
        tableTypeHashtable.size() == 0) {
      // No table types reported on SunOS for this driver; use the standard ones.
      defaultToStandardTables = true;
    }

    if (defaultToStandardTables) {
      // Remove all data.
      tableTypes.empty();
      // Set known table types.
      tableTypes.insertRow(false);
      tableTypes.setString("TABLE_TYPE", "TABLE");
      tableTypes.post();
      tableTypes.insertRow(false);
      tableTypes.setString("TABLE_TYPE", "VIEW");
      tableTypes.post();
      tableTypes.insertRow(false);
      tableTypes.setString("TABLE_TYPE", "SYSTEM TABLE");
      tableTypes.post();
    }
  }

  private final void closeStatement(Statement s) {
    try {
      if (s != null) {
        s.close();
      }
    }
    catch (java.sql.SQLException ex) {
      throw new MetaDataException(ex);
    }
  }

  private final void closeResultSet(java.sql.ResultSet rs) {
    try {
      if (rs != null) {
        rs.close();
      }
    }
    catch (java.sql.SQLException ex) {
      throw new MetaDataException(ex);
    }
  }

  private void loadResultSet(LoadTargetDataSet ds, ReadRow parentRow, java.sql.ResultSet rs, String[]
                             retainMetaDataColumns) {
    loadResultSet(ds, rs, new RowValueLoadListener(parentRow, retainMetaDataColumns));
  }

  private void loadResultSet(LoadTargetDataSet ds, java.sql.ResultSet rs, RowValueLoadListener listener) {

    ds.close();

    try {
      // Add a load listener so we can overwrite the value of some of the records to
      // indicate what we have as the parent object type.
      ds.addLoadRowListener(listener);
      database.resultSetToDataSet(ds, rs);
    }
    catch (TooManyListenersException ex) {
      throw new MetaDataException(ex);
    }
    finally {
      ds.removeLoadRowListener(listener);
    }
    ds.open();
  }

  private void loadResultSet(LoadTargetDataSet ds, ReadRow parentRow, java.sql.ResultSet rs) {
    loadResultSet(ds, parentRow, rs, null);
  }

  /** Lazily fetch database props. */
  public void fetchJdsDatabaseProps(LoadTargetDataSet ds, ReadRow parentRow) {
    ensureConnected();
    java.sql.ResultSet rs = null;

    try {
      rs = executeQuery(
          "CALL DB_ADMIN.GET_DATABASE_PROPS()");
      loadResultSet(ds, parentRow, rs, new String[] {"OBJECT_TYPE"});
    }
    finally {
      closeResultSet(rs);
      ds.open();
    }
  }

  /** Lazily fetch the mirror schedule. */
  public void fetchMirrorSchedule(LoadTargetDataSet ds, ReadRow parentRow) {
    ensureConnected();
    java.sql.ResultSet rs = null;

    try {
      if (!getMirrorType().equals("NONE")) {
        String ref = parentRow.getString("REF");
        if (ref != null) {
          // Double any quotes so the value stays inside the string literal.
          ref = ref.replace("'", "''");
        }
        rs = executeQuery(
            "select * from SYS.MIRROR_SCHEDULE where REF = '" + ref + "'");
        loadResultSet(ds, parentRow, rs, new String[] {"REF"});
      }
    }
    finally {
      closeResultSet(rs);
      ds.open();
    }
  }

  /** Lazily fetch the mirrors. */
  public void fetchMirrors(LoadTargetDataSet ds, ReadRow parentRow) {
    ensureConnected();
    java.sql.ResultSet rs = null;

    try {
      if (!getMirrorType().equals("NONE")) {
        rs = executeQuery("select * from SYS.MIRROR");
        loadResultSet(ds, parentRow, rs, new String[] {"OBJECT_TYPE"});
      }
    }
    finally {
      closeResultSet(rs);
      ds.open();
    }
  }

  private String getMirrorType() {
    PreparedStatement ps = null;
    try {
      ps = connection.prepareCall("CALL DB_ADMIN.GET_THIS_MIRROR(false)");
      java.sql.ResultSet rs = ps.executeQuery();
      if (rs != null && rs.next()) {
        return rs.getString("TYPE");
      }
    }
    catch (SQLException ex) {
      throw new MetaDataException(ex);
    }
    finally {
      closeStatement(ps);
    }
    return "NONE";
  }

  /** Lazily fetches the column privileges for the specified parent object
   * which should be a table. */
  public void fetchColumnPrivileges(LoadTargetDataSet privileges, ReadRow parentRow) {
    ensureConnected();
    java.sql.ResultSet rs = null;

    try {
      rs = metaData.getColumnPrivileges(null,
                                        escapeUnderscores(getNullableString(parentRow, "TABLE_SCHEM")),
                                        escapeUnderscores(getNullableString(parentRow, "TABLE_NAME")),
                                        "%");
      loadResultSet(privileges, parentRow, rs, new String[] {"TABLE_OBJECT_TYPE"});
    }
    catch (java.sql.SQLException ex) {
      throw new MetaDataException(ex);
    }
    finally {
      closeResultSet(rs);
      privileges.open();
    }
  }

  /** Lazily fetches the table privileges for the specified parent object
   * which should be a table. */
  public void fetchTablePrivileges(LoadTargetDataSet privileges, ReadRow parentRow) {
    ensureConnected();
    java.sql.ResultSet rs = null;

    try {
      rs = metaData.getTablePrivileges(null,
                                       escapeUnderscores(getNullableString(parentRow, "TABLE_SCHEM")),
                                       escapeUnderscores(getNullableString(parentRow, "TABLE_NAME")));
      loadResultSet(privileges, parentRow, rs, new String[] {"TABLE_OBJECT_TYPE"});
    }
    catch (java.sql.SQLException ex) {
      throw new MetaDataException(ex);
    }
    finally {
      closeResultSet(rs);
      privileges.open();
    }
  }

  /** Lazily fetches the user roles for the specified parent object. */
  public void fetchUserRoles(LoadTargetDataSet userRoles, ReadRow parentRow, boolean includeRootElement) {
    ensureStatement();
    java.sql.ResultSet rs = null;

    try {
      sqlBuffer.setLength(0);
      driverType.getRoleGrants(sqlBuffer, includeRootElement);
      rs = sharedStatement.executeQuery(sqlBuffer.toString());
      loadResultSet(userRoles, parentRow, rs, new String[] {"OBJECT_TYPE"});
    }
    catch (java.sql.SQLException ex) {
      throw new MetaDataException(ex);
    }
    finally {
      closeResultSet(rs);
      userRoles.open();
    }
  }

  /** This function populates the passed in dataset with the database privileges
      for the specified parent object.
      This data is retrieved via driver specific queries. */
  public void fetchDatabasePrivileges(LoadTargetDataSet privileges, ReadRow parentRow, boolean includeRootElement) {
    ensureStatement();
    java.sql.ResultSet rs = null;

    try {
      sqlBuffer.setLength(0);
      driverType.getDatabasePrivileges(sqlBuffer, includeRootElement);
      rs = sharedStatement.executeQuery(sqlBuffer.toString());
      loadResultSet(privileges, parentRow, rs, new String[] {"OBJECT_TYPE"});
    }
    catch (java.sql.SQLException ex) {
      throw new MetaDataException(ex);
    }
    finally {
      closeResultSet(rs);
      privileges.open();
    }
  }

  /**
   * Fetches the roles of the database via a driver specific query.
   */
  public void fetchRoles(LoadTargetDataSet roles, ReadRow parentRow) {
    ensureStatement();
    java.sql.ResultSet rs = null;

    try {
      sqlBuffer.setLength(0);
      driverType.getRoles(sqlBuffer);
      rs = sharedStatement.executeQuery(sqlBuffer.toString());
      loadResultSet(roles, parentRow, rs, new String[] {"OBJECT_TYPE"});
    }
    catch (java.sql.SQLException ex) {
      throw new MetaDataException(ex);
    }
    finally {
      closeResultSet(rs);
      roles.open();
    }
  }

  public void fetchUsers(LoadTargetDataSet users, ReadRow parentRow) {
    ensureStatement();
    java.sql.ResultSet rs = null;

    try {
      sqlBuffer.setLength(0);
      driverType.getUsers(sqlBuffer);
      rs = sharedStatement.executeQuery(sqlBuffer.toString());
      loadResultSet(users, parentRow, rs, new String[] {"OBJECT_TYPE"});
    }
    catch (java.sql.SQLException ex) {
      throw new MetaDataException(ex);
    }
    finally {
      closeResultSet(rs);
      users.open();
    }
  }

  public void fetchTriggers(LoadTargetDataSet triggers, ReadRow parentRow) {
    ensureConnected();
  }

  public void fetchProcedurePrivileges(LoadTargetDataSet privileges, ReadRow parentRow, String[] retainMetaDataColumns) {
    ensureStatement();
    java.sql.ResultSet rs = null;

    try {
      sqlBuffer.setLength(0);
      driverType.getProcedurePrivileges(sqlBuffer);
      rs = sharedStatement.executeQuery(sqlBuffer.toString());
      loadResultSet(privileges, parentRow, rs, retainMetaDataColumns);
    }
    catch (java.sql.SQLException ex) {
      throw new MetaDataException(ex);
    }
    finally {
      closeResultSet(rs);
      privileges.open();
    }
  }

  /** Lazily fetches a list of columns for the specified parent procedure.
   */
  public void fetchProcedureColumns(LoadTargetDataSet columns, ReadRow parentRow,
                                    String[] retainMetaDataColumns) {
    ensureConnected();
    java.sql.ResultSet rs = null;

    try {
      rs = metaData.getProcedureColumns(null, escapeUnderscores(getNullableString(parentRow, "PROCEDURE_SCHEM")),
                                        escapeUnderscores(getNullableString(parentRow, "PROCEDURE_NAME")), "%");
      loadResultSet(columns, parentRow, rs, retainMetaDataColumns);

    }
    catch (java.sql.SQLException ex) {
      throw new MetaDataException(ex);
    }
    finally {
      closeResultSet(rs);
      columns.open();
    }
  }

  /**
   * Lazily fetches the procedures that currently exist in the database.
   */
  public void fetchProcedures(LoadTargetDataSet procedures, ReadRow parentRow, String[] retainColumns) {
    ensureConnected();
    java.sql.ResultSet rs = null;
    try {
      String schema = getNullableString(parentRow, "PROCEDURE_SCHEM");
      // A store's procedure is a Java method: its source is the method's name, as ROUTINES reports it.
      Hashtable sources = procedures.cache.metaDataProperties.supportsJdsDatabase ? sources(
          "SELECT ROUTINE_NAME, EXTERNAL_NAME FROM INFORMATION_SCHEMA.ROUTINES", "ROUTINE_SCHEMA", schema, null) : new Hashtable();
      rs = metaData.getProcedures(null, escapeUnderscores(schema), "%");
      loadResultSet(procedures, rs, sourceListener(parentRow, retainColumns, "_PROCEDURE_SOURCE", sources));
    }
    catch (java.sql.SQLException ex) {
      throw new MetaDataException(ex);
    }
    finally {
      closeResultSet(rs);
      procedures.open();
    }
  }

  /** Lazily fetches the indexes that currently exist in the database for the passed in table.
   */
  public void fetchIndexes(IndexTargetDataSet indexes, IndexInfoDataSet indexInfo, ReadRow parentRow) {
    ensureConnected();

    java.sql.ResultSet rs = null;
    long rowCountBeforeFetch = indexes.getLongRowCount();
    try {
      rs = metaData.getIndexInfo(null, escapeUnderscores(getNullableString(parentRow, "TABLE_SCHEM")),
                                 escapeUnderscores(getNullableString(parentRow, "TABLE_NAME")), false, true);

      loadResultSet(indexInfo, parentRow, rs, new String[] {"TABLE_OBJECT_TYPE", "TABLE_SCHEM"});

      indexInfo.open();

      // Remove the statistic rows and give unnamed indexes a generated name.
      indexInfo.goToRow(rowCountBeforeFetch);
      int syntheticIndexCount = 0;
      while (indexInfo.inBounds()) {
        if (indexInfo.isNull("TYPE") == false && indexInfo.getShort("TYPE") == DatabaseMetaData.
            tableIndexStatistic) {
          long currentRow = indexInfo.getLongRow();
          // The statistic information is not part of the index itself.
          indexInfo.emptyRow();
          indexInfo.goToRow(currentRow);
        }
        else {
          if (indexInfo.isNull("INDEX_NAME") == true) {
            indexInfo.setString("INDEX_NAME", "$GENERATED_NAME$" + syntheticIndexCount);
            syntheticIndexCount++;
          }
          indexInfo.next();
        }
      }
      // The keys are the key columns in the index:
      //  [ TABLE_OBJECT_TYPE, TABLE_SCHEM, TABLE_NAME, INDEX_NAME, ORDINAL_POSITION ]
      // We only need to get the first: [TABLE_SCHEM, TABLE_NAME, INDEX_NAME].
      copyNewRows(indexes, indexInfo, rowCountBeforeFetch,
                  new String[] {"TABLE_SCHEM", "TABLE_NAME", "INDEX_NAME"}, parentRow,
                  "TABLE_OBJECT_TYPE");

    }
    // On failure, drop the connection and reconnect.
    catch (java.sql.SQLException ex) {
      rs = null;
      try {
        connection.close();
      }
      catch (java.sql.SQLException ex2) {
        throw new MetaDataException(ex2);
      }
      connection = null;
      sharedStatement = null;
      ensureConnected();
    }
    finally {
      closeResultSet(rs);
      indexes.open();
    }
  }

  /**
   * Populate this dataset with the tree nodes of the foreign keys that exist on the passed in table.
   */
  public void fetchForeignKeys(ForeignKeyTargetDataSet fks, ImportedKeyDataSet importedFks, ReadRow parentRow) {
    ensureConnected();
    java.sql.ResultSet rs = null;
    long rowCountBeforeFetch = importedFks.getLongRowCount();

    try {
      rs = metaData.getImportedKeys(null,
                                    escapeUnderscores(getNullableString(parentRow, "FKTABLE_SCHEM")),
                                    escapeUnderscores(getNullableString(parentRow, "FKTABLE_NAME")));

      loadResultSet(importedFks, parentRow, rs, new String[] {"TABLE_OBJECT_TYPE", "FKTABLE_SCHEM"});

      // For InterBase, trim trailing spaces from FK_NAME so that padded and
      // unpadded names compare equal and no duplicate FK nodes are added.
      if (driverType.isInterbase()) {
        boolean wasResolvable = importedFks.isResolvable();
        importedFks.setResolvable(false);
        try {
          importedFks.first();
          while (importedFks.inBounds()) {
            String FK_NAME = importedFks.getString("FK_NAME");
            if (FK_NAME != null && FK_NAME.length() > 0 && FK_NAME.charAt(FK_NAME.length() - 1) == ' ') {
              importedFks.setString("FK_NAME", FK_NAME.trim());
              importedFks.post();
            }
            importedFks.next();
          }
          importedFks.first();
        }
        finally {
          importedFks.setResolvable(wasResolvable);
        }
      }

      // The keys are the key columns in the index:
      //  [ FK_TABLE_SCHEM, FK_TABLE_NAME, FK_NAME, KEY_SEQUENCE ]
      // We only need to get the first: [FK_TABLE_SCHEM, FK_TABLE_NAME, FK_NAME].
      copyNewRows(fks, importedFks, rowCountBeforeFetch, new String[] {"FKTABLE_SCHEM", "FKTABLE_NAME", "FK_NAME"},
                  parentRow, "TABLE_OBJECT_TYPE");

    }
    catch (java.sql.SQLException ex) {
      throw new MetaDataException(ex);
    }
    finally {
      closeResultSet(rs);
      fks.open();
    }
  }

  public void fetchPrimaryKeys(PrimaryKeyTargetDataSet pks, PrimaryKeyInfoDataSet pkInfo, ReadRow parentRow) {
    ensureConnected();
    java.sql.ResultSet rs = null;
    long rowCountBeforeFetch = pkInfo.getLongRowCount();

    try {
      rs = metaData.getPrimaryKeys(null,
                                   escapeUnderscores(getNullableString(parentRow, "TABLE_SCHEM")),
                                   escapeUnderscores(getNullableString(parentRow, "TABLE_NAME")));
      loadResultSet(pkInfo, parentRow, rs, new String[] {"TABLE_OBJECT_TYPE", "TABLE_SCHEM"});

      int syntheticIndexCount = 0;
      pkInfo.first();
      while (pkInfo.inBounds()) {
        if (pkInfo.isNull("PK_NAME")) {
          pkInfo.setString("PK_NAME", "$GENERATED_PK_NAME$" + syntheticIndexCount);
        }
        pkInfo.next();
      }

      // The keys are the key columns in the index:
      //  [ TABLE_SCHEM, TABLE_NAME, PK_NAME, KEY_SEQUENCE ]
      // We only need to get the first: [TABLE_SCHEM, TABLE_NAME, PK_NAME].
      copyNewRows(pks, pkInfo, rowCountBeforeFetch, new String[] {"TABLE_SCHEM", "TABLE_NAME", "PK_NAME"}, parentRow,
                  "TABLE_OBJECT_TYPE");
    }
    catch (java.sql.SQLException ex) {
      throw new MetaDataException(ex);
    }
    finally {
      closeResultSet(rs);
      pks.open();
    }
  }

  /**
   * This method handles copying out of the new rows that have been inserted into the source dataset
   * into the dataset.  To identify what new rows need to be inserted, it assumes that the new rows
   * are always appended to the end of the source dataset and indexes from rowCountBeforeFetch of the source dataset
   * onwards.
   *
   * Note: This code will only proceed if sourceDataSet has more rows than rowCountBeforeFetch declares it to have.
   *
   * @param dataSet This is the dataset in which to copy new rows.
   * @param sourceDataSet This is the dataset which copy new rows out of.
   * @param rowCountBeforeFetch the row count that the dataset had prior to any new rows being fetched.
   * @param keyColumns The names of the columns that are the primary key on the dataset and the source dataset.
   * This is used to check whether a new row already exists in the dataset.
   *
   * @param parentRow The parent row that this operation is being fetched for. When copying data back into the
   * dataset, must make sure that the meta-data columns are set up correctly. That is, set the
   * metaDataParentColumn value to the same column value within this row.
   *
   * @param metaDataParentColumn This is the meta-data parent column for the dataset.
   */
  private final void copyNewRows(LoadTargetDataSet dataSet, LoadTargetDataSet sourceDataSet,
                                 long rowCountBeforeFetch, String[] keyColumns, ReadRow parentRow,
                                 String metaDataParentColumn) {
    // Get all the rows from the fetch
    if (sourceDataSet.getLongRowCount() > rowCountBeforeFetch) {
      // Position at first available new row;
      sourceDataSet.goToRow(rowCountBeforeFetch);
      ReadWriteRow lookupRow = new DataRow(dataSet, keyColumns);
      String metaDataValue = null;
      int metaDataParentOrdinal = -1;
      if (metaDataParentColumn != null) {
        metaDataParentOrdinal = dataSet.getColumn(metaDataParentColumn).getOrdinal();
        metaDataValue = parentRow.getString(metaDataParentColumn);
      }
      try {
        dataSet.startLoading(null, 8, false, false, false);
        ReadWriteRow outputRow = dataSet.getLoadRow();
        while (sourceDataSet.inBounds()) {
          for (int i = 0; i < keyColumns.length; i++) {
            String columnValue = sourceDataSet.getString(keyColumns[i]);
            lookupRow.setString(keyColumns[i], columnValue);
          }
          dataSet.first();
          if (!dataSet.locate(lookupRow, Locate.FIRST)) {
            // Row doesn't exist, so we should insert it.
            sourceDataSet.copyTo(outputRow);
            if (metaDataParentColumn != null) {
              outputRow.setString(metaDataParentOrdinal, metaDataValue);
            }
            dataSet.loadRow(); // Load row in dataSet.
          }
          sourceDataSet.next();
        }
      }
      finally {
        dataSet.endLoading();
      }
    }
  }

  public void fetchColumns(LoadTargetDataSet columns, ReadRow parentRow) {
    ensureConnected();
    java.sql.ResultSet rs = null;

    try {
      rs = metaData.getColumns(null,
                               escapeUnderscores(getNullableString(parentRow, "TABLE_SCHEM")),
                               escapeUnderscores(getNullableString(parentRow, "TABLE_NAME")),
                               "%");
      loadResultSet(columns, parentRow, rs, new String[] {"TABLE_OBJECT_TYPE", "TABLE_SCHEM"});

    }
    catch (java.sql.SQLException ex) {
      throw new MetaDataException(ex);
    }
    finally {
      closeResultSet(rs);
      columns.open();
    }
  }

  /**
   * Lazily fetches the tables of the parent row's schema and table type.
   *
   * @param tables The set to fill with all of the meta data that we can fill the tree with.
   * @param parentRow
   */
  public void fetchTables(LoadTargetDataSet tables, ReadRow parentRow, String[] retainMetaDataColumns) {
    ensureConnected();
    java.sql.ResultSet rs = null;

    try {
      String schema = getNullableString(parentRow, "TABLE_SCHEM");
      Hashtable sources = "VIEW".equals(getNullableString(parentRow, "TABLE_TYPE")) ? sources(
          "SELECT TABLE_NAME, VIEW_DEFINITION FROM INFORMATION_SCHEMA.VIEWS", "TABLE_SCHEMA", schema, "VIEW") : new Hashtable();
      rs = metaData.getTables(null, escapeUnderscores(schema), "%",
                              new String[] {getNullableString(parentRow, "TABLE_TYPE")});
      loadResultSet(tables, rs, sourceListener(parentRow, retainMetaDataColumns, "_VIEW_SOURCE", sources));
    }
    catch (java.sql.SQLException ex) {
      throw new MetaDataException(ex);
    }
    finally {
      closeResultSet(rs);
      tables.open();
    }
  }

  /**
   * The sources the database reports (query gives name and source) of the schema's objects (all
   * when schema is null), by name; with a kind, each source as a whole CREATE statement. A
   * database without the query's view reports none.
   */
  private Hashtable sources(String query, String schemaColumn, String schema, String kind) {
    Hashtable sources = new Hashtable();
    PreparedStatement ps = null;
    try {
      ps = connection.prepareStatement(query + (schema == null ? "" : " WHERE " + schemaColumn + " = ?"));
      if (schema != null) {
        ps.setString(1, schema);
      }
      ResultSet rs = ps.executeQuery();
      while (rs.next()) {
        String source = rs.getString(2);
        if (source != null && kind != null && !source.trim().regionMatches(true, 0, "CREATE", 0, 6)) {
          FastStringBuffer create = new FastStringBuffer("CREATE " + kind + " ");
          driverType.appendTableName(create, schema, rs.getString(1));
          source = create.append(" AS ").append(source).toString();
        }
        if (source != null) {
          sources.put(rs.getString(1), source);
        }
      }
    }
    catch (SQLException ex) {
      // no sources reported
    }
    finally {
      closeStatement(ps);
    }
    return sources;
  }

  /** Loads as loadResultSet does, putting each row's source (by its name, the first column) into column. */
  private RowValueLoadListener sourceListener(ReadRow parentRow, String[] retainColumns, final String column,
                                              final Hashtable sources) {
    return new RowValueLoadListener(parentRow, retainColumns) {
      void rowLoading(LoadTargetDataSet dataSet, Object[] values) {
        super.rowLoading(dataSet, values);
        if (values[0] != null) {
          values[dataSet.getColumn(column).getOrdinal()] = sources.get(values[0]);
        }
      }
    };
  }

  private final String escapeUnderscores(String value) {
    if (searchStringEscape == null || value == null || value.indexOf('_') <= -1) {
      return value;
    }
    FastStringBuffer outputBuffer = new FastStringBuffer(value.length() + 8);
    int length = value.length();
    for (int i = 0; i < length; i++) {
      char ch = value.charAt(i);
      if (ch == '_') {
        outputBuffer.append(searchStringEscape);
      }
      outputBuffer.append(ch);
    }
    return outputBuffer.toString();
  }

  private final String getNullableString(ReadRow parentRow, String columnName) {
    if (parentRow.isNull(columnName)) {
      return null;
    }
    else {
      return parentRow.getString(columnName);
    }
  }

  /** This method fills the passed in dataset with
      the schemas that the driver currently manages and therefore can be browsed. */
  public void fetchSchemas(LoadTargetDataSet schemas, ReadRow parentRow, String[] retainMetaDataColumns) {
    ensureConnected();
    java.sql.ResultSet rs = null;

    try {
      rs = metaData.getSchemas();
      loadResultSet(schemas, parentRow, rs, retainMetaDataColumns);
    }
    catch (java.sql.SQLException ex) {
      throw new MetaDataException(ex);
    }
    finally {
      closeResultSet(rs);
      schemas.open();
    }
  }

  /** This method fetches the catalogs of the database. */
  public void fetchCatalogs(LoadTargetDataSet catalogs, ReadRow parentRow) {
    ensureConnected();
    java.sql.ResultSet rs = null;

    try {
      rs = metaData.getCatalogs();
      loadResultSet(catalogs, parentRow, rs);
    }
    catch (java.sql.SQLException ex) {
      throw new MetaDataException(ex);
    }
    finally {
      closeResultSet(rs);
      catalogs.open();
    }
  }

  void initMetaData(java.sql.Connection connection) {
    try {
      metaData = connection.getMetaData();
    }
    catch (java.sql.SQLException ex) {
      throw new MetaDataException(ex);
    }
  }

  private final void initKnownNames() {
    knownNames = new Hashtable();
    knownTableNames = new Hashtable();

    for (int i = 0; i < TableMetaDataNames.KNOWN_TABLE_NAMES.length; i++) {
      knownTableNames.put(TableMetaDataNames.KNOWN_TABLE_NAMES[i], "");
    }

    for (int i = 0; i < MetaDataNames.KNOWN_NAMES.length; i++) {
      knownNames.put(MetaDataNames.KNOWN_NAMES[i], "");
    }
  }

  public Hashtable getKnownNames() {
    return this.knownNames;
  }

  public Hashtable getKnownTableNames() {
    return this.knownTableNames;
  }

  private final void ensureStatement() {
    ensureConnected();

    if (sharedStatement == null) {
      try {
        sharedStatement = connection.createStatement();
      }
      catch (java.sql.SQLException ex) {
        throw new MetaDataException(ex);
      }
    }
  }

  private final void ensureConnected() {
    if (connection == null) {
      try {
        // Connect via the datasource.
        connection = (user == null && password == null) ? getDataSource().getConnection() :
            getDataSource().getConnection(user, password);

        database = new Database();

        // Get the meta data for the connection.
        DatabaseMetaData jdbcMetaData = connection.getMetaData();
        database.setJdbcConnection(connection);

        this.metaData = jdbcMetaData;
        this.metaDataClass = this.metaData.getClass();
      }
      catch (java.sql.SQLException ex) {
        throw new MetaDataException(ex);
      }
    }
  }

  public Connection getConnection() {
    ensureConnected();
    return this.connection;
  }

  public void close() {
    if (this.sharedStatement != null) {
      try {
        this.sharedStatement.close();
      }
      catch (java.sql.SQLException ex) {
        throw new MetaDataException(ex);
      }
      this.sharedStatement = null;
    }
    if (this.connection != null) {
      try {
        this.connection.close();
      }
      catch (java.sql.SQLException ex) {
        throw new MetaDataException(ex);
      }
      this.connection = null;
    }
    this.dataSource = null;
  }

  public DataSource getDataSource() {
    if (this.dataSource == null) {
      this.dataSource = dataSourceSet.getDataSource(this.dataSourceName);
      if (dataSource instanceof JdbcDataSource) {
        DataSourceProperties dataSource = (JdbcDataSource) this.
            dataSource;
        if (dataSource.getProperties() == null) {
          dataSource.setProperties(new Properties());
        }
        dataSource.getProperties().put("extendedMetaData", Boolean.TRUE.toString());
      }
    }
    return this.dataSource;
  }

  public void open() {
    if (this.dataSource == null) {
      getDataSource();
      initKnownNames();
    }
  }

  public String getPassword() {
    return this.password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public String getUser() {
    return this.user;
  }

  public void setUser(String user) {
    this.user = user;
  }

  public java.sql.ResultSet executeQuery(String sql) {
    try {
      ensureStatement();
      java.sql.ResultSet rs = sharedStatement.executeQuery(sql);
      return rs;
    }
    catch (java.sql.SQLException ex) {
      throw new MetaDataException(ex);
    }
  }

  public int executeUpdate(String sql) {
    try {
      ensureStatement();
      int updateCount = sharedStatement.executeUpdate(sql);
      return updateCount;
    }
    catch (java.sql.SQLException ex) {
      throw new MetaDataException(ex);
    }
  }

  public void rollback() {
    ensureConnected();

    try {
      this.connection.rollback();
    }
    catch (java.sql.SQLException ex) {
      throw new MetaDataException(ex);
    }
  }

  public void commit() {
    ensureConnected();

    try {
      this.connection.commit();
    }
    catch (java.sql.SQLException ex) {
      throw new MetaDataException(ex);
    }
  }

  public final DriverType getDriverType() {
    ensureConnected();
    return this.driverType;
  }

  public void fetchMetaDataProperties(MetaDataCache cache) {
    MetaDataProperties metaDataProperties = cache.metaDataProperties;

    // Try to work out stuff about this driver.
    metaDataProperties.schemaTerm = cache.getDriverProperty("getSchemaTerm");
    // The quote string for identifiers.
    metaDataProperties.identifierQuoteString = cache.getDriverProperty("getIdentifierQuoteString");
    if (metaDataProperties.schemaTerm != null &&
        metaDataProperties.schemaTerm.length() > 0) {
      // A schema term means the database supports schemas.
      metaDataProperties.supportsSchemas = true;
    }

    metaDataProperties.userName = cache.getDriverProperty("getUserName");
    if (metaDataProperties.supportsSchemas) {
      metaDataProperties.defaultSchema = metaDataProperties.userName;
    }
    this.searchStringEscape = cache.getDriverProperty("getSearchStringEscape");
    if (this.searchStringEscape != null && this.searchStringEscape.length() < 1) {
      this.searchStringEscape = null;
    }

    String productName = cache.getDriverProperty("getDatabaseProductName");
    if (productName.equals("JDataStore")) {
      metaDataProperties.supportsJdsDatabase = true;
      metaDataProperties.supportsMirrors = true;
      metaDataProperties.defaultSchema = "DEFAULT_SCHEMA";
      boolean dataStoreV4AndAbove = false;
      Statement s = null;
      ResultSet rs = null;
      try {
        ensureConnected();
        s = this.connection.createStatement();
        rs = s.executeQuery("CALL DB_ADMIN.GET_DATABASE_PROPS()");
        rs.next();
        String version = cache.getDriverProperty("getDatabaseProductVersion");
        version = version.substring(0, 3);
        int dbVersionI = rs.getInt("STORE_VERSION");
        dataStoreV4AndAbove = (dbVersionI >= 786432);
        try {
          if (metaDataProperties.supportsSchemas) {
            metaDataProperties.defaultSchema = rs.getString("DEFAULT_SCHEMA_NAME");
          }
        }
        catch (SQLException ex) {
          // Keep the default schema if the name cannot be read.
        }
      }
      catch (java.sql.SQLException ex) {
        throw new MetaDataException(ex);
      }
      finally {
        closeResultSet(rs);
        closeStatement(s);
      }

      if (dataStoreV4AndAbove) {
        metaDataProperties.supportsUsers = true;
        metaDataProperties.supportsRoles = true;
        metaDataProperties.supportsPrivileges = true;
      }
      else {
        metaDataProperties.supportsSchemas = false;
      }

      this.driverType = new JDataStoreDriverType();
    }
    else if (productName.equalsIgnoreCase("Interbase")) {
      metaDataProperties.isInterbase = true;
      this.driverType = new InterbaseDriverType();
    }
    else if (productName.equalsIgnoreCase("Oracle")) {
      metaDataProperties.isOracle = true;
      this.driverType = new OracleDriverType();
    }

    String driverClassName = null;
    String dataSourceClassName = getDataSource().getClass().getName();
    if (getDataSource() instanceof JdbcDataSource) {
      driverClassName = ( (JdbcDataSource) getDataSource()).getDriver();
    }
    if (driverClassName == null) {
      driverClassName = "";
    }

    // Work out the driver id from the data source and driver class names.
    int driverType = 0;
    if (dataSourceClassName.startsWith("org.postgresql.")) {
      driverType = 2;
    }
    else if (driverClassName.equals("COM.ibm.db2.jdbc.app.DB2Driver")) {
      driverType = 3;
    }
    if (driverClassName.equals("jdbc.idbDriver")) {
      driverType = 4;
    }
    // Specific driver types.
    if (this.driverType == null) {
      this.driverType = new GenericDriverType();
    }
    this.driverType.driverType = driverType;
    this.driverType.schemaQualified = metaDataProperties.supportsSchemas;
    this.driverType.quoteString = metaDataProperties.identifierQuoteString;
  }

  public String getDatabaseName() {
    DataSourceProperties dataSourceProperties = dataSourceSet.
        getDataSourceProperties(this.dataSourceName);
    return dataSourceProperties.getProperty("datasource.prop.DatabaseName");
  }

  public String getDataSourceName() {
    return dataSourceName;
  }

  public void setDataSourceName(String dataSourceName) {
    this.dataSourceName = dataSourceName;
  }

  public void setDataSourceSet(DataSourceSet dataSourceSet) {
    this.dataSourceSet = dataSourceSet;
  }
}
