/*
 * Represents one table: its columns, keys, indexes and a two-column name/value metadata grid. The
 * table registers itself with its DatabaseInfo when it is built. Loading runs lazily on a
 * LoadTableInfo thread created with this table: getFields polls until fieldsLoaded is set, while
 * getPrimaryKey and getForeignKeys join the loader until loaded is set. The class also builds
 * schema- and catalog-qualified names, quoting each part that the dialect rejects or that contains
 * lowercase letters.
 */
package com.borland.dbtools.jdbcx.metadata;

import com.borland.dbtools.jdbcx.common.Preferences;

import java.util.Vector;

public class TableInfo implements GetDatabase, RefreshMetaData, LateLoader, StatusMessage {
    String tableName;
    String schema = "";
    String catalog = "";
    ColumnInfo[] fields = new ColumnInfo[0];
    ForeignKey[] foreignKeys = new ForeignKey[0];
    PrimaryKey primaryKey = null;
    IndexInfo[] indexes = new IndexInfo[0];
    DatabaseInfo databaseInfo;

    /**
     * Parallel vectors: row n of the metadata grid is element n of each, so they must always grow
     * together, as addMetaDataRow does.
     */
    Vector firstMetaDataColumn = new Vector();
    Vector secondMetaDataColumn = new Vector();

    void reset() {
        // Only fieldsLoaded is cleared here; loaded keeps its value, so after reset getFields
        // waits for the next load.
        fields = new ColumnInfo[0];
        foreignKeys = new ForeignKey[0];
        primaryKey = null;
        indexes = new IndexInfo[0];
        fieldsLoaded = false;
    }

    String getSchemaAndTableName() {
        String schemaString = "";
        // For example, schema "APP" and table "T1" give "APP.T1", and an empty schema gives just
        // "T1".
        if (getSchema() != null && getSchema().length() > 0) {
            schemaString = getSchema() + ".";
        }
        return schemaString + getTableName();
    }

    public boolean isOKToRefresh() {
        // Refresh is allowed only after the columns have loaded at least once.
        return fieldsLoaded;
    }

    public void refresh() {
        reset();
        // A new loader is started and joined, so refresh blocks the caller until the reload ends;
        // an interrupt ends the wait early.
        loader = new LoadTableInfo(this);
        loader.start();
        try {
            loader.join();
        } catch (Exception ex) {
        }
    }

    public ColumnInfo findField(String fieldName) {
        waitUntilFieldsLoaded();
        // getFields also waits for the load. The match is exact and case-sensitive, and null is
        // returned when no column matches.
        ColumnInfo answer = null;
        for (int i = 0; i < getFields().length; i++) {
            if (fieldName.equals(getFields()[i].getFieldName())) {
                answer = getFields()[i];
                break;
            }
        }
        return answer;
    }

    // ********** code for LateLoader interface ************

    Thread loader = null;

    /**
     * Synchronized so two callers cannot both create a loader; a second start of the same thread
     * throws IllegalThreadStateException, which is ignored, so repeated calls start nothing new.
     */
    public synchronized void startLoading() {
        if (!loaded) {
            if (loader == null) {
                loader = new LoadTableInfo(this);
            }
            try {
                loader.start();
            } catch (IllegalThreadStateException e) {
            }
        }
    }

    public Thread getLoader() {
        return loader;
    }

    public void setLoader(Thread l) {
        loader = l;
    }

    boolean fieldsLoaded = false;

    public void setFieldsLoaded() {
        fieldsLoaded = true;
    }

    public boolean isFieldsLoaded() {
        return fieldsLoaded;
    }

