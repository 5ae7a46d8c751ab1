/*
 * Describes one configurable property of a data source type: its name, value type name, default,
 * description, editor class and kind. DataSourceTypeSet builds these and keys them by name in each
 * type's property table.
 */
package com.borland.dbtools.util;

import com.borland.dbtools.util.cons.DataSourcePropertyKind;

public class DataSourcePropertyType {
  public String name;
  public String valueType;
  public String description;
  public Object valueDefault;
  public Class editorClass;
  public DataSourcePropertyKind kind;

  public DataSourcePropertyType(String name, String valueType, String valueDefault, String description, Class editorClass, DataSourcePropertyKind kind) {
    this.name = name;
    this.valueType = valueType;
    this.valueDefault = valueDefault;
    this.description = description;
    this.editorClass = editorClass;
    this.kind = kind;
  }

  public DataSourcePropertyType(String name, DataSourcePropertyKind kind){
    this.name = name;
    this.kind = kind;
  }

}
