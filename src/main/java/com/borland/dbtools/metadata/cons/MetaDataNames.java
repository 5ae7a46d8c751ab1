/*
 * The names of the nodes of the metadata scope tree. A table type of the database that bears one
 * of these names is renamed (TABLE_ prefix) so it cannot take the place of a metadata node.
 */
package com.borland.dbtools.metadata.cons;

public class MetaDataNames {
  public static final String[] KNOWN_NAMES = {
    "DATASOURCE_OBJECT", "SCHEMA", "SCHEMA_OBJECT", "DATABASE", "USER", "USER_OBJECT",
    "USER_ROLES", "DATABASE_PRIVILEGES", "ROLE", "MIRROR", "MIRROR_SCHEDULE", "TABLE_OBJECT",
    "COLUMN", "FOREIGN_KEYS", "FOREIGN_KEY_COLUMNS", "PRIMARY_KEYS", "PRIMARY_KEY_COLUMNS",
    "INDEXES", "INDEX_COLUMNS", "TABLE_PRIVILEGES", "COLUMN_PRIVILEGES", "PROCEDURE",
    "PROCEDURE_OBJECT", "PROCEDURE_COLUMN", "PROCEDURE_PRIVILEGES"
  };
}
