/*
 * Backs the console's view of one named data source. It keeps the credentials used to connect,
 * opens and caches metadata and admin views, and runs DB_ADMIN procedures on the server. The views
 * cover mirrors, mirror schedules, database settings, mirror status, connections and locks, and
 * the server's status logs are copied into local files. Metadata-backed views all come from the
 * inherited metadata cache through one shared MetaDataScope, which each getter clears and refills
 * just before asking for its view. Edits stay pending until saveMetaDataChanges resolves them to
 * the driver, and closeMetaDataCache drops every cached view, log file and the cached mirror id so
 * the next getter reloads. Listener callbacks link the connections view and the
 * connection-properties row back to server calls and the data-source set, and failures are mostly
 * reported through applicationLogic rather than thrown.
 */
package com.borland.dbtools.jconsole.model;

import com.borland.datastore.jdbc.DataStoreServer;
import com.borland.dbtools.isql.DataSourceCommandModel;
import com.borland.dbtools.isql.DataSourceSetModel;
import com.borland.dbtools.jconsole.panel.HexFormatter;
import com.borland.dbtools.jconsole.panel.PasswordFormatter;
import com.borland.dbtools.metadata.LongHexFormatter;
import com.borland.dbtools.metadata.MetaDataCache;
import com.borland.dbtools.metadata.MetaDataResolutionManager;
import com.borland.dbtools.metadata.MetaDataScope;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.EditListener;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.ParameterRow;
import com.borland.dx.dataset.ProviderHelp;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.RowFilterListener;
import com.borland.dx.dataset.RowFilterResponse;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.dx.util.DataSourceSet;
import com.borland.javax.sql.JdbcDataSource;
import com.borland.jb.util.ChainedException;
import com.borland.jb.util.ErrorResponse;
import com.borland.jb.util.ExceptionChain;
import com.borland.jb.util.VetoException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.Vector;

import javax.sql.DataSource;

public class DataSourceUiModel extends DataSourceCommandModel implements RowFilterListener, EditListener, DataChangeListener, IdChangedListener {
  /**
   * Marker value meaning the mirror id has not been fetched yet; the code compares mirrorId
   * against the literal -2L.
   */
  private static final long unsetId = -2L;
  /**
   * Set when a mirror schedule view with unsaved edits is closed on switching to another mirror,
   * so metaDataChangesPending still reports those edits after the view is gone.
   */
  private boolean metaDataDirty;
  /**
   * Credentials from the last connect call, reused by reconnect and by openRemoteConnection for
   * mirror connections.
   */
  private String password;
  private String user;
  /**
   * Server's id for the mirror this connection reaches, fetched lazily by getMirrorId and reset to
   * -2 by disconnect and closeMetaDataCache.
   */
  private long mirrorId;
  private String scheduleMirrorName;
  /**
   * Local copies of the server status logs, one File per log id from oldestLogId to newestLogId,
   * in ascending id order.
   */
  private Vector logFiles;
  private int oldestLogId;
  private int newestLogId;
  /**
   * Passed as the select flags of ad hoc queries run by executeSelectQuery.
   */
  private int selectFlags = 2;
  /**
   * Wrapper around the current JDBC connection for QueryDataSet queries; built on first query and
   * cleared when disconnect leaves no connection.
   */
  private Database database;
  /**
   * Shared by every metadata view getter and by saveMetaDataChanges; its contents are valid only
   * until the next getter clears it.
   */
  private MetaDataScope scope = new MetaDataScope();
  private ParameterRow mirrorStatusParams;
  private DataSet mirrorScheduleView;
  private DataRow mirrorLookupRow;
  private DataSet mirrorRowsView;
  private DataSet mirrorView;
  private DataSet mirrorStatusView;
  private DataSet databaseSettingsView;
  /**
   * Current result of getConnections; this model is registered as its edit listener so deleting a
   * row closes that server connection.
   */
  private DataSet connectionsView;
  /**
   * Connection-properties row of this data source; editable only while disconnected.
   */
  private DataSet connectionRowView;

  public DataSourceUiModel(String name, DataSourceSetModel model) {
    super(name, model);
    this.mirrorId = -2L;
  }

  public void filterRow(ReadRow row, RowFilterResponse response) {
    // Rows whose METADATA_STATUS has bit 4 set are filtered out.
    boolean accept = true;
    Column cc = row.hasColumn("METADATA_STATUS");
    // Example: status 5 has bit 4 set and is hidden, status 3 does not and is kept. A row without
    // the column is always accepted.
    if (cc != null) accept = (row.getInt(cc.getOrdinal()) & 4) == 0;
    if (accept) response.add();
  }

  public void deleteError(DataSet dataSet, DataSetException ex, ErrorResponse response) {
  }

  public void updateError(DataSet dataSet, ReadWriteRow row, DataSetException ex, ErrorResponse response) {
  }

  public void addError(DataSet dataSet, ReadWriteRow row, DataSetException ex, ErrorResponse response) {
  }

  public void editError(DataSet dataSet, Column column, Variant variant, DataSetException ex, ErrorResponse response) {
  }

  public void inserted(DataSet dataSet) {
  }

  public void inserting(DataSet dataSet) throws Exception {
  }

  public void modifying(DataSet dataSet) throws Exception {
  }

  public void deleted(DataSet dataSet) {
  }

  public void added(DataSet dataSet) {
  }

  public void adding(DataSet dataSet, ReadWriteRow row) {
  }

  public void updated(DataSet dataSet) {
  }

