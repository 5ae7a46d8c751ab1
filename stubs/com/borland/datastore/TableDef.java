/* Stand-in for the store's pump table definition: a source table, its query, the store name, indexes and sync flags. */
package com.borland.datastore;

import com.borland.dx.dataset.TableDescriptor;

public class TableDef extends TableDescriptor implements Cloneable, java.io.Serializable {
  public String storeName;
  public String query;
  public String[] indexes;
  public boolean enableSave;
  public boolean enableRefresh;

  public Object clone() {
    try {
      TableDef t = (TableDef)super.clone();
      t.indexes = indexes == null ? null : indexes.clone();
      return t;
    }
    catch (CloneNotSupportedException e) {
      throw new InternalError(e.toString());
    }
  }

  public String toString() {
    return table;
  }
}
