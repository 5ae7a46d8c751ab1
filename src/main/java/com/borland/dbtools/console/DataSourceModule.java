/*
 * Keeps one table of connection settings, one row per named data source, which is loaded at
 * construction from a properties file under the user's home directory and written back by
 * storeProps. Connecting a row builds a JDBC data source from its columns and registers it by name
 * in dataSourceSet. It then stores an open MetaDataCache in that same row's hidden cache column,
 * where getCache reads it back. The mirror operations all act on the current data source row: they
 * connect it, ask its cache for a view limited to the MIRROR data source object, and clone that
 * view into mirrorTable, the one view the mirror screen edits. Errors go to logException, which
 * prints to the log writer when one is set.
 */
package com.borland.dbtools.console;

import com.borland.dbtools.console.cons.DataSourceColumns;
import com.borland.dbtools.metadata.JdbcMetaDataDriver;
import com.borland.dbtools.metadata.MetaDataCache;
import com.borland.dbtools.metadata.MetaDataResolutionManager;
import com.borland.dbtools.metadata.MetaDataScope;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataModule;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.NavigationEvent;
import com.borland.dx.dataset.SortDescriptor;
import com.borland.dx.dataset.TableDataSet;
import com.borland.dx.dataset.Variant;
import com.borland.dx.util.DataSourceSet;
import com.borland.javax.sql.JdbcDataSource;
import com.borland.jb.io.FileUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Enumeration;
import java.util.Properties;

/**
* Objects in this class provide the stateful functionality basic to the Console.
*/
public class DataSourceModule implements DataModule {
    /**
     * Scope view last obtained from the current row's cache; reopenMirror replaces it each time,
     * and it is used only as the source cloned into mirrorTable.
     */
    DataSet scopeView;
    /**
     * Stays the same DataSetView object for the module's lifetime: reopenMirror closes it, clones
     * into it and reopens it rather than replacing it, so controls bound to it through
     * getMirrorTable keep their binding.
     */
    DataSetView mirrorTable;
    Column databaseNameColumn;
    Column metadataCacheColumn;
    /**
     * Set true during loading only when a stored data source carries a user.
     */
    Column rememberLoginColumn;
    Column nameColumn;
    Column createColumn;
    Column passwordColumn;
    Column userColumn;
    Column portColumn;
    Column hostColumn;
    /**
     * One row per data source, sorted by name; its current row is what connect, disconnect,
     * dropDataSource and the mirror operations act on.
     */
    TableDataSet dataSourceTable;
    /**
     * Registry of named JDBC data sources; loadProps rebuilds it from the file and storeProps
     * writes it into properties.
     */
    DataSourceSet dataSourceSet;
    /**
     * Whole contents of the properties file, including keys that are not data source entries;
     * storeProps writes all of it back.
     */
    Properties properties;
    private boolean loaded = true;
    private PrintWriter logWriter;
    /**
     * Shared instance handed out by getDataModule.
     */
    private static DataSourceModule instance;

    void postSet(DataSet set, Column column, Variant variant) {
            set.post();
    }
    
    public void syncAllMirrors() {
        int row = mirrorTable.getRow();
        for (mirrorTable.first(); mirrorTable.inBounds(); mirrorTable.next()) {
            synchMirror(mirrorTable.getString("NAME"));
        }
        mirrorTable.goToRow(row);
    }

    public void syncMirror() {
        synchMirror(mirrorTable.getString("NAME"));
    }

    /**
     * Asks the connected server to copy the store into the named mirror.
     */
    private void synchMirror(String name) {
        try {
            Connection connection = ((JdbcMetaDataDriver) getMirrorCache().getMetaDataDriver()).getConnection();
            PreparedStatement statement = connection.prepareStatement("CALL DB_ADMIN.SYNCH_MIRROR(?)");
            try {
                statement.setString(1, name);
                statement.execute();
            }
            finally {
                statement.close();
            }
        }
        catch(Exception x) {
            logException(x);
        }
    }
    
    public void refreshMirrorConfiguration() {
        // Pending edits are dropped first, then the cache reloads the MIRROR scope and the view is
        // rebuilt from it; a failure at any step goes to logException and the remaining steps are
        // skipped.
        try {
            DataSet table = mirrorTable;
            // discard changes
            table.cancel();
            
            MetaDataCache cache = getCache(dataSourceTable);
            MetaDataScope scope = createMirrorScope();
            cache.refreshScopeView(scope);
            
            reopenMirror();
        }
        catch(Exception x) {
            logException(x);
        }
    }

