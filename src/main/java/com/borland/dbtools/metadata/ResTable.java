/*
 * Supplies this package's text as one ordered array: labels for mirror, log and schedule settings,
 * mixed with error messages about scopes, paths, caches and drivers.
 */
package com.borland.dbtools.metadata;

import com.borland.jb.util.StringArrayResourceBundle;

public class ResTable
    extends StringArrayResourceBundle {

  public ResTable() {
    // The entries have no keys of their own, so each one is identified only by its position.
    // Inserting or reordering shifts every later position, while appending keeps the existing
    // ones. Placeholders such as {0} and {1} are filled from the arguments given when a message is
    // formatted.
    super.strings = new String[] {
        "Source scope must specify a schema",
        "Auto Failover",
        "Type",
        "Update Period",
        "Time of Day",
        "MetaDataCache must not be open for this operation",
        "Synch Mirror Name",
        "Database Filename",
        "Fixed Interval",
        "Fetch of roles not supported for this driver",
        "Name",
        "Max Log Size",
        "Creation of stored procedures not supported for this driver",
        "Host",
        "Last Known Replay",
        "Fetch of users not supported for this driver",
        "Block Size",
        "{0} index must specify at least one column",
        "Checkpoint frequency in bytes",
        "Instant Synchronization",
        "Log Files Preallocated",
        "Only one row allowed",
        "Logs Enabled",
        "Max Open Logs",
        "Chain of 2 or more Exceptions occurred",
        "Port",
        "storeNamePrefix property must be set if store property is not null",
        "{0} foreign key must specify at least one column",
        "{0} parent is empty",
        "Chained exception:",
        "Record Status",
        "MetaDataCache cannot insertTo itself.  Use a different destination cache instance and the storeNamePrefix property to a unique value",
        "MetaDataCache property must be set",
        "Destination does not support {0} objects specified in the source scope:  {1}",
        "Directory for Log Files",
        "Block Size of Log Files",
        "Failover Priority",
        "Source scope path must have at least as many elements as the destination scope:  {0} < {1}",
        "Day of Week",
        "{0} path cannot have nulls in the middle of the path",
        "See {0} error code:  BASE+{1}",
        "Cannot delete",
        "{0} Is an invalid scope",
        "MetaDataCache not open",
        "Soft Commit Enabled",
        "Database File Version",
        "{0} primary key must specify at least one column"
    };
  }

}
