/*
 * A metadata set for objects with editable properties (indexes, the database, mirrors).
 */
package com.borland.dbtools.metadata;

class MetaDataTable
    extends LoadTargetDataSet {

  MetaDataTable(MetaDataCache cache, String name) {
    super(cache, name);
  }
}
