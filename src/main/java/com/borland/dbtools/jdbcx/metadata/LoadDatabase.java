package com.borland.dbtools.jdbcx.metadata;

/**
 * Loads all metadata asynchronously.
 * Call run to do load synchronously. Call start to load
 * asynchronously.
 */
public class LoadDatabase extends Thread
{
  DatabaseInfo databaseInfo;

  public void run()
  {
    if (databaseInfo.isLoaded() == false)
    {
      JDBCExplorerMetaData metaData = databaseInfo.getJDBCExplorerMetaData();
      TableGroupInfo[] arrTableGroups = metaData.getTableTypes();
      for (int i = 0; i < arrTableGroups.length; i++)
      {
        metaData.loadTables(arrTableGroups[i]);
      }

      metaData.loadProcedures();

      databaseInfo.setLoaded(true);
    }
  }

  public LoadDatabase(DatabaseInfo db)
  {
    databaseInfo = db;
  }
}
