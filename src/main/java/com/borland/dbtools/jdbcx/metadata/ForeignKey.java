/*
 * Describes one foreign key of tableInfo: its referencing columns, the referenced import table and
 * column names, and delete and update rule codes. Referenced columns are stored as names and
 * become ColumnInfo objects only on the first getImportTableFields call, by lookup in importTable.
 * So the import table and the names must be set before that call. Each add copies into a new array
 * one element longer, and the order of adds is the key's column order.
 */
package com.borland.dbtools.jdbcx.metadata;

import java.sql.DatabaseMetaData;

public class ForeignKey implements GetDatabase {
  String name = "";
  ColumnInfo[] foreignKeys = new ColumnInfo[0];
  TableInfo importTable = null;
  ColumnInfo[] importFields = new ColumnInfo[0];
  /**
   * Set on the first resolution attempt and never cleared, so later changes to the names or the
   * import table are not picked up.
   */
  boolean importFieldsResolved = false;
  String[] importTableFieldNames = new String[0];

  int deleteRule;
  int updateRule;
  TableInfo tableInfo;

  public String toString() {
    return getName();
  }

  /**
   * For example, with 2 columns a 3-slot array is made, slots 0 and 1 are copied, and the new
   * column goes into slot 2.
   */
  public void addForeignKeyField(ColumnInfo newField) {
    int newIndex = foreignKeys.length + 1;
    ColumnInfo[] newFieldList = new ColumnInfo[newIndex];
    for (int i = 0; i < newIndex - 1; i++) {
      newFieldList[i] = foreignKeys[i];
    }
    newFieldList[newIndex - 1] = newField;
    foreignKeys = newFieldList;
  }

  public void addImportTableFieldName(String newName) {
    int newIndex = importTableFieldNames.length + 1;
    String[] newNameList = new String[newIndex];
    for (int i = 0; i < newIndex - 1; i++) {
      newNameList[i] = importTableFieldNames[i];
    }
    newNameList[newIndex - 1] = newName;
    importTableFieldNames = newNameList;
  }

  void addImportField(ColumnInfo newField) {
    int newIndex = importFields.length + 1;
    ColumnInfo[] newFieldList = new ColumnInfo[newIndex];
    for (int i = 0; i < newIndex - 1; i++) {
      newFieldList[i] = importFields[i];
    }
    newFieldList[newIndex - 1] = newField;
    importFields = newFieldList;
  }

  public TableInfo getTableInfo() {
    return tableInfo;
  }

  /**
   * Names not found in the import table are skipped, so the result can be shorter than
   * importTableFieldNames. If importTable is still null on the first call, the empty array is
   * returned from then on.
   */
  public ColumnInfo[] getImportTableFields() {
    // resolve the import table field names lazily, only once
    if (!importFieldsResolved) {
      if (importTable != null) {
        for (int i = 0; i < importTableFieldNames.length; i++) {
          ColumnInfo field = importTable.findField(importTableFieldNames[i]);
          if (field != null)
            addImportField(field);
        }
      }
      importFieldsResolved = true;
    }
    return importFields;
  }

  public void setImportTable(TableInfo table) {
    importTable = table;
  }

  public TableInfo getImportTable() {
    return importTable;
  }

  public void setName(String newName) {
    name = newName;
  }

  public String getName() {
    return name;
  }

  /**
   * NoAction and Restrict share one text; codes that match no case return an empty string.
   */
  public String getTextForRule(int rule) {
    String rulestr = "";
    switch (rule) {
    case DatabaseMetaData.importedKeyCascade:
      rulestr = Res.bundle.getString(14);
      break;
    case DatabaseMetaData.importedKeyNoAction:
    case DatabaseMetaData.importedKeyRestrict:
      rulestr = Res.bundle.getString(18);
      break;
    case DatabaseMetaData.importedKeySetDefault:
      rulestr = Res.bundle.getString(29);
      break;
    case DatabaseMetaData.importedKeySetNull:
      rulestr = Res.bundle.getString(7);
      break;
    default:
      break;
    }
    return rulestr;
  }

  public void setDeleteRule(int newDeleteRule) {
    deleteRule = newDeleteRule;
  }

  public int getDeleteRule() {
    return deleteRule;
  }

  public void setUpdateRule(int newUpdateRule) {
    updateRule = newUpdateRule;
  }

  public int getUpdateRule() {
    return updateRule;
  }

  /**
   * Replaces the whole array, discarding columns added earlier through addForeignKeyField.
   */
  void setForeignKeys(ColumnInfo[] fk) {
    foreignKeys = fk;
  }

  public ColumnInfo[] getForeignKeys() {
    return foreignKeys;
  }

  public DatabaseInfo getDatabaseInfo() {
    return tableInfo.getDatabaseInfo();
  }

  public ForeignKey(TableInfo newTableInfo) {
    super();
    tableInfo = newTableInfo;
  }
}
