/*
 * Loads the ISQL string table once, statically; getString and bundle.format fetch entries by
 * integer index.
 */
package com.borland.dbtools.isql;

import com.borland.jb.util.StringArrayResourceBundle;

import java.util.ResourceBundle;

public class Res {
	public final static StringArrayResourceBundle bundle = (StringArrayResourceBundle) ResourceBundle.getBundle("com.borland.dbtools.isql.ResTable");
	static String getString(int key) { return bundle.getString(key); }
}
