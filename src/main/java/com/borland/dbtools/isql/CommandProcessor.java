/*
 * Carries out the commands of an interactive SQL console against a current data source. It runs
 * SQL and prints result sets as aligned text, lists and saves catalog metadata, manages named data
 * sources and runs script files. executeScript and executeFile feed text through executeReader,
 * which gathers lines into statement buffers and passes each one to executeBuffer and from there
 * to processBuffer, inherited from CommandBase. Every command writes to the shared output writer,
 * which setOutput2 or setOutputStream must set first. Most commands echo their input and require a
 * live connection, and failures are raised as ISQLException and reported by handleError.
 */
package com.borland.dbtools.isql;

import com.borland.dbtools.metadata.JdbcMetaDataDriver;
import com.borland.dbtools.metadata.MetaDataCache;
import com.borland.dbtools.metadata.MetaDataResolutionManager;
import com.borland.dbtools.metadata.MetaDataScope;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.jb.util.ChainedException;
import com.borland.jb.util.ExceptionChain;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.sql.DataSource;

class CommandProcessor extends CommandBase {
  /**
   * Running total of update counts from executeSql; executeScript resets it to zero and reports it
   * through executionStatus.
   */
  private int          rowsAffected;
  /**
   * True while executeReader runs the last line of its input, which it knows by reading one line
   * ahead; executeSql reads it to spot the final interactive statement.
   */
  private boolean      endOfInput;
  /**
   * Rows between repeated column headers; 0 or less prints the header only before the first row.
   */
  private int          headerInterval  = 0;
  /**
   * Built lazily by typeCodeOf; keys are class names, so a primitive such as int and its wrapper
   * share one code.
   */
  private Hashtable    sqlTypeMap;
  private boolean      printStackTraces;
  private boolean      echoStatements;
  /**
   * commitPending is set by endTransaction and returned by executeBuffer so that executeReader
   * stops reading, and executeScript clears it at the start. outputRedirected is true while output is the
   * default writer and false after setOutputFile opened a file.
   */
  private boolean      commitPending,
                       outputRedirected;

  /**
   * Script currently running, or null for interactive input; relative script names resolve against
   * its directory and handleError prints its path.
   */
  private File         sourceFile;
  private PrintWriter  output,
                       defaultOutput;

  /**
   * Set by handleError or by a failing executeSelectQuery; executeScript clears it at the start
   * and returns its negation.
   */
  private boolean      errorOccurred;

  /**
   * Together with endOfInput and a null sourceFile, lets executeSql hand the final interactive
   * statement to executeSelectQuery.
   */
  boolean              autoExecute;
  /**
   * Notified by handleError instead of a stack trace being printed when stack traces are off.
   */
  ExceptionListener    exceptionListener;
  /**
   * Current data source; null until connectTo succeeds and again after disconnect.
   */
  DataSourceModel      dataSourceModel;
  DataSourceSetModel   dataSourceSetModel;

  private static final String  version = "0.1";

  /**
   * Copies the metadata of one data source into another, or, when destName is null, as text to
   * output. Each source schema is saved under its own scope, then one final save runs with the
   * MIRROR data-source object. Any failure is rethrown as an ISQLException with the given code.
   * Connections that connectIfNeeded opened here are closed again only when multiple sources may
   * be chosen, so a single fixed data source stays connected.
   */
  private final void mirrorMetaData(
                  int code,
                  String sourceName, String sourceUser, String sourcePassword,
                  String destName, String destUser, String destPassword,
                  boolean writeDataIfPossible) {

    DataSourceModel sourceDataSource = null,
                    destDataSource = null;

    boolean sourceDisconnect = false;
    boolean destDisconnect = false;

    DataSet sourceSchemas = null;

    try {
      sourceDataSource = dataSourceSetModel.getDataSourceModel(sourceName);
      destDataSource = (destName == null ? null : dataSourceSetModel.getDataSourceModel(destName));

      sourceDisconnect = connectIfNeeded(sourceDataSource, sourceUser, sourcePassword);
      destDisconnect = connectIfNeeded(destDataSource, destUser, destPassword);

      MetaDataCache srcMDC = sourceDataSource.getMetaDataCache();
      MetaDataCache dstMDC = destDataSource == null ? null : destDataSource.getMetaDataCache();

      MetaDataResolutionManager mrm = new MetaDataResolutionManager();
      mrm.setSourceCache(srcMDC);
      mrm.setSaveData(writeDataIfPossible);
      mrm.setSaveAll(true);

      // With no destination, data is written inline into the output text rather than through a
      // destination cache.
      if (destName == null) {
        mrm.setSaveDataInline(writeDataIfPossible);
        mrm.setOutputWriter(output);
      }
      else {
        mrm.setDestinationCache(dstMDC);
        mrm.setSaveToDriver(true);
      }

      // save each schema in turn
      //
      sourceSchemas = srcMDC.getSchemas();
      MetaDataScope scope = new MetaDataScope();
      for (sourceSchemas.first(); sourceSchemas.inBounds(); sourceSchemas.next()) {
        // The scope is cleared each time, so exactly one schema name is set for each save.
        scope.clear();
        scope.setSchemaName(sourceSchemas.getString(0));
        mrm.setSourceScope(scope);
        mrm.save();
      }

      // now save everything else
      //
      scope.clear();
      // After the per-schema saves, one more save runs with no schema and only the MIRROR
      // data-source object set.
      scope.setDataSourceObject("MIRROR");
      mrm.save();


    } catch (Exception ex) {
      ISQLException.throwWithCause(code, ex);
    } finally {
      if (sourceSchemas != null) sourceSchemas.close();
      if (multipleSourcesAllowed()) {
        // Don't just set to null; we might be reconnecting in consecutive commands
        //
        if (sourceDisconnect) sourceDataSource.disconnect();
        if (destDisconnect) destDataSource.disconnect();
      }
    }
  }

  /**
   * Connects only when there is no connection yet or a different user is asked for; a null user
   * with an open connection reuses it. It returns true when it connected, so the caller knows to
   * disconnect afterwards, and a null dataSource gives false.
   */
  private static final boolean connectIfNeeded(
                DataSourceModel dataSource, String user, String password)
                throws Exception {
    if (dataSource != null &&
        (dataSource.getConnection() == null
         || (user != null && !user.equals(dataSource.getUserName())))) {
      dataSource.connect(user, password);
      return true;
    }
    return false;
  }

  /**
   * Opens a metadata driver on the named member of the data source set, passing the password only
   * together with a user. A driver left without a data source is reported as a syntax error on the
   * name.
   */
  private final JdbcMetaDataDriver openDriver(
                  int code,
                  String dataSourceName,
                  String user, String password) {

    JdbcMetaDataDriver driver = new JdbcMetaDataDriver();

    driver.setDataSourceName(dataSourceName);
    driver.setDataSourceSet(dataSourceSetModel.getDataSourceSet());

    if (user != null) {
      driver.setUser(user);
      driver.setPassword(password);
    }

    driver.open();

    // throw exception if the driver is unable to open the datasource
    //
    if (driver.getDataSource() == null) {
      ISQLException.throwSyntaxError(code, dataSourceName);
    }

    return driver;
  }

  /**
   * Prints the first column of every row in the scope view, one name per line, e.g. each user name
   * for the USER scope.
   */
  private final void printScopeNames(MetaDataScope scope) {
    MetaDataCache mdc = dataSourceModel.getMetaDataCache();
    DataSet scopeView = null;
    String scopeName;

    for (scopeView = mdc.getScopeView(scope),
          scopeView.first();
         scopeView.inBounds();
         scopeView.next()) {
      scopeName = scopeView.getString(0);
      output.println(scopeName);
    }
    scopeView.close();
  }

