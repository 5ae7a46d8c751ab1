/*
 * Supplies this package's display strings as an ordered array, and ResourceBundle loads the class
 * by name. Code reads entries by numeric position, so inserting, removing or reordering strings
 * shifts every later index and changes labels throughout the package. Entries with {0} or {1} are
 * patterns that carry placeholders.
 */
package com.borland.dbtools.jdbcx.metadata;

import com.borland.jb.util.StringArrayResourceBundle;

public class ResTable extends StringArrayResourceBundle {

  /**
   * Default constructor for use with ResourceBundle.
   */
  public ResTable() {
super.strings = new String[] {
"Check",
"Database",
"Descending",
"{0} items in URLs",
"Columns",
"Delete {0}?",
"Indexes",
"Set null",
"Procedures",
"System Tables",
"No",
"Default",
"Connecting...",
"Cancel",
"Cascade",
"Column Return",
"Loading...",
"Unknown",
"Restrict",
"Unique",
"Tables",
"Out of sync",
"jdbc:subprotocol:database",
"Alias",
"Result Unknown",
"Error Opening Database",
"Database URLs",
"New URL",
"Ascending",
"Set default",
"Global Temporary",
"Synonyms",
"Not Null",
"Local Temporary",
"{0} items in {1}",
"Column In",
"Foreign Keys",
"No Result",
"Parameters",
"Column Out",
"Primary Key",
"Open {0}",
"Views",
"Column Unknown",
"Column In/Out",
"Returns Result",
"Yes",
"{0} item in {1}",
"Confirm"
};
  }
}
