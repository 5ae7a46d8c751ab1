/*
 * Declares what a tool front end needs from one named data source: connecting and disconnecting,
 * the shared Statement and Connection, metadata caching, credentials, transaction state, and
 * optional administration such as mirrors, locks and filter settings. DataSourceCommandModel
 * implements the connection part and returns fixed values such as null or false for the rest, so
 * callers should check supportsMirrors or null results before relying on those features.
 */
package com.borland.dbtools.isql;

import com.borland.dbtools.metadata.MetaDataCache;
import com.borland.dx.dataset.DataSet;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Vector;

public interface DataSourceModel {

  boolean revertMetaDataChanges();

  boolean saveMetaDataChanges();

  void commit();

  void rollback();

  boolean metaDataChangesPending();

  void setConnectionFilters(int filter);

  void setDatabaseFilters(int filter);

  int getConnectionFilters();

  int getDatabaseFilters();

  boolean setPrimaryMirror(String fileName, long maxInterval, long maxDivvy, boolean remoteMirror, boolean modify);

  boolean updateMirrors();

  boolean updateMirror(String mirrorRef);

  void renameMirror(String oldRef, String newRef);

  void removeMirror(String mirrorRef);

  void addMirror(String filePath);

  DataSet getMirrorSchedule(String fileName);

  DataSet getMirrorStatus();

  DataSet getMirrorRow(String fileName);

  DataSet getMirrorView();

  boolean supportsMirrors();

  Vector getLogFiles(boolean recentFirst);

  DataSet getLocks();

  DataSet getConnections();

  DataSet getDatabaseSettings();

  void modifyConnectionRow(DataSet singleRow);

  DataSet getConnectionRow();

  boolean executeSelectQuery(String query);

  boolean stopExecutionAfterFirstError();

  void executionStatus(int stopButtonId, boolean stopExecution);

  void rename(String newName);

  void reconnect() throws Exception;

  boolean startThisServer();

  boolean isLocalHost();

  boolean sqlChangesPending();

  void startSqlTransaction(boolean pending);

  boolean isJDS();

  MetaDataCache getMetaDataCache();

  /**
   * In DataSourceCommandModel this also closes the metadata cache, so getMetaDataCache should be
   * called afresh after executing.
   */
  Statement getStatement();

  Connection getConnection();

  boolean isCanShowConnections();

  boolean isConnected();

  boolean isLoginRequired();

  String getPassword();

  String getUserName();

  void discardConnectionProps();

  void disconnect();

  /**
   * Failures reach the caller through ApplicationLogicAdapter.connected, which by default rethrows
   * them.
   */
  void connect(String userName, String password) throws Exception;

  void setApplicationLogic(ApplicationLogicAdapter applicationLogic);

  DataSourceSetModel getDataSourceSetModel();

  String getName();
}
