/*
 * The SQL types of the database as DatabaseMetaData.getTypeInfo gives them, kept under the cache's
 * store-name prefix; the columns come with the first load.
 */
package com.borland.dbtools.metadata;

import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Store;

class TypeInfoDataSet
    extends StorageDataSet {

  TypeInfoDataSet(Store store, String prefix) {
    setStore(store);
    setStoreName((prefix == null ? "" : prefix) + "TYPE_INFO_TABLE");
  }
}
