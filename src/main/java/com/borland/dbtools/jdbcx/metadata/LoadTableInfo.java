/*
 * Loads one table's columns, indexes, primary key and foreign keys on a separate thread. Columns
 * come first because the key loaders match the fields already read. A static flag makes these
 * threads take turns.
 */
package com.borland.dbtools.jdbcx.metadata;

public class LoadTableInfo extends Thread
{
  TableInfo tableInfo;
  static volatile boolean loading = false;

  public void run()
  {
    // wait until no other table is being loaded
    synchronized (LoadTableInfo.class)
    {
    // The flag is polled every 200 ms while holding the class lock, so checking and claiming it
    // cannot interleave between threads.
    while (loading == true)
    {
      try
      {
        sleep(200);
      }
      catch (Exception dc)
      {
      }
    }

    loading = true;
    }

    try
    {
      JDBCExplorerMetaData metaData = tableInfo.getDatabaseInfo().getJDBCExplorerMetaData();

      metaData.loadColumns(tableInfo);
      tableInfo.setFieldsLoaded();
      metaData.loadIndexes(tableInfo);
      metaData.loadPrimaryKey(tableInfo);
      metaData.loadForeignKeys(tableInfo);
    }
    finally
    {
      loading = false;
    }
    tableInfo.setLoaded(true);
  }

  public LoadTableInfo(TableInfo tbl)
  {
    tableInfo = tbl;
  }
}