    public void saveMirrorConfiguration() {
        // Edits are posted into the cache before the resolution manager saves the MIRROR scope
        // back through the driver, with its messages going to the same log writer as logException.
        try {
            DataSet table = mirrorTable;
            // post changes, save to driver
            table.post();
            
            MetaDataCache cache = getCache(dataSourceTable);
            MetaDataScope scope = createMirrorScope();
            MetaDataResolutionManager manager
            = new MetaDataResolutionManager();
            manager.setSourceCache(cache);
            manager.setSourceScope(scope);
            manager.setSaveToDriver(true);
            manager.setOutputWriter(this.logWriter);
            manager.save();
            
            // The view is rebuilt only after an error-free save; with one or more errors,
            // mirrorTable keeps the rejected values so they can be corrected or cancelled.
            if (manager.getErrorCount() < 1) {
                reopenMirror();
            }
        }
        catch(Exception x) {
            this.logException(x);
        }
    }
    
    /**
     * Order matters: the old scope view is closed before openMirrorView connects the current row
     * if needed and fetches a fresh one, and mirrorTable is closed before the new view is cloned
     * into it.
     */
    private void reopenMirror() {
        scopeView.close();
        scopeView = openMirrorView(dataSourceTable);
        
        mirrorTable.close();
        scopeView.cloneDataSetView(this.mirrorTable);
        mirrorTable.open();
    }

    public DataSet getAndOpenMirrorTable() {
        // Reopens only when closed, so an open table with unsaved edits is returned as is.
        if (!mirrorTable.isOpen()) {
            reopenMirror();
        }
        
        return mirrorTable;
    }
    
    public DataSet getMirrorTable() {
        return mirrorTable;
    }

    void onNavigation(NavigationEvent NavigationEvent) {
    }

    /**
     * Connects first because getCache returns null for a row with no cache; connect reads its
     * settings from dataSourceTable's current row whatever set is passed here.
     */
    DataSet openMirrorView(DataSet dataSet) {
        connect(dataSet);
        
        return getCache(dataSet).getScopeView(createMirrorScope());
    }

    /**
     * A new scope is built on each call; every mirror operation identifies its data by the data
     * source object name MIRROR.
     */
    private MetaDataScope createMirrorScope() {
        MetaDataScope scopeMirror = new MetaDataScope();
        scopeMirror.setDataSourceObject("MIRROR");
        
        return scopeMirror;
    }

    /**
     * Adds a row named after the first unused DataSourceN, trying N = 1, 2, 3 and so on; with
     * DataSource1 and DataSource2 present, locate finds both, fails for DataSource3, and that name
     * is used. The search runs on a separate view over the same storage, and the new row starts
     * from column defaults with only the name set.
     */
    public void createDataSource() {
        TableDataSet table = dataSourceTable;
        table.open();
        
        // search for next available data source name
        
        String dataSourceName = null;
        DataRow row = null;
        DataSetView view = new DataSetView();
        view.setStorageDataSet(table);
        view.open();
        String colName = nameColumn.getColumnName();
        DataRow locateRow = new DataRow(view, new String[] { colName });
    
        for (int i = 1; i < Integer.MAX_VALUE; ++i) {
            view.first();
            dataSourceName = "DataSource" + String.valueOf(i);
            
            locateRow.setString(0, dataSourceName);
            
            if (!view.locate(locateRow, Locate.FIRST)) {
                break;
            }
        }
        
        // insert a new row for user edit
        
        row = new DataRow(table);
        row.setDefaultValues();
        row.setString(nameColumn.getColumnName(), dataSourceName);
        table.addRow(row);
    }

    /**
     * The name is read from the current row and unregistered before the row is deleted, since it
     * can no longer be read afterwards; the file changes only when storeProps runs.
     */
    public void dropDataSource() {
        this.dataSourceSet.removeDataSource(
            this.dataSourceTable.getString(this.nameColumn.getColumnName())
        );
        
        disconnect(this.dataSourceTable);
        this.dataSourceTable.deleteRow();
    }

    /**
     * With a log writer set, the stack trace is printed there and the caller carries on; with
     * none, the exception is handed to DataSetException.throwExceptionChain instead.
     */
    public void logException(Exception exception) {
        if (this.logWriter == null)
            DataSetException.throwExceptionChain(exception);
        
        exception.printStackTrace(this.logWriter);
    }

