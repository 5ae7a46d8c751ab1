/*
 * Describes a table's indexes with JDBC-style index columns plus a hidden TABLE_OBJECT_TYPE and,
 * when the cache's properties allow, three JDataStore-specific columns. INDEX_NAME is shown first.
 * Statistics and filter columns are read-only, and the table is opened only after every column has
 * been added.
 */
package com.borland.dbtools.metadata;

import com.borland.dx.dataset.Column;

/**
 * This DataSet contains index information
 */
class IndexTargetDataSet extends MetaDataTable {
  IndexTargetDataSet(MetaDataCache parent) {
    super(parent, "INDEX_TABLE");
    // add data columns
    addColumn(createColumn("TABLE_CAT", 16));
    addColumn(createColumn("TABLE_SCHEM", 16));
    addColumn(createColumn("TABLE_NAME", 16));
    addColumn(createColumn("NON_UNIQUE", 11));
    addColumn(createColumn("INDEX_QUALIFIER", 16));
    Column indexNameColumn = createColumn("INDEX_NAME", 16);
    indexNameColumn.setPreferredOrdinal(0);
    addColumn(indexNameColumn);
    Column typeColumn = createColumn("TYPE", 3);
    typeColumn.setReadOnly(true);
    addColumn(typeColumn);
    Column cardinality = createColumn("CARDINALITY", 4);
    cardinality.setReadOnly(true);
    addColumn(cardinality);
    Column indexPages = createColumn("PAGES", 4);
    indexPages.setReadOnly(true);
    addColumn(indexPages);
    Column filter = createColumn("FILTER_CONDITION", 16);
    filter.setReadOnly(true);
    addColumn(filter);
    // store the table type for easy access to 'create' vs 'alter' behavior
    Column objectOwner = createColumn("TABLE_OBJECT_TYPE", 16);
    objectOwner.setEditable(false);
    objectOwner.setHidden(true);
    addColumn(objectOwner);

    // add JDS special columns
    if (parent.metaDataProperties.extendedIndexColumns) {
      addColumn(createColumn("_SORT_AS_INSERTED", 11));
      addColumn(createColumn("_CASE_SENSITIVE", 11));
      addColumn(createColumn("_LOCALE", 16));
    }
    open();
  }
}