  /**
   * For each name in the view that equals nameFilter (case-sensitive; null matches all), pushes
   * the name and then scopeName, saves everything below them and pops both. Popping both returns
   * the scope to its original depth for the next row. For example, the USER scope with USER_ROLES
   * saves the roles of each user.
   */
  private final void saveMatchingScopes(
                  MetaDataScope scope, String scopeName, String nameFilter) {

    MetaDataCache mdc = dataSourceModel.getMetaDataCache();
    DataSet scopeView = null;
    String scopeItem;

    for (scopeView = mdc.getScopeView(scope),
          scopeView.first();
         scopeView.inBounds();
         scopeView.next()) {
      scopeItem = scopeView.getString(0);
      if (nameFilter == null || nameFilter.equals(scopeItem)) {
        scope.push(scopeItem);
        scope.push(scopeName);
        mdc.saveAll(scope, output, false);
        scope.pop();  // pop scope name
        scope.pop();  // pop scope item
      }
    }
    scopeView.close();
  }

  /**
   * Walks the schemas, then the objects of firstLevelScope in each schema. For every object whose
   * name equals tableNamePattern (null matches all), it saves nestedFirstLevelScope and, when
   * given, nestedSecondLevelScope. Patterns are exact, case-sensitive names, not wildcards. For
   * example, TABLE with TABLE_PRIVILEGES and COLUMN_PRIVILEGES writes both privilege lists for
   * each table.
   */
  private void saveSchemaObjects(int code,
                                        String schemaPattern,
                                        String tableNamePattern,
                                        String firstLevelScope,
                                        String nestedFirstLevelScope,
                                        String nestedSecondLevelScope) {
    MetaDataCache mdc = dataSourceModel.getMetaDataCache();

    // an empty schema pattern means the default schema
    //
    if (schemaPattern != null && schemaPattern.length() == 0)
      schemaPattern = defaultSchema();

    // schemas
    //
    DataSet schemas = mdc.getSchemas();

    String schemaName, tableName;
    MetaDataScope scope = new MetaDataScope();
    DataSet scopeView = null;

    for (schemas.first();
         schemas.inBounds();
         schemas.next()) {
      // Reset per schema because the schema name is set on the scope directly rather than pushed.
      scope.clear();

      schemaName = schemas.getString(0);
      if (schemaPattern == null || schemaPattern.equals(schemaName)) {
        scope.setSchemaName(schemaName);
        scope.push(firstLevelScope);

        scopeView = mdc.getScopeView(scope);

        for (scopeView.first();
             scopeView.inBounds();
             scopeView.next()) {
          tableName = scopeView.getString(0);
          if (tableNamePattern == null || tableNamePattern.equals(tableName)) {
            scope.push(tableName);
            scope.push(nestedFirstLevelScope);

            mdc.saveAll(scope, output, false);

            // Removes only the child scope, leaving the object name pushed so
            // nestedSecondLevelScope can sit under the same object.
            scope.pop();

            if (nestedSecondLevelScope != null) {
              scope.push(nestedSecondLevelScope);

              mdc.saveAll(scope, output, false);

              scope.pop();
            }

            // Removes the object name, so the next object starts again at the firstLevelScope
            // depth.
            scope.pop();
          }
        }

        scopeView.close();
      }
    }

    schemas.close();
  }

  /**
   * With no name pattern and no child item, only the name is printed. It gets a schema prefix when
   * the database supports schemas and the schema isn't the default one. Otherwise the full
   * metadata below the pushed item is saved to output. For example, listing tables with no table
   * name prints lines like SALES.ORDERS, while naming ORDERS saves its columns.
   */
  private void printOrSaveObject(MetaDataCache mdc, MetaDataScope scope,
                                        String schemaName, String parent,
                                        String parentItem,
                                        String tableNamePattern,
                                        String nestedFirstLevelScope) {
    if (tableNamePattern == null && parentItem == null) {
      if (mdc.getMetaDataProperties().supportsSchema() &&
          !schemaName.equals(defaultSchema())) {
        output.print(schemaName);
        output.print('.');
      }
      output.println(parent);
    }
    else {
      if (parentItem != null)
        scope.push(parentItem);
      else {
        scope.push(parent);
        scope.push(nestedFirstLevelScope);
      }

      mdc.saveAll(scope, output, false);

      scope.pop();
    }
  }

  /**
   * Returns true when at least one object matched, so callers can print a not-found message
   * otherwise. When nestedScopedIndex is null, the objects under scopedTable are handled directly.
   * Otherwise each matching table's nestedScopedIndex scope is listed and its items are matched
   * exactly against indexNamePattern.
   */
  private final boolean saveObjectsWithChildren(
                  int code,
                  String schemaPattern,
                  String tableNamePattern,
                  String indexNamePattern,
                  String scopedTable,
                  String nestedScopedTable,
                  String nestedScopedIndex) {
    boolean retval = false;

    MetaDataCache mdc = dataSourceModel.getMetaDataCache();
    // an empty schema pattern means the default schema
    //
    if (schemaPattern != null && schemaPattern.length() == 0)
      schemaPattern = defaultSchema();

    // schemas
    //
    DataSet schemas = mdc.getSchemas();

    String schemaName, tableName, indexName;
    MetaDataScope scope = new MetaDataScope();
    DataSet scopeView = null;

    for (schemas.first();
         schemas.inBounds();
         schemas.next()) {
      scope.clear();

      schemaName = schemas.getString(0);
      if (schemaPattern == null || schemaPattern.equals(schemaName)) {
        scope.setSchemaName(schemaName);
        scope.push(scopedTable);

        scopeView = mdc.getScopeView(scope);

        for (scopeView.first();
             scopeView.inBounds();
             scopeView.next()) {
          tableName = scopeView.getString(0);
          if (tableNamePattern == null || tableNamePattern.equals(tableName)) {
            if (nestedScopedIndex == null) {
              printOrSaveObject(mdc, scope, schemaName, tableName,                                null, tableNamePattern, nestedScopedTable);
              retval = true;
            } else {
              // The scope is now schema, scopedTable, table and nestedScopedIndex; both pushes are
              // undone after the sub-view is closed.
              scope.push(tableName);
              scope.push(nestedScopedIndex);

              // get all of the nested scoped items for this table
              //
              DataSet subScopeView = mdc.getScopeView(scope);
              for (subScopeView.first(); subScopeView.inBounds();
                                         subScopeView.next()) {
                indexName = subScopeView.getString(0);
                if (indexNamePattern == null || indexNamePattern.equals(indexName)) {
                  printOrSaveObject(mdc, scope,
                      schemaName, tableName, indexName, indexNamePattern, null);
                  retval = true;
                }
              }

              // close and pop
              //
              subScopeView.close();

              scope.pop();
              scope.pop();
            }
          }
        }

        scopeView.close();
      }
    }

    // close schemas
    //
    schemas.close();

    return retval;
  }

  /**
   * Single-level form of saveObjectsWithChildren, with no child item scope and no item pattern.
   */
  private final boolean saveObjectsMatching(int code,
                                        String schemaPattern,
                                        String tableNamePattern,
                                        String firstLevelScope,
                                        String nestedFirstLevelScope) {
    return saveObjectsWithChildren(
      code,
      schemaPattern,
      tableNamePattern,
      null,
      firstLevelScope,
      nestedFirstLevelScope,
      null);
  }