  public void updating(DataSet dataSet, ReadWriteRow row, ReadRow row2) throws Exception {
  }

  public void canceling(DataSet dataSet) throws Exception {
  }

  public void deleting(DataSet dataSet) throws Exception {
    // Deleting a row of the connections view closes that server connection; veto if it fails.
    if (dataSet == this.connectionsView) {
      boolean closed = false;
      CallableStatement statement = null;

      try {
        // The connection is identified by its ID plus BIRTH in milliseconds, so a later connection
        // that reuses the ID is not closed.
        statement = this.getConnection().prepareCall("?=CALL DB_ADMIN.CLOSE_CONNECTION(?,?)");
        statement.registerOutParameter(1, 16);
        statement.setInt(2, this.connectionsView.getInt("ID"));
        statement.setLong(3, this.connectionsView.getTimestamp("BIRTH").getTime());
        statement.execute();
        // Any failure above, including a missing connection, leaves closed false and ends in the
        // veto below.
        closed = statement.getBoolean(1);
      } catch (Exception ignored) {
        ;
      } finally {
        this.closeStatement(statement);
      }

      if (!closed) {
        // Throwing from deleting cancels the row deletion, so the view keeps rows for connections
        // that could not be closed.
        throw new VetoException(Res.getString(48));
      }
    }

  }

  public void postRow(DataChangeEvent event) throws Exception {
    DataChangeEvent dce = event;
  }

  public void dataChanged(DataChangeEvent e) {
    // Only events from the connection-properties row with this event id write the row back to the
    // data-source set and mark the set as modified.
    if (e.getSource() != null && e.getSource() == this.connectionRowView && e.getID() == 4) {
      this.getDataSourceSet().applyChange(this.name, this.connectionRowView);
      this.dataSourceSetModel.setModified(true);
    }

  }

  private final void closeConnection(Connection connection) {
    try {
      if (connection != null) connection.close();
    } catch (Exception ignored) {
      ;
    }

  }

  private final void closeStatement(Statement statement) {
    try {
      if (statement != null) statement.close();
    } catch (Exception ignored) {
      ;
    }

  }

  private final Connection openRemoteConnection(String mirror) throws SQLException {
    // Requires getMirrorView to have run first, since mirrorView is read without a null check. The
    // scan moves the view's cursor.
    this.mirrorView.first();

    while (this.mirrorView.inBounds() && !this.mirrorView.getString(0).equals(mirror)) this.mirrorView.next();

    // An unknown mirror name yields null rather than an exception.
    if (!this.mirrorView.inBounds()) return null; else {
      String url = "jdbc:borland:dsremote://" + this.mirrorView.getString("HOST") + "/" + this.mirrorView.getString("FILE_NAME");
      Properties props = new Properties();
      if (!this.mirrorView.isNull("PORT")) props.setProperty("port", String.valueOf(this.mirrorView.getInt("PORT")));
      props.setProperty("user", this.user);
      props.setProperty("password", this.password);
      // The remote connection is opened with readOnlyTx set to true.
      props.setProperty("readOnlyTx", Boolean.TRUE.toString());
      return DriverManager.getConnection(url, props);
    }
  }

  private final long getMirrorId() throws SQLException {
    if (this.mirrorId == -2L) {
      // Asked once per connection; the cached value is reused until it is reset to -2.
      CallableStatement statement = this.getConnection().prepareCall("?=CALL DB_ADMIN.GET_MIRROR_ID()");
      try {
        statement.registerOutParameter(1, -5);
        statement.executeUpdate();
        this.mirrorId = statement.getLong(1);
      } finally {
        this.closeStatement(statement);
      }
    }

    return this.mirrorId;
  }

  private boolean isReadOnlyTx() {
    DataSource dataSource = this.getDataSourceSet().getDataSource(this.name);
    if (!(dataSource instanceof JdbcDataSource)) {
      return false;
    } else {
      Properties properties = ((JdbcDataSource)dataSource).getProperties();
      // Missing properties or a missing readOnlyTx entry both count as false; the comparison
      // ignores case.
      return properties != null && properties.getProperty("readOnlyTx", "false").equalsIgnoreCase("true");
    }
  }

  public boolean setPrimaryMirror(String mirror, long connectionId, long primaryMirrorId, boolean setIt, boolean shutdown) {
    PreparedStatement statement = null;
    Connection remoteConnection = null;

    boolean succeeded;
    try {
      // Pending metadata edits are saved before the mirror change, and the call aborts if that
      // save fails. The cache is closed later anyway, so unsaved edits would otherwise be lost.
      if (this.metaDataChangesPending()) {
        if (!this.saveMetaDataChanges(false)) {
          return false;
        }

        this.applicationLogic.committed(this.name, (Exception)null);
      }

      // A mirror other than the connected one is reached through its own remote connection.
      Connection destinationConnection = this.getConnection();
      // Example: connected to mirror id 3 and asked about connection id 5, the call runs on a new
      // connection to the named mirror. If that name is not in the mirror view, no statement runs
      // and the method still returns true.
      if (connectionId != this.getMirrorId()) {
        remoteConnection = destinationConnection = this.openRemoteConnection(mirror);
      }

      if (destinationConnection != null) {
        statement = destinationConnection.prepareStatement("CALL DB_ADMIN.SET_PRIMARY_MIRROR(?,?,?)");
        statement.setLong(1, primaryMirrorId);
        statement.setBoolean(2, setIt);
        statement.setBoolean(3, shutdown);
        statement.execute();
        statement.close();
        statement = null;
        // Mirror metadata changed on the server, so cached views are dropped and rebuilt on next
        // access.
        this.closeMetaDataCache();
      }

      succeeded = true;
    } catch (Exception ex) {
      this.applicationLogic.error(ex.getMessage(), ex);
      return false;
    } finally {
      this.closeStatement(statement);
      this.closeConnection(remoteConnection);
      // The local connection is always dropped after the call, even on failure.
      this.disconnect();
      // It is reopened only when the change ran on it directly or when the data source is
      // configured read-only. After a remote change on a writable data source the model stays
      // disconnected. Reconnect failures are ignored.
      if (remoteConnection == null || this.isReadOnlyTx()) try {
        this.reconnect();
      } catch (Exception ignored) {
        ;
      }

    }

    return succeeded;
  }

