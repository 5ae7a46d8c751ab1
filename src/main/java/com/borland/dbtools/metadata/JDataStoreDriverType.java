/*
 * Builds the JDataStore dialect of the SQL used by the metadata tools by appending text to a
 * caller's FastStringBuffer. Role grants and privileges are fetched through DB_ADMIN stored
 * procedures. Roles and users are told apart by the sign of ID in SYS.USERS. Index creation walks
 * a member data set from its current row to the end. None of the methods clear or terminate the
 * buffer; the caller owns its contents and executes it.
 */
package com.borland.dbtools.metadata;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadRow;
import com.borland.jb.util.FastStringBuffer;

class JDataStoreDriverType extends DriverType {
  public void getRoleGrants(FastStringBuffer sql, boolean hierarchical) {
    sql.append("CALL DB_ADMIN.GET_ROLE_GRANTS(");
    // The flag is passed as a SQL boolean literal, giving e.g. CALL
    // DB_ADMIN.GET_ROLE_GRANTS(true).
    sql.append(hierarchical ? "true" : "false");
    sql.append(')');
  }

  public void getDatabasePrivileges(FastStringBuffer sql, boolean hierarchical) {
    sql.append("CALL DB_ADMIN.GET_DATABASE_PRIVILEGES(");
    sql.append(hierarchical ? "true" : "false");
    sql.append(')');
  }

  public void getProcedurePrivileges(FastStringBuffer sql) {
    sql.append("CALL DB_ADMIN.GET_PROCEDURE_PRIVILEGES()");
  }

  public void getRoles(FastStringBuffer sql) {
    // Roles have negative IDs and users positive ones; a row with ID 0 is returned by neither
    // query.
    sql.append("SELECT NAME FROM SYS.USERS WHERE ID < 0");
  }

  public void getUsers(FastStringBuffer sql) {
    sql.append("SELECT NAME FROM SYS.USERS WHERE ID > 0");
  }

  public void makeProcedure(ReadRow sourceProcedure,
                            DataSet sourceProcedureParam,
                            FastStringBuffer readyForExecution) {
    readyForExecution.append("CREATE JAVA_METHOD ");
    readyForExecution.append(sourceProcedure.getString("PROCEDURE_NAME"));
    readyForExecution.append(" AS '");
    // The statement takes the form CREATE JAVA_METHOD name AS 'source', with `_PROCEDURE_SOURCE`
    // copied as it stands between the quotes.
    readyForExecution.append(sourceProcedure.getString("_PROCEDURE_SOURCE"));
    readyForExecution.append('\'');
  }

  public void createIndex(FastStringBuffer createIndexClause,
                          String tableName,
                          String quotedTableName,
                          String indexName,
                          DataSet indexMembers,
                          boolean isUnique) {
    createIndexClause.append("CREATE ");
    if (isUnique) {
      createIndexClause.append("UNIQUE ");
    }
    createIndexClause.append("INDEX ");
    appendConstraintName(createIndexClause, indexName);
    createIndexClause.append(" ON ");
    appendTableName(createIndexClause, tableName, quotedTableName);
    createIndexClause.append(" (");
    // Starts from the member set's current row, so the caller must position it first. For example,
    // rows (A, ASC) and (B, DESC) with `isUnique` give CREATE UNIQUE INDEX name ON table (A,B
    // DESC). ASC_OR_DESC must hold a non-null string.
    while (indexMembers.inBounds()) {
      createIndexClause.append(indexMembers.getString(0));
      if (indexMembers.getString("ASC_OR_DESC").equals("DESC")) {
        createIndexClause.append(" DESC");
      }
      // A comma is added only when `next()` reports another row, so the column list has no
      // trailing comma.
      if (indexMembers.next()) {
        createIndexClause.append(',');
      }
    }
    createIndexClause.append(')');
  }

  public void dropIndex(FastStringBuffer dropIndexClause,
                        String tableName,
                        String quotedTableName,
                        String indexName) {
    // The clause starts with a space, so it can be appended directly after existing text in the
    // buffer.
    dropIndexClause.append(" DROP INDEX ");
    appendConstraintName(dropIndexClause, indexName);
    dropIndexClause.append(" ON ");
    appendTableName(dropIndexClause, tableName, quotedTableName);
  }

  public boolean supportsVarCharWithoutPrecision() {
    return true;
  }
}
