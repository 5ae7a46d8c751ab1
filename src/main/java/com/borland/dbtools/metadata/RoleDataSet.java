/*
 * The roles of the database, the name first.
 */
package com.borland.dbtools.metadata;

class RoleDataSet
    extends LoadTargetDataSet {

  RoleDataSet(MetaDataCache cache, String typeName) {
    super(cache, typeName);
    addColumns(16, new String[] {"NAME", "OBJECT_TYPE"});
    open();
  }
}
