/*
 * Supplies the English text for a StringArrayResourceBundle as one array, in which each string's
 * position is its key. Callers look entries up by number and fill the {0} and {1} placeholders by
 * formatting. For example, index 26 receives the table count and the error count from the
 * verifier.
 */
package com.borland.dbtools.jconsole.model;

import com.borland.jb.util.StringArrayResourceBundle;

/**
 * Subclasses the bundle only to fill its inherited strings array in the constructor.
 */
public class ResTable extends StringArrayResourceBundle {

    public ResTable() {
        // Order is the contract: inserting or removing an entry shifts every later index and
        // silently changes the text callers get, so new strings go at the end with the next
        // number. Indexes 23 and 25 hold the same text, and both must stay for the numbering to
        // hold.
        super.strings = new String[]{
                "Error happened during request for database settings", /* 0 */
                "Cannot rename to {0} since such a data source already exist", /* 1 */
                "Total Instant Synchs", /* 2 */
                "Mirrors", /* 3 */
                "Object Name", /* 4 */
                "Start Time", /* 5 */
                "Verification of Database was completed with no errors", /* 6 */
                "Validated Primary", /* 7 */
                "Mirror", /* 8 */
                "Lock Mask", /* 9 */
                "Verifying:", /* 10 */
                "Type", /* 11 */
                "DataSource", /* 12 */
                "Active Instant Synchs", /* 13 */
                "Error happened during request for server connections", /* 14 */
                "Verifier found {0} errors", /* 15 */
                "Error happened during request for current log filters", /* 16 */
                "Verification started...", /* 17 */
                "Connections", /* 18 */
                "Host", /* 19 */
                "DataSources", /* 20 */
                "Error happened during request for mirror status", /* 21 */
                "Verifier", /* 22 */
                "User Name", /* 23 */
                "Granted", /* 24 */
                "User Name", /* 25 */
                "Verification of {0} tables ended with {1} errors", /* 26 */
                "An exception was thrown during verification, found {0} errors", /* 27 */
                "Compatible Mask", /* 28 */
                "Remarks", /* 29 */
                "Verifying: {0}", /* 30 */
                "Remote Port", /* 31 */
                "Name", /* 32 */
                "Database FileName", /* 33 */
                "Row", /* 34 */
                "Total Failovers", /* 35 */
                "Error happened during request for log files", /* 36 */
                "Locks", /* 37 */
                "Error happened during updating the log filters", /* 38 */
                "Cannot rename to {0} since such a mirror already exist", /* 39 */
                "Cannot change settings on readonly connection/mirror", /* 40 */
                "IP address", /* 41 */
                "Shared", /* 42 */
                "DataSources - written by iConsole", /* 43 */
                "ID", /* 44 */
                "Connection Exception", /* 45 */
                "Error happened during request for server locks", /* 46 */
                "Active Failovers", /* 47 */
                "Could not close the connection", /* 48 */
                "Last Replay", /* 49 */
        };
    }
}
