/*
 * Holds the user-visible texts as a single array assigned to the inherited strings field. There
 * are no keys beside them, so an entry is identified only by its position.
 */
package com.borland.dbtools.common;

import com.borland.jb.util.StringArrayResourceBundle;

public class ResTable extends StringArrayResourceBundle {
  public ResTable() {
  	// Order matters: inserting or removing an entry shifts every later position. Single-letter
  	// entries sit between the longer texts and are read elsewhere with charAt(0) as mnemonics.
  	// Entries containing {0} carry a placeholder for one argument, and one of them uses \n for
  	// line breaks.
  	super.strings=new String[] {
		"Data Type",
		"Table name:",
		"Cannot create jdatastore.license in selected directory",
		"Alert",
		"Down",
		"JDataStore License Manager",
		"l",
		"P",
		"Name:",
		"Cannot open or create new license file:\n  {0}.\nReverting to previous license file",
		"Company:",
		"n",
		"Table locale:",
		"Please enter your full name",
		"Remove",
		"R",
		"Selected:",
		"x",
		"Description",
		"Copyright (c) 1996-2004 Example Vendor Inc.",
		"Product",
		"U",
		"A",
		"Column Name",
		"Jar File",
		"Help is not available",
		"D",
		"Add...",
		"U",
		"License Terms",
		"Enter License Information",
		"S",
		"Databases:",
		"Key:",
		"Driver",
		"OK",
		"e",
		"User",
		"Serial number:",
		"Available:",
		"n",
		"Uppercase table and column names (for SQL use)",
		"Location:",
		"Resolvable (enable synchronization to another database)",
		"Database URL",
		"r",
		"Version",
		"Precision",
		"License file",
		"Password:",
		"Properties",
		"Scale",
		"a",
		"An error occurred in saving the license file: {0}. Make sure you have write rights to the specified file and directory.",
		"Choose Existing Connection...",
		"Changes are pending to the current jdatastore.license file.  Do you wish to save?",
		"Not a valid license",
		"Select directory for jdatastore.license",
		"JDataStore License Manager",
		"Select Database",
		"Unknown",
		"S",
		"I understand and agree with the license terms",
		"Up",
		"Cancel",
		"Extended properties:",
		"Help",
		"The license key is not associated with this product",
		"Serial Number",
		"K",
		"...",
		"Error",
		"Username:"
	};
  }
}
