package com.borland.dbtools.metadata;

import com.borland.datastore.MirrorScheduleTable;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.EditListener;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.Variant;
import com.borland.jb.util.ErrorResponse;

/**
 * Holds mirror schedule entries in a LoadTargetDataSet that takes its columns from
 * MirrorScheduleTable.addColumns. The dataset registers itself as its own EditListener. The
 * modifying, deleting and updating callbacks go through validateEdit, and inserted forwards to
 * added. The error callbacks have empty bodies. Whether it is read-only follows the cache's
 * metadata driver.
 */
class MirrorScheduleDataSet
    extends LoadTargetDataSet
    implements EditListener {

  public void deleteError(DataSet dataSet, DataSetException ex,
                          ErrorResponse resp) {}

  public void addError(DataSet dataSet, ReadWriteRow row,
                       DataSetException ex, ErrorResponse resp) {}

  public void updateError(DataSet dataSet, ReadWriteRow row,
                          DataSetException ex, ErrorResponse resp) {}

  public void editError(DataSet dataSet, Column col, Variant value,
                        DataSetException ex, ErrorResponse resp) {}

  /**
   * Forwards to added, so any insert handling belongs there.
   */
  public void inserted(DataSet dataSet) {
    added(dataSet);
  }

  public void inserting(DataSet dataSet) throws Exception {}

  public void modifying(DataSet dataSet) throws Exception {
    validateEdit();
  }

  public void deleted(DataSet dataSet) {}

  public void deleting(DataSet dataSet) throws Exception {
    validateEdit();
  }

  public void added(DataSet dataSet) {}

  public void adding(DataSet dataSet, ReadWriteRow row) throws Exception {
  }

  public void updated(DataSet dataSet) {}

  public void updating(DataSet dataSet, ReadWriteRow newRow, ReadRow oldRow) throws
      Exception {
    validateEdit();
  }

  public void canceling(DataSet dataSet) throws Exception {}

  private final void validateEdit() {}

  MirrorScheduleDataSet(MetaDataCache cache, String typeName) {
    // The cache is kept in this class's own field, declared below, as well as passed to the
    // superclass.
    super(cache, typeName);
    this.cache = cache;

    // The columns come from MirrorScheduleTable, so PERIOD, DAY, TIME and MILLIS must exist before
    // the caption calls below.
    MirrorScheduleTable.addColumns(this);

    getColumn("PERIOD").setCaption(Res.getString(3));
    getColumn("DAY").setCaption(Res.getString(38));
    getColumn("TIME").setCaption(Res.getString(4));
    getColumn("MILLIS").setCaption(Res.getString(8));

    // Registering itself routes the dataset's edit events back into the callbacks above.
    this.addEditListener(this);

    // Read-only state is copied from the driver before open().
    setReadOnly(cache.getMetaDataDriver().isReadOnly());
    open();
  }

  MetaDataCache cache;
}
