/*
 * The kinds of a data source type's property: a bean property of the data source, an extended
 * (driver) property, or a part of the URL. Each kind's text marks its keys in a stored type set, so
 * it must not occur in the other key words there (datasource.classname, url.pattern ...).
 */
package com.borland.dbtools.util.cons;

public final class DataSourcePropertyKind implements java.io.Serializable {
  public static final DataSourcePropertyKind DATASOURCE = new DataSourcePropertyKind(0, "datasourceproperty");
  public static final DataSourcePropertyKind EXTENDED = new DataSourcePropertyKind(1, "extendedproperty");
  public static final DataSourcePropertyKind URL = new DataSourcePropertyKind(2, "urlproperty");
  private static final DataSourcePropertyKind[] ALL = {DATASOURCE, EXTENDED, URL};

  private final int ord;
  private final String name;

  private DataSourcePropertyKind(int ord, String name) {
    this.ord = ord;
    this.name = name;
  }

  public static int size() { return ALL.length; }
  public static DataSourcePropertyKind byOrd(int ord) { return ALL[ord]; }
  public int ord() { return ord; }
  public String toString() { return name; }
}
