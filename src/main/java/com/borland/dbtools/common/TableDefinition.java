/*
 * Describes a back end that creates a table from column descriptions, renders its SQL, and
 * supplies the column types and constraints offered for editing.
 */
package com.borland.dbtools.common;

import java.util.Locale;

public interface TableDefinition {
  public void createTable(String tableName, Locale locale, ColumnDesc[] columns, boolean resolvable) throws Exception;
  public String getSQL(String tableName, ColumnDesc[] columns);
  public boolean isSQLBased();
  public ColumnConstraint[] getColumnConstraints();
  public ColumnType[] getColumnTypes();
}
