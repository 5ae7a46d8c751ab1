/* Stand-in for the outside data-set library's query: a Database, the SQL text, parameters and load options. */
package com.borland.dx.sql.dataset;

import com.borland.dx.dataset.ReadWriteRow;

public class QueryDescriptor implements java.io.Serializable {
  private final Database database;
  private final String queryString;
  private final ReadWriteRow parameters;
  private final boolean executeOnOpen;
  private final int loadOption;

  public QueryDescriptor(Database database, String queryString) {
    this(database, queryString, null, true, 0);
  }

  public QueryDescriptor(Database database, String queryString, ReadWriteRow parameters, boolean executeOnOpen,
                         int loadOption) {
    this.database = database;
    this.queryString = queryString;
    this.parameters = parameters;
    this.executeOnOpen = executeOnOpen;
    this.loadOption = loadOption;
  }

  public Database getDatabase() { return database; }
  public String getQueryString() { return queryString; }
  public ReadWriteRow getParameters() { return parameters; }
  public boolean isExecuteOnOpen() { return executeOnOpen; }
  public int getLoadOption() { return loadOption; }
}
