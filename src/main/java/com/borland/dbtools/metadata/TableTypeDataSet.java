package com.borland.dbtools.metadata;

import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Store;

/**
 * Defines a StorageDataSet for table-type names, bound to a caller's Store.
 */
class TableTypeDataSet
    extends StorageDataSet {

  TableTypeDataSet(Store store,
                   String prefix) {
    setStore(store);
    // The storage name is prefix + "TABLE_TYPE_NAME_TABLE", so different prefixes keep separate
    // tables in one store. For example, "A_" gives "A_TABLE_TYPE_NAME_TABLE".
    setStoreName(prefix + "TABLE_TYPE_NAME_TABLE");

  }

}
