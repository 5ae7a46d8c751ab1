/* Stand-in for the outside data-set library's provider that runs a QueryDescriptor and loads its rows. */
package com.borland.dx.sql.dataset;

import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Provider;
import com.borland.dx.dataset.StorageDataSet;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class QueryProvider extends Provider {
  private QueryDescriptor query;

  public QueryDescriptor getQuery() { return query; }
  public void setQuery(QueryDescriptor query) { this.query = query; }

  public void provideData(StorageDataSet ds, boolean toOpen) {
    if (query == null || query.getDatabase() == null || query.getQueryString() == null)
      return;
    Database db = query.getDatabase();
    try {
      if (!db.isOpen())
        db.openConnection();
      Connection c = db.getJdbcConnection();
      String sql = query.getQueryString();
      if (ds.getTableName() == null)
        ds.setTableName(Database.tableOf(sql));
      try (Statement st = c.createStatement()) {
        if (ds.getMaxRows() > 0)
          st.setMaxRows(ds.getMaxRows());
        if (st.execute(sql)) {
          try (ResultSet rs = st.getResultSet()) {
            db.resultSetToDataSet(ds, rs);
          }
        }
      }
    }
    catch (Exception e) {
      DataSetException.throwExceptionChain(e);
    }
  }
}
