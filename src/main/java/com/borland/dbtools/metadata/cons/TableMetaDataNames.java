/*
 * The table types JDBC names (DatabaseMetaData.getTableTypes); these keep their own names in the
 * metadata scope tree.
 */
package com.borland.dbtools.metadata.cons;

public class TableMetaDataNames {
  public static final String[] KNOWN_TABLE_NAMES = {
    "TABLE", "VIEW", "SYSTEM TABLE", "GLOBAL TEMPORARY", "LOCAL TEMPORARY", "ALIAS", "SYNONYM"
  };
}
