/*
 * The kinds of object under a user or role, one row per name and kind.
 */
package com.borland.dbtools.metadata;

class UserObjectDataSet
    extends LoadTargetDataSet {

  UserObjectDataSet(MetaDataCache cache) {
    super(cache, "USER_OBJECT_TABLE");
    addColumns(16, new String[] {"OBJECT_TYPE", "NAME"});
    open();
  }
}
