/*
 * Keeps an editable table of a store's mirrors. It adds hidden internal columns, captions,
 * defaults and a pick list to the mirror columns, then registers itself as its own edit, load and
 * data-change listener. When a row is inserted, `added` fills in TYPE, NAME and FILE_NAME.
 * `validateSynchMirror` rejects a synch mirror name combined with automatic failover or instant
 * synch. Each load or data change rebuilds the SYNCH_MIRROR_NAME pick list from the current NAME
 * values. `mirrorView` is the shared cursor that `added` and `refreshPickList` use to scan the
 * rows.
 */
package com.borland.dbtools.metadata;

import com.borland.datastore.MirrorTable;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.dataset.EditListener;
import com.borland.dx.dataset.LoadEvent;
import com.borland.dx.dataset.LoadListener;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.PickListDescriptor;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.TableDataSet;
import com.borland.dx.dataset.Variant;
import com.borland.jb.util.ErrorResponse;

class MirrorDataSet
  extends MetaDataTable
  implements LoadListener, DataChangeListener, EditListener
{
    /**
     * Owned by this table and rebuilt by `refreshPickList`; each row copies one mirror NAME into
     * both columns, and a final "None" entry follows.
     */
    TableDataSet synchMirrorPickList;
    MetaDataCache metaDataCache;
    /**
     * A second cursor over this same storage, so `first`, `next` and `locate` during a scan leave
     * this data set's current row in place.
     */
    DataSetView mirrorView;

    MirrorDataSet(MetaDataCache parent, String tableJoin) {
        super(parent, tableJoin);
        metaDataCache = parent;
        MirrorTable.addColumns(this);

        // add the internal columns
        Column objectType = createColumn("OBJECT_TYPE", 16);
        objectType.setHidden(true);
        addColumn(objectType);
        Column recursiveDrop = createColumn("_CASCADE_DROP", 11);
        recursiveDrop.setHidden(true);
        addColumn(recursiveDrop);

        // hide internal columns
        getColumn("ID").setHidden(true);
        getColumn("BIRTH_STAMP").setHidden(true);

        // make last known replay read only and long hex formatter
        Column lastKnownReplay = getColumn("LAST_KNOWN_REPLAY");
        lastKnownReplay.setCaption(Res.getText(14));
        lastKnownReplay.setFormatter(new LongHexFormatter());
        lastKnownReplay.setReadOnly(true);

        Column nameColumn = getColumn("NAME");
        nameColumn.setCaption(Res.getText(10));
        // Preferred ordinal 0 puts NAME first among the displayed columns.
        nameColumn.setPreferredOrdinal(0);

        Column typeColumn = getColumn("TYPE");
        typeColumn.setCaption(Res.getText(2));

        Column hostColumn = getColumn("HOST");
        hostColumn.setCaption(Res.getText(13));
        // HOST and PORT defaults are given as strings, so a new row starts with "localhost" and
        // "2508".
        hostColumn.setDefault("localhost");

        Column portColumn = getColumn("PORT");
        portColumn.setCaption(Res.getText(25));
        portColumn.setDefault("2508");
        portColumn.setAlignment(1);

        Column file_nameColumn = getColumn("FILE_NAME");
        file_nameColumn.setCaption(Res.getText(7));

        Column synchColumn = getColumn("SYNCH_MIRROR_NAME");
        synchColumn.setCaption(Res.getText(6));

        Column autoFailoverColumn = getColumn("AUTO_FAIL_OVER");
        autoFailoverColumn.setCaption(Res.getText(1));

        Column failoverPriorityColumn = getColumn("FAIL_OVER_PRIORITY");
        failoverPriorityColumn.setCaption(Res.getText(36));

        Column instantSynchColumn = getColumn("INSTANT_SYNCH");
        instantSynchColumn.setCaption(Res.getText(19));

        // build pick list descriptor for SYNCH_MIRROR_NAME column
        String synchMirrorName = "SYNCH_MIRROR_NAME";
        String synchMirrorNameLookup = "SYNCH_MIRROR_NAME_VALUE";
        // create the synch mirror pick list table data set
        synchMirrorPickList = new TableDataSet();
        synchMirrorPickList.addColumn(synchMirrorName, 16);
        synchMirrorPickList.addColumn(synchMirrorNameLookup, 16);

        // The pick list draws SYNCH_MIRROR_NAME's choices from `synchMirrorPickList`, so only
        // names of existing mirrors (or "None") are offered.
        synchColumn.setPickList(new PickListDescriptor(
                synchMirrorPickList,
                new String[]{synchMirrorNameLookup},
                new String[]{synchMirrorName},
                new String[]{"SYNCH_MIRROR_NAME"},
                "SYNCH_MIRROR_NAME", true));

        mirrorView = new DataSetView();
        // `mirrorView` must be bound to this storage before `refreshPickList` runs, because the
        // refresh scans it; opening the table below already tells the listeners.
        mirrorView.setStorageDataSet(this);

        // refresh the pick list when mirror data changes
        addDataChangeListener(this);
        addLoadListener(this);
        // add editListener to maintain properties
        addEditListener(this);

        // The table is opened only after all its columns exist; mirror constraints are added after
        // opening.
        open();
        // add mirror constraints
        MirrorTable.addConstraints(this);

        // initialize the pick list
        refreshPickList();
        // lock mirror if read/only store
        setReadOnly(parent.getMetaDataDriver().isReadOnly());
    }

    public void inserting(final DataSet dataSet) throws Exception {
    }

    public void inserted(final DataSet dataSet) {
        // Defaults are applied as soon as a row is inserted, so the user sees TYPE, NAME and
        // FILE_NAME filled in before posting.
        added(dataSet);
    }

    public void deleting(DataSet dataSet) throws Exception {
    }

    public void deleted(final DataSet dataSet) {
    }

    public void updating(final DataSet dataSet, ReadWriteRow rowToModify, final ReadRow rowInTable) throws Exception {
        // Checks `rowToModify`, the pending values, so a bad combination is refused before it
        // reaches the stored row.
        validateSynchMirror(rowToModify);
    }

    public void updated(final DataSet dataSet) {
    }

    public void canceling(final DataSet dataSet) throws Exception {
    }

    public void modifying(final DataSet dataSet) throws Exception {
        // we hook this to verify the end-user isn't trying to set SYNCH_MIRROR_NAME
        // together with AUTO_FAIL_OVER or INSTANT_SYNCH.
        validateSynchMirror(dataSet);
    }

    public void addError(final DataSet dataSet, ReadWriteRow row, DataSetException de, ErrorResponse errorResponse) {
    }

    public void adding(final DataSet dataSet, final ReadWriteRow row) throws Exception {
        // we hook this to verify the end-user isn't trying to set SYNCH_MIRROR_NAME
        // together with AUTO_FAIL_OVER or INSTANT_SYNCH.
        validateSynchMirror(dataSet);
    }

    /**
     * Fills only fields that are still null, so values the user already entered are kept.
     */
    public void added(final DataSet dataSet) {
        mirrorView.open();
        // default TYPE, NAME and FILE_NAME of a new mirror
        if (dataSet.isNull("TYPE")) {
            // When no mirror rows are visible the new one becomes PRIMARY; otherwise it becomes
            // READONLY.
            if (mirrorView.getRowCount() < 1) {
                dataSet.setString("TYPE", "PRIMARY");
            } else {
                dataSet.setString("TYPE", "READONLY");
            }
        }
        if (dataSet.isNull("NAME")) {
            String name = "Mirror";
            if (mirrorView.getRowCount() < 1) {
                dataSet.setString("NAME", name + "1");
            } else {
                // find the first unused numbered name
                DataRow lookupRow = new DataRow(mirrorView, new String[]{"NAME"});
                // Tries Mirror1, Mirror2, and so on, restarting the view at the first row for each
                // try; with Mirror1 and Mirror3 present, Mirror2 is chosen.
                for (int i = 1; i < Integer.MAX_VALUE; i++) {
                    mirrorView.first();
                    lookupRow.setString("NAME", name + i);
                    if (!mirrorView.locate(lookupRow, Locate.FIRST)) {
                        dataSet.setString("NAME", name + i);
                        break;
                    }
                }
            }
        }
        if (dataSet.isNull("FILE_NAME")) {
            String fileName = metaDataCache.getMetaDataDriver().getDatabaseName();
            // TYPE is non-null here because the step above set it when it was empty.
            if (!dataSet.getString("TYPE").equals("PRIMARY")) {
                // The suffix test is case-insensitive, but the cut is made on the original string:
                // a database "Store.JDS" with mirror Mirror2 gives "Store_Mirror2", while a
                // PRIMARY mirror keeps "Store.JDS".
                if (fileName.toLowerCase().endsWith(".jds")) {
                    fileName = fileName.substring(0, fileName.length() - ".jds".length());
                }
                fileName = fileName + "_" + dataSet.getString("NAME");
            }
            dataSet.setString("FILE_NAME", fileName);
        }
    }

    public void postRow(DataChangeEvent event) {
    }

    public void dataChanged(DataChangeEvent event) {
        refreshPickList();
    }

    public void dataLoaded(LoadEvent event) {
        refreshPickList();
    }

    /**
     * Rebuilds the whole list on every call (empty, then refill), so deletions and renames are
     * reflected without tracking individual changes.
     */
    private final void refreshPickList() {
        mirrorView.open();
        synchMirrorPickList.open();
        synchMirrorPickList.empty();

        mirrorView.first();
        while (mirrorView.inBounds()) {
            synchMirrorPickList.insertRow(false);
            synchMirrorPickList.setString(0, mirrorView.getString("NAME"));
            synchMirrorPickList.setString(1, mirrorView.getString("NAME"));
            synchMirrorPickList.post();
            mirrorView.next();
        }
        synchMirrorPickList.insertRow(false);
        // Only the first column is set on the "None" row; its second column stays null.
        synchMirrorPickList.setString(0, "None");
        synchMirrorPickList.post();
    }

    public void editError(DataSet dataSet, Column column, Variant variant, DataSetException e, ErrorResponse errorResponse) {
    }

    public void updateError(DataSet dataSet, ReadWriteRow readWriteRow, DataSetException e, ErrorResponse errorResponse) {
    }

    public void deleteError(DataSet dataSet, DataSetException e, ErrorResponse errorResponse) {
    }

    private final void validateSynchMirror(final ReadRow dataSet) {
        String syncMirror = dataSet.getString("SYNCH_MIRROR_NAME");
        // A null or empty synch mirror name always passes, whatever the two flags hold.
        if (syncMirror != null && syncMirror.length() > 0)
        // a synch mirror name may not be set while auto_fail_over or instant_synch is true
        {
            // For example, NAME set to Mirror2 with INSTANT_SYNCH true throws and stops the edit;
            // the same name with both flags false is accepted.
            if (dataSet.getBoolean("AUTO_FAIL_OVER") || dataSet.getBoolean("INSTANT_SYNCH")) {
                throw new MetaDataException("Cannot set SYNCH_MIRROR_NAME if AUTO_FAIL_OVER or INSTANT_SYNCH properties are set to true");
            }
        }
    }
}
