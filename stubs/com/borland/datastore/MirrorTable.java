/*
 * Stand-in for the embedded database engine's description of its mirror table: the columns of
 * one mirror (a copy of the store kept on another host or file).
 */
package com.borland.datastore;

import com.borland.dx.dataset.StorageDataSet;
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
  }

  /** A mirror's name and file must be given. */
  public static void addConstraints(StorageDataSet ds) {
    ds.getColumn("NAME").setRequired(true);
    ds.getColumn("FILE_NAME").setRequired(true);
  }
}