  /**
   * A null table prints the plain code message; otherwise the fcode message is formatted with the
   * name, written as schema.table when the schema is non-empty.
   */
  private final void printMessage(
                        int code, int fcode, String schema, String table) {
    if (table == null)
      output.println(Res.getString(code));
    else {
      if (schema != null && schema.length() > 0)
        table = schema + "." + table;
      output.println(Res.bundle.format(fcode, table));
    }
  }

  /**
   * For JDS data sources the numeric code is translated by ErrorCodeLookup; for others the number
   * itself is shown.
   */
  private final String vendorCode(SQLException ex) {
    if (dataSourceModel.isJDS())
      return ErrorCodeLookup.lookup(ex.getErrorCode());
    else
      return String.valueOf(ex.getErrorCode());
  }

  /**
   * Needs a current data source, since currentCache returns null without one.
   */
  private String defaultSchema() {
    return currentCache().getMetaDataProperties().defaultSchemaName();
  }

  /**
   * Each column is as wide as the larger of its display size and its label length, so a column
   * labelled ID with display size 10 is 10 wide. The header is printed before the first row and
   * again every headerInterval rows, e.g. rows 0, 20 and 40 for an interval of 20. An empty result
   * prints no header at all.
   */
  private final void printResultSet(ResultSet rset)
                                                        throws SQLException {
    ResultSetMetaData metaData = rset.getMetaData();
    int columnCount = metaData.getColumnCount();
    int[] maxColumnSize = new int[columnCount];
    boolean[] numericType = new boolean[columnCount];
    int row = 0, colWidth;

    // prime the column info
    //
    for (int i = 0; i < columnCount; i++) {
      colWidth = metaData.getColumnLabel(i + 1).length();
      maxColumnSize[i] = Math.max(metaData.getColumnDisplaySize(i + 1),
                                  colWidth);
      numericType[i] = isNumericType(metaData.getColumnType(i + 1));
    }

    // loop through the ResultSet's rows
    //
    while (rset.next()) {
      // column header before the first row and every headerInterval rows
      //
      if (row == 0 || (headerInterval > 0 && row % headerInterval == 0))
        printHeader(metaData, maxColumnSize, numericType);

      printRow(rset, maxColumnSize, numericType);

      ++row;
    }
  }

  /**
   * Numeric values are right-aligned by padding before them and others are left-aligned by padding
   * after, each followed by one space; SQL NULL prints as <null>. A value longer than its column
   * gets no padding, so the columns after it move right by the excess. For example, a 6-character
   * value in a 3-wide column shifts the rest of the row by 3.
   */
  private final void printRow(ResultSet rset,
                                        int[] columnSizes,
                                        boolean[] numericTypes)
                                                throws SQLException {
    int colWidth = 0, colPos = 0, fillWidth;
    int columnCount = columnSizes.length;
    String value;

    for (int i = 0; i < columnCount; i++) {
      value = rset.getString(i + 1);
      if (value == null) value = "<null>";
      fillWidth = columnSizes[i] - value.length() - (colWidth - colPos);
      if (numericTypes[i] && fillWidth > 0)
        printPadding(' ', fillWidth);

      output.print(value);
      if (!numericTypes[i] && fillWidth > 0)
        printPadding(' ', fillWidth);
      output.print(' ');
      colWidth += value.length() + fillWidth + 1;
      colPos += columnSizes[i] + 1;
    }
    output.println();
  }

  /**
   * Prints the labels aligned the same way as printRow, then a rule of = signs exactly as wide as
   * each column.
   */
  private final void printHeader(ResultSetMetaData metaData,
                                        int[] columnSizes,
                                        boolean[] numericTypes)
                                                throws SQLException {
    int columnCount = metaData.getColumnCount();
    String label;

    for (int i = 0; i < columnCount; i++) {
      label = metaData.getColumnLabel(i + 1);
      int fillWidth = columnSizes[i] - label.length();
      if (numericTypes[i] && fillWidth > 0)
        printPadding(' ', fillWidth);

      output.print(label);

      if (!numericTypes[i] && fillWidth > 0)
        printPadding(' ', fillWidth);

      output.print(' ');
    }
    output.println();

    for (int i = 0; i < columnCount; i++) {
      printPadding('=', columnSizes[i]);
      output.print(' ');
    }
    output.println();
  }

  /**
   * A zero or negative size prints nothing; it returns the size it was given.
   */
  private final int printPadding(char symbol, int size) {
    for (int i = 0; i < size; i++)
      output.print(symbol);
    return size;
  }

  /**
   * Decides right alignment: the integer, floating-point and exact numeric JDBC types count as
   * numeric, and every other type, BIT included, is aligned left.
   */
  private final boolean isNumericType(int jdbcType) {
    switch (jdbcType) {
    case Types.TINYINT:
    case Types.SMALLINT:
    case Types.INTEGER:
    case Types.BIGINT:

    case Types.FLOAT:
    case Types.REAL:
    case Types.DOUBLE:

    case Types.NUMERIC:
    case Types.DECIMAL:
      return true;

    case Types.CHAR:
    case Types.VARCHAR:
    case Types.LONGVARCHAR:

    case Types.DATE:
    case Types.TIME:
    case Types.TIMESTAMP:

    case Types.OTHER:

    case Types.BINARY:
    case Types.VARBINARY:
    case Types.LONGVARBINARY:

    case Types.NULL:
    case Types.BIT:
    default:
      return false;
    }
  }

  // maps setter parameter classes to the value codes used by invokeSetter
  //
  private final void initTypeMap() {
    sqlTypeMap = new Hashtable();

    mapType(Byte.TYPE, 2);
    mapType(Byte.class,
            2);

    mapType(Short.TYPE, 3);
    mapType(Short.class,
            3);

    mapType(Integer.TYPE, 4);
    mapType(Integer.class,
            4);

    mapType(Long.TYPE, 5);
    mapType(Long.class,
            5);

    mapType(BigDecimal.class,
            10);

    mapType(Float.TYPE, 6);
    mapType(Float.class,
            6);

    mapType(Double.TYPE, 7);
    mapType(Double.class,
            7);

    mapType(Boolean.TYPE, 11);

    mapType(Boolean.class,
            11);
  }

  /**
   * Keys by class name, so the lookup in typeCodeOf matches any Class object with that name.
   */
  private final void mapType(Class javaClass, int sqlType) {
    sqlTypeMap.put(javaClass.getName(), new Integer(sqlType));
  }

  /**
   * Integer's hashCode is its value, so this gives the mapped code. An unmapped class such as
   * String gives 16, which no case in invokeSetter handles, so the value stays a string.
   */
  private final int typeCodeOf(Class cls) {
    if (sqlTypeMap == null)
      initTypeMap();

    Object or = sqlTypeMap.get(cls.getName());
    return (or != null ? or.hashCode() : 16);
  }

  /**
   * Converts the text value to the wrapper for the setter's single parameter type and invokes the
   * setter reflectively; e.g. a long parameter receives new Long("30"). Parsing and invocation
   * failures propagate to addDataSource.
   */
  private void invokeSetter(Method setMethod, DataSource dataSource,
                                   String value)
                                                throws Exception {
    Class[] params = setMethod.getParameterTypes();

    int typeCode = typeCodeOf(params[0]);

    Object valueObj = value;

    switch (typeCode) {
      case 2  : valueObj = new Byte(value); break; // byte
      case 3  : valueObj = new Short(value); break; // short
      case 4  : valueObj = new Integer(value); break; // int
      case 5  : valueObj = new Long(value); break;
      case 10 : valueObj = new BigDecimal(value); break;
      case 6  : valueObj = new Float(value); break;
      case 7  : valueObj = new Double(value); break;
      case 11 : valueObj = new Boolean(value); break;
    }

    setMethod.invoke(dataSource, new Object[] {valueObj});
  }

