/*
 * Loads the package's string-array resource bundle once and defines the integer keys that index
 * into it. The popups pass these keys to fetch their menu labels.
 */
package com.borland.dbtools.jdbcx.dbpopups;

import com.borland.jb.util.StringArrayResourceBundle;

import java.util.ResourceBundle;

public class Res {

    /**
     * The cast relies on the named bundle resolving to a StringArrayResourceBundle subclass such
     * as ResTable.
     */
    public static final StringArrayResourceBundle bundle = (StringArrayResourceBundle)ResourceBundle.getBundle("com.borland.dbtools.jdbcx.dbpopups.ResTable");

    static String getString(int i) { return bundle.getString(i); }

    
    /**
     *
     * DbPopups resource keys
     * 
     */

    /**
     * DatabasePopup resource keys
     */
    static final public int DATABASEPOPUP_NEW_LABEL      = 0;
    static final public int DATABASEPOPUP_OPEN_LABEL     = 1;
    static final public int DATABASEPOPUP_CLOSE_LABEL    = 2;

}
