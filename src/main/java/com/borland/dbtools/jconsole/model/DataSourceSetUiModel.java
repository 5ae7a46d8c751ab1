/*
 * Console variant of the data source set model. When a caller supplies null, it fills in a
 * generated name and a default JdbcDataSource. It hands out DataSourceUiModel instances and
 * refreshes the set before every name listing. getDataSourceNames and initDataSourceSet each call
 * the other's superclass version, so the refresh never recurses.
 */
package com.borland.dbtools.jconsole.model;

import com.borland.dbtools.isql.DataSourceModel;
import com.borland.dbtools.isql.DataSourceSetCommandModel;
import com.borland.javax.sql.JdbcDataSource;

import javax.sql.DataSource;

/** Data source set model used by the console UI.
 */
public class DataSourceSetUiModel extends DataSourceSetCommandModel {

  //===============================================================================
  // Methods: Data Source Methods

    // Builds a name like "DataSource1" that is not used by any existing data source
    private String generateDataSourceName() {
      // Sets i = -1 whenever the candidate collides, which restarts the scan so each new suffix is
      // checked against every name. With base B and names {B1, B2}, it tries B1, then B2, and
      // returns B3.
      Object[] names = super.getDataSourceNames();
      String baseName = Res.getString(12);
      int suffix = 1;
      String newName = baseName + suffix;
      for (int i = 0; i < names.length; i++) {
        if (newName.equals(names[i])) {
          newName = baseName + ++suffix;
          i = -1;
        }
      }

      return newName;
    }

    /**
     * Add data source to the model and initialize it. Default connection properties - are used
     *
     * @param name String
     * @param ds DataSource If ds is null - default attributes of dataSource(jdbc_driver) are used
     * @throws Exception
     */
    public void addDataSource(String name, DataSource ds) throws Exception {
      JdbcDataSource defaultJdbcDataSource;
      if (name == null) {
        name = generateDataSourceName();
      }
      // With no DataSource given, a JdbcDataSource is built with fixed connection settings,
      // database creation enabled and read-only off.
      if (ds == null) {
        defaultJdbcDataSource = new JdbcDataSource();
        defaultJdbcDataSource.setServerName("localhost");
        defaultJdbcDataSource.setPortNumber(2508);
        defaultJdbcDataSource.setNetworkProtocol("tcp");
        defaultJdbcDataSource.setServerName("localhost");
        defaultJdbcDataSource.setCreate(true);
        defaultJdbcDataSource.setUser("SYSDBA");
        defaultJdbcDataSource.setPassword("masterkey");
        defaultJdbcDataSource.setReadOnly(false);
        ds = defaultJdbcDataSource;
      }
      super.addDataSource(name, ds);
    }

  //-------------------------------------------------------------------------------

  protected void initDataSourceSet() {
    // The name listing below goes through super because the override calls back into this method
    // and would recurse without end.
    super.initDataSourceSet();
    //
    // just to initialize datasourceSet content
    super.getDataSourceNames();
  }

  public boolean isCanChooseDataSource() {
    return false;
  }

  public DataSourceModel createDataSourceModel(String name) {
    return new DataSourceUiModel(name, this);
  }

  public Object[] getDataSourceNames() {
    initDataSourceSet();
    return super.getDataSourceNames();
  }
}