    public void setLogWriter(PrintWriter printWriter) {
        this.logWriter = printWriter;
    }

    /**
     * Closes the row's cache, then clears the cache column and posts, so getCache returns null and
     * a later connect builds a new cache. A row with no cache is left as it is. If close fails
     * while a log writer is set, the column is still cleared.
     */
    public void disconnect(DataSet dataSet) {
        MetaDataCache cache = getCache(dataSet);
        
        if (cache != null) {
            try {
                cache.close();
            }
            catch(Exception x) {
                this.logException(x);
            }
            
            this.dataSourceTable.setObject(
                this.metadataCacheColumn.getColumnName(), null
            );
            this.dataSourceTable.post();
        }
    }

    public void disconnect() {
        disconnect(this.dataSourceTable);
    }
    
    /**
     * Does nothing when the row already holds a cache, so repeated calls open nothing new.
     * Otherwise every setting comes from dataSourceTable's current row: database name and create
     * flag go on the data source, while user, password, host and port go into its properties, the
     * port as text (an int 2508 becomes "2508").
     */
    public void connect(DataSet dataSet) {
        MetaDataCache cache = getCache(dataSet);
        
        if (cache == null) {
            Properties props = new Properties();
            JdbcDataSource ds = new JdbcDataSource();
            ds.setProperties(props);
            ds.setCreate(
                this.dataSourceTable.getBoolean(this.createColumn.getColumnName())
            );
            ds.setNetworkProtocol("tcp");
            ds.setDatabaseName(
                this.dataSourceTable.getString(this.databaseNameColumn.getColumnName())
            );
            props.setProperty(
                "user",
                this.dataSourceTable.getString(this.userColumn.getColumnName())
            );
            props.setProperty(
                "password",
                this.dataSourceTable.getString(this.passwordColumn.getColumnName())
            );
            props.setProperty(
                "port",
                Integer.toString(this.dataSourceTable.getInt(this.portColumn.getColumnName()))
            );
            props.setProperty(
                "host",
                this.dataSourceTable.getString(this.hostColumn.getColumnName())
            );
            
            // The data source is registered under the row's name before the driver opens, and the
            // driver is given that same name and set. The cache column is written only after both
            // driver and cache open; on failure it stays null, the error is logged, and the next
            // call tries again.
            try {
                this.dataSourceSet.addDataSource(
                    this.dataSourceTable.getString(this.nameColumn.getColumnName()),
                    ds,
                    null
                );
                
                JdbcMetaDataDriver driver = new JdbcMetaDataDriver();
                driver.setDataSourceName(
                    this.dataSourceTable.getString(this.nameColumn.getColumnName())
                );
                driver.setDataSourceSet(this.dataSourceSet);
                driver.setUser(
                    this.dataSourceTable.getString(this.userColumn.getColumnName())
                );
                driver.setPassword(
                    this.dataSourceTable.getString(this.passwordColumn.getColumnName())
                );
                driver.open();
                
                cache = new MetaDataCache();
                cache.setMetaDataDriver(driver);
                cache.open();
                
                this.dataSourceTable.setObject(
                    this.metadataCacheColumn.getColumnName(), cache
                );
                this.dataSourceTable.post();
            }
            catch(Exception x) {
                this.logException(x);
            }
        }
    }

    /**
     * Connects the current row, then rebuilds the mirror view from its cache (none when the
     * connect failed).
     */
    public void connect() {
        connect(dataSourceTable);
        if (getCache(dataSourceTable) != null)
            reopenMirror();
    }
    
    /**
     * Cache of dataSourceTable's current row, the one the mirror view reads from.
     */
    MetaDataCache getMirrorCache() {
        return this.getCache(this.getDataSourceTable());
    }
    
    /**
     * The open metadata cache of the set's current data source, or null when it is not connected.
     */
    public MetaDataCache getConnection(DataSet set) {
        return getCache(set);
    }

    /**
     * The mirror list of the set's current data source, read from its cache.
     */
    public DataSet getMirrorList(DataSet set) {
        return openMirrorView(set);
    }

    MetaDataCache getCache(DataSet set) {
        // null if the current row holds no cache

        if (set.isNull(this.metadataCacheColumn.getColumnName()))
            return null;
        else
            return (MetaDataCache)set.getObject(this.metadataCacheColumn.getColumnName());
    }
    
