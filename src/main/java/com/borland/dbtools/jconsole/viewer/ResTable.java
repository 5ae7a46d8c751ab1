/*
 * Holds the viewer's display strings in one array, where each string's position is the index
 * callers pass to Res.getString.
 */
package com.borland.dbtools.jconsole.viewer;

import com.borland.jb.util.StringArrayResourceBundle;

public class ResTable extends StringArrayResourceBundle
{
	public ResTable()
    {
        // The order matters: for example, index 1 is "SQL commands", 10 is "SQL" and 11 is
        // "MetaData".
        strings = (new String[] {
            "Decrease font size", "SQL commands", "Change / Restore Editor Font Size", "Mirror", "Go to line", "Restore normal font size", "Refresh from database", "Insert", "Zoom Out", "Go To Line Number / Show Line Numbers",
            "SQL", "MetaData", "Overwrite", "Current Keymap Selection / Change Selection", "Increase editor font size", "Zoom In", "Normal"
        });
    }
}
