/*
 * Stand-in for the embedded database engine's description of its mirror table: the columns of
 * one mirror (a copy of the store kept on another host or file).
 */
package com.borland.datastore;

import com.borland.dx.dataset.PickListDescriptor;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.TableDataSet;
import com.borland.dx.dataset.Variant;

public class MirrorTable {
  public static void addColumns(StorageDataSet ds) {
    // the name comes first: tools read a mirror's name as its first column
    ds.addColumn("NAME", Variant.STRING);
    ds.addColumn("ID", Variant.LONG);
    ds.addColumn("TYPE", Variant.STRING);
    ds.addColumn("HOST", Variant.STRING);
    ds.addColumn("PORT", Variant.INT);
    ds.addColumn("FILE_NAME", Variant.STRING);
    ds.addColumn("SYNCH_MIRROR_NAME", Variant.STRING);
    ds.addColumn("AUTO_FAIL_OVER", Variant.BOOLEAN);
    ds.addColumn("FAIL_OVER_PRIORITY", Variant.INT);
    ds.addColumn("INSTANT_SYNCH", Variant.BOOLEAN);
    ds.addColumn("LAST_KNOWN_REPLAY", Variant.LONG);
    ds.addColumn("BIRTH_STAMP", Variant.LONG);
    // the engine's mirror types, offered as the TYPE column's pick list
    TableDataSet types = new TableDataSet();
    types.addColumn("TYPE", Variant.STRING);
    for (String type : new String[] {"PRIMARY", "READONLY", "DIRECTORY"}) {
      types.insertRow(false);
      types.setString(0, type);
      types.post();
    }
    String[] column = {"TYPE"};
    ds.getColumn("TYPE").setPickList(new PickListDescriptor(types, column, column, column, true));
  }

  /** A mirror's name and file must be given. */
  public static void addConstraints(StorageDataSet ds) {
    ds.getColumn("NAME").setRequired(true);
    ds.getColumn("FILE_NAME").setRequired(true);
  }
}