  public boolean updateMirrors() {
    // A null name makes updateMirror synchronize every mirror in the view.
    return this.updateMirror((String)null);
  }

  public boolean updateMirror(String mirror) {
    PreparedStatement statement = null;

    boolean succeeded;
    try {
      if (this.metaDataChangesPending()) {
        if (!this.saveMetaDataChanges(false)) {
          return false;
        }

        this.applicationLogic.committed(this.name, (Exception)null);
      }

      // Ensures mirrorView is built. If building it failed, the next line throws and the failure
      // is reported as an error.
      this.getMirrorView();
      this.mirrorView.first();
      if (this.mirrorView.inBounds()) {
        statement = this.getConnection().prepareStatement("CALL DB_ADMIN.SYNCH_MIRROR(?)");

        while(this.mirrorView.inBounds()) {
          // A row matches when no name filter was given or its first column equals the requested
          // name; one prepared statement is reused for every match.
          if (mirror == null || mirror.equals(this.mirrorView.getString(0))) {
            statement.setString(1, this.mirrorView.getString(0));
            statement.execute();
          }

          this.mirrorView.next();
        }

        statement.close();
        statement = null;
      }

      // The finally block still runs after this return and after the early false return above.
      return true;
    } catch (Exception ex) {
      this.applicationLogic.error(ex.getMessage(), ex);
      succeeded = false;
    } finally {
      this.closeStatement(statement);
    }

    return succeeded;
  }

  public void error(String msg, Exception e) {
    this.applicationLogic.error(msg, e);
  }

  public void cannotEditReadOnlyConnection() {
    this.applicationLogic.error(Res.getString(40), (Exception)null);
  }

  public boolean idChanged(DataSet dataSet, int columnOrdinal, Variant newValue) {
    // Editing the name column of a mirror row is routed through renameMirror, which posts the
    // change itself; false is returned in that case.
    if (dataSet == this.mirrorRowsView && columnOrdinal == 0) {
      this.renameMirror(dataSet.getString(0), newValue.getString());
      return false;
    } else {
      // Any edit of the connection-properties row marks the data-source set modified. Changing its
      // first column renames the data source and returns false.
      if (dataSet == this.connectionRowView) {
        this.dataSourceSetModel.setModified(true);
        if (columnOrdinal == 0) {
          this.rename(newValue.getString());
          return false;
        }
      }

      return true;
    }
  }

  public void reconnect() throws Exception {
    this.connect(this.user, this.password);
  }

  public boolean startThisServer() {
    DataSource dataSource = this.getDataSourceSet().getDataSource(this.name);
    if (dataSource != null && dataSource instanceof JdbcDataSource) {
      // Starts a server on this data source's configured port. The exception returned by
      // startServer is not examined, so true means only that a start was attempted.
      startServer(((JdbcDataSource)dataSource).getPortNumber());
      return true;
    } else {
      return false;
    }
  }

  public boolean isLocalHost() {
    DataSource dataSource = this.getDataSourceSet().getDataSource(this.name);
    if (dataSource != null && dataSource instanceof JdbcDataSource) {
      JdbcDataSource jdbcDataSource = (JdbcDataSource)dataSource;
      // Local means the URL is absent or a dsremote URL, the protocol is exactly "tcp", and the
      // server name is "localhost" in any case. Example: tcp and "LocalHost" with a null URL gives
      // true.
      return (jdbcDataSource.getUrl() == null || jdbcDataSource.getUrl().startsWith("jdbc:borland:dsremote:")) && "tcp".equals(jdbcDataSource.getNetworkProtocol()) && "localhost".equalsIgnoreCase(jdbcDataSource.getServerName());
    } else {
      return false;
    }
  }

  public void commit() {
    Exception exception = null;

    try {
      Connection conn = this.getConnection();
      if (conn != null) {
        conn.commit();
        // A new transaction is begun after each commit or rollback.
        this.startSqlTransaction(false);
      }
    } catch (Exception ex) {
      exception = ex;
    }

    // Listeners are always told about the commit, with the exception or null on success or when
    // there is no connection.
    this.applicationLogic.committed(this.name, exception);
  }

  public void rollback() {
    Connection conn = this.getConnection();
    if (conn != null) {
      try {
        conn.rollback();
        this.startSqlTransaction(false);
      } catch (Exception ex) {
        this.applicationLogic.error(ex.getMessage(), ex);
        return;
      }
    }

    this.applicationLogic.rolledBack(this.name);
  }

  public boolean revertMetaDataChanges() {
    // Reverting just discards the cached views, so the next getter rereads the server's current
    // metadata.
    this.closeMetaDataCache();
    this.applicationLogic.metaDataReverted(this.name, (Exception)null);
    return true;
  }

