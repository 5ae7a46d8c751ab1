/*
 * Reads JDBC DatabaseMetaData result sets into the explorer's model of tables, columns, keys,
 * indexes and procedures. Each load method opens one metadata result set, adapts it when it is an
 * SQLAdapter, walks the rows to build model objects, and hands them to the owning DatabaseInfo,
 * TableGroupInfo, TableInfo or ProcedureInfo. The result set is closed in a separate step
 * afterwards, and exceptions are caught inside every method, so callers never see a failure.
 * getTableTypes yields the groups that loadTables fills. loadPrimaryKey and loadForeignKeys match
 * names against fields and tables that were loaded before them, so loadColumns and loadTables must
 * run first.
 */
package com.borland.dbtools.jdbcx.metadata;

import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.sql.SQLAdapter;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

public class JDBCMetaData implements JDBCExplorerMetaData
{
  /**
   * Database queried by loadProcedures, loadTables, loadIndexes and getTableTypes; the other
   * loaders take the database from the table or procedure passed in.
   */
  DatabaseInfo databaseInfo;

  /**
   * Maps a JDBC procedure column kind to a label from Res.bundle. Result and return columns share
   * one entry, and any code outside the six JDBC constants gets the same fallback entry that
   * loadProcedures uses for unknown procedure types.
   */
  static String getParameterTypeName(DatabaseMetaData dmd, int intType)
  {
    String strType = null;

    switch (intType)
    {
      case DatabaseMetaData.procedureColumnIn:
        strType = Res.bundle.getString(35);
        break;

      case DatabaseMetaData.procedureColumnInOut:
        strType = Res.bundle.getString(44);
        break;

      case DatabaseMetaData.procedureColumnOut:
        strType = Res.bundle.getString(39);
        break;

      case DatabaseMetaData.procedureColumnResult:
        strType = Res.bundle.getString(15);
        break;

      case DatabaseMetaData.procedureColumnReturn:
        strType = Res.bundle.getString(15);
        break;

      case DatabaseMetaData.procedureColumnUnknown:
        strType = Res.bundle.getString(43);
        break;

      default:
        strType = Res.bundle.getString(21);
        break;
    }

    return strType;
  }

  /**
   * Linear scan that returns the first column whose field name equals strName exactly, case
   * included, or null if none matches.
   */
  ColumnInfo findColumnByName(String strName, ColumnInfo[] cols)
  {
    ColumnInfo column = null;
    for (int i = 0; i < cols.length; i++)
    {
      if (cols[i].getFieldName().equals(strName))
      {
        column = cols[i];
        break;
      }
    }

    return column;
  }

