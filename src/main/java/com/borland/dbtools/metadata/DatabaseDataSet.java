/*
 * Presents the database's store-wide properties as a one-row editable table. Columns come from
 * DatabaseTable, and the hidden internal columns are added only if that call did not supply them.
 * Block size, store version and default schema name are locked against editing, and most other
 * columns get captions. The class is its own edit listener: it refuses to delete the row and
 * refuses to add a row once the storage already holds more than one.
 */
package com.borland.dbtools.metadata;

import com.borland.datastore.DatabaseTable;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.EditListener;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.Variant;
import com.borland.jb.util.ErrorResponse;

class DatabaseDataSet
  extends MetaDataTable
  implements EditListener
{
    MetaDataCache metaDataCache;

    DatabaseDataSet(MetaDataCache parent, String tableJoin) {
        super(parent, tableJoin);
        metaDataCache = parent;
        DatabaseTable.addColumns(this);
        // add the internal columns if not already present
        if (hasColumn("OBJECT_TYPE") == null) {
            Column objectType = createColumn("OBJECT_TYPE", 16);
            objectType.setHidden(true);
            addColumn(objectType);
            Column recursiveDrop = createColumn("_CASCADE_DROP", 11);
            recursiveDrop.setHidden(true);
            addColumn(recursiveDrop);
        }
        Column blockSizeColumn = getColumn("BLOCK_SIZE");
        blockSizeColumn.setCaption(Res.getText(16));
        // block size is not editable
        blockSizeColumn.setEditable(false);
        Column storeVersion = getColumn("STORE_VERSION");
        storeVersion.setCaption(Res.getText(45));
        // store version is not editable
        storeVersion.setEditable(false);

        getColumn("DEFAULT_SCHEMA_NAME").setEditable(false);

        getColumn("A_LOG_DIR").setCaption(Res.getText(34));
        getColumn("LOG_BLOCK_SIZE").setCaption(Res.getText(35));
        getColumn("LOG_ENABLED").setCaption(Res.getText(22));
        getColumn("LOG_PREALLOCATE_COUNT").setCaption(Res.getText(20));
        getColumn("MAX_LOG_SIZE").setCaption(Res.getText(11));
        getColumn("MAX_OPEN_LOGS").setCaption(Res.getText(23));
        getColumn("RECORD_STATUS").setCaption(Res.getText(30));
        getColumn("SOFT_COMMIT").setCaption(Res.getText(44));
        getColumn("CHECKPOINT_FREQUENCY").setCaption(Res.getText(18));
        // The listener is registered before `open()`, so the add and delete rules apply from the
        // first edit.
        addEditListener(this);
        open();
    }

    public void editError(DataSet dataSet, Column column, Variant variant, DataSetException e, ErrorResponse errorResponse) {
    }

    public void updateError(DataSet dataSet, ReadWriteRow readWriteRow, DataSetException e, ErrorResponse errorResponse) {
    }

    public void deleteError(DataSet dataSet, DataSetException e, ErrorResponse errorResponse) {
    }

    public void addError(DataSet dataSet, ReadWriteRow readWriteRow, DataSetException e, ErrorResponse errorResponse) {
    }

    public void inserting(DataSet dataSet) throws Exception {
    }

    public void inserted(DataSet dataSet) {
        added(dataSet);
    }

    public void canceling(DataSet dataSet) throws Exception {
    }

    public void adding(DataSet rowToAdd, ReadWriteRow readWriteRow) throws Exception {
        // only one database row is allowed
        if (rowToAdd.getStorageDataSet().getRowCount() > 1) {
            throw new MetaDataException(Res.bundle.getString(21));
        }

    }

    public void modifying(DataSet dataSet) throws Exception {
        checkEditable();
    }

    public void updating(DataSet dataSet, ReadWriteRow rowToModify, ReadRow rowInTable) throws Exception {
        checkEditable();
    }

    private final void checkEditable() {
    }

    public void deleting(DataSet rowToDelete) throws Exception {
        // Always throws, so the database row can never be removed through this table.
        throw new MetaDataException(Res.bundle.getString(41));
    }

    public void deleted(DataSet dataSet) {
    }

    public void updated(DataSet dataSet) {
    }

    public void added(DataSet dataSet) {
    }
}
