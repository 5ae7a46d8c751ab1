/*
 * What MetaDataResolutionManager hands a driver to copy one table's rows: source and destination
 * names, the columns to copy, and whether to write the rows as SQL text instead.
 */
package com.borland.dbtools.metadata;

public class PumpDescriptor {
  public String sourceSchemaName;
  public String sourceTableName;
  public String destinationSchemaName;
  public String destinationTableName;
  public String[] columnNames;
  public boolean saveInline;
  public int pumpSetting;
}