  /**
   * Fills the procedure in two phases: parameters from getProcedureColumns, then its source text
   * from a product-specific query. setText and setLoaded run on every path, so a failed load still
   * leaves the procedure marked loaded with empty text.
   */
  public void loadProcedureParameters(ProcedureInfo proc /* empty proc to be filled */)
  {
    // load parameter information

    ResultSet rs = null;

    try
    {
      DatabaseMetaData dmd = proc.getDatabaseInfo().getMetaData();

      // Catalog and schema are null, so they do not narrow the search. The procedure name is
      // passed as a pattern, so '_' or '%' in it can also match parameters of other procedures.
      rs = dmd.getProcedureColumns(null, null, proc.getName(), "%");
      if (rs instanceof SQLAdapter)
        ((SQLAdapter)rs).adapt(1, null);

      while (rs.next())
      {
        String strName = rs.getString("COLUMN_NAME");
        int intCoumnType = rs.getInt("COLUMN_TYPE");
        String strNativeType = rs.getString("TYPE_NAME");
        rs.getShort("DATA_TYPE");
        int intPrecision = rs.getInt("PRECISION");
        int intLength = rs.getInt("LENGTH");
        short shortScale = rs.getShort("SCALE");

        // The parameter kind is stored as its display label, not as the JDBC constant.
        String strParamType = getParameterTypeName(dmd, intCoumnType);

        ProcedureParameterInfo param = new ProcedureParameterInfo(proc);
        param.setName(strName);
        param.setParameterType(strParamType);
        param.setNativeType(strNativeType);
        param.setPrecision(intPrecision);
        param.setLength(intLength);
        param.setScale(shortScale);

        proc.addParameter(param);
      }
    }
    catch (Exception e)
    {
    }

    // Closing sits outside the reading try, so the result set is closed even when reading stops
    // partway.
    try
    {
      if (rs != null)
        rs.close();
    }
    catch (Exception e)
    {
    }

    // Load the text into the procedure
    String strText = "";
    // Only product names equal to oracle or interbase, ignoring case, get a query. Any other
    // product keeps the empty text. Quotes are doubled so the names fit inside SQL string
    // literals, and String.valueOf turns a null schema or name into the text null.
    try
    {
      QueryDataSet rs_x = new QueryDataSet();

      String strQuery = "";

      String strDBName = proc.getDatabaseInfo().getDatabaseProductName();
      if (strDBName.equalsIgnoreCase("oracle"))
      {
        strQuery = "SELECT TEXT FROM SYS.ALL_SOURCE " +
            "WHERE (TYPE = 'PROCEDURE' OR TYPE = 'FUNCTION') AND OWNER = '" +
            String.valueOf(proc.getSchema()).replace("'", "''") + "' AND NAME = '" +
            String.valueOf(proc.getName()).replace("'", "''") + "' " +
            "ORDER BY LINE";
      }
      else if (strDBName.equalsIgnoreCase("interbase"))
      {
        strQuery = "SELECT RDB$PROCEDURE_SOURCE FROM RDB$PROCEDURES WHERE RDB$PROCEDURE_NAME = '" + String.valueOf(proc.getName()).replace("'", "''") + "'";
      }

      if (strQuery.length() > 0)
      {
        rs_x.setMetaDataUpdate(0);
        rs_x.setQuery(new QueryDescriptor(proc.getDatabaseInfo().getDatabase(), strQuery));
        try
        {
          // Oracle keeps source line by line, so the rows, ordered by LINE, are joined. For
          // example, rows "PROCEDURE p IS " and "BEGIN NULL; END;" become one string. The row
          // count check avoids reading from an empty result.
          rs_x.executeQuery();

          if (rs_x.getRowCount() > 0)
          {
            rs_x.first();
            strText = rs_x.getString(0);
            while (rs_x.next())
            {
              strText += rs_x.getString(0);
            }
          }
        }
        finally
        {
          // The dataset is closed even if executeQuery throws; the outer catch then resets the
          // text.
          rs_x.close();
        }
      }
    }
    catch (Exception e)
    {
      // Text gathered before a failure is dropped rather than kept in part.
      strText = "";
    }
    proc.setText(strText);
    proc.setLoaded();
  }

  /**
   * Builds a ProcedureInfo for every procedure in every catalog and schema. The list is installed
   * on the procedure group only when at least one was found, so an empty result leaves the group's
   * existing list unchanged.
   */
  public void loadProcedures()
  {
    // load list of procedures
    ResultSet rs = null;
    Vector vecProcs = new Vector();

    try
    {
      DatabaseMetaData dmd = databaseInfo.getMetaData();

      rs = dmd.getProcedures(null, null, "%");

      if (rs instanceof SQLAdapter)
        ((SQLAdapter)rs).adapt(1, null);

      ResultSetMetaData rsmd = rs.getMetaData();
      int intColCount = rsmd.getColumnCount();

      // These are declared outside the row loop, so a value the driver does not return keeps the
      // previous row's value, or this initial one on the first row.
      int intProcType = 0;
      String strProcedureName = "";
      String strProcCat = null;
      String strProcSchema = null;
      String strRemarks = null;
      String strProcTypeName;
      String strName;

      // JDBC 2.0 spec says metadata columns are 1-based and sequential.
      while (rs.next())
      {
        // Values are read by position. Columns 4 to 6 are skipped, and a driver returning fewer
        // than 8 columns leaves the later values unchanged.
        for (int intIndex = 1; intIndex <= intColCount; intIndex++)
        {
          switch (intIndex)
          {
            case 1: // PROCEDURE_CAT
              strProcCat = rs.getString(intIndex);
              break;

            case 2: // PROCEDURE_SCHEM
              strProcSchema = rs.getString(intIndex);
              break;

            case 3: // PROCEDURE_NAME
              strName = rs.getString(intIndex);
              strProcedureName = strName;
              break;

            case 7: // REMARKS
              strRemarks = rs.getString(intIndex);
              break;

            case 8: // PROCEDURE_TYPE
              intProcType = rs.getInt(intIndex);
              break;

            default: // unknown column
              break;
          }
        }

        switch (intProcType)
        {
          case DatabaseMetaData.procedureReturnsResult:
            strProcTypeName = Res.bundle.getString(45);
            break;

          case DatabaseMetaData.procedureNoResult:
            strProcTypeName = Res.bundle.getString(37);
            break;

          case DatabaseMetaData.procedureResultUnknown:
            strProcTypeName = Res.bundle.getString(24);
            break;

          default:
            strProcTypeName = Res.bundle.getString(21);
        }

        // The constructor takes name, schema, then catalog, which is the reverse of the result
        // set's column order.
        ProcedureInfo proc = new ProcedureInfo(strProcedureName, strProcSchema, strProcCat, strRemarks, databaseInfo);
        proc.setProcedureType(strProcTypeName);
        vecProcs.addElement(proc);
      }
    }
    catch (Exception e)
    {
    }

    if (rs != null)
    {
      try
      {
        rs.close();
      }
      catch (Exception e)
      {
      }
    }

    // Procedures read before any exception are still installed, because vecProcs lives outside the
    // try.
    if (vecProcs.size() > 0)
    {
      ProcedureInfo[] procArray = new ProcedureInfo[vecProcs.size()];
      for (int i = 0; i < vecProcs.size(); i++)
        procArray[i] = (ProcedureInfo)vecProcs.elementAt(i);
      databaseInfo.getProcedureGroupInfo().setProcedureInfos(procArray);
    }
  }

