/*
 * Stand-in for the embedded database engine's description of its database-properties table: the
 * columns the engine reports for its store-wide settings.
 */
package com.borland.datastore;

import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Variant;

public class DatabaseTable {
  public static void addColumns(StorageDataSet ds) {
    ds.addColumn("BLOCK_SIZE", Variant.INT);
    ds.addColumn("STORE_VERSION", Variant.INT);
    ds.addColumn("DEFAULT_SCHEMA_NAME", Variant.STRING);
    ds.addColumn("A_LOG_DIR", Variant.STRING);
    ds.addColumn("LOG_BLOCK_SIZE", Variant.INT);
    ds.addColumn("LOG_ENABLED", Variant.BOOLEAN);
    ds.addColumn("LOG_PREALLOCATE_COUNT", Variant.INT);
    ds.addColumn("MAX_LOG_SIZE", Variant.INT);
    ds.addColumn("MAX_OPEN_LOGS", Variant.INT);
    ds.addColumn("RECORD_STATUS", Variant.BOOLEAN);
    ds.addColumn("SOFT_COMMIT", Variant.BOOLEAN);
    ds.addColumn("CHECKPOINT_FREQUENCY", Variant.INT);
  }
}