  public boolean saveMetaDataChanges(boolean commitChanges) {
    Exception first = null;
    // Only a model that has opened the mirror view or the database settings view saves anything.
    // Otherwise first stays null, nothing is reported, the dirty flag is cleared and true is
    // returned.
    if (this.mirrorView != null || this.databaseSettingsView != null) {
      try {
        MetaDataCache cache = this.getMetaDataCache();
        // The shared scope is cleared before being handed to the resolver as its source scope.
        this.scope.clear();
        MetaDataResolutionManager manager = new MetaDataResolutionManager();
        manager.setSourceCache(cache);
        manager.setSourceScope(this.scope);
        manager.setSaveToDriver(true);
        manager.save();
        first = manager.getFirstError();
        if (first == null) {
          // On a clean save a fresh transaction is started and the cache is closed so views reload
          // with the saved state.
          this.startSqlTransaction(false);
          this.closeMetaDataCache();
        }
      } catch (Exception ex) {
        first = ex;
      }

      // The commitChanges flag only goes to the metaDataSaved notification; the save itself does
      // not depend on it.
      this.applicationLogic.metaDataSaved(this.name, commitChanges, first);
    }

    if (first == null) {
      // The dirty flag survives a failed save, so pending changes are still reported afterward.
      this.metaDataDirty = false;
    }

    return first == null;
  }

  public boolean saveMetaDataChanges() {
    return this.saveMetaDataChanges(true);
  }

  private boolean hasPendingChanges(DataSet data) {
    // A view counts as changed only through its backing storage; null views or views without
    // storage count as unchanged.
    return data != null && data.getStorageDataSet() != null && data.getStorageDataSet().changesPending();
  }

  public boolean metaDataChangesPending() {
    // Checks the dirty flag first, then each cached metadata view. Views never opened are null and
    // count as unchanged.
    if (this.metaDataDirty) return true;
    if (this.hasPendingChanges(this.mirrorView)) return true;
    if (this.hasPendingChanges(this.mirrorRowsView)) return true;
    if (this.hasPendingChanges(this.mirrorScheduleView)) return true;
    return this.hasPendingChanges(this.databaseSettingsView);
  }

  /**
   * Fetches a status log from the server. When a file is given, the part beyond its current
   * length is appended to it; otherwise a new temporary file is created.
   */
  private File writeStatusLog(int logId, File into) {
    CallableStatement statement = null;
    InputStream istream = null;
    BufferedOutputStream ostream = null;
    try {
      boolean append = into != null;
      // Example: a file already holding 1200 bytes asks the server for the log from offset 1200
      // and appends, so only new text is fetched.
      long offset = append ? into.length() : 0L;
      statement = this.getConnection().prepareCall("?=CALL DB_ADMIN.GET_STATUS_LOG(?,?)");
      statement.registerOutParameter(1, 2000);
      statement.setInt(2, logId);
      statement.setLong(3, offset);
      statement.execute();
      istream = (InputStream)statement.getObject(1);
      if (into == null) {
        File tempDir = new File(System.getProperty("java.io.tmpdir"));
        // The temp directory is created if missing before the temp file is made there, named "db"
        // plus the log id.
        tempDir.mkdirs();
        into = File.createTempFile("db" + String.valueOf(logId), ".log", tempDir);
      }

      ostream = new BufferedOutputStream(new FileOutputStream(into, append));
      byte[] buffer = new byte[8000];
      int len = istream.read(buffer);

      // Copies until read returns 0 or -1, in chunks of up to 8000 bytes.
      while(len > 0) {
        ostream.write(buffer, 0, len);
        len = istream.read(buffer);
      }

      ostream.close();
      istream.close();
      statement.close();
      return into;
    } catch (Exception ex) {
      // Failures are reported and give null, and callers skip null files.
      this.applicationLogic.error(Res.getString(36), ex);
      return null;
    } finally {
      try {
        if (ostream != null) ostream.close();
      } catch (Exception ignored) {
        ;
      }
      try {
        if (istream != null) istream.close();
      } catch (Exception ignored) {
        ;
      }
      this.closeStatement(statement);
    }
  }

  private void deleteLogFiles() {
    if (this.logFiles != null) {
      for(int i = 0; i < this.logFiles.size(); ++i) {
        File file = (File)this.logFiles.elementAt(i);
        // Only the files are removed; the logFiles vector keeps its entries.
        if (file.exists()) file.delete();
      }

    }
  }

  private void refreshLogFiles() {
    // Refreshing assumes loadLogFiles already ran and produced at least one file. The newest log
    // is reread from its saved length so appended lines arrive.
    File lastFile = (File)this.logFiles.lastElement();
    this.writeStatusLog(this.newestLogId, lastFile);

    try {
      // The server's newest id is read once. Example: newestLogId 5 and the server at 7 fetches
      // logs 6 and 7 into new files and leaves newestLogId at 7. A failed fetch still advances the
      // id.
      for(int newLogId = this.getNewestLogId(); newLogId > this.newestLogId; ++this.newestLogId) {
        File file = this.writeStatusLog(this.newestLogId + 1, (File)null);
        if (file != null) this.logFiles.addElement(file);
      }
    } catch (Exception ex) {
      this.disconnectIfConnectionLost(ex);
      this.applicationLogic.error(Res.getString(36), ex);
    }

  }

