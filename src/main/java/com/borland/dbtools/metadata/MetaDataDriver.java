/*
 * Declares the operations a metadata cache needs from a database back end: open, close and
 * transaction calls, connection settings, fetch methods that each fill a target dataset with one
 * kind of metadata, and helpers for SQL text, updates and data pumping. MetaDataCache.open calls
 * open and then fetchMetaDataProperties. The cache calls the type, table-type and driver-property
 * fetches on demand and reads the known-name tables while building its tree.
 */
package com.borland.dbtools.metadata;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.util.DataSourceSet;
import com.borland.jb.util.FastStringBuffer;

import java.io.PrintWriter;
import java.util.Hashtable;

public abstract interface MetaDataDriver
{
  public abstract void open();
  public abstract void close();
  public abstract void commit();
  public abstract void rollback();
  public abstract void setDataSourceSet(DataSourceSet datasourceset);
  public abstract void setDataSourceName(String s);
  public abstract String getDataSourceName();
  public abstract String getDatabaseName();
  /**
   * Called from MetaDataCache.open right after a fresh MetaDataProperties is created and the
   * driver properties are loaded, before the tree is built.
   */
  public abstract void fetchMetaDataProperties(MetaDataCache metadatacache);
  public abstract void fetchCatalogs(LoadTargetDataSet loadtargetdataset, ReadRow readrow);
  public abstract void fetchSchemas(LoadTargetDataSet loadtargetdataset, ReadRow readrow, String as[]);
  public abstract void fetchTables(LoadTargetDataSet loadtargetdataset, ReadRow readrow, String as[]);
  public abstract void fetchColumns(LoadTargetDataSet loadtargetdataset, ReadRow readrow);
  public abstract void fetchPrimaryKeys(PrimaryKeyTargetDataSet primarykeytargetdataset, PrimaryKeyInfoDataSet primarykeyinfodataset, ReadRow readrow);
  public abstract void fetchForeignKeys(ForeignKeyTargetDataSet foreignkeytargetdataset, ImportedKeyDataSet importedkeydataset, ReadRow readrow);
  public abstract void fetchIndexes(IndexTargetDataSet indextargetdataset, IndexInfoDataSet indexinfodataset, ReadRow readrow);
  public abstract void fetchProcedures(LoadTargetDataSet loadtargetdataset, ReadRow readrow, String as[]);
  public abstract void fetchProcedureColumns(LoadTargetDataSet loadtargetdataset, ReadRow readrow, String as[]);
  public abstract void fetchProcedurePrivileges(LoadTargetDataSet loadtargetdataset, ReadRow readrow, String as[]);
  public abstract void fetchTriggers(LoadTargetDataSet loadtargetdataset, ReadRow readrow);
  public abstract void fetchUsers(LoadTargetDataSet loadtargetdataset, ReadRow readrow);
  public abstract void fetchRoles(LoadTargetDataSet loadtargetdataset, ReadRow readrow);
  public abstract void fetchDatabasePrivileges(LoadTargetDataSet loadtargetdataset, ReadRow readrow, boolean flag);
  public abstract void fetchUserRoles(LoadTargetDataSet loadtargetdataset, ReadRow readrow, boolean flag);
  public abstract void fetchTablePrivileges(LoadTargetDataSet loadtargetdataset, ReadRow readrow);
  public abstract void fetchColumnPrivileges(LoadTargetDataSet loadtargetdataset, ReadRow readrow);
  public abstract void fetchMirrors(LoadTargetDataSet loadtargetdataset, ReadRow readrow);
  public abstract void fetchMirrorSchedule(LoadTargetDataSet loadtargetdataset, ReadRow readrow);
  public abstract void fetchJdsDatabaseProps(LoadTargetDataSet loadtargetdataset, ReadRow readrow);
  /**
   * MetaDataCache calls this and the next two methods only while the target set has no rows.
   */
  public abstract void fetchColumnTypes(TypeInfoDataSet typeinfodataset);
  public abstract void fetchTableTypeNames(TableTypeDataSet tabletypedataset);
  public abstract void fetchDriverProperties(DriverPropertiesDataSet driverpropertiesdataset);
  public abstract String makeSQLDataType(ReadRow readrow, MetaDataCache metadatacache);
  public abstract void makeProcedure(ReadRow readrow, DataSet dataset, MetaDataCache metadatacache, FastStringBuffer faststringbuffer);
  public abstract DriverType getDriverType();
  public abstract void setUser(String s);
  public abstract void setPassword(String s);
  public abstract int executeUpdate(String s);
  public abstract void pumpData(MetaDataDriver metadatadriver, PumpDescriptor pumpdescriptor, PrintWriter printwriter);
  public abstract boolean isReadOnly();
  /**
   * Both maps must be non-null, because buildScopeTree looks each table type up in them and adds a
   * TABLE_ prefix to a type that is found in getKnownNames but not in getKnownTableNames.
   */
  public abstract Hashtable getKnownNames();
  public abstract Hashtable getKnownTableNames();
}
