/* Stand-in for the outside data-set library's sort order: key columns, descending flags, options. */
package com.borland.dx.dataset;

public class SortDescriptor implements java.io.Serializable {
  public static final int CASE_INSENSITIVE = 1;
  public static final int PARTIAL_SEARCH = 2;
  public static final int PRIMARY = 0xe;
  public static final int UNIQUE = 0x10;

  private final String indexName;
  private final String[] keys;
  private final boolean[] descending;
  private final String locale;
  private final int options;

  public SortDescriptor(String[] keys) {
    this(null, keys, null, null, 0);
  }

  public SortDescriptor(String indexName, String[] keys, boolean[] descending, String locale, int options) {
    this.indexName = indexName;
    this.keys = keys == null ? new String[0] : keys;
    this.descending = descending;
    this.locale = locale;
    this.options = options;
  }

  public SortDescriptor(String indexName, String[] keys, boolean[] descending, boolean caseInsensitive,
                        boolean unique, String locale) {
    this(indexName, keys, descending, locale, (caseInsensitive ? CASE_INSENSITIVE : 0) | (unique ? UNIQUE : 0));
  }

  public String getIndexName() { return indexName; }
  public String[] getKeys() { return keys; }
  public boolean[] getDescending() { return descending; }
  public boolean isDescending(int i) { return descending != null && i < descending.length && descending[i]; }
  public String getLocaleName() { return locale; }
  public int getOptions() { return options; }
  public boolean isCaseInsensitive() { return (options & CASE_INSENSITIVE) != 0; }
  public boolean isUnique() { return (options & UNIQUE) != 0 || isPrimary(); }
  public boolean isPrimary() { return (options & PRIMARY) == PRIMARY; }
}