  private void loadLogFiles() {
    try {
      this.newestLogId = this.getNewestLogId();
      this.oldestLogId = this.getOldestLogId();
      // An oldest id of -1 is treated as the newest, so only one log is fetched. Example: newest
      // 5, oldest 3 loads logs 3, 4 and 5.
      if (this.oldestLogId == -1) this.oldestLogId = this.newestLogId;
      this.logFiles = new Vector();

      for(int id = this.oldestLogId; id <= this.newestLogId; ++id) {
        File file = this.writeStatusLog(id, (File)null);
        if (file != null) this.logFiles.addElement(file);
      }
    } catch (Exception ex) {
      this.disconnectIfConnectionLost(ex);
      this.applicationLogic.error(Res.getString(36), ex);
    }

  }

  private final int getNewestLogId() throws SQLException {
    return this.queryInt("?=CALL DB_ADMIN.GET_NEWEST_STATUS_LOG_ID()");
  }

  private final int getOldestLogId() throws SQLException {
    return this.queryInt("?=CALL DB_ADMIN.GET_OLDEST_STATUS_LOG_ID()");
  }

  public Vector getLogFiles(boolean update) {
    // The first call loads all logs; later calls reread from the server only when update is true.
    if (this.logFiles == null) this.loadLogFiles(); else if (update) this.refreshLogFiles();
    return this.logFiles;
  }

  private void executeWithFilter(String sql, int value) {
    try {
      CallableStatement statement = this.getConnection().prepareCall(sql);
      statement.setInt(1, value);
      statement.execute();
      statement.close();
    } catch (Exception ex) {
      // Failures are reported, not thrown, so callers of the filter setters get no result.
      this.applicationLogic.error(Res.getString(38), ex);
    }

  }

  private final int queryInt(String sql) throws SQLException {
    CallableStatement statement = this.getConnection().prepareCall(sql);
    // The procedure's single return value is read as an int from parameter 1.
    statement.registerOutParameter(1, 4);
    statement.execute();
    int value = statement.getInt(1);
    statement.close();
    return value;
  }

  private final int queryIntOrMinusOne(String sql) {
    try {
      return this.queryInt(sql);
    } catch (Exception ex) {
      this.disconnectIfConnectionLost(ex);
      this.applicationLogic.error(Res.getString(16), ex);
      // -1 is the failure result, so getConnectionFilters and getDatabaseFilters return -1 when
      // the server call fails.
      return -1;
    }
  }

  public void setConnectionFilters(int filters) {
    this.executeWithFilter("CALL DB_ADMIN.SET_STATUS_LOG_FILTER(?)", filters);
  }

  public void setDatabaseFilters(int filters) {
    this.executeWithFilter("CALL DB_ADMIN.SET_DATABASE_STATUS_LOG_FILTER(?)", filters);
  }

  public int getConnectionFilters() {
    return this.queryIntOrMinusOne("?=CALL DB_ADMIN.GET_STATUS_LOG_FILTER()");
  }

  public int getDatabaseFilters() {
    return this.queryIntOrMinusOne("?=CALL DB_ADMIN.GET_DATABASE_STATUS_LOG_FILTER()");
  }

  public void renameMirror(String oldName, String newName) {
    // Renaming to the same name does nothing.
    if (!oldName.equals(newName)) {
      // getMirrorRow leaves the cursor on a matching row only if one exists, so the first column
      // is compared to confirm the match. An existing mirror with the new name is reported as an
      // error and nothing changes.
      if (this.getMirrorRow(newName).getString(0).equals(newName)) {
        RuntimeException ex = new RuntimeException(Res.bundle.format(39, newName));
        this.applicationLogic.error(ex.getMessage(), ex);
      } else {
        DataSet mirror = this.getMirrorRow(oldName);
        // An unknown old name is silently ignored.
        if (mirror.getString(0).equals(oldName)) {
          mirror.setString(0, newName);
          mirror.post();
          this.applicationLogic.mirrorRenamed(this.name, oldName, newName);
        }
      }
    }
  }

  public DataSet getMirrorSchedule(String mirrorName) {
    // One schedule view is cached per mirror name; asking for another mirror replaces it.
    if (this.mirrorScheduleView == null || !mirrorName.equals(this.scheduleMirrorName)) {
      if (this.mirrorScheduleView != null) {
        if (this.hasPendingChanges(this.mirrorScheduleView)) {
          // Unsaved schedule edits would vanish when the view closes, so the dirty flag keeps
          // metaDataChangesPending true.
          this.metaDataDirty = true;
        }

        this.mirrorScheduleView.close();
      }

      this.scope.clear();
      this.scope.setMirrorName(mirrorName);
      MetaDataCache cache = this.getMetaDataCache();

      try {
        this.mirrorScheduleView = cache.getScopeView(this.scope);
        // Unmodified rows are posted too when the cursor leaves them.
        this.mirrorScheduleView.setPostUnmodifiedRow(true);
      } catch (Exception ex) {
        this.disconnectIfConnectionLost(ex);
        this.applicationLogic.error(Res.getString(0), ex);
      }

      // The name is recorded even if loading failed, so the same name is not retried until the
      // cache closes.
      this.scheduleMirrorName = mirrorName;
    }

    return this.mirrorScheduleView;
  }

  public boolean isReadOnlyMirror() {
    boolean readOnly = false;
    // The mirror view is read-only when it was never built, has no storage, or its storage is
    // read-only.
    if (this.mirrorView == null) {
      readOnly = true;
    }

    StorageDataSet storage = this.mirrorView == null ? null : this.mirrorView.getStorageDataSet();
    if (storage == null || storage.isReadOnly()) {
      readOnly = true;
    }

    if (readOnly) {
      // Asking also reports the read-only error to the user, so callers need not report it again.
      this.cannotEditReadOnlyConnection();
    }

    return readOnly;
  }

