/*
 * Holds the JDBC metadata of one column: its type, size, nullability, default value and sort
 * capabilities, each stored by a setter and read back unchanged. Each instance is bound to its
 * owning TableInfo at construction. The primary key check, the name helpers and getDatabaseInfo
 * all go through that TableInfo, so it must not be null when they are called.
 * getQualifiedCatalogSchemaTableAndFieldName builds a one-column SqlTree query and cuts the column
 * expression out of the generated SQL. When the text lacks the expected shape, it falls back to
 * joining TableInfo's qualified name with the quoted field name.
 */
package com.borland.dbtools.jdbcx.metadata;

import java.sql.DatabaseMetaData;

import com.borland.dbtools.jdbcx.common.SqlColumnInfo;
import com.borland.dbtools.jdbcx.common.SqlTableInfo;
import com.borland.dbtools.jdbcx.common.SqlTree;

public class ColumnInfo implements GetDatabase{

  protected boolean caseSensitiveSortable;
  protected boolean descendingSortable;
  protected boolean ascendingSortable;
  protected int decimalLength;
  protected int length;
  protected int sqlType;
  /**
   * Starts as unknown so a column whose nullability is never loaded does not read as 0, which is
   * DatabaseMetaData.columnNoNulls.
   */
  protected int nullability = DatabaseMetaData.columnNullableUnknown;
  /**
   * Starts empty rather than null, so callers get a string even when no default was loaded.
   */
  protected String defaultValue = "";
  protected String nativeType;
  protected String fieldName;
  protected TableInfo tableInfo;

  public String toString() {
    return fieldName;
  }

  /**
   * Returns false when the table has no primary key at all; otherwise the key is asked about this
   * exact instance.
   */
  public boolean isPartOfPrimaryKey() {
    PrimaryKey primaryKey = tableInfo.getPrimaryKey();
    return (primaryKey != null) && primaryKey.isColumnPartOfPrimaryKey(this);
  }

  /**
   * Any code other than no-nulls or nullable, not only columnNullableUnknown, yields the same
   * bundle text as the unknown case.
   */
  public String getNullabilityAsString() {
    String result = "";
    switch (getNullability()) {
    case DatabaseMetaData.columnNoNulls:
      result = Res.bundle.getString(10);
      break;
    case DatabaseMetaData.columnNullable:
      result = Res.bundle.getString(46);
      break;
    case DatabaseMetaData.columnNullableUnknown:
    default:
      result = Res.bundle.getString(17);
      break;
    }

    return result;
  }

  /**
   * Only the two known states produce SQL text; unknown and any other code return the same bundle
   * text as getNullabilityAsString, not SQL.
   */
  public String getNullabilityAsSql() {
    String result = "";
    switch (getNullability()) {
    case DatabaseMetaData.columnNoNulls:
      result = "(NOT NULL)";
      break;
    case DatabaseMetaData.columnNullable:
      result = "(NULL)";
      break;
    case DatabaseMetaData.columnNullableUnknown:
    default:
      result = Res.bundle.getString(17);
      break;
    }

    return result;
  }

  public void setNullability(int newNull) {
    nullability = newNull;
  }

  public int getNullability() {
    return nullability;
  }


  public void setDefaultValue(String newDef) {
    defaultValue = newDef;
  }

  public String getDefaultValue() {
    return defaultValue;
  }

  public void setSqlType(int newType) {
    sqlType = newType;
  }

  public int getSqlType() {
    return sqlType;
  }

  public void setNativeType(String newType) {
    nativeType = newType;
  }

  public String getNativeType() {
    return nativeType;
  }

  public void setDecimalLength(int newDecimal) {
    decimalLength = newDecimal;
  }

  public int getDecimalLength() {
    return decimalLength;
  }

  public void setLength(int l) {
    length = l;
  }

  public int getLength() {
    return length;
  }

  public void setCaseSensitiveSortable(boolean b) {
    caseSensitiveSortable = b;
  }

  public boolean isCaseSensitiveSortable() {
    return caseSensitiveSortable;
  }

  public void setDescendingSortable(boolean b) {
    descendingSortable = b;
  }

  public boolean isDescendingSortable() {
    return descendingSortable;
  }

  public void setAscendingSortable(boolean b) {
    ascendingSortable = b;
  }

  public boolean isAscendingSortable() {
    return ascendingSortable;
  }

  /**
   * For generated text "select X from T", index points at " from ", so the substring from 7 to
   * index yields "X". The index > 7 test rejects a missing " from " (-1) and an empty expression.
   * The search is done on the lowercased copy, but the cut is taken from the original text so
   * identifier case is kept.
   */
  public String getQualifiedCatalogSchemaTableAndFieldName() {
    SqlTree tree = new SqlTree();
    tree.setDatabase(tableInfo.getDatabaseInfo().getDatabase());
    SqlTableInfo table = new SqlTableInfo(tableInfo.getTableName(), tableInfo.getSchema(), tableInfo.getCatalog(), null);
    SqlColumnInfo column = new SqlColumnInfo(fieldName,null,table,false);
    tree.addColumn(column, -1);
    String sql = tree.generateSql();
    int index = sql.toLowerCase().indexOf(" from ");
    String prefix = "select ";
    // take the column expression between "select " and " from " of the generated SQL
    if (sql.length() > prefix.length() && index > prefix.length())
      return sql.substring(prefix.length(),index);
    else
      return tableInfo.getQualifiedCatalogSchemaTableName() + "." + tableInfo.quoteIdentifierIfNeedBe(getFieldName());
  }

  /**
   * Unlike the qualified variant, the field name here is appended without quoting.
   */
  public String getCatalogSchemaTableAndFieldName() {
    return tableInfo.getCatalogSchemaTableName() + "." + getFieldName();
  }

  public String getTableAndFieldName() {
    return tableInfo.getTableName() + '.' + getFieldName();
  }

  public void setFieldName(String newName) {
    fieldName = newName;
  }

  public String getFieldName() {
    return fieldName;
  }

  public TableInfo getTableInfo() {
    return tableInfo;
  }

  public DatabaseInfo getDatabaseInfo() {
    return tableInfo.getDatabaseInfo();
  }

  public ColumnInfo(TableInfo newTableInfo) {
    super();
    tableInfo = newTableInfo;
  }
}
