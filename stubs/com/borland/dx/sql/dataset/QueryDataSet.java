/* Stand-in for the outside data-set library's query data set: a StorageDataSet filled by running a query through a Database. */
package com.borland.dx.sql.dataset;

import com.borland.dx.dataset.StorageDataSet;

public class QueryDataSet extends StorageDataSet {
  private QueryDescriptor query;
  private int metaDataUpdate = 31;

  public QueryDescriptor getQuery() { return query; }

  public void setQuery(QueryDescriptor query) {
    this.query = query;
    QueryProvider p = new QueryProvider();
    p.setQuery(query);
    setProvider(p);
  }

  public int getMetaDataUpdate() { return metaDataUpdate; }
  public void setMetaDataUpdate(int m) { metaDataUpdate = m; }

  /** Runs the query (again) and opens the data set on its rows. */
  public void executeQuery() {
    if (isOpen())
      refresh();
    else
      open();
  }

  /** Saves the changed rows back to the query's table. */
  public void saveChanges() {
    if (isEditing())
      post();
    if (getResolver() != null)
      super.saveChanges();
    else if (query != null && query.getDatabase() != null)
      query.getDatabase().saveChanges(this);
  }
}
