/*
 * Records which scope keys each metadata type has fetched: a key is the type name with the values
 * of the type's key row.
 */
package com.borland.dbtools.metadata;

import com.borland.dx.dataset.DataRow;

import java.util.Hashtable;

class TypeInfoCache {
  private Hashtable keys = new Hashtable();

  TypeInfoCache(MetaDataCache cache) {
  }

  private static String keyOf(String typeName, DataRow row) {
    StringBuffer key = new StringBuffer(typeName);
    for (int i = 0; i < row.getColumnCount(); i++) {
      key.append('\u0000');
      if (!row.isAssignedNull(i) && !row.isUnassignedNull(i))
        key.append(row.getString(i));
      else
        key.append('\u0001');
    }
    return key.toString();
  }

  boolean contains(String typeName, DataRow row) {
    return keys != null && keys.get(keyOf(typeName, row)) != null;
  }

  void put(String typeName, DataRow row) {
    String key = keyOf(typeName, row);
    keys.put(key, key);
  }

  void remove(String typeName, DataRow row) {
    keys.remove(keyOf(typeName, row));
  }

  void close() {
    keys.clear();
  }
}