  /**
   * Builds one ForeignKey per distinct FK_NAME. Each row of a multi-column key adds its column
   * pair to the key already created for that name. Unlike the other loaders, columns here are
   * found by name, ignoring case, not by position.
   */
  public void loadForeignKeys(TableInfo table)
  {
    String strForeignKeyName;
    int intKeySequence;
    String strPKTableName;
    String strPKColumnName;
    String strFKColumnName;
    ForeignKey fkey;
    TableInfo tableInfo;
    ColumnInfo columnInfo;

    Vector vecForeignKeys = new Vector();

    DatabaseInfo db = table.getDatabaseInfo();
    ResultSet rs = null;

    try
    {
      // An empty catalog or schema becomes null, so the driver does not filter on it; both getters
      // must return non-null values.
      rs = db.getMetaData().getImportedKeys(table.getCatalog().length() > 0 ? table.getCatalog() : null,
                                            table.getSchema().length() > 0 ? table.getSchema() : null,
                                            table.getTableName());
      if (rs instanceof SQLAdapter)
        ((SQLAdapter)rs).adapt(1, null);

      ResultSetMetaData rsmd = rs.getMetaData();

      Vector vecForeignKeyColumns = new Vector();

      strPKColumnName = new String();
      strFKColumnName = "";
      strPKTableName = "";
      intKeySequence = 0;
      short intDeleteRule = 0;
      short intUpdateRule = 0;
      String strColumnName = "";
      strPKColumnName = "";
      String lastImportKey = "";
      int fkcount = 0;

      // JDBC 2.0 spec says metadata columns are 1-based and sequential.
      while (rs.next())
      {
        // Extract the information
        strForeignKeyName = "";
        // The key name, rules and PK table are reset for each row, but the two column names are
        // not, so a row missing those columns reuses the previous row's names.
        intUpdateRule = 0;
        intDeleteRule = 0;
        strPKTableName = "";
        for (int intIndex = 1; intIndex <= rsmd.getColumnCount(); intIndex++)
        {
          strColumnName = rsmd.getColumnName(intIndex);
          if (strColumnName.equalsIgnoreCase("UPDATE_RULE")) // UPDATE_RULE
          {
            intUpdateRule = rs.getShort(intIndex);
          }
          else if (strColumnName.equalsIgnoreCase("DELETE_RULE")) // DELETE_RULE
          {
            intDeleteRule = rs.getShort(intIndex);
          }
          else if (strColumnName.equalsIgnoreCase("FK_NAME")) // FK_NAME
          {
            strForeignKeyName = rs.getString(intIndex);
          }
          else if (strColumnName.equalsIgnoreCase("PKTABLE_NAME"))
          {
            strPKTableName = rs.getString(intIndex);
          }
          else if (strColumnName.equalsIgnoreCase("PKCOLUMN_NAME"))
          {
            strPKColumnName = rs.getString(intIndex);
          }
          else if (strColumnName.equalsIgnoreCase("FKCOLUMN_NAME"))
          {
            strFKColumnName = rs.getString(intIndex);
          }
        }

        // Looks for a key with this FK_NAME among those built so far. For example, two rows named
        // FK_A with sequences 1 and 2 create the key on the first row and append the second pair
        // on the second row.
        int found = 0;
        fkey = null;
        for (int i = 0; i < vecForeignKeys.size(); i++)
        {
          fkey = (ForeignKey)vecForeignKeys.elementAt(i);
          if (fkey.getName().equals(strForeignKeyName))
          {
            found = 1;
            break;
          }
        }

        if (found == 0)
        {
          fkey = new ForeignKey(table);
          fkey.setDeleteRule(intDeleteRule);
          fkey.setUpdateRule(intUpdateRule);
          fkey.setName(strForeignKeyName);
          // The referenced table is looked up by name among tables already loaded. If it is not
          // found, the import table is null and its PK column names are not recorded, but FK
          // columns still are.
          tableInfo = db.getTableInfo(strPKTableName);
          fkey.setImportTable(tableInfo);

          if (tableInfo != null)
            fkey.addImportTableFieldName(strPKColumnName);

          // Resolves against the table's loaded fields, so loadColumns must have run for FK
          // columns to be recorded.
          columnInfo = table.findField(strFKColumnName);
          if (columnInfo != null)
            fkey.addForeignKeyField(columnInfo);

          vecForeignKeys.addElement(fkey);
        }
        else
        {
          if (db.getTableInfo(strPKTableName) != null)
            fkey.addImportTableFieldName(strPKColumnName);

          columnInfo = table.findField(strFKColumnName);
          if (columnInfo != null)
            fkey.addForeignKeyField(columnInfo);
        }
      }

      // The keys are set inside the try, so an exception while reading drops every key gathered.
      if (vecForeignKeys.size() > 0)
      {
        ForeignKey[] arrForeignKeys = new ForeignKey[vecForeignKeys.size()];
        for (int i = 0; i < vecForeignKeys.size(); i++)
          arrForeignKeys[i] = (ForeignKey)vecForeignKeys.elementAt(i);
        table.setForeignKeys(arrForeignKeys);
      }
    }
    catch (Exception e)
    {
    }

    try
    {
      if (rs != null)
        rs.close();
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Places each column name at its KEY_SEQ slot in a sparse vector, so the key's columns come out
   * in sequence order whatever order the rows arrive in. The slots are then compacted into
   * ColumnInfo objects. The key name comes from the first row only.
   */
  public void loadPrimaryKey(TableInfo table)
  {
    ResultSet rs = null;
    try
    {
      Vector vecPrimaryKeyColumns = new Vector(0);

      DatabaseInfo db = table.getDatabaseInfo();

      rs = db.getMetaData().getPrimaryKeys(table.getCatalog().length() > 0 ? table.getCatalog() : null,
                                           table.getSchema().length() > 0 ? table.getSchema() : null,
                                           table.getTableName());

      if (rs instanceof SQLAdapter)
        ((SQLAdapter)rs).adapt(1, null);

      rs.getMetaData();

      boolean blnFound = false;
      boolean blnPKNameSet = false;
      PrimaryKey pkey = new PrimaryKey(table);
      // JDBC 2.0 spec says metadata columns are 1-based and sequential.
      while (rs.next())
      {
        // Extract the information
        blnFound = true;
        // Positions 4, 5 and 6 are COLUMN_NAME, KEY_SEQ and PK_NAME in the JDBC getPrimaryKeys
        // layout.
        String strPKColumnName = rs.getString(4); // COLUMN_NAME
        short shortKeySeq = rs.getShort(5); // KEY_SEQ
        String strPKName = rs.getString(6); // PK_NAME
        if (strPKName == null)
          strPKName = "";

        if (blnPKNameSet == false)
        {
          blnPKNameSet = true;
          pkey.setName(strPKName);
        }

        // Example: rows with KEY_SEQ 2 and then 1 grow the vector to size 3 and fill slots 2 and
        // 1, while slot 0 stays null. A repeated KEY_SEQ overwrites the earlier name. A negative
        // one throws, and no key is set.
        if (vecPrimaryKeyColumns.size() < shortKeySeq + 1)
          vecPrimaryKeyColumns.setSize(shortKeySeq + 1);
        vecPrimaryKeyColumns.setElementAt(strPKColumnName, shortKeySeq);
      }
      // Set the primary key
      if (blnFound)
      {
        // Counting the non-null slots sizes the array exactly. With slots [null, ID, CODE] the
        // count is 2.
        int intActualColumnCount = 0;
        for (int intIndex = 0; intIndex < vecPrimaryKeyColumns.size(); intIndex++)
        {
          if (vecPrimaryKeyColumns.elementAt(intIndex) != null)
            intActualColumnCount++;
        }

        ColumnInfo[] arrPKColumns = new ColumnInfo[intActualColumnCount];
        ColumnInfo[] arrFields = table.getFields();
        int intIndex2 = 0;
        for (int intIndex = 0; intIndex < vecPrimaryKeyColumns.size(); intIndex++)
        {
          if (vecPrimaryKeyColumns.elementAt(intIndex) != null)
          {
            // findColumnByName returns null when the fields are not loaded or the case differs, so
            // the key array may hold null entries.
            arrPKColumns[intIndex2] = findColumnByName((String)vecPrimaryKeyColumns.elementAt(intIndex), arrFields);
            intIndex2++;
          }
        }
        pkey.setPrimaryKeyFields(arrPKColumns);
        table.setPrimaryKey(pkey);
      }
    }
    catch (Exception e)
    {
    }

    try
    {
      if (rs != null)
        rs.close();
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Fills one group with a TableInfo for every table of the group's type, in all catalogs and
   * schemas. The group is attached to the database only when at least one table was found, so
   * types with no tables never appear.
   */
  public void loadTables(TableGroupInfo tablegroup /* empty group to be filled */)
  {
    Vector allTables = new Vector();
    ResultSet rs = null;

    try
    {
      DatabaseMetaData dbMetaData;
      ResultSetMetaData rsmd;
      String[] strTableTypes;
      dbMetaData = databaseInfo.getMetaData();
      strTableTypes = new String[1];

      // One type per call: the group's JDBC table type is the only filter.
      strTableTypes[0] = tablegroup.getJdbcTableGroup();

      rs = dbMetaData.getTables(null, null, "%", strTableTypes);

      if (rs instanceof SQLAdapter)
        ((SQLAdapter)rs).adapt(1, null);

      rsmd = rs.getMetaData();

      // JDBC 2.0 spec says metadata columns are 1-based and sequential.
      while (rs.next())
      {
        TableInfo table = new TableInfo(databaseInfo);
        allTables.addElement(table);

        // Besides setting catalog, schema and name from positions 1 to 3, every column, including
        // those three, is kept as a label and value metadata row in result set order.
        for (int intIndex = 1; intIndex <= rsmd.getColumnCount(); intIndex++)
        {
          String strColName = rsmd.getColumnName(intIndex);
          String strColLabel = rsmd.getColumnLabel(intIndex);
          String strValue = rs.getString(intIndex);
          switch (intIndex)
          {
            case 1: // TABLE_CAT
              table.setCatalog(strValue);
              break;

            case 2: // TABLE_SCHEM
              table.setSchema(strValue);
              break;

            case 3: // TABLE_NAME
              table.setTableName(strValue);
              break;

            default: // Unknown column
              break;
          }
          table.addMetaDataRow(strColLabel, strValue);
        } // end for column
      } // end for row
    }
    catch (Exception e)
    {
      System.out.println(e);
    }

    try
    {
      if (rs != null)
        rs.close();
    }
    catch (Exception e)
    {
    }

    // Each table is queued as soon as its row starts, so tables read before an exception are still
    // added, possibly half filled.
    if (allTables.size() > 0)
    {
      databaseInfo.addTableGroup(tablegroup);
      for (int i = 0; i < allTables.size(); i++)
        tablegroup.addTableInfo((TableInfo)allTables.elementAt(i));
    }
  }

  /**
   * Synchronized on this object and guarded by isFieldsLoaded, so repeated or concurrent calls for
   * one table query the driver once. setFieldsLoaded runs even when nothing was found or a failure
   * occurred, which stops any retry.
   */
  public synchronized void loadColumns(TableInfo table)
  {
    if (table.isFieldsLoaded() == false)
    {
      Vector allColumns = new Vector();
      ResultSet rs = null;
      try
      {
        ColumnInfo colInfo;
        DatabaseMetaData dbMetaData;
        DatabaseInfo db = table.getDatabaseInfo();

        dbMetaData = db.getMetaData();

        // If the catalog name (oracle name) was specified, use it
        String strCatName = table.getCatalog().length() > 0 ? table.getCatalog() : null;
        String strSchemaName = table.getSchema().length() > 0 ? table.getSchema() : null;
        String strTableName = table.getTableName();

        rs = dbMetaData.getColumns(strCatName, strSchemaName, strTableName, "%");
        if (rs instanceof SQLAdapter)
          ((SQLAdapter)rs).adapt(1, null);

        // With ODBC, an empty first result triggers a second query with '_' escaped in the schema
        // and table names; the catalog is passed unchanged.
        boolean blnIsOdbcDriver = DatabaseInfo.isODBCDriver(db.getDriver());
        boolean blnResults = rs.next();
        String strSchema = null;
        String strTable = null;
        if (blnIsOdbcDriver && blnResults == false)
        {
          // For the odbc driver, we can do an additional escaping to see if the table is there
          rs.close();
          rs = dbMetaData.getColumns(strCatName,
                                     escapeUnderscores(dbMetaData, strSchemaName),
                                     escapeUnderscores(dbMetaData, strTableName), "%");

          if (rs instanceof SQLAdapter)
            ((SQLAdapter)rs).adapt(1, null);
          blnResults = rs.next();
        }
        strSchema = strSchemaName != null ? strSchemaName : "";
        strTable = strTableName != null ? strTableName : "";
        ResultSetMetaData rsmd = rs.getMetaData();
        // A do-while is used because next() has already moved to the first row; a plain while loop
        // would skip it.
        if (blnResults)
        {
          // JDBC 2.0 spec says metadata columns are 1-based and sequential.
          do
          {
            strSchema = rs.getString(2);
            strTable = rs.getString(3);
            strSchema = strSchema != null ? strSchema : "";
            strTable = strTable != null ? strTable : "";
            // ODBC rows must match the requested schema and table exactly, because pattern
            // arguments can match other names. For example, MY_TAB also matches MYXTAB.
            if (blnIsOdbcDriver == true)
            {
              if (strSchema.equals(strSchemaName != null ? strSchemaName : "") == false ||
                      strTable.equals(strTableName != null ? strTableName : "") == false)
              {
                // Inside the do-while, continue jumps to the rs.next() condition, so a skipped row
                // still advances the cursor.
                continue;
              }
            }

            String strName = "";
            String strNativeType = "";
            int intSqlType = 0;
            int intLength = 0;
            int intScale = 0;
            int intCharLength = 0;
            // The value 2 equals DatabaseMetaData.columnNullableUnknown and stays when the driver
            // returns fewer than 11 columns.
            int intNulls = 2;
            String strDefaultValue = "";
            // Positions follow the JDBC getColumns layout: 11 is NULLABLE and 13 is COLUMN_DEF.
            for (int intIndex = 1; intIndex <= rsmd.getColumnCount(); intIndex++)
            {
              switch (intIndex)
              {
                case 4: // Column_NAME
                  strName = rs.getString(intIndex);
                  break;

                case 5: // DATA_TYPE
                  intSqlType = (int)rs.getLong(intIndex);
                  break;

                case 6: // TYPE_NAME
                  strNativeType = rs.getString(intIndex);
                  break;

                case 7: // COLUMN_SIZE
                  intLength = rs.getInt(intIndex);
                  break;

                case 9: // DECIMAL_DIGITS
                  intScale = rs.getInt(intIndex);
                  break;

                case 11:
                  intNulls = rs.getInt(intIndex);
                  break;

                case 13:
                  strDefaultValue = rs.getString(intIndex);
                  break;

                case 16: // CHAR_OCTET_LENGTH
                  intCharLength = rs.getInt(intIndex);
                  break;

                case 18: // IS_NULLABLE
                  rs.getString(intIndex);
                  break;

                default: // do nothing
                  break;
              }
            }


            // The odbc driver reports ODBC date/time type codes; map them to java.sql.Types
            if (blnIsOdbcDriver == true)
            {
              if (intSqlType == 11)
                intSqlType = Types.TIMESTAMP;
              else if (intSqlType == 9)
                intSqlType = Types.DATE;
              else if (intSqlType == 10)
                intSqlType = Types.TIME;

            }

            // Create the column
            colInfo = new ColumnInfo(table);
            colInfo.setFieldName(strName);
            colInfo.setNativeType(strNativeType);
            colInfo.setSqlType(intSqlType);
            colInfo.setDecimalLength(intScale);
            colInfo.setDefaultValue(strDefaultValue);
            colInfo.setNullability(intNulls);

            // CHAR and VARCHAR use the larger of COLUMN_SIZE and CHAR_OCTET_LENGTH. For example,
            // 10 and 20 give a length of 20. Other types keep COLUMN_SIZE.
            switch (intSqlType)
            {
              case Types.CHAR:
              case Types.VARCHAR:
                if (intCharLength > intLength)
                  intLength = intCharLength;
                break;

              default:
                break;
            }
            colInfo.setLength(intLength);

            allColumns.addElement(colInfo);
          }
          while (rs.next());
        }
      }
      catch (Exception e)
      {
        // Columns read before the exception are still set on the table below.
        e.printStackTrace();
      }

      try
      {
        if (rs != null)
          rs.close();
      }
      catch (Exception e)
      {
      }

      // Add all the columns that were found into the table
      int intSize = allColumns.size();
      if (intSize > 0)
      {
        ColumnInfo[] arrColumns = new ColumnInfo[intSize];
        for (int i = 0; i < intSize; i++)
          arrColumns[i] = (ColumnInfo)allColumns.elementAt(i);
        table.setFields(arrColumns);
      }
      table.setFieldsLoaded();
    }
  }

  /**
   * Inserts the driver's search escape string before every '_'. With an escape of "\", MY_TAB_1
   * becomes MY\_TAB\_1. Scanning from the end means an insertion never moves an underscore that is
   * still to be handled. A null name, or a failing getSearchStringEscape, returns the input
   * unchanged.
   */
  private String escapeUnderscores(DatabaseMetaData dbMetaData, String strName)
  {
    String strResult = strName;
    if (strResult != null)
    {
      try
      {
        // get what character is being used to escape special pattern characters
        String strEscapeString = dbMetaData.getSearchStringEscape();
        // escape every _ in strName, working backwards from the last one
        int intIndex = strResult.lastIndexOf('_');
        while (intIndex != -1)
        {

          strResult = strResult.substring(0, intIndex) + strEscapeString + strResult.substring(intIndex);
          // Searching from intIndex - 1 skips the underscore just escaped. At index 0 the search
          // starts at -1 and ends the loop.
          intIndex = strResult.lastIndexOf('_', intIndex - 1);
        }
      }
      catch (SQLException dontCare)
      {
      }
    }

    return strResult;
  }

  /**
   * Reads all indexes, not just unique ones (unique false, approximate true), using this object's
   * database rather than the table's. Consecutive rows with the same INDEX_NAME become one
   * IndexInfo, which is added to the table as soon as it is created.
   */
  public void loadIndexes(TableInfo table)
  {
    ResultSet rs = null;

    try
    {
      DatabaseInfo db;
      DatabaseMetaData dbMetaData;
      IndexInfo indInfo;
      db = databaseInfo;
      dbMetaData = db.getMetaData();

      // If the catalog name (oracle name) was specified, use it
      String strCatName = table.getCatalog().length() > 0 ? table.getCatalog() : null;
      String strSchemaName = table.getSchema().length() > 0 ? table.getSchema() : null;
      String strTableName = table.getTableName();

      rs = dbMetaData.getIndexInfo(strCatName, strSchemaName, strTableName, false, true);
      if (rs instanceof SQLAdapter)
        ((SQLAdapter)rs).adapt(1, null);

      String strIndexName = "";

      indInfo = null;

      // JDBC 2.0 spec says metadata columns are 1-based and sequential.
      while (rs.next())
      {
        // Extract the information
        String strDBQualifierName = rs.getString(3);

        // Since the boolean is backwards, backwards it
        boolean blnIndexIsUnique = rs.getBoolean(4) == false ? true : false; //false=unique index; true=non unique
        String strNewIndexName = rs.getString(6);
        short shortIndexColumnSequence = rs.getShort(7);
        String strIndexedColumnName = rs.getString(9);
        String strAscDesc = rs.getString(10);
        String strFilter = rs.getString(13);

        // If the index has a sequence of 0 then it is just the index id on the table
        // We need to completely ignore this.
        if (shortIndexColumnSequence != 0)
        {
          // Grouping relies on an index's rows arriving together. JDBC orders rows by NON_UNIQUE,
          // TYPE, INDEX_NAME and ORDINAL_POSITION. A name that reappears after another index
          // starts a second IndexInfo.
          if (strNewIndexName.equals(strIndexName) == false || indInfo == null)
          {
            indInfo = new IndexInfo();
            strIndexName = strNewIndexName;
            table.addIndex(indInfo);
          }

          // These are rewritten on every row of the index, so the last row's filter and uniqueness
          // are what remain.
          indInfo.setFilterCondition(strFilter);
          indInfo.setName(strIndexName);
          indInfo.setTableInfo(table);
          indInfo.setUnique(blnIndexIsUnique);
          // "A" means ascending and "D" descending; null or any other value stays unknown.
          int intAscDesc = IndexedColumn.UNKNOWN_ORDER;
          if (strAscDesc == null)
            intAscDesc = IndexedColumn.UNKNOWN_ORDER;
          else if (strAscDesc.equals("A"))
            intAscDesc = IndexedColumn.ASCENDING_ORDER;
          else if (strAscDesc.equals("D"))
            intAscDesc = IndexedColumn.DESCENDING_ORDER;
          indInfo.addColumn(strIndexedColumnName, intAscDesc);
        }
      }
    }
    catch (Exception e)
    {
    }

    try
    {
      if (rs != null)
        rs.close();
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Returns a list of the various table types that are supported, such as "TABLE",
   * "VIEW", "SYSTEM TABLE", "GLOBAL TEMPORARY", "LOCAL TEMPORARY", "ALIAS", "SYNONYM".
   * They are not guarranteed to be in any order.
   *
   * @return The list of Table Types
   */
  public TableGroupInfo[] getTableTypes()
  {
    // If getMetaData fails, an empty array is returned. If reading fails partway, the types read
    // so far are returned without the fallback list.
    ResultSet rs = null;
    Vector vecTypes = new Vector();
    try
    {
      DatabaseMetaData dbMetaData = databaseInfo.getMetaData();

      // If the driver reports index types (CLUSTERED, HEAP) or cannot list table types,
      // fall back to the standard table types.
      boolean blnError = false;
      try
      {
        rs = dbMetaData.getTableTypes();

        if (rs instanceof SQLAdapter)
          ((SQLAdapter)rs).adapt(1, null);
      }
      catch (Exception err)
      {
        blnError = true; // if we catch an error type here, assume driver doesn't support table types
      }

      // rs is null when getTableTypes threw, so the fallback list is used instead.
      while (rs != null && rs.next())
      {
        String strType = rs.getString(1);
        // Seeing either value discards every type already read and replaces the list with the
        // three standard types.
        if (strType.equalsIgnoreCase("CLUSTERED") || strType.equalsIgnoreCase("HEAP"))
        {
          blnError = true;
          break;
        }

        // Make sure there are no leading or trailing blanks.
        // This value is displayed in the gui
        vecTypes.addElement(strType.trim());
      }

      if (blnError == true)
      {
        vecTypes.removeAllElements();
        vecTypes.addElement("TABLE");
        vecTypes.addElement("VIEW");
        vecTypes.addElement("SYSTEM TABLE");
      }
    }
    catch (Exception e)
    {
    }

    try
    {
      if (rs != null)
        rs.close();
    }
    catch (Exception e)
    {
    }

    // One TableGroupInfo per type, in the order gathered.
    TableGroupInfo[] arrTableGroups = new TableGroupInfo[vecTypes.size()];
    for (int i = 0; i < vecTypes.size(); i++)
    {
      arrTableGroups[i] = new TableGroupInfo((String)vecTypes.elementAt(i), databaseInfo);
    }

    return arrTableGroups;
  }

  /**
   * The database stored here is the one used by the loaders that do not take a table or procedure.
   */
  public JDBCMetaData(DatabaseInfo db)
  {
    this.databaseInfo = db;
  }
}