    boolean loaded = false;

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean iff) {
        loaded = true;
        loader = null;
    }

    public void waitUntilFieldsLoaded() {
        // Polls every 200 ms until setFieldsLoaded is called; each pass calls startLoading, which
        // starts nothing once the loader is running.
        while (!isFieldsLoaded()) {
            startLoading();
            try {
                Thread.sleep(200);
            } catch (Exception ex) {
            }
        }
    }

    public void waitUntilLoaded() {
        if (!loaded) {
            startLoading();
            try {
                loader.join();
            } catch (Exception e) {
            }
            loader = null;
        }
    }

    // ********** end of code for LateLoader interface ************

    public Object getMetaDataElement(int row, int column) {
        // Column 0 reads the first vector and any other column number reads the second; a row out
        // of range throws ArrayIndexOutOfBoundsException.
        return (column == 0) ? firstMetaDataColumn.elementAt(row) : secondMetaDataColumn.elementAt(row);
    }

    public int getMetaDataColumnCount() {
        return 2;
    }

    public int getMetaDataRowCount() {
        return firstMetaDataColumn.size();
    }

    String statusMessage = null;

    public String toString() {
        if (statusMessage == null) {
            return getSchemaAndTableName();
        } else {
            return statusMessage;
        }
    }

    public void clearStatusMessage() {
        statusMessage = null;
    }

    public void setStatusMessage(String message) {
        statusMessage = message;
    }

    public void addMetaDataRow(Object first, Object second) {
        firstMetaDataColumn.addElement(first);
        secondMetaDataColumn.addElement(second);
    }

    public void addIndex(IndexInfo newIndex) {
        // Appends by copying into an array one longer; for example, with three indexes the new one
        // lands at position 3.
        IndexInfo[] newIndexes = new IndexInfo[indexes.length + 1];
        int leng = newIndexes.length;
        newIndexes[leng - 1] = newIndex;
        for (int i = 0; i < (leng - 1); i++) {
            newIndexes[i] = indexes[i];
        }
        indexes = newIndexes;
    }

    public IndexInfo[] getIndexes() {
        return indexes;
    }

    public void setPrimaryKey(PrimaryKey key) {
        primaryKey = key;
    }

    public PrimaryKey getPrimaryKey() {
        waitUntilLoaded();
        return primaryKey;
    }

    public void setForeignKeys(ForeignKey[] keys) {
        foreignKeys = keys;
    }

    public ForeignKey[] getForeignKeys() {
        waitUntilLoaded();
        return foreignKeys;
    }

    public void setCatalog(String newCatalog) {
        catalog = (newCatalog == null) ? "" : newCatalog;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setSchema(String newSchema) {
        schema = (newSchema == null) ? "" : newSchema;
    }

    public String getSchema() {
        return schema;
    }

    public String getSchemaTable(String defaultSchema) {
        // The schema prefix is dropped when it equals defaultSchema: schema "APP" with default
        // "APP" yields "T1", and with default "SYS" yields "APP.T1".
        if (getSchema().length() > 0 && !getSchema().equals(defaultSchema)) {
            return new StringBuffer(getSchema()).append('.').append(getTableName()).toString();
        } else {
            return getTableName();
        }
    }

    /** Quote identifiers like my_table_name. Don't quote MY_TABLE_NAME. */
    public String quoteIdentifierIfNeedBe(String id) {
        String ret = id;
        // Empty identifiers come back unquoted, which lets callers drop an empty schema or catalog
        // by testing the length.
        if (ret.length() > 0) {
            DatabaseInfo diUses = getDatabaseInfo();
            // Either test alone triggers quoting; the quote string comes from the DatabaseInfo, so
            // it can differ from one database to another.
            boolean doQuote = !diUses.getSqlDialect().isValidIdentifier(id) || hasLowerCase(id);
            if (doQuote) {
                String iq = diUses.getIdentifierQuoteString();
                ret = iq + (ret) + iq;
            }
        }
        return ret;
    }

    private boolean hasLowerCase(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Only ASCII a to z count, so accented lowercase letters do not force quoting.
            if ('a' <= c && c <= 'z') return true;
        }
        return false;
    }

    public String getQualifiedCatalogSchemaTableName() {
        // The name is built from the table outward, and the catalog is added only when the
        // generate-catalog preference is on. With a double-quote string, catalog "c", schema "APP"
        // and table "orders" give "c".APP."orders".
        String answer = quoteIdentifierIfNeedBe(getTableName());
        String qualifiedSchema = quoteIdentifierIfNeedBe(getSchema());
        if (qualifiedSchema.length() > 0) {
            answer =  qualifiedSchema + "." + answer;
        }
        if (Preferences.getGenerateCatalog()) {
            String qualifiedCatalog = quoteIdentifierIfNeedBe(getCatalog());
            if (qualifiedCatalog.length() > 0) {
                answer = qualifiedCatalog + "." + answer;
            }
        }
        return answer;
    }

    public String getCatalogSchemaTableName() {
        // Same layout as the qualified form, but with no quoting at all.
        String answer = getTableName();
        if (getSchema().length() > 0) {
            answer = getSchema() + "." + answer;
        }
        if (Preferences.getGenerateCatalog()) {
            if (getCatalog().length() > 0) {
                answer = getCatalog() + "." + answer;
            }
        }
        return answer;
    }

    public void setTableName(String newName) {
        tableName = newName;
    }

    public String getTableName() {
        return tableName;
    }

    public String getQualifiedTableName() {
        return getQualifiedCatalogSchemaTableName();
    }

    public DatabaseInfo getDatabaseInfo() {
        return databaseInfo;
    }

    /** Set the Field[] */
    public void setFields(ColumnInfo[] fs) {
        fields = fs;
    }

    /** Get the Field[] */
    public ColumnInfo[] getFields() {
        waitUntilFieldsLoaded();
        return fields;
    }

    public TableInfo(DatabaseInfo aDatabaseInfo) {
        // The table is added to the database's list at once, before its name is set, and the name
        // starts empty.
        tableName = new String();
        databaseInfo = aDatabaseInfo;
        databaseInfo.addTable(this);
    }
}
