/*
 * Supplies this package's UI strings as one array in the bundle that Res loads by this class's
 * name. Each entry is found by its position, and the numeric comments mark that position.
 * Single-letter entries are mnemonics, read through their first char, as OracleOptionsPanel does
 * with entry 26.
 */
package com.borland.dbtools.jdbcx.dialogs;

import com.borland.jb.util.StringArrayResourceBundle;

public class ResTable extends StringArrayResourceBundle {
  public ResTable() {
    // Position is the key. Inserting or removing an entry shifts every later code used in
    // Res.getMessage calls, so reordering silently changes labels, titles and mnemonics across the
    // dialogs. Duplicate texts, such as entries 8 and 16 or 71 and 72, do no harm, because lookup
    // never goes by value.
    strings = new String[] {
       /*  0 */ "Sample URL:",
       /*  1 */ "Request updatable queries",
       /*  2 */ "Oracle Setup",
       /*  3 */ "Create URL for Oracle",
       /*  4 */ "Help",
       /*  5 */ "Thin driver",
       /*  6 */ "Alert",
       /*  7 */ "Save changes using transactions",
       /*  8 */ "D",
       /*  9 */ "R",
       /* 10 */ "Interbase (*.gdb)",
       /* 11 */ "Edit...",
       /* 12 */ "c",
       /* 13 */ "U",
       /* 14 */ "H",
       /* 15 */ "EditDriver",
       /* 16 */ "D",
       /* 17 */ "URL:",
       /* 18 */ "t",
       /* 19 */ "Driver class:",
       /* 20 */ "Display",
       /* 21 */ "DataStore type",
       /* 22 */ "Cancel",
       /* 23 */ "R",
       /* 24 */ "Oracle driver type",
       /* 25 */ "Uncached",
       /* 26 */ "L",
       /* 27 */ "A",
       /* 28 */ "E",
       /* 29 */ "Display all schemas' User Defined Types",
       /* 30 */ "U",
       /* 31 */ "Automatically generate catalog in queries",
       /* 32 */ "Tnsnames (tnsnames.ora)",
       /* 33 */ "You can define drivers that appear in the drop-down when defining a new database URL, as well as a sample URL for each driver, and which tool to invoke to help define the URL.  You must ensure separately that the drivers are on the classpath when attempting to use the drivers.",
       /* 34 */ "Display and sort by schema",
       /* 35 */ "Query",
       /* 36 */ "Load option",
       /* 37 */ "Remove",
       /* 38 */ "Add...",
       /* 39 */ "Remote DataStore database",
       /* 40 */ "All",
       /* 41 */ "As needed",
       /* 42 */ "e",
       /* 43 */ "T",
       /* 44 */ "Tool:",
       /* 45 */ "r",
       /* 46 */ "N",
       /* 47 */ "acomputer.mycompany.com",
       /* 48 */ "Port:",
       /* 49 */ "OK",
       /* 50 */ "Specify new driver",
       /* 51 */ "OCI driver",
       /* 52 */ "Create URL for DataStore",
       /* 53 */ "U",
       /* 54 */ "If you edit the SQL manually, you will no longer be able to visually define and edit this table's columns.  Do you wish to continue?",
       /* 55 */ "Specify location of tnsnames.ora",
       /* 56 */ "Use ITS",
       /* 57 */ "SQL:",
       /* 58 */ "Drivers:",
       /* 59 */ "ODBC Sources",
       /* 60 */ "Edit SQL",
       /* 61 */ "A",
       /* 62 */ "Driver:",
       /* 63 */ "Local DataStore database",
       /* 64 */ "Login",
       /* 65 */ "Remember passwords",
       /* 66 */ "Location of tnsnames.ora:",
       /* 67 */ "Drivers",
       /* 68 */ "Host computer:",
       /* 69 */ "Create Table",
       /* 70 */ "Options",
       /* 71 */ "S",
       /* 72 */ "S"
    };
  }
}
