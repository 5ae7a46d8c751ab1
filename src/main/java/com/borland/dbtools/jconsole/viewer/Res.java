/*
 * Loads the viewer's string table as a StringArrayResourceBundle and looks strings up by integer
 * index, the same index as their position in ResTable.
 */
package com.borland.dbtools.jconsole.viewer;

import com.borland.jb.util.StringArrayResourceBundle;

import java.util.ResourceBundle;

public class Res
{

	/**
	 * The cast requires the bundle found for this base name to be a StringArrayResourceBundle.
	 */
	public static final StringArrayResourceBundle bundle = (StringArrayResourceBundle)ResourceBundle.getBundle("com.borland.dbtools.jconsole.viewer.ResTable");


    static String getString(int i)
    {
        return bundle.getString(i);
    }

    public Res()
    {
    }
}
