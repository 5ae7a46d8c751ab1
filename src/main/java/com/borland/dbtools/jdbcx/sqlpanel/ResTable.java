/*
 * Supplies this package's user-interface strings as an array whose positions are the lookup keys,
 * so inserting or reordering entries changes which label, mnemonic or message each index returns.
 */
package com.borland.dbtools.jdbcx.sqlpanel;

import com.borland.jb.util.StringArrayResourceBundle;

public class ResTable extends StringArrayResourceBundle {
  public ResTable() {
    super.strings = new String[]{
        "Previous",
        "Next",
        "L",
        "L",
        "Successfully executed {0}",
        "x",
        "Alert",
        "N",
        "Sql files (*.sql)",
        "SQL statement:",
        "Load",
        "Load SQL...",
        "P",
        "SQL Statement",
        "Enter SQL",
        "Execute",
        "S",
        "..."
    };
  }
}