  // an exact name match wins; otherwise exactly one case-insensitive match is required
  //
  private Method findSetter(Method[] methods, String method) {
    Method m, candidate = null, previous = null;

    for (int i = 0; i < methods.length; i++) {
      m = methods[i];

      // Only methods taking exactly one argument count as setters.
      if (m.getName().equalsIgnoreCase(method) &&
          m.getParameterTypes() != null &&
          m.getParameterTypes().length == 1) {

        if (m.getName().equals(method))
          return m;

        // previous becomes non-null once a second case-insensitive match is seen, which makes the
        // result null. For example, asking for setUrl when only setURL exists returns setURL; when
        // setURL and setUrL both exist and setUrl does not, it returns null.
        previous = candidate;
        candidate = m;
      }
    }

    if (candidate != null && previous == null)
      return candidate;

    return null;
  }

  /**
   * An exact match wins; otherwise exactly one case-insensitive match is returned, and no match or
   * several matches give null. For example, with the names Sales and SALES, the input sales gives
   * null while SALES gives SALES.
   */
  private final String findDataSourceName(String toFind) {
    int matches = 0;
    String theMatch = null, exactMatch = null;

    Object[] names = dataSourceSetModel.getDataSourceNames();

    for (int i = 0; i < names.length; i++) {
      if (toFind.equalsIgnoreCase(names[i].toString())) {
        if (toFind.equals(names[i])) {
          // exact match, break out
          exactMatch = toFind;
          break;
        }
        else {
          theMatch = names[i].toString();
          ++matches;
        }
      }
    }
    if (exactMatch != null)
      theMatch = exactMatch;
    else if (theMatch == null || matches > 1)
      theMatch = null;

    return theMatch;
  }

  /**
   * Commands call this first so they fail with a not-connected error before touching the data
   * source.
   */
  private final void requireConnection(int code) {
    if (currentConnection() == null) {
      ISQLException.throwNotConnected(code);
    }
  }

  /**
   * Skips trailing newlines, carriage returns, spaces and tabs, then checks whether the last other
   * character is a semicolon. "select 1;  " gives true, while an empty or blank line gives false.
   */
  private final boolean endsWithSemicolon(String lastLine) {
    char cc;
    int pos = lastLine.length();

    while (--pos >= 0) {
      if (!((cc = lastLine.charAt(pos)) == '\n' || cc == '\r' ||
           cc == ' ' || cc == '\t'))
        return (cc == ';');
    }
    return false;
  }

  /**
   * The statement is printed with a semicolon appended, as it would appear in a script.
   */
  private final void echoStatement(String statement) {
    if (echoStatements) {
      output.print(statement);
      output.println(';');
    }
  }

  /**
   * Echoes the command text being run, taken from getLastInput, when echoing is on; each command
   * method calls this first.
   */
  private final void echoLastInput() {
    if (echoStatements) {
      String usedForExecution = getLastInput();
      if (usedForExecution != null)
        echoStatement(usedForExecution);
    }
  }

  //-------------------------------------------------------------------------->
  // COMMANDS
  //-------------------------------------------------------------------------->

  // SET options
  //

  // column header printed every N rows
  //
  void setHeaderInterval(int code, String val) {
    echoLastInput();
    try {
      // A parse failure, including a null or non-numeric value, becomes an invalid-argument error;
      // negative numbers are accepted and act like 0.
      headerInterval = Integer.parseInt(val);
    }
    catch(Exception e) {
      ISQLException.throwInvalidArgument(code, val);
    }
  }

  // print exceptions, including internal stack trace
  //
  void setStackTraces(boolean onOff) {
    echoLastInput();
    printStackTraces = onOff;
  }

  void setEcho(boolean onOff) {
    echoLastInput();
    echoStatements = onOff;
  }

  // SHOW options
  //

  void showSettings() {
    echoLastInput();
    // Each setting name is padded to 11 characters; a longer name gets no padding because
    // printPadding ignores sizes that aren't positive.
    String echo = Keywords.get(48).toString();
    String header = Keywords.get(52).toString();
    String stackTraces = Keywords.get(53).toString();

    output.print(echo);
    printPadding(' ', 11 - echo.length());
    output.println(echoStatements ? "ON" : "OFF");

    output.print(stackTraces);
    printPadding(' ', 11 - stackTraces.length());
    output.println(printStackTraces ? "ON" : "OFF");

    output.print(header); printPadding(' ', 11 - header.length());
    output.println(headerInterval);
  }

  // a null file name restores the default output
  //
  void setOutputFile(int code, String fileName) {
    echoLastInput();
    if (fileName == null) {
      // Restores the default writer only while a file is in use, closing that file first; with the
      // default output already active, this does nothing.
      if (!outputRedirected) {
        output.close();
        output = defaultOutput;
        outputRedirected = true;
      }
    }
    else {
      try {
        // The file writer has no autoflush, so its text reaches the file when executeBuffer
        // flushes or when the writer is closed.
        FileOutputStream fos = new FileOutputStream(fileName);
        if (!outputRedirected)
          output.close();
        output = new PrintWriter(fos);
        outputRedirected = false;
      }
      catch (Exception ex) {
        ISQLException.throwWithCause(code, ex);
      }
    }
  }

  /**
   * Gathers lines into statement buffers and runs them through executeBuffer in batch mode. It
   * restores the caller's batch mode and adjToken afterwards, so nested script runs leave them
   * unchanged. The reader is always closed.
   */
  private final void executeReader(int code, BufferedReader reader) {
    StringBuffer sb = new StringBuffer(256);
    String line, nextLine;

    boolean oldBatchState = isBatchMode();
    int oldAdjToken = getAdjToken();

    setBatchMode(true);
    setAdjToken(1);
    try {

      boolean continued = false;

      for (line = reader.readLine(), nextLine = null;
           line != null;
           line = nextLine) {
        // Reading one line ahead sets endOfInput before the code that runs this buffer looks at
        // it.
        nextLine = reader.readLine();

        sb.append(line);
        sb.append('\n');
        endOfInput = (nextLine == null);      // i.e., executeBuffer might not know

        if (continued)
          continued = (line.indexOf("*/") < 0);

        // A buffer runs when input ends or a line ends in a semicolon; e.g. "select *\nfrom t;\n"
        // runs once, after its second line.
        if (endOfInput || (!continued && endsWithSemicolon(line))) {

          // multiline is false only on the last line, so an incomplete statement there is reported
          // instead of waiting for more input. False means the buffer was used up and is cleared.
          // True with commitPending stops reading, and true otherwise keeps the buffer to collect
          // more lines.
          if (!executeBuffer(
                 sb,
                !endOfInput))
            sb.setLength(0);
          else if (commitPending) {
            // a commit or rollback has been issued: stop reading
            sb.setLength(0);
            break;
          }
          else
            continued = true; // continue execute batching
        }
        else  // seen this line before (so it at least got appended)
          line = nextLine;
      }

      // execute the residual sb
      if (sb.length() > 0) {
        // Runs anything left in the buffer with multiline false, so leftover text is reported
        // rather than dropped.
        executeBuffer(sb, false);
      }

    } catch (IOException ex) {
      ISQLException.throwWithCause(code, ex);
    } finally {
      setBatchMode(oldBatchState);
      setAdjToken(oldAdjToken);
      try {
        if (reader != null)
          reader.close();
      } catch (IOException e) { }
    }
  }