  public void removeMirror(String name) {
    DataSet mirror = this.getMirrorRow(name);
    // The row is deleted only when locate found the exact name and the mirrors are editable.
    if (mirror.getString(0).equals(name) && !this.isReadOnlyMirror()) {
      mirror.deleteRow();
      this.applicationLogic.mirrorRemoved(this.name, name);
    }
  }

  public void addMirror(String name) {
    // Builds the mirror view if needed; isReadOnlyMirror then rejects the add if that failed.
    this.getMirrorView();
    if (!this.isReadOnlyMirror()) {
      this.mirrorView.last();
      // With a null name, NAME keeps whatever value the new row gets by default; it is read back
      // after posting so listeners get the stored name.
      this.mirrorView.insertRow(false);
      if (name != null) {
        this.mirrorView.setString("NAME", name);
      }

      this.mirrorView.post();
      String newMirror = this.mirrorView.getString("NAME");
      this.applicationLogic.mirrorAdded(this.name, newMirror);
    }
  }

  /** Positions the mirror view on the row with the given name, if there is one. */
  public DataSet getMirrorRow(String mirrorName) {
    // Unlike getMirrorView, building this view has no catch, so metadata failures propagate to the
    // caller.
    if (this.mirrorRowsView == null) {
      MetaDataCache cache = this.getMetaDataCache();
      this.scope.clear();
      this.scope.setDataSourceObject("MIRROR");
      this.mirrorRowsView = cache.getScopeView(this.scope);
      // The lookup row holds only the first column, so locate matches on mirror name alone.
      this.mirrorLookupRow = new DataRow(this.mirrorRowsView, this.mirrorRowsView.getColumn(0).getColumnName());
    }

    this.mirrorLookupRow.setString(0, mirrorName);
    // If no row matches, the cursor stays where it was; callers compare the first column with the
    // requested name to tell.
    this.mirrorRowsView.locate(this.mirrorLookupRow, Locate.FIRST);
    return this.mirrorRowsView;
  }

  public DataSet getMirrorView() {
    if (this.mirrorView == null) {
      MetaDataCache cache = this.getMetaDataCache();
      this.scope.clear();
      this.scope.setDataSourceObject("MIRROR");

      try {
        this.mirrorView = cache.getScopeView(this.scope);
      } catch (Exception ex) {
        this.disconnectIfConnectionLost(ex);
        // On failure mirrorView stays null and the next call retries.
        this.applicationLogic.error(Res.getString(21), ex);
      }
    }

    return this.mirrorView;
  }

  public boolean supportsMirrors() {
    MetaDataCache cache = this.getMetaDataCache();
    // Building the metadata cache is enough to answer; no view is opened.
    return cache.getMetaDataProperties().supportsMirror();
  }

  public DataSet getDatabaseSettings() {
    if (this.databaseSettingsView == null) {
      MetaDataCache cache = this.getMetaDataCache();
      this.scope.clear();
      this.scope.setDataSourceObject("DATABASE");

      try {
        this.databaseSettingsView = cache.getScopeView(this.scope);
      } catch (Exception ex) {
        this.disconnectIfConnectionLost(ex);
        // On failure the view stays null and the next call retries.
        this.applicationLogic.error(Res.getString(0), ex);
      }
    }

    return this.databaseSettingsView;
  }

  private static final void setCaption2(DataSet data, String name, int captionId) {
    data.getColumn(name).setCaption(Res.getString(captionId));
  }

  private static final void hideColumn(DataSet data, String name) {
    data.getColumn(name).setHidden(true);
  }

  private static final void setHexFormatter(DataSet data, String name) {
    Column column = data.getColumn(name);
    // The formatter is built for the column's own data type.
    column.setFormatter(new HexFormatter(column.getDataType()));
  }

  public DataSet getMirrorStatus() {
    if (this.mirrorStatusView == null) {
      // The parameter row is built before the query opens: CHECK_STATUS is false for the open and
      // is left true afterward. The status view is built once and kept until the cache closes.
      this.mirrorStatusParams = new ParameterRow();
      this.mirrorStatusParams.addColumn(new Column("CHECK_STATUS", (String)null, 11));
      this.mirrorStatusParams.setBoolean(0, false);
      this.mirrorStatusView = this.openQuery("CALL DB_ADMIN.GET_MIRRORS(NULL,TRUE)", 21, true, this.mirrorStatusParams);
      this.mirrorStatusParams.setBoolean(0, true);
      if (this.mirrorStatusView != null) {
        hideColumn(this.mirrorStatusView, "ID");
        hideColumn(this.mirrorStatusView, "BIRTH_STAMP");
        setCaption2(this.mirrorStatusView, "NAME", 32);
        setCaption2(this.mirrorStatusView, "VALIDATED_PRIMARY", 7);
        setCaption2(this.mirrorStatusView, "CONNECT_ERROR", 45);
        setCaption2(this.mirrorStatusView, "ATTACHED_AUTO_FAIL_OVER_COUNT", 47);
        setCaption2(this.mirrorStatusView, "ATTACHED_INSTANT_SYNCH_COUNT", 13);
        setCaption2(this.mirrorStatusView, "MIRROR_REPLAY_STAMP", 49);
        this.mirrorStatusView.getColumn("MIRROR_REPLAY_STAMP").setFormatter(new LongHexFormatter());
        setCaption2(this.mirrorStatusView, "TOTAL_AUTO_FAIL_OVER_COUNT", 35);
        setCaption2(this.mirrorStatusView, "TOTAL_INSTANT_SYNCH_COUNT", 2);
        // Builds the mirror view, whose visible columns this view should not show again.
        this.getMirrorView();
        // Hide the columns that the mirror view already shows, except the first.
        String[] cols = this.mirrorView.getColumnNames(this.mirrorView.getColumnCount());

        // The loop starts at 1, so the mirror name column stays visible in both views.
        for(int col = 1; col < cols.length; ++col) {
          if (!this.mirrorView.getColumn(col).isHidden()) {
            hideColumn(this.mirrorStatusView, this.mirrorView.getColumn(col).getColumnName());
          }
        }
      }
    }

    return this.mirrorStatusView;
  }