    /**
     * Reloads the file, then adds one row per stored data source. With none stored, a single row
     * named DataSource1 is added so the table is never empty. For each stored source, port and
     * host come from its properties and the database name from the data source; user and password
     * are copied, and remember login set true, only when a user was stored.
     */
    private final void loadDataSources() {
        loadProps();
        this.dataSourceTable.open();
        Object[] dataSourceNames = this.dataSourceSet.getDataSourceNames();
        
        if (dataSourceNames.length < 1) {
            this.dataSourceTable.insertRow(false);
            this.dataSourceTable.setString(
                this.nameColumn.getColumnName(),
                "DataSource1"
            );
            this.dataSourceTable.post();
        }
        else {
            Properties props = null;
            JdbcDataSource jdbcDataSource = null;
            String name = null;
        
            for(int i = 0; i < dataSourceNames.length; i++) {
                name = dataSourceNames[i].toString();
                jdbcDataSource = (JdbcDataSource)this.dataSourceSet.getDataSource(name);
                props = jdbcDataSource.getProperties();
        
                this.dataSourceTable.insertRow(false);
            
                this.dataSourceTable.setString(
                    this.nameColumn.getColumnName(), name
                );
                // parseInt throws if the port property is missing or not a number; that ends the
                // load, and the constructor catches it, keeping rows already posted.
                this.dataSourceTable.setInt(
                    this.portColumn.getColumnName(),
                    Integer.parseInt(props.getProperty("port"))
                );
                this.dataSourceTable.setString(
                    this.hostColumn.getColumnName(),
                    props.getProperty("host")
                );
                this.dataSourceTable.setString(
                    this.databaseNameColumn.getColumnName(), jdbcDataSource.getDatabaseName()
                );
            
                String user = jdbcDataSource.getUser();
            
                if (user != null) {
                    this.dataSourceTable.setString(
                        this.userColumn.getColumnName(), user
                    );
                    this.dataSourceTable.setString(
                        this.passwordColumn.getColumnName(), jdbcDataSource.getPassword()
                    );
                    this.dataSourceTable.setBoolean(
                        this.rememberLoginColumn.getColumnName(), true
                    );
                }
            
                this.dataSourceTable.post();
            }
        }
    }
    
    /**
     * Every key starting with datasource is removed before dataSourceSet writes its entries; other
     * keys read from the file are written back unchanged. The directories are created first so the
     * output stream can open on a first run.
     */
    public final void storeProps() {
        String propName = null;
        
        for (
            Enumeration keys = this.properties.keys();
            keys.hasMoreElements();
        ) {
            propName = keys.nextElement().toString();
            
            if (propName.startsWith("datasource"))
                this.properties.remove(propName);
        }
        
        this.dataSourceSet.store(this.properties);
        
        String propsPath = getPropsPath();
        
        try {
            FileUtil.makeSubDirs(propsPath);
            FileOutputStream file = new FileOutputStream(propsPath);
            try {
                this.properties.store(file, "");
            } finally {
                file.close();
            }
        } catch(IOException x) {
            this.logException(x);
        }
    }
    
    /**
     * Each call replaces properties and dataSourceSet with new empty objects, so nothing from an
     * earlier load survives; a missing file leaves both empty, and a read error is logged.
     */
    private final void loadProps() {
        this.properties = new Properties();
        this.dataSourceSet = new DataSourceSet();
        String propsPath = this.getPropsPath();
        FileUtil.makeSubDirs(propsPath);
        File file = new File(propsPath);
        
        if (file.exists()) {
            try {
                FileInputStream fileIn = new FileInputStream(propsPath);
                BufferedInputStream buf = new BufferedInputStream(fileIn);
                try {
                    this.properties.load(buf);
                } finally {
                    buf.close();
                }
                this.dataSourceSet.load(this.properties);
            } catch(IOException x) {
                this.logException(x);
            }
        }
    }

    /**
     * Joins user.home, a fixed hidden directory and datasource.properties with the platform
     * separator; with user.home /home/u the result is /home/u/, that directory,
     * /datasource.properties.
     */
    private final String getPropsPath() {
        StringBuffer buffer = new StringBuffer();
        String userHome = System.getProperty("user.home");
        buffer.append(userHome);
        buffer.append(File.separatorChar);
        buffer.append(".jdatastore7");
        buffer.append(File.separatorChar);
        buffer.append("datasource.properties");
    
        return buffer.toString();
    }

