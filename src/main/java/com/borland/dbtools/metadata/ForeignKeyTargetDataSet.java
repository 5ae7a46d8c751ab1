/*
 * Builds the in-memory target for foreign-key metadata, one row per key, under the name
 * FOREIGN_KEY_TABLE. It first creates two small lookup datasets, an action list and a
 * deferrability list, each a NAME/VALUE table. It then adds the key columns, where table identity
 * and key names are read-only and the rule columns use pick lists from those lookups. open() runs
 * last, after every column has been added.
 */
package com.borland.dbtools.metadata;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.PickListDescriptor;
import com.borland.dx.dataset.StorageDataSet;

class ForeignKeyTargetDataSet
    extends LoadTargetDataSet {

  /**
   * The lookup pairs each display name with a short code in VALUE.
   */
  private final DataSet createDeferrabilityList() {
    StorageDataSet ds = new StorageDataSet();

    ds.addColumn("NAME", 16);
    ds.addColumn("VALUE", 3);

    ds.open();
    ds.insertRow(false);
    ds.setString(0, "Deferred");
    ds.setShort(1, (short) 5);
    ds.insertRow(false);
    ds.setString(0, "Immediate");
    ds.setShort(1, (short) 6);
    ds.insertRow(false);
    ds.setString(0, "Not Deferrable");
    ds.setShort(1, (short) 7);
    ds.post();

    return ds;

  }

  /**
   * Rows are inserted one after another, and post() then stores the final row. Cascade maps to 0,
   * Restrict to 1, No Action to 3 and Set Default to 4.
   */
  private final DataSet createActionList() {
    StorageDataSet ds = new StorageDataSet();

    ds.addColumn("NAME", 16);
    ds.addColumn("VALUE", 3);

    ds.open();
    ds.insertRow(false);
    ds.setString(0, "No Action");
    ds.setShort(1, (short) 3);
    ds.insertRow(false);
    ds.setString(0, "Cascade");
    ds.setShort(1, (short) 0);
    ds.insertRow(false);
    ds.setString(0, "Restrict");
    ds.setShort(1, (short) 1);
    ds.insertRow(false);
    ds.setString(0, "Set Default");
    ds.setShort(1, (short) 4);
    ds.post();

    return ds;

  }

  ForeignKeyTargetDataSet(MetaDataCache cache) {
    super(cache, "FOREIGN_KEY_TABLE");

    // Both lookups must exist before the columns are created, because their pick lists refer to
    // them.
    DataSet actionList = createActionList();
    DataSet deferrabilityList = createDeferrabilityList();

    Column ptc, pts, ptn, ftc, fts, ftn, utr, dtr, fkn, pkn, tot, def;

    ptc = createColumn("PKTABLE_CAT", 16);
    ptc.setEditable(false);
    addColumn(ptc);

    pts = createColumn("PKTABLE_SCHEM", 16);
    pts.setEditable(false);
    addColumn(pts);

    ptn = createColumn("PKTABLE_NAME", 16);
    ptn.setEditable(false);
    addColumn(ptn);

    ftc = createColumn("FKTABLE_CAT", 16);
    ftc.setEditable(false);
    addColumn(ftc);

    fts = createColumn("FKTABLE_SCHEM", 16);
    fts.setEditable(false);
    addColumn(fts);

    ftn = createColumn("FKTABLE_NAME", 16);
    ftn.setEditable(false);
    addColumn(ftn);

    utr = createColumn("UPDATE_RULE", 3);
    // The pick list displays NAME and VALUE from the action list and stores the chosen VALUE in
    // UPDATE_RULE. For example, choosing "Cascade" writes 0. DELETE_RULE below shares the same
    // list.
    utr.setPickList(new PickListDescriptor(actionList, new String[] {"VALUE"},
                                           new String[] {"NAME", "VALUE"},
                                           new String[] {"UPDATE_RULE"}, "NAME", true));
    addColumn(utr);

    dtr = createColumn("DELETE_RULE", 3);
    dtr.setPickList(new PickListDescriptor(actionList, new String[] {"VALUE"},
                                           new String[] {"NAME", "VALUE"},
                                           new String[] {"DELETE_RULE"}, "NAME", true));
    addColumn(dtr);

    fkn = createColumn("FK_NAME", 16);
    // A preferred ordinal of 0 places FK_NAME first among the columns.
    fkn.setPreferredOrdinal(0);
    fkn.setEditable(false);
    addColumn(fkn);

    pkn = createColumn("PK_NAME", 16);
    pkn.setEditable(false);
    addColumn(pkn);

    tot = createColumn("TABLE_OBJECT_TYPE", 16);
    tot.setEditable(false);
    // TABLE_OBJECT_TYPE stays in the data but is hidden.
    tot.setHidden(true);
    addColumn(tot);

    def = createColumn("DEFERRABILITY", 3);
    def.setPickList(new PickListDescriptor(deferrabilityList,
                                           new String[] {"VALUE"},
                                           new String[] {"NAME", "VALUE"},
                                           new String[] {"DEFERRABILITY"},
                                           "NAME", true));
    addColumn(def);
    addColumn(createColumn("_CASCADE_DROP", 11));
    open();
  }

}
