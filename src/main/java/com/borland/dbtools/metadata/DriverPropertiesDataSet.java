/*
 * The driver's DatabaseMetaData properties as NAME and VALUE rows (one row per parameterless
 * String, boolean or int getter), kept under the cache's store-name prefix.
 */
package com.borland.dbtools.metadata;

import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Store;

class DriverPropertiesDataSet
    extends StorageDataSet {

  DriverPropertiesDataSet(Store store, String prefix) {
    setStore(store);
    setStoreName((prefix == null ? "" : prefix) + "DRIVER_PROPERTIES_TABLE");
    addColumn("NAME", 16);
    addColumn("VALUE", 16);
  }
}
