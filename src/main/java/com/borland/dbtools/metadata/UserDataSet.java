/*
 * The users of the database, the name first.
 */
package com.borland.dbtools.metadata;

class UserDataSet
    extends LoadTargetDataSet {

  UserDataSet(MetaDataCache cache, String typeName) {
    super(cache, typeName);
    addColumns(16, new String[] {"NAME", "PASSWORD", "OBJECT_TYPE"});
    getColumn("PASSWORD").setHidden(true);
    open();
  }
}
