/*
 * Holds capability flags and naming values for a database; MetaDataCache reads the support flags
 * to decide which tree nodes exist, and uses supportsSchema with userNameValue to pick a target
 * schema in insertTo.
 */
package com.borland.dbtools.metadata;

public class MetaDataProperties
{
  boolean supportsUsers;
  boolean supportsRoles;
  boolean supportsJdsDatabase;
  boolean mirrorSupported;
  boolean supportsProcedures;
  boolean supportsUserObjects;
  boolean supportsSchema;
  String defaultSchema;
  String catalogSeparator;
  String identifierQuote;
  String userNameValue;

  public String defaultSchemaName()
  {
    return defaultSchema;
  }

  public boolean supportsMirror()
  {
    return mirrorSupported;
  }

  public boolean supportsSchema()
  {
    return supportsSchema;
  }

  public String userName()
  {
    return userNameValue;
  }

  public MetaDataProperties()
  {
  }
}
