/*
 * Operations that load tables, columns, keys, indexes, procedures and procedure parameters into
 * the metadata objects passed in, plus the table type groups.
 */
package com.borland.dbtools.jdbcx.metadata;

public interface JDBCExplorerMetaData{

  void loadProcedureParameters(ProcedureInfo procedure);
  void loadProcedures();
  void loadForeignKeys(final TableInfo table);
  void loadPrimaryKey(TableInfo table);
  void loadTables(TableGroupInfo group);
  void loadColumns(TableInfo table);
  void loadIndexes(final TableInfo table);
  TableGroupInfo[] getTableTypes();
}
