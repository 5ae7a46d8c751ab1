/*
 * Supplies the node labels as a positional array, so each string's index is the key callers pass
 * to Res.getString.
 */
package com.borland.dbtools.jconsole.node;

import com.borland.jb.util.StringArrayResourceBundle;

public class ResTable extends StringArrayResourceBundle {

  public ResTable() {
    // Order matters: inserting or reordering an entry shifts every later label under the nodes
    // that use it.
    strings = new String[] {
        "DataSource",
        "Connections",
        "Mirrors",
        "Schedule updates",
        "Database",
        "DataSource definitions for jConsole",
        "DataSources",
        "DataSources",
        "Saving",
        "Project",
        "Mirror Status",
        "Saving changes, please wait!",
        "Project content",
        "Database Log",
        "Locks"
    };
  }
}