  /**
   * Runs a script file. Inside a running script, a relative name resolves against that script's
   * directory, so inc.sql called from /scripts/main.sql opens /scripts/inc.sql. sourceFile names
   * the new file while it runs and is restored afterwards, even on failure.
   */
  void executeFile(int code, String fileName) {
    echoLastInput();

    File file = new File(fileName);
    if (!file.isAbsolute() && sourceFile != null) {
      // resolve relative to the directory of the running script
      //
      File parent = sourceFile.getParentFile();
      file = new File(parent, fileName);
    }

    File oldSrc = sourceFile;
    sourceFile = file;

    try {

      executeReader(code,
                    new BufferedReader(
                      new InputStreamReader(
                        new FileInputStream(file))));

    } catch (IOException ex) {
      ISQLException.throwWithCause(code, ex);
    } finally {
      sourceFile = oldSrc;
    }
  }

  /**
   * With no command, prints the general help list; CREATE, SET and SHOW, matched ignoring case,
   * print their own lists, and any other name prints a formatted message naming it.
   */
  void showHelp(String command) {
    echoLastInput();
    if (command == null) {
      output.println(Res.getString(4));
      output.println(Res.getString(17));
      output.println(Res.getString(104));
      output.println(Res.getString(21));
      output.println(Res.getString(18));
      output.println(Res.getString(12));
      output.println(Res.getString(25));
      output.println(Res.getString(29));
      output.println(Res.getString(31));
      output.println(Res.getString(48));
      output.println(Res.getString(20));
      output.println(Res.getString(7));
      output.println(Res.getString(27));
      output.println(Res.getString(85));
      output.println(Res.getString(51));
      output.println(Res.getString(46));
    }
    else if (command.equalsIgnoreCase("CREATE")) {
      output.println(Res.getString(119));
      output.println(Res.getString(96));
      output.println(Res.getString(14));
      output.println(Res.getString(106));
      output.println(Res.getString(103));
      output.println(Res.getString(115));
      output.println(Res.getString(28));
      output.println(Res.getString(16));
      output.println(Res.getString(1));
      output.println(Res.getString(19));
      output.println(Res.getString(62));
      output.println(Res.getString(76));
      output.println(Res.getString(70));
      output.println(Res.getString(38));
      output.println(Res.getString(24));
      output.println(Res.getString(54));
      output.println(Res.getString(60));
      output.println(Res.getString(93));
      output.println(Res.getString(99));
      output.println(Res.getString(111));
      output.println(Res.getString(64));
      output.println(Res.getString(61));
      output.println(Res.getString(33));
      output.println(Res.getString(40));
      output.println(Res.getString(37));
      output.println(Res.getString(35));
      output.println(Res.getString(74));
      output.println(Res.getString(88));
      output.println(Res.getString(113));
      output.println(Res.getString(117));
      output.println(Res.getString(39));
      output.println(Res.getString(67));
    }
    else if (command.equalsIgnoreCase("SET")) {
      output.println(Res.getString(75));
      output.println(Res.getString(97));
      output.println(Res.getString(66));
      output.println(Res.getString(71));
      output.println(Res.getString(57));
    }
    else if (command.equalsIgnoreCase("SHOW")) {
      output.println(Res.getString(30));

      output.println(Res.getString(65));

      output.println(Res.getString(100));
      output.println(Res.getString(58));
      output.println(Res.getString(109));
      output.println(Res.getString(56));
      output.println(Res.getString(69));

      output.println(Res.getString(59));
      output.println(Res.getString(63));
      output.println(Res.getString(68));
      output.println(Res.getString(92));
      output.println(Res.getString(44));
      output.println(Res.getString(26));
      output.println(Res.getString(86));
      output.println(Res.getString(110));
      output.println(Res.getString(95));
      output.println(Res.getString(11));
      output.println(Res.getString(102));
      output.println(Res.getString(2));
      output.println(Res.getString(107));
    }
    else {
      output.println(Res.bundle.format(32, command));
    }
  }

  // mirrors the named data source into the current one
  //
  void mirrorToDataSource(int code, String dataSourceName,
                                 String user, String password) {
    echoLastInput();

    requireConnection(code);

    // The name goes through findDataSourceName; an unknown or ambiguous name is a syntax error,
    // while a null name is passed on as null.
    String dataSourceName2 = null;
    if (dataSourceName != null) {
      dataSourceName2 = findDataSourceName(dataSourceName);
      if (dataSourceName2 == null) {
        ISQLException.throwSyntaxError(code, dataSourceName);
      }
    }

    // The current data source is the destination and its own credentials are used; data is copied
    // as well as definitions.
    mirrorMetaData(
      code, dataSourceName2, user, password,
      dataSourceModel.getName(), dataSourceModel.getUserName(), dataSourceModel.getPassword(),
      true);
  }

  // mirrors the current data source into the named one
  //
  void mirrorFromDataSource(int code, String dataSourceName,
                                   String user, String password) {
    echoLastInput();

    requireConnection(code);

    // A null name leaves the destination null, so mirrorMetaData writes the current data source as
    // text to output instead.
    String dataSourceName2 = null;
    if (dataSourceName != null) {
      dataSourceName2 = findDataSourceName(dataSourceName);
      if (dataSourceName2 == null) {
        ISQLException.throwSyntaxError(code, dataSourceName);
      }
    }

    // Source and destination are the reverse of mirrorToDataSource.
    mirrorMetaData(
      code, dataSourceModel.getName(), dataSourceModel.getUserName(), dataSourceModel.getPassword(),
      dataSourceName2, user, password,
      true);
  }

  /**
   * Prints every user name known to the current data source's metadata cache.
   */
  void listUsers(int code) {
    echoLastInput();

    requireConnection(code);

    MetaDataScope scope = new MetaDataScope();
    scope.setDataSourceObject("USER");
    printScopeNames(scope);
  }

  /**
   * Prints every role name known to the current data source's metadata cache.
   */
  void listRoles(int code) {
    echoLastInput();

    requireConnection(code);

    MetaDataScope scope = new MetaDataScope();
    scope.setDataSourceObject("ROLE");
    printScopeNames(scope);
  }

  /**
   * Lists the indexes of matching tables; indexName, when given, must equal an index name exactly,
   * and with no match the not-found message names that index.
   */
  void listIndexes(int code,
                          String schemaName,
                          String tableName,
                          String indexName) {
    echoLastInput();

    requireConnection(code);

    if (!saveObjectsWithChildren(
            code, schemaName, tableName, indexName,
            "TABLE",
            null,
            "INDEXES")) {
      printMessage(72, 112,
                   null, indexName);
    }
  }

  /**
   * Runs the same search under the USER scope and then under the ROLE scope, so a name present in
   * both is saved twice.
   */
  void listUserRoles(int code, String nameFilter) {
    echoLastInput();

    requireConnection(code);

    MetaDataScope scope = new MetaDataScope();
    scope.setDataSourceObject("USER");
    saveMatchingScopes(scope, "USER_ROLES", nameFilter);
    scope.setDataSourceObject("ROLE");
    saveMatchingScopes(scope, "USER_ROLES", nameFilter);
  }

  /**
   * Saves DATABASE_PRIVILEGES for matching users and then for matching roles, each name compared
   * exactly with userFilter.
   */
  void listDatabasePrivileges(int code, String userFilter) {
    echoLastInput();

    requireConnection(code);

    MetaDataScope scope = new MetaDataScope();
    scope.setDataSourceObject("USER");
    saveMatchingScopes(scope, "DATABASE_PRIVILEGES", userFilter);
    scope.setDataSourceObject("ROLE");
    saveMatchingScopes(scope, "DATABASE_PRIVILEGES", userFilter);
  }

