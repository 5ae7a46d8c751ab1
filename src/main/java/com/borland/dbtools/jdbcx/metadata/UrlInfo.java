/*
 * Holds the DatabaseInfo list shown under a node labelled with a resource string. The list comes
 * either from setDatabases, which builds entries from Database objects and labels and marks them
 * loaded, or from DatabaseRegistry, which the constructor queries. Once setDatabases has run,
 * loadDatabases and refresh leave the list alone.
 */
package com.borland.dbtools.jdbcx.metadata;

import com.borland.dbtools.jdbcx.dbregistry.DatabaseRegistry;
import com.borland.dx.sql.dataset.Database;

public class UrlInfo implements RefreshMetaData {
    DatabaseInfo[] databases = new DatabaseInfo[0];

    String text;

    boolean databasesLoaded = false;

    /**
     * Builds the DatabaseInfo objects from the given databases and their labels, arranged alike.
     */
    public void setDatabases(Database[] dbs, String[] labels) {
        // labels must be at least as long as dbs, or the loop throws
        // ArrayIndexOutOfBoundsException.
        databases = new DatabaseInfo[dbs.length];
        for (int i = 0; i < dbs.length; i++) {
            databases[i] = new DatabaseInfo(dbs[i], labels[i]);
        }
        databasesLoaded = true;
    }

    /**
     * Replaces the array of DatabaseInfo objects.
     */
    void replaceDatabases(DatabaseInfo[] newDatabaseInfos) {
        databases = newDatabaseInfos;
    }

    public DatabaseInfo[] getDatabases() {
        return databases;
    }

    public void setText(String newText) {
        text = newText;
    }

    DatabaseRegistry registry;

    public String toString() {
        return text;
    }

    public void loadDatabases() {
        if (!databasesLoaded) {
            replaceDatabases(DatabaseRegistry.getDatabases());
        }
    }

    public boolean isOKToRefresh() {
        return true;
    }

    public void refresh() {
        if (!databasesLoaded) {
            DatabaseInfo[] newList = DatabaseRegistry.getDatabases();
            // and now patch up any that are open
            for (int i = 0; i < getDatabases().length; i++) {
                DatabaseInfo oldOne = getDatabases()[i];
                if (oldOne.isOpen()) {
                    for (int j = 0; j < newList.length; j++) {
                        if (oldOne.equalsExceptForExtendedProperties(newList[j])) {
                            newList[j] = oldOne;
                            oldOne.refresh();
                            break;
                        }
                    }
                }
            }
            // and replace the list of dbs
            replaceDatabases(newList);
        }
    }

    public UrlInfo() {
        text = Res.bundle.getString(26);
        loadDatabases();
    }
}