  public DataSet getLocks() {
    // A fresh read-only lock listing is queried on every call and is not cached.
    DataSet lockDataSet = this.openQuery("CALL DB_ADMIN.GET_LOCKS()", 46, true, (ReadWriteRow)null);
    if (lockDataSet != null) {
      setHexFormatter(lockDataSet, "COMP_MASK");
      setHexFormatter(lockDataSet, "LOCK_MASK");
      setCaption2(lockDataSet, "NAME", 4);
      setCaption2(lockDataSet, "USER", 25);
      setCaption2(lockDataSet, "TYPE", 11);
      setCaption2(lockDataSet, "GRANTED", 24);
      setCaption2(lockDataSet, "SHARED", 42);
      setCaption2(lockDataSet, "ROW", 34);
      setCaption2(lockDataSet, "COMP_MASK", 28);
      setCaption2(lockDataSet, "LOCK_MASK", 9);
    }

    return lockDataSet;
  }

  private final void closeConnectionsView() {
    if (this.connectionsView != null) {
      // The listener is removed before closing so the old storage no longer calls deleting on this
      // model.
      this.connectionsView.getStorageDataSet().removeEditListener(this);
      this.connectionsView.close();
      this.connectionsView = null;
    }

  }

  public DataSet getConnections() {
    // Each call drops the previous connections view and queries a new listing.
    this.closeConnectionsView();
    DataSet connectionsDataSet = this.openQuery("CALL DB_ADMIN.GET_CONNECTIONS()", 14, true, (ReadWriteRow)null);
    if (connectionsDataSet != null) {
      setCaption2(connectionsDataSet, "BIRTH", 5);
      setCaption2(connectionsDataSet, "FILE_NAME", 33);
      setCaption2(connectionsDataSet, "REMARKS", 29);
      setCaption2(connectionsDataSet, "HOST", 19);
      setCaption2(connectionsDataSet, "ID", 44);
      setCaption2(connectionsDataSet, "IP", 41);
      setCaption2(connectionsDataSet, "REMOTE_PORT", 31);
      setCaption2(connectionsDataSet, "USER", 23);
      connectionsDataSet.getColumn("USER").setWidth(16);
      // openQuery made the view read-only; deletion alone is turned back on so a user can close a
      // connection by deleting its row.
      connectionsDataSet.setEnableDelete(true);
      StorageDataSet storage = connectionsDataSet.getStorageDataSet();
      ProviderHelp.setMetaDataMissing(storage, true);
      storage.addEditListener(this);
      this.connectionsView = connectionsDataSet;
    }

    return connectionsDataSet;
  }

  public void modifyConnectionRow(DataSet data) {
    // Writes an edited copy of the connection properties into the data-source set and marks it
    // modified.
    this.getDataSourceSet().applyChange(this.name, data);
    this.dataSourceSetModel.setModified(true);
  }

  public DataSet getConnectionRow() {
    if (this.connectionRowView == null) {
      // The row comes from the data-source set's connection properties; it is built once and kept
      // until discardConnectionProps.
      this.connectionRowView = this.getDataSourceSet().getConnectionProperties(this.name);
      // Masks the password column when shown.
      this.connectionRowView.getColumn("PASSWORD").setFormatter(new PasswordFormatter(16));
      this.connectionRowView.addDataChangeListener(this);
      this.updateConnectionRowEditable();
    }

    return this.connectionRowView;
  }

  public void executionStatus(int msgId, boolean isError) {
    this.applicationLogic.executionStatus(this.name, msgId, isError);
  }

  /** Disconnects when the exception chain holds an SQLException with a connection (08) state. */
  final void disconnectIfConnectionLost(Throwable ex) {
    // Follows the exception chain until an SQLException or the end of the chain.
    while(ex != null && ex instanceof ChainedException && !(ex instanceof SQLException)) {
      ExceptionChain chain = ((ChainedException)ex).getExceptionChain();
      ex = chain == null ? null : chain.getException();
    }

    // SQLSTATE class 08 marks a connection error. Example: state "08S01" disconnects, "42000" does
    // not, and a null state never does.
    if (ex != null && ex instanceof SQLException && ((SQLException)ex).getSQLState() != null && ((SQLException)ex).getSQLState().startsWith("08")) {
      this.disconnect();
    }

  }

  private final DataSet openQuery(String query, int errorId, boolean setReadOnly, ReadWriteRow params) {
    try {
      // Opened with zero for both the metadata update setting and the select flags.
      DataSet opened = this.openQueryDataSet(query, 0, 0, params);
      if (setReadOnly) {
        // All three edit kinds are disabled when setReadOnly is set; getConnections re-enables
        // deletion afterward.
        opened.setEnableDelete(false);
        opened.setEnableInsert(false);
        opened.setEnableUpdate(false);
      }

      return opened;
    } catch (Exception ex) {
      this.disconnectIfConnectionLost(ex);
      this.applicationLogic.error(Res.getString(errorId), ex);
      return null;
    }
  }

