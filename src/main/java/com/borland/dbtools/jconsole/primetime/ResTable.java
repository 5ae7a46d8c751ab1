/*
 * Supplies the console's user-visible text as one fixed array of strings in a
 * StringArrayResourceBundle: menu and toolbar labels, one-character entries, tooltips, status
 * messages and prompts. The entries have no keys, so each one is identified only by its position
 * in the literal below.
 */
package com.borland.dbtools.jconsole.primetime;

import com.borland.jb.util.StringArrayResourceBundle;

public class ResTable extends StringArrayResourceBundle {


  /**
   * The constructor assigns the inherited strings field directly, so every instance carries the
   * same table and nothing is loaded from outside.
   */
  public ResTable() {
    // Repeated texts such as Search, Help, Rename... or Execute SQL are separate slots, and
    // inserting, deleting or reordering any entry shifts the index of every entry after it.
    // Entries containing {0}, {1} or {2} are patterns whose arguments must be supplied when the
    // text is formatted, and some entries embed line breaks. Any entry read with charAt(0) must
    // stay non-empty.
    super.strings = new String[] {"Add DataSource", "S", "Refetch data from server every 10 seconds", "File", "View",
        "Help", "e", "Close open Data Sources", "r", "Previous buffer", "Rename...", "d", "d",
        "Mirror changes are saved and committed",
        "Would you like to abandon your changes and load these changes now?", "Sql", "Commit", "s",
        "Rollback current changes", "Make this mirror the primary database", "n", "Synchronize mirror", "r",
        "Transaction is committed", "Transaction is rolled back", "Remove Mirroring server",
        "Execution caused {0} updated rows", "x", "F", "Begin incremental search",
        "Verify all tables for consistency", "Open existing Data Sources in this browser window", "Rename...",
        "Add a DataSource", "Refresh data every 10 seconds", "a", "Previous",
        "Acme\u00ae JDataStore\u00ae Copyright\u00a9 2004 Acme Corp. All rights reserved.",
        "a", "Next buffer", "Connected to {0}", "An error prevented the transaction from being committed",
        "Incremental Search", "Delete Mirror", "c", "JDataStore SQL", "Search",
        "An error prevented the mirror changes from being saved", "Create a new Project File", "Execute SQL",
        "i", "Mirror changes have been reverted", "Help", "Removed a mirror: {0}",
        "New, Open, Close, Save, etc...", "The Project File was changed by another process", "o",
        "Set Log events", "JDataStore Server Console", "Search",
        "Bring this mirror up to date with primary database", "p", "Give a new name for this data source",
        "Context, Help, etc...", "JDataStore SQL syntax", "T", "{0}.\n{1}\n{2}\n", "Editing",
        "Rename Mirror {0}",
        "There is no server started for this connection.  Would you like to start the server now?", "E",
        "Disconnected from {0}", "New Project...", "Help Topics", "E", "Start JDataStore Server",
        "About Server Console", "Display help topics",
        "Stop JDataStore Server at default port 2508 on this machine", "Connection to {0} could not be made",
        "Connect to : {0}", "d", "r", "Application Name", "F",
        "Start JDataStore Server at default port 2508 on this machine", "Add Mirror", "W",
        "Create connection to database", "Transactions", "Added a mirror: {0}", "Refetch data from server", "a",
        "Go to line number", "Commit current changes", "Edit", "Close connection to database", "Actions",
        "Commit, Rollback", "Give a new name for this mirror", "Rollback", "Execution caused 1 updated row",
        "Set Primary", "Delete DataSource", "Close Data Sources", "n", "Serial number: {0}\n", "v",
        "Close Project...", "s", "r", "Refetch data from server every 2 seconds", "w", "m",
        "About Server Console", "Create Project File", "l", "Next", "r", "Run, Prev, Next",
        "Synchronize all mirrors", "Refresh data every 2 seconds",
        "{0}.\nTo register JDataStore, select\nFile | License Manager in the JDataStore Explorer",
        "Set the events wanted in the log", "Open Project...", "j", "H", "Server Console",
        "Registration information: ", "Window", "File", "About Server Console...", "c", "Upgrade", "H",
        "Rename DataSource", "p", "Delete a DataSource", "s", "Go to Line...", "u", "V",
        "Bring all mirrors up to date with primary database", "Q", "Connect", "Execution caused some errors",
        "S", "r", "Execution succeeded", "Add Mirroring server", "New", "Could not connect to {0}", "l",
        "Stop JDataStore Server", "Set Log...", "Would you like to load these changes now?", "Verify database",
        "Disconnect", "Search, Replace, etc...", "e", "Cut, Copy, Paste, etc...", "Execute SQL", "Refresh data",
        "S"};
  }
}
