/*
 * Supplies the default menu labels as an array. Each string's position must match its integer key
 * in Res: 0 is New, 1 is Open and 2 is Close.
 */
package com.borland.dbtools.jdbcx.dbpopups;

import com.borland.jb.util.StringArrayResourceBundle;

public class ResTable extends StringArrayResourceBundle {
    public ResTable() {
        super.strings = new String[] {
            // DbPopups resource keys
            "New",                          //DATABASEPOPUP_NEW_LABEL
            "Open",                         //DATABASEPOPUP_OPEN_LABEL
            "Close",                        //DATABASEPOPUP_CLOSE_LABEL
        };
   }
}