  /**
   * Saves the PROCEDURE_PRIVILEGES scope of each procedure whose name equals tableName, or of all
   * procedures when it is null.
   */
  void listProcedurePrivileges(int code,
                                      String schemaName,
                                      String tableName) {
    echoLastInput();
    requireConnection(code);

    saveSchemaObjects(
      code,
      schemaName,
      tableName,
      "PROCEDURE",
      "PROCEDURE_PRIVILEGES",
      null);
  }

  /**
   * Performs the same search and save as listProcedurePrivileges.
   */
  void showProcedurePrivileges(int code, String schemaName, String tableName) {
    echoLastInput();
    requireConnection(code);

    saveSchemaObjects(
      code,
      schemaName,
      tableName,
      "PROCEDURE",
      "PROCEDURE_PRIVILEGES",
      null);
  }

  /**
   * Saves both table-level and column-level privileges for each matching view.
   */
  void listViewPrivileges(int code, String schemaName, String viewName) {
    echoLastInput();
    requireConnection(code);

    saveSchemaObjects(
      code,
      schemaName,
      viewName,
      "VIEW",
      "TABLE_PRIVILEGES",
      "COLUMN_PRIVILEGES");
  }

  /**
   * Saves both table-level and column-level privileges for each matching table.
   */
  void listTablePrivileges(int code, String schemaName, String tableName) {
    echoLastInput();
    requireConnection(code);

    saveSchemaObjects(
      code,
      schemaName,
      tableName,
      "TABLE",
      "TABLE_PRIVILEGES",
      "COLUMN_PRIVILEGES");
  }

  /**
   * Saves the columns of a named view, or only prints view names when no view is named; with
   * nothing matched, a not-found message is printed.
   */
  void listViewColumns(int code, String schemaName, String tableName) {
    echoLastInput();
    requireConnection(code);
    if (!saveObjectsMatching(code,
                             schemaName,
                             tableName,
                             "VIEW",
                             "COLUMN")) {
      printMessage(55, 80,
                   schemaName, tableName);
    }
  }

  /**
   * Saves the PROCEDURE_COLUMN scope of a named procedure, or prints procedure names when none is
   * given; with nothing matched, a not-found message is printed.
   */
  void listProcedureParameters(int code, String schemaName, String procedureName) {
    echoLastInput();
    requireConnection(code);

    if (!saveObjectsMatching(code,
                             schemaName,
                             procedureName,
                             "PROCEDURE",
                             "PROCEDURE_COLUMN")) {
      printMessage(47, 91,
                   schemaName, procedureName);
    }
  }

  /**
   * Same lookup as listProcedureParameters, differing only in the not-found message codes.
   */
  void listProcedureColumnInfo(int code, String schemaName, String procedureName) {
    echoLastInput();

    requireConnection(code);

    if (!saveObjectsMatching(code,
                             schemaName,
                             procedureName,
                             "PROCEDURE",
                             "PROCEDURE_COLUMN")) {
      printMessage(6, 15,
                   schemaName, procedureName);
    }
  }

  // writes the metadata of the current data source to the output
  //
  void saveMetaData(int code) {

    echoLastInput();
    requireConnection(code);

    // With no destination and no data, only the definitions of the current data source are written
    // as text to output.
    mirrorMetaData(
      code,
      dataSourceModel.getName(), dataSourceModel.getUserName(), dataSourceModel.getPassword(),
      null, null, null,
      false);
  }

  /**
   * Prints a fixed version line and, when connected, the product, driver and store versions, each
   * only if found.
   */
  void showDriverInfo(int code) {
    echoLastInput();

    String message = String.valueOf(Res.getString(87));
    message += " " + "007.004.011.000";

    output.println(message);
    if (currentConnection() != null) {
      MetaDataCache mdc = currentCache();
      String dbProdName = null, dbProdVersion = null;
      String driverVersion = null, tsdbVersion = null;

      DataSet properties = mdc.getDriverProperties();
      // A DataRow over the NAME column serves as the search key for locate on the driver
      // properties.
      ReadWriteRow propertyLocator = new DataRow(properties, "NAME");
      propertyLocator.setString(0, "getDatabaseProductName");
      if (properties.locate(propertyLocator, Locate.FIRST)) {
        dbProdName = properties.getString(1);
      }
      propertyLocator.setString(0, "getDatabaseProductVersion");
      if (properties.locate(propertyLocator, Locate.FIRST)) {
        dbProdVersion = properties.getString(1);
      }
      propertyLocator.setString(0, "getDriverVersion");
      if (properties.locate(propertyLocator, Locate.FIRST)) {
        driverVersion = properties.getString(1);
      }
      // Without a listed driver version, the JDBC major and minor versions are joined, e.g. 4 and
      // 0 give 4.0.
      if (driverVersion == null) {
        propertyLocator.setString(0, "getJDBCMajorVersion");
        if (properties.locate(propertyLocator, Locate.FIRST)) {
          driverVersion = properties.getString(1);
          propertyLocator.setString(0, "getJDBCMinorVersion");
          if (properties.locate(propertyLocator, Locate.FIRST)) {
            driverVersion += "." + properties.getString(1);
          }
        }
      }

      properties.close();

      DataSet adapterProperties = null;
      MetaDataScope scope = new MetaDataScope();
      scope.setDataSourceObject("DATABASE");
      // A failure to read the DATABASE scope is ignored and only leaves out the store version
      // line.
      try {
        adapterProperties = mdc.getScopeView(scope);
      }
      catch (Exception ex) {
        adapterProperties = null;
      }
      if (adapterProperties != null) {
        tsdbVersion = adapterProperties.format("STORE_VERSION");
        adapterProperties.close();
      }

      // The product name is printed only alongside a found product version.
      if (dbProdVersion != null) {
        message = String.valueOf(String.valueOf((new StringBuffer("").append(Res.getString(79)))));
        message += " " + dbProdName;
        message += " " + dbProdVersion;
        output.println(message);
      }
      if (driverVersion != null) {
        message = String.valueOf(String.valueOf((new StringBuffer("").append(Res.getString(98)))));
        message += " " + driverVersion;
        output.println(message);
      }

      if (tsdbVersion != null) {
        message = String.valueOf(String.valueOf((new StringBuffer("").append(Res.getString(45)))));
        message += " " + tsdbVersion;
        output.println(message);
      }
    }
  }

  /**
   * Lists the tables of type SYSTEM TABLE from the JDBC metadata. By the JDBC standard, columns 2
   * and 3 of getTables are the schema and table name, and the schema prefix is left out when it is
   * null.
   */
  void listSystemTables(int code) {
    echoLastInput();
    requireConnection(code);

    String schema, table;
    Connection conn = dataSourceModel.getConnection();

    try {
      String[] types = { "SYSTEM TABLE" };
      ResultSet tables = conn.getMetaData().getTables(null, null, null, types);
      while (tables.next()) {
        schema = tables.getString(2);
        table = tables.getString(3);
        if (schema != null) {
          output.print(schema);
          output.print('.');
        }
        output.println(table);
      }
      tables.close();
    }
    catch(SQLException e) {
      ISQLException.throwWithCause(code, e);
    }
  }