    public TableDataSet getDataSourceTable() {
        return this.dataSourceTable;
    }

    /**
     * Created on the first call and shared afterwards; MirrorPanel gets its mirror table from this
     * one instance.
     */
    public static DataSourceModule getDataModule() {
        if (instance == null)
            instance = new DataSourceModule();
        
        return instance;
    }
    
    /**
     * Sets each column's name, type, default and display ordinal (name 0, port 2, database name 3,
     * user 4, password 5, create 6, remember login 7, cache 8; host gets none), then sorts the
     * table and attaches the columns. Must run before loadDataSources, which writes rows by these
     * column names.
     */
    private void initColumns() throws Exception {
        Column column = this.databaseNameColumn;
        column.setColumnName(DataSourceColumns.DATABASE_NAME);
        column.setDataType(16);
        column.setPreferredOrdinal(3);
        column.setSqlType(0);
        column.setDefault("c:/tmp/emp.jds");
        
        // Holds the live MetaDataCache object for its row; loading from the file never fills it,
        // only connect does.
        column = this.metadataCacheColumn;
        column.setColumnName(DataSourceColumns.METADATA_CACHE);
        column.setDataType(17);
        column.setPreferredOrdinal(8);
        column.setVisible(0);
        column.setSqlType(0);
        
        column = this.rememberLoginColumn;
        column.setCaption("");
        column.setColumnName(DataSourceColumns.REMEMBER_LOGIN);
        column.setDataType(11);
        column.setDefault("true");
        column.setPreferredOrdinal(7);
        
        column = this.nameColumn;
        column.setColumnName(DataSourceColumns.NAME);
        column.setDataType(16);
        column.setWidth(1000);
        column.setPreferredOrdinal(0);
        column.setSqlType(0);
        column.addColumnChangeListener(new DataSourceNameListener(this));
        
        column = this.createColumn;
        column.setCaption("");
        column.setColumnName(DataSourceColumns.CREATE);
        column.setDataType(11);
        column.setPreferredOrdinal(6);
        column.setSqlType(0);
        
        column = this.passwordColumn;
        column.setColumnName(DataSourceColumns.PASSWORD);
        column.setDataType(16);
        column.setDefault("masterkey");
        column.setPreferredOrdinal(5);
        column.setSqlType(0);
        
        column = this.userColumn;
        column.setColumnName(DataSourceColumns.USER);
        column.setDataType(16);
        column.setDefault("SYSDBA");
        column.setPreferredOrdinal(4);
        column.setSqlType(0);
        
        column = this.portColumn;
        column.setColumnName(DataSourceColumns.PORT);
        column.setDataType(4);
        column.setDefault("2508");
        column.setPreferredOrdinal(2);
        column.setSqlType(0);
        
        column = this.hostColumn;
        column.setColumnName(DataSourceColumns.HOST);
        column.setDataType(16);
        column.setDefault("localhost");
        column.setSqlType(0);
        
        // Rows are kept ordered by the NAME column, so createDataSource's new row takes its sorted
        // place.
        SortDescriptor sortDescriptor = (new SortDescriptor("", new String[] {
			DataSourceColumns.NAME }, new boolean[] { false },
                                          null, 2));
        this.dataSourceTable.setSort(sortDescriptor);
        this.dataSourceTable.addNavigationListener(new DataSourceNavigationListener(this));
        dataSourceTable.setColumns(new Column[] {
        	this.nameColumn,
            this.hostColumn,
            this.portColumn,
            this.databaseNameColumn,
            this.userColumn,
            this.passwordColumn,
            this.createColumn,
            this.rememberLoginColumn,
            this.metadataCacheColumn
        });
    }
    
    /**
     * All columns and views must exist before initColumns configures them; a failure during setup
     * or loading is printed and leaves the module partly loaded instead of failing construction.
     */
    public DataSourceModule() {
        dataSourceTable = new TableDataSet();
        hostColumn = new Column();
        portColumn = new Column();
        userColumn = new Column();
        passwordColumn = new Column();
        createColumn = new Column();
        nameColumn = new Column();
        rememberLoginColumn = new Column();
        metadataCacheColumn = new Column();
        databaseNameColumn = new Column();
        mirrorTable = new DataSetView();
        scopeView = new DataSetView();
        try {
            initColumns();
            loadDataSources();
        }
        catch(Exception x) {
            x.printStackTrace();
        }
    }
}
