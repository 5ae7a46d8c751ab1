/*
 * Supplies the package's user-visible strings as an array indexed by position, read through
 * Res.getString.
 */
package com.borland.dbtools.jdbcx;

import com.borland.jb.util.StringArrayResourceBundle;

public class ResTable extends StringArrayResourceBundle {
  public ResTable() {
    // Callers address entries only by position, so inserting or removing an entry shifts every
    // later index; repeated texts are harmless because each has its own index. Index 37 is the
    // about dialog title read by JdbcFrame_AboutBox.
    super.strings =  new String[] {
/* 0 */ "Delete...",
/* 1 */ "S",
/* 2 */ "In order for the sample dataset tutorial to work, you must create a corresponding ODBC datasource.  Invoke the ODBC Administrator to do this.  You can also define new database URL's by selecting File | New.",
/* 3 */ "a",
/* 4 */ "Apply",
/* 5 */ "Alert",
/* 6 */ "O",
/* 7 */ "Toolbar",
/* 8 */ "H",
/* 9 */ "F",
/* 10 */ "OK",
/* 11 */ "N",
/* 12 */ "t",
/* 13 */ "JDBC Explorer",
/* 14 */ "O",
/* 15 */ "A",
/* 16 */ "B",
/* 17 */ "C",
/* 18 */ "Cancel",
/* 19 */ "File",
/* 20 */ "Close",
/* 21 */ "Statusbar",
/* 22 */ "Options...",
/* 23 */ "x",
/* 24 */ "New...",
/* 25 */ "V",
/* 26 */ "R",
/* 27 */ "p",
/* 28 */ "View",
/* 29 */ "Blob Explorer",
/* 30 */ "Help",
/* 31 */ "You have no database URL's defined.  To create a new database URL, select File | New.",
/* 32 */ "Refresh",
/* 33 */ "Usage: JdbcExplorer [-h=HelpFilesDirectory] [-ui=windows|motif|metal] [-?]",
/* 34 */ "D",
/* 35 */ "Exit",
/* 36 */ "Contents",
/* 37 */ "About JDBC Explorer",
/* 38 */ "T",
/* 39 */ "Save",
/* 40 */ "Open...",
/* 41 */ "Save changes?",
/* 42 */ "Create Table...",
/* 43 */ "C",
/* 44 */ "About..."
    };
  }
}
