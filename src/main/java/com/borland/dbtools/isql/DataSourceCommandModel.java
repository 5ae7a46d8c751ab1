/*
 * Connects one named data source for the command-line tool: connect opens a JdbcMetaDataDriver
 * with the name and the shared DataSourceSet, takes its connection with auto-commit off, opens a
 * metadata cache, and creates the single Statement that callers reuse. Administration features
 * such as mirrors, locks, filters and connection listings are stubs that return fixed values.
 * Connection events go to the ApplicationLogicAdapter, which must be set before connect or
 * disconnect is called.
 */
package com.borland.dbtools.isql;

import com.borland.datastore.driver.RDriverConnection;
import com.borland.dbtools.metadata.JdbcMetaDataDriver;
import com.borland.dbtools.metadata.MetaDataCache;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.util.DataSourceSet;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class DataSourceCommandModel implements DataSourceModel {

  protected String name;
  protected ApplicationLogicAdapter applicationLogic;
  protected DataSourceSetModel dataSourceSetModel;

  private Statement statement;
  private Connection connection;

  /**
   * Cached result of isJDS; null means not yet checked, and it is reset on every connect and
   * disconnect.
   */
  private Boolean jdsCache;
  private MetaDataCache metaDataCache;
  private JdbcMetaDataDriver metaDataDriver;
  /**
   * Set by startSqlTransaction and read back only through sqlChangesPending.
   */
  private boolean sqlChangesFlag;

  public boolean stopExecutionAfterFirstError() {
    return applicationLogic.stopExecutionAfterFirstError();
  }

  public boolean revertMetaDataChanges() {
    return true;
  }

  public boolean saveMetaDataChanges() {
    return true;
  }

  public void commit() {}

  public void rollback() {}

  public boolean metaDataChangesPending() {
    return false;
  }

  public void setConnectionFilters(int filters) {}

  public void setDatabaseFilters(int filters) {}

  public int getConnectionFilters() {
    return -1;
  }

  public int getDatabaseFilters() {
    return -1;
  }

  public boolean setPrimaryMirror(String mirrorName, long fromHour, long toHour, boolean useTime, boolean skip) {
    return true;
  }

  public boolean updateMirrors() {
    return true;
  }

  public boolean updateMirror(String mirrorRef) {
    return true;
  }

  public void renameMirror(String oldRef, String newRef) {}

  public void removeMirror(String mirrorRef) {}

  public void addMirror(String filePath) {}

  public DataSet getMirrorSchedule(String fileName) {
    return null;
  }

  public DataSet getMirrorStatus() {
    return null;
  }

  public DataSet getMirrorRow(String fileName) {
    return null;
  }

  public DataSet getMirrorView() {
    return null;
  }

  public boolean supportsMirrors() {
    return false;
  }

  public Vector getLogFiles(boolean refresh) {
    return null;
  }

  public DataSet getLocks() {
    return null;
  }

  public DataSet getConnections() {
    return null;
  }

  public DataSet getDatabaseSettings() {
    return null;
  }

  public void modifyConnectionRow(DataSet ds) {}

  public DataSet getConnectionRow() {
    return null;
  }

  public boolean executeSelectQuery(String query) {
    return false;
  }

  public void executionStatus(int stopButtonId, boolean stopExecution) {}

  public void rename(String newName) {}

  public void reconnect() throws Exception { }

  public boolean startThisServer() {
    return false;
  }

  public boolean isLocalHost() {
    return false;
  }

  public void discardConnectionProps() {}

  /**
   * Drops the connection reference together with the driver it came from, so isConnected turns
   * false; close errors are ignored.
   */
  private final void closeMetaDataDriver() {
    if (metaDataDriver != null) {
      connection = null;
      try { metaDataDriver.close(); } catch (Exception ex) {}
      metaDataDriver = null;
    }
  }

  private final void closeStatement() {
    if (statement != null) {
      try { statement.close(); } catch (Exception ex) {}
      statement = null;
    }
  }

  protected void closeMetaDataCache() {
    if (metaDataCache != null) {
      try {
        metaDataCache.close();
      } catch (Exception ex) {
      }
      metaDataCache = null;
    }
  }

  /**
   * A subclass can return false to keep the metadata cache across statements.
   */
  protected boolean isCloseMetaDataCacheOnExecute() {
    return true;
  }

  protected DataSourceSet getDataSourceSet() {
    return dataSourceSetModel.getDataSourceSet();
  }

  /**
   * The first check reads the product name from the connection's metadata and caches TRUE or
   * FALSE. With no connection it returns false without caching, and a SQLException caches FALSE.
   */
  public boolean isJDS() {
    if (this.jdsCache== null) {
      try {
        if (connection == null) return false;
        this.jdsCache= connection.getMetaData().getDatabaseProductName().startsWith("JDataStore") ? Boolean.TRUE : Boolean.FALSE;
      } catch (SQLException ex) {
        this.jdsCache= Boolean.FALSE;
      }
    }
    return this.jdsCache;
  }

  /**
   * Built lazily from the current driver. If open fails, the finally block closes and discards the
   * half-built cache and the exception propagates, so the next call tries again.
   */
  public MetaDataCache getMetaDataCache() {

    if (metaDataCache == null) {

      boolean ok = false;

      metaDataCache = new MetaDataCache();
      metaDataCache.setMetaDataDriver(metaDataDriver);

      try {
        metaDataCache.open();
        ok = true;
      } finally {
        if (!ok && metaDataCache != null) {
          metaDataCache.close();
          metaDataCache = null;
        }
      }
    }

    return metaDataCache;
  }

  public boolean sqlChangesPending() {
    return sqlChangesFlag;
  }

  public void startSqlTransaction(boolean pending) {
    sqlChangesFlag = pending;
  }

  /**
   * Closing the cache here means the next getMetaDataCache call rebuilds it after statements have
   * run.
   */
  public Statement getStatement() {
    if (isCloseMetaDataCacheOnExecute())
      closeMetaDataCache();
    return statement;
  }

  public Connection getConnection() {
    return connection;
  }

  public boolean isCanShowConnections() {
    return connection != null && connection instanceof RDriverConnection;
  }

  public boolean isConnected() {
    return connection != null;
  }

  /**
   * After connect the driver's values are used, which may be the ones passed to connect; before
   * that, the values stored for this name.
   */
  public String getPassword() {
    if (metaDataDriver != null)
      return metaDataDriver.getPassword();
    else
      return getDataSourceSet().getPassword(name);
  }

  public String getUserName() {
    if (metaDataDriver != null)
      return metaDataDriver.getUser();
    else
      return getDataSourceSet().getUserName(name);
  }

  /**
   * Login is needed when the stored user name or password is missing or empty; credentials given
   * to connect are not considered.
   */
  public boolean isLoginRequired() {
    return
        getDataSourceSet().getUserName(name) == null ||
        getDataSourceSet().getUserName(name).length() == 0 ||
        getDataSourceSet().getPassword(name) == null ||
        getDataSourceSet().getPassword(name).length() == 0;
  }

  /**
   * If beforeDisconnecting throws, the exception is swallowed and nothing is closed. Otherwise the
   * statement, cache and driver close in that order and disconnected is reported.
   */
  public void disconnect() {
    try {
      applicationLogic.beforeDisconnecting(name);
      closeStatement();
      closeMetaDataCache();
      closeMetaDataDriver();
      jdsCache= null;
      applicationLogic.disconnected(name);
    } catch (Exception ex) {
    }
  }

  /**
   * A null userName keeps the credentials from the data-source set. Any failure leaves statement
   * null, so the finally block tears down whatever was opened; the caught exception, or null, is
   * then handed to connected, which with the default adapter rethrows it.
   */
  public void connect(String userName, String password) throws Exception  {
    if (metaDataDriver != null)
      disconnect();
    metaDataDriver = new JdbcMetaDataDriver();
    metaDataDriver.setDataSourceName(name);
    metaDataDriver.setDataSourceSet(getDataSourceSet());
    if (userName != null) {
      metaDataDriver.setUser(userName);
      metaDataDriver.setPassword(password);
    }
    Exception caught = null;
    try {
      metaDataDriver.open();
      connection = metaDataDriver.getConnection();
      connection.setAutoCommit(false);
      getMetaDataCache();
      statement = connection.createStatement();
      jdsCache= null;
    } catch (Exception ex) {
      caught = ex;
    } finally {
      if (statement == null) disconnect();
    }
    applicationLogic.connected(name, caught);
  }

  public void setApplicationLogic(ApplicationLogicAdapter applicationLogic) {
    this.applicationLogic = applicationLogic;
  }

  public DataSourceSetModel getDataSourceSetModel() {
    return dataSourceSetModel;
  }

  public String getName() {
    return name;
  }

  public DataSourceCommandModel(String name, DataSourceSetModel dataSourceSetModel) {
    this.name = name;
    this.dataSourceSetModel = dataSourceSetModel;
  }

}