  /**
   * Prints the product name, then each visible column of the first DATABASE row as caption and
   * value. Hidden columns are skipped, and an empty view prints nothing more.
   */
  void showDatabaseInfo(int code) {
    echoLastInput();
    requireConnection(code);

    MetaDataCache mdc = currentCache();

    DataSet properties = mdc.getDriverProperties();
    ReadWriteRow propertyLocator = new DataRow(properties, "NAME");
    propertyLocator.setString(0, "getDatabaseProductName");
    if (properties.locate(propertyLocator, Locate.FIRST)) {
      output.println(
        "" + (Res.getString(82)) +
        ":  "
        + properties.getString(1));
    }
    properties.close();

    // get the database properties
    //
    MetaDataScope scope = new MetaDataScope();
    scope.setDataSourceObject("DATABASE");
    DataSet databaseInfo = mdc.getScopeView(scope);

    // output the visible columns of the first row with their captions
    //
    databaseInfo.first();
    if (databaseInfo.inBounds()) {
      for (int i = 0; i < databaseInfo.getColumnCount(); i++) {
        if (databaseInfo.getColumn(i).isHidden()) continue;
        output.println(
          "" + (databaseInfo.getColumn(i).getCaption()) +
          ":  "
          + databaseInfo.format(i));
      }
    }
    databaseInfo.close();
  }

  void listTableColumns(int code, String schemaName, String tableName) {
    echoLastInput();
    requireConnection(code);

    if (!saveObjectsMatching(code,
                             schemaName,
                             tableName,
                             "TABLE",
                             "COLUMN")) {
      printMessage(77, 5,
                   schemaName, tableName);
    }
  }

  // prints a CREATE DATASOURCE statement for the named data source
  //
  void showDataSourceDefinition(int code, String dataSourceName) {
    echoLastInput();
    // An unknown name, or a name with no stored properties, is a syntax error.
    String resolvedName = findDataSourceName(dataSourceName);
    if (resolvedName == null)
      ISQLException.throwSyntaxError(code, dataSourceName);

    Hashtable props = dataSourceSetModel.getDataSourceSet().getDataSourceProperties(resolvedName);
    if (props == null)
      ISQLException.throwSyntaxError(code, dataSourceName);

    Object dataSourceClassName = props.get("datasource.classname");

    output.print("CREATE DATASOURCE");
    String uqname = '\"' + resolvedName + '\"';
    output.print(" " + uqname);
    // The class name is written only when it differs from the default JdbcDataSource class, which
    // addDataSource also uses when none is given.
    if (dataSourceClassName != null &&
        !dataSourceClassName.equals(com.borland.javax.sql.JdbcDataSource.class.getName()))
      output.print(" '" + dataSourceClassName + "'");

    Object key, value;
    String stringValue, propValue;
    boolean fseen = true;
    for (Enumeration e = props.keys(); e.hasMoreElements(); ) {
      key = e.nextElement();
      value = props.get(key);

      // Only keys starting with datasource.prop. (prefix removed) and extended.prop.readOnlyTx
      // (written as readOnly) become properties; the rest are skipped. Hashtable order decides the
      // output order.
      if (key.equals("name") ||
          key.equals("datasource.classname") ||
          key.equals("repository.classname"))
          continue;

      stringValue = key.toString();
      propValue = (value != null ? value.toString() : null);

      if (stringValue.startsWith("datasource.prop.")) {
        stringValue = stringValue.substring("datasource.prop.".length());

      }
      else if (stringValue.equals("extended.prop.readOnlyTx"))
        stringValue = "readOnly";

      else continue;

    	// Names containing a dot are quoted and others start with a lower-case letter, so
    	// datasource.prop.Url becomes url.
    	if (stringValue.indexOf('.') > 0)
        stringValue = "'" + stringValue + "'";
      else
        stringValue = Character.toLowerCase(stringValue.charAt(0)) +
                      stringValue.substring(1);
      // Values containing a colon, dot, space, slash, backslash, equals sign, semicolon or
      // parenthesis are quoted, e.g. url='jdbc:x:y'.
      if (value != null && (
           propValue.indexOf(':') >= 0 ||
           propValue.indexOf('.') >= 0 ||
           propValue.indexOf(' ') >= 0 ||
           propValue.indexOf('/') >= 0 ||
           propValue.indexOf('\\') >= 0 ||
           propValue.indexOf('=') >= 0 ||
           propValue.indexOf(';') >= 0 ||
           propValue.indexOf('(') >= 0 ||
           propValue.indexOf(')') >= 0 ))
        value = "'" + value + "'";

      // A comma closes each earlier property, and every property goes on its own line indented by
      // two spaces, ending with a semicolon after the last.
      if (fseen) fseen = false;
      else output.print(',');

      output.println();
      output.print("  ");
      output.print(stringValue);
      output.print('=');
      output.print(value);
    }

    output.println(';');
  }

  /**
   * Prints each configured data source name, or a message when there are none.
   */
  void listDataSources() {
    echoLastInput();
    DataSourceSetModel dssm = dataSourceSetModel;

    Object[] names = dssm.getDataSourceNames();
    if (names == null || names.length == 0)
      output.println(Res.getString(90));
    else {
      for (int i = 0; i < names.length; i++)
        output.println(names[i]);
    }
  }

  /**
   * Name resolution follows findDataSourceName, and failures during removal are wrapped with the
   * command code.
   */
  void removeDataSource(int code, String dataSourceName) {
    echoLastInput();
    String resolvedName = findDataSourceName(dataSourceName);
    if (resolvedName == null)
      ISQLException.throwSyntaxError(code, dataSourceName);

    try {
      DataSourceSetModel dssm = dataSourceSetModel;
      dssm.removeDataSource(resolvedName);
    }
    catch (Exception ex) {
      ISQLException.throwWithCause(code, ex);
    }
  }

  // creates a data source of the given class and sets each property through its setter
  //
  void addDataSource(int code, String dataSourceName, String dataSourceClassName,
                     Properties properties) {
    echoLastInput();

    if (dataSourceClassName == null)
      dataSourceClassName = "com.borland.javax.sql.JdbcDataSource";

    try {
      DataSource dataSource;

      // Loads through this class's own loader, falling back to Class.forName when that loader is
      // null.
      ClassLoader loader = getClass().getClassLoader();
      Class dataSourceClass = loader == null
                              ? Class.forName(dataSourceClassName)
                              : loader.loadClass(dataSourceClassName);
      dataSource = (DataSource) dataSourceClass.newInstance();

      Method[] methods = dataSourceClass.getMethods();
      Method setterMethod;

      for (Enumeration keys = properties.keys(); keys.hasMoreElements();) {
        Object propName = keys.nextElement();
        String propValue = properties.getProperty(propName.toString());

        // Each property name becomes a setter name by capitalising its first letter, e.g. url
        // gives setUrl, which findSetter also matches to a lone setURL.
        setterMethod = findSetter(methods,
                                  "set" +
                                  Character.toUpperCase(propName.toString().charAt(0)) +
                                  propName.toString().substring(1));

        // An unknown property is an error naming the class and the property; because it comes
        // before addDataSource, no partly set data source is registered.
        if (setterMethod == null)
          ISQLException.throwExpectedButFound(
            code, dataSourceClassName, propName.toString());

        invokeSetter(setterMethod, dataSource, propValue);
      }

      DataSourceSetModel dssm = dataSourceSetModel;
      dssm.addDataSource(dataSourceName, dataSource);
    }
    catch (Exception ex) {

      ISQLException.throwWithCause(code, ex);
    }
  }

  void endTransaction(int code, boolean rollback) {
    echoLastInput();
    // Set before committing, so executeReader stops after this statement even when there is no
    // connection or the commit fails.
    commitPending = true;
    Connection conn = currentConnection();
    if (conn != null) {
      try {
        if (rollback) {
          conn.rollback();
        } else {
          conn.commit();
        }
      }
      catch(Exception e) {
        ISQLException.throwWithCause(code, e);
      }
    }
  }