  private DataSet openQueryDataSet(String query, int provide, int selectFlags, ReadWriteRow params) {
    // The Database wrapper is created once per connection and reused by later queries.
    if (this.database == null) {
      this.database = new Database();
      this.database.setJdbcConnection(this.getConnection());
    }

    QueryDataSet ret = new QueryDataSet();
    ret.setMetaDataUpdate(provide);
    // Parameters come from params, which may be null.
    ret.setQuery(new QueryDescriptor(this.database, query, params, true, selectFlags));
    ret.open();
    return ret;
  }

  public boolean executeSelectQuery(String query) {
    // A null query still notifies listeners, with null query and results.
    if (query == null) {
      this.applicationLogic.queryExecuted(this.name, (String)null, (DataSet)null, (Exception)null);
      return true;
    } else {
      // Unlike openQuery, failures here are not caught, so they propagate to the caller.
      DataSet results = this.openQueryDataSet(query, 31, this.selectFlags, (ReadWriteRow)null);
      this.applicationLogic.queryExecuted(this.name, query, results, (Exception)null);
      return true;
    }
  }

  public void rename(String newName) {
    // Renaming to the current name does nothing; a name already used by another data source is
    // reported as an error.
    if (!this.name.equals(newName)) {
      DataSourceSet dataSourceSet = this.getDataSourceSet();
      if (dataSourceSet.getDataSource(newName) != null) {
        RuntimeException ex = new RuntimeException(Res.bundle.format(1, newName));
        this.applicationLogic.error(ex.getMessage(), ex);
      } else {
        // Ensures the connection row exists before its name column is set below.
        this.getConnectionRow();
        String oldName = this.name;
        // The data source is stored under the new name before the old entry is removed, so the set
        // always holds it under one of the names.
        dataSourceSet.addDataSource(newName, dataSourceSet.getDataSource(this.name), (String)null);
        dataSourceSet.removeDataSource(this.name);
        this.connectionRowView.setString(0, newName);
        this.dataSourceSetModel.DataSourceRenamed(oldName, newName);
        this.name = newName;
        this.applicationLogic.dataSourceRenamed(oldName, newName);
      }
    }
  }

  private final void updateConnectionRowEditable() {
    if (this.connectionRowView != null) {
      // Connection properties can be edited only while disconnected; connect, disconnect and
      // closeMetaDataCache call this to keep that in step.
      this.connectionRowView.setEditable(!this.isConnected());
    }

  }

  protected void closeMetaDataCache() {
    // Every cached view is closed and nulled so each getter rebuilds it from a fresh cache.
    if (this.mirrorRowsView != null) {
      this.mirrorRowsView.close();
      this.mirrorRowsView = null;
      this.mirrorLookupRow = null;
    }

    if (this.mirrorView != null) {
      this.mirrorView.close();
      this.mirrorView = null;
    }

    if (this.databaseSettingsView != null) {
      this.databaseSettingsView.close();
      this.databaseSettingsView = null;
    }

    if (this.mirrorScheduleView != null) {
      this.mirrorScheduleView.close();
      this.mirrorScheduleView = null;
      this.scheduleMirrorName = null;
    }

    if (this.mirrorStatusView != null) {
      this.mirrorStatusView.close();
      this.mirrorStatusView = null;
    }

    // Log files are deleted from disk and the vector is dropped so the next getLogFiles reloads.
    if (this.logFiles != null) {
      this.deleteLogFiles();
      this.logFiles = null;
    }

    // The mirror id is cleared too, since the cached views and id are tied to the old cache.
    this.mirrorId = -2L;
    super.closeMetaDataCache();
    this.updateConnectionRowEditable();
  }

  public void discardConnectionProps() {
    if (this.connectionRowView != null) {
      this.connectionRowView.close();
      this.connectionRowView = null;
    }

  }

  public void disconnect() {
    super.disconnect();
    // State is cleared only when the inherited disconnect actually left no connection.
    if (this.getConnection() == null) {
      this.database = null;
      this.mirrorId = -2L;
      this.updateConnectionRowEditable();
    }

  }

  public void connect(String user, String password) throws Exception {
    super.connect(user, password);
    // Credentials are stored only after the inherited connect returned without throwing.
    this.user = user;
    this.password = password;
    this.updateConnectionRowEditable();
  }

  protected boolean isCloseMetaDataCacheOnExecute() {
    // With pending edits the cache is kept so they are not lost. Otherwise it is closed and a
    // refresh is announced.
    if (this.metaDataChangesPending()) {
      return false;
    } else {
      this.closeMetaDataCache();
      this.applicationLogic.afterRefresh();
      return true;
    }
  }

  public static void stopServer(int serverPort) {
    DataStoreServer.shutdown(serverPort);
  }

  public static void stopServer() {
    // The no-argument server methods all use fixed port 2508.
    stopServer(2508);
  }

  /**
   * Failures are returned instead of thrown; null means the server started.
   */
  public static Exception startServer(int serverPort) {
    Exception error = null;

    try {
      DataStoreServer.startServer(serverPort);
    } catch (Exception ex) {
      error = ex;
    }

    return error;
  }

  public static void startServer() {
    startServer(2508);
  }

  public static boolean pingServer(int serverPort) {
    // Pings only a server on localhost at the given port.
    return com.borland.datastore.driver.DataStoreServer.ping("localhost", serverPort);
  }

  public static boolean pingServer() {
    return pingServer(2508);
  }
}
