/*
 * Stand-in for the store's description of an index stream: its columns (the key columns and then
 * the internal row column), descending flags, name and sort options.
 */
package com.borland.datastore;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.SortDescriptor;

public class StreamProperties {
  private final Column[] columns;
  private final boolean[] descending;
  private final String indexName;
  private final int options;
  private final String locale;

  StreamProperties(Column[] columns, boolean[] descending, String indexName, int options, String locale) {
    this.columns = columns;
    this.descending = descending;
    this.indexName = indexName;
    this.options = options;
    this.locale = locale;
  }

  public Column[] getColumns() { return columns; }
  public boolean[] getDescending() { return descending; }
  public boolean isDescending(int i) { return descending != null && i < descending.length && descending[i]; }
  public String getIndexName() { return indexName; }
  public int getSortOptions() { return options; }
  public String getLocaleName() { return locale; }
  public String getFilterClassName() { return null; }
  public boolean isPrimary() { return (options & SortDescriptor.PRIMARY) == SortDescriptor.PRIMARY; }
  public boolean isUnique() { return isPrimary() || (options & SortDescriptor.UNIQUE) != 0; }
  public boolean isCaseInsensitive() { return (options & SortDescriptor.CASE_INSENSITIVE) != 0; }
}
