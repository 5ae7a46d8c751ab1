/*
 * Stand-in for the embedded database engine's description of its mirror schedule table: when a
 * mirror (REF, whose id is MIRROR_ID) is brought up to date.
 */
package com.borland.datastore;

import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Variant;

public class MirrorScheduleTable {
  public static void addColumns(StorageDataSet ds) {
    ds.addColumn("ID", Variant.LONG);
    ds.addColumn("REF", Variant.STRING);
    ds.addColumn("MIRROR_ID", Variant.LONG);
    ds.addColumn("PERIOD", Variant.STRING);
    ds.addColumn("DAY", Variant.INT);
    ds.addColumn("TIME", Variant.TIME);
    ds.addColumn("MILLIS", Variant.LONG);
  }
}
