package com.borland.dbtools.metadata;

import com.borland.dx.dataset.Column;

/**
 * Defines the dataset for the schema-object level, with read-only OBJECT_TYPE and OBJECT_SCHEM
 * columns. Both are added before open(), which comes last.
 */
class SchemaObjectDataSet
    extends LoadTargetDataSet {

  SchemaObjectDataSet(MetaDataCache cache) {
    super(cache, "SCHEMA_OBJECT_TABLE");

    Column oti = createColumn("OBJECT_TYPE", 16);
    oti.setEditable(false);
    addColumn(oti);

    Column osn = createColumn("OBJECT_SCHEM", 16);
    osn.setEditable(false);
    addColumn(osn);

    open();
  }

}