  void executeSql(int code, String sql, boolean fromisql) {

    echoStatement(sql);
    requireConnection(code);

    try {

      // True only for the final statement of interactive input with autoExecute on. With fromisql
      // as well, the statement goes to executeSelectQuery, and a false result marks an error.
      // Otherwise any pending select query is cleared with null and the SQL runs on the model's
      // Statement.
      boolean executing = endOfInput && (sourceFile == null) && autoExecute;
      if (fromisql && executing) {
        if (!dataSourceModel.executeSelectQuery(sql)) errorOccurred = true;
      } else {
        if (executing)
          dataSourceModel.executeSelectQuery(null);

        Statement statement = dataSourceModel.getStatement();
        ResultSet result;
        boolean moreResults = statement.execute(sql);
        // Prints every result set in turn; only the update count left after the last result is
        // added, and the JDBC value -1 for no count is skipped.
        while (moreResults) {
          result = statement.getResultSet();
          printResultSet(result);
          result.close();

          moreResults = statement.getMoreResults();
        }

        int updateCount = statement.getUpdateCount();
        if (updateCount >= 0) {
          rowsAffected += updateCount;
          output.println(Res.bundle.format(43, String.valueOf(updateCount)));
        }
      }
      // Runs after either path; a failure anywhere is wrapped with the command code.
      dataSourceModel.startSqlTransaction(true);
    }
    catch(Exception e) {
      ISQLException.throwWithCause(code, e);
    }
  }

  /**
   * Resolves the name, then switches to that data source's model only when multiple sources are
   * allowed and it differs from the current one. Otherwise the current model is reconnected with
   * the given credentials.
   */
  void connectTo(int code, String dataSourceName,
                        String user, String password) {
    echoLastInput();
    String resolvedName = findDataSourceName(dataSourceName);
    if (resolvedName == null)
      ISQLException.throwSyntaxError(code, dataSourceName);

    DataSourceModel dataSource = this.dataSourceModel;

    if (multipleSourcesAllowed() && (dataSource == null ||
        !resolvedName.equals(dataSource.getName()))) {
      dataSource = dataSourceSetModel.getDataSourceModel(resolvedName);
    }

    if (dataSource == null)
      ISQLException.throwSyntaxError(code, dataSourceName);

    try {
      dataSource.connect(user, password);

      // if we throw an exception, dataSourceModel is still sane
      //
      this.dataSourceModel = dataSource;
    }
    catch (Exception e) {
      ISQLException.throwWithCause(code, e);
    }
  }

  /**
   * Null when no data source is current.
   */
  private final MetaDataCache currentCache() {
    return (dataSourceModel == null ? null : dataSourceModel.getMetaDataCache());
  }

  /**
   * Null when no data source is current or it has no open connection.
   */
  private final Connection currentConnection() {
    return (dataSourceModel == null ? null : dataSourceModel.getConnection());
  }

  /**
   * When false, mirrorMetaData leaves the connections it opened alone and connectTo keeps using
   * the current model.
   */
  boolean multipleSourcesAllowed() {
    return dataSourceSetModel.isCanChooseDataSource();
  }

  /**
   * Clears the current model, so later commands fail requireConnection until connectTo succeeds.
   */
  final void disconnect() {
    if (dataSourceModel != null) {
      dataSourceModel.disconnect();
      dataSourceModel = null;
    }
  }

  /**
   * Prints the class name without its package, a colon, padding up to 20 columns and the message,
   * then repeats this down the exception chain. For example, SQLException (12 characters) gets 8
   * spaces after its colon.
   */
  private final void printThrowable(Throwable t) {
    // print the class name without its package
    //
    String className = t.getClass().getName();
    int pos = className.lastIndexOf('.');
    if (pos > 0)
      className = className.substring(pos + 1);

    output.print(className);
    output.print(':');

    if ((pos = (20 - className.length())) > 0)
      printPadding(' ', pos);
    output.println(t.getMessage());

    if (t instanceof ChainedException) {
      ExceptionChain ec = ((ChainedException) t).getExceptionChain();
      if (ec != null)
        printThrowable((Throwable) ec.getException());
    }
  }

  /**
   * Sets errorOccurred, then reports the cause. An ISQLException without a cause shows its own
   * message and state, and a SQLException shows its message, state and vendor code. Anything else
   * goes through printThrowable, and the script path is added while a file is running. A stack
   * trace is printed when enabled; only otherwise is the listener told.
   */
  final void handleError(ISQLException isqlEx, Exception ex) {
    errorOccurred = true;
    if (isqlEx != null)
      ex = isqlEx.getCauseException();

    if (ex == null) {
      output.println("SQLException: " + isqlEx.getMessage());
      output.println("SQLState:     " + isqlEx.getSqlState());
    }
    else if (ex instanceof SQLException) {
      SQLException sqlException = (SQLException) ex;

      output.println("SQLException: " +
                     (isqlEx != null ? isqlEx.formatWithPosition(sqlException.getMessage()) :
                                       sqlException.getMessage()));

      output.println("SQLState:     " + sqlException.getSQLState());
      output.println("Vendor Code:  " + vendorCode(sqlException));
    }
    else if (ex != null) {
      printThrowable(ex);
    }

    if (sourceFile != null)
      output.println("File:         " + sourceFile.getPath());

    if (printStackTraces) {
      if (isqlEx != null)
        isqlEx.printStackTrace(output);
      else
        ex.printStackTrace(output);
    }
    else if (exceptionListener != null) {
      if (isqlEx != null)
        exceptionListener.exceptionHappened(isqlEx);
      else
        exceptionListener.exceptionHappened(ex);
    }
  }

  // returns whether a commit or rollback has been issued, or true for an
  // incomplete multi-line statement
  //
  boolean executeBuffer(StringBuffer buffer, boolean multiline) {

    try {
      // processBuffer is inherited from CommandBase; output is flushed after each successful
      // buffer so file output keeps up.
      processBuffer(buffer, multiline);
      output.flush();
    }
    catch (ISQLException ex) {
      // Error 4004 on a multi-line buffer returns true, so executeReader keeps the buffer and
      // reads more lines. Other errors are rethrown only when the data source stops at the first
      // error and no script file is running; otherwise they are reported and processing goes on.
      if (multiline && ex.getErrorCode() == 4004)
        return true;
      else if ((dataSourceModel != null) &&
          dataSourceModel.stopExecutionAfterFirstError() &&
          sourceFile == null) {
        throw ex;
      }
      handleError(ex, null);
    }
    catch (Exception ex) {
      // Other exceptions follow the same stop rule but are wrapped with code 0 before being
      // rethrown.
      if ((dataSourceModel != null) &&
          dataSourceModel.stopExecutionAfterFirstError() &&
          sourceFile == null)
        ISQLException.throwWithCause(0, ex);
      handleError(null, ex);
    }

    return commitPending;
  }

  //------------------------------------------------------------
  //  PACKAGE-PROTECTED METHODS
  //------------------------------------------------------------

  boolean executeScript(Reader in) {

    // Counters are reset for each script. dataSourceModel must be set, since executionStatus is
    // called on it unconditionally, and executeReader closes the reader.
    errorOccurred = false;
    rowsAffected = 0;
    commitPending = false;

    executeReader(0, new BufferedReader(in));

    dataSourceModel.executionStatus(rowsAffected, errorOccurred);
    return !errorOccurred;
  }

  void setOutput2(Writer out) {
    // The writer autoflushes and also becomes defaultOutput, the writer that setOutputFile(null)
    // returns to.
    output = new PrintWriter(out, true);
    defaultOutput = output;
    outputRedirected = true;
  }

  void setOutputStream(OutputStream out) {
    // Same as setOutput2 but wrapping a byte stream.
    output = new PrintWriter(out, true);
    defaultOutput = output;
    outputRedirected = true;
  }
}
