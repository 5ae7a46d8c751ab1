/*
 * Holds capability flags and naming values for a database; MetaDataCache reads the support flags
 * to decide which tree nodes exist, and uses supportsSchemas with userName to pick a target
 * schema in insertTo.
 */
package com.borland.dbtools.metadata;

public class MetaDataProperties
{
  boolean supportsUsers;
  boolean supportsRoles;
  boolean supportsJdsDatabase;
  boolean supportsMirrors;
  boolean supportsProcedures;
  boolean supportsSchemas;
  boolean supportsPrivileges;
  boolean extendedIndexColumns;
  boolean isInterbase;
  boolean isOracle;
  int pumpSetting;
  String schemaTerm;
  String defaultSchema;
  String catalogSeparator;
  String identifierQuoteString;
  String userName;

  public String defaultSchemaName()
  {
    return defaultSchema;
  }

  public boolean supportsMirror()
  {
    return supportsMirrors;
  }

  public boolean supportsSchema()
  {
    return supportsSchemas;
  }

  public String userName()
  {
    return userName;
  }

  public MetaDataProperties()
  {
  }
}
