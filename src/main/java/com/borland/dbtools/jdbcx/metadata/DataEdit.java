/*
 * Contract for editable objects: new and dirty flags plus begin, commit and rollback.
 */
package com.borland.dbtools.jdbcx.metadata;

public interface DataEdit {
  void setNew(boolean b);

  boolean isNew();

  void setDirty(boolean b);

  boolean isDirty();

  void rollbackEdit();

  void commitEdit();

  void beginEdit();
}
