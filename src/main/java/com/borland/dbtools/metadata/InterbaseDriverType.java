/*
 * Interbase variant of DriverType. Grant and privilege methods append nothing, role and user
 * listing throw MetaDataException, and procedure building does nothing. Types.OTHER columns are
 * refused for retrieval, and index DDL is built with the shared quoting helpers.
 */
package com.borland.dbtools.metadata;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadRow;
import com.borland.jb.util.FastStringBuffer;

import java.sql.Types;

public class InterbaseDriverType extends DriverType {
  public void getRoleGrants(FastStringBuffer buf, boolean addGrantStatements) {}
  public void getDatabasePrivileges(FastStringBuffer buf,
                                    boolean addGrantStatements) {}
  public void getProcedurePrivileges(FastStringBuffer buf) {}
  public void getRoles(FastStringBuffer buf) {
    throw new MetaDataException(Res.bundle.getString(9));
  }
  public void getUsers(FastStringBuffer buf) {
    throw new MetaDataException(Res.bundle.getString(15));
  }

  public void makeProcedure(ReadRow row, DataSet procArguments, FastStringBuffer newProcedure) {
  }

  /**
   * Builds CREATE [UNIQUE] [DESCENDING] INDEX name ON table (cols). The sort order comes from the
   * ASC_OR_DESC value of the current row, and the column names come from column 0 of each row from
   * there on, separated by commas. For a unique DESC index IX on T over A and B with no
   * quoteString, the output is CREATE UNIQUE DESCENDING INDEX IX  ON T (A,B). The double space
   * comes from appendConstraintName's trailing space.
   */
  public void createIndex(FastStringBuffer createIndex, String schema, String tableName, String indexName, DataSet dataSet, boolean isUnique) {
    createIndex.append("CREATE ");
    if(isUnique) {
      createIndex.append("UNIQUE ");
    }
    boolean isAscending = dataSet.getString("ASC_OR_DESC").equals("DESC");
    if(isAscending) {
      createIndex.append("DESCENDING ");
    }
    createIndex.append("INDEX ");
    appendConstraintName(createIndex, indexName);
    createIndex.append(" ON ");
    appendTableName(createIndex, schema, tableName);
    createIndex.append(" (");
    while(dataSet.inBounds()) {
      createIndex.append(dataSet.getString(0));
      if(dataSet.next()) {
        createIndex.append(',');
      }
    }
    createIndex.append(')');
  }

  public void dropIndex(FastStringBuffer dropIndex,
                        String schema, String tableName, String indexName) {
    // The text starts with a space and, because appendConstraintName adds one, also ends with one.
    dropIndex.append(" DROP INDEX ");
    appendConstraintName(dropIndex, indexName);
  }

  public boolean supportsVarCharWithoutPrecision() {
    return false;
  }

  public boolean supportsRetrieval(int columnType) {
    if (columnType==Types.OTHER) return false;
    return true;
  }

  public boolean isInterbase() {
    return true;
  }
}
