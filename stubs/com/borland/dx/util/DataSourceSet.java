/*
 * Stand-in for the outside data-set library's named set of data sources: add, find, remove, and
 * store to / load from Properties (keys datasource.N.name, .class and .prop.KEY for each bean
 * property and extra property).
 */
package com.borland.dx.util;

import com.borland.javax.sql.DataSourceProperties;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import javax.sql.DataSource;

public class DataSourceSet {
  private final Map<String, Object> dataSources = new LinkedHashMap<String, Object>();
  private final Map<String, Properties> extra = new LinkedHashMap<String, Properties>();

  public DataSource getDataSource(String name) {
    return (DataSource)dataSources.get(name);
  }

  public String[] getDataSourceNames() {
    return dataSources.keySet().toArray(new String[0]);
  }

  /** Adds a data source under a name; the third argument (a description) is not kept. */
  public void addDataSource(String name, Object dataSource, String description) {
    dataSources.put(name, dataSource);
  }

  public void removeDataSource(String name) {
    dataSources.remove(name);
    extra.remove(name);
  }

  /**
   * The definition of a data source: name, datasource.classname and datasource.prop.Name for each
   * simple bean property (first letter upper case).
   */
  public Definition getDataSourceProperties(String name) {
    Object ds = dataSources.get(name);
    if (ds == null)
      return null;
    Definition p = new Definition();
    p.setProperty("name", name);
    p.setProperty("datasource.classname", ds.getClass().getName());
    try {
      for (PropertyDescriptor pd : Introspector.getBeanInfo(ds.getClass()).getPropertyDescriptors()) {
        if (pd.getReadMethod() == null || pd.getWriteMethod() == null)
          continue;
        Object v = pd.getReadMethod().invoke(ds);
        if (v instanceof String || v instanceof Number || v instanceof Boolean)
          p.setProperty("datasource.prop." + Character.toUpperCase(pd.getName().charAt(0)) + pd.getName().substring(1), v.toString());
      }
    }
    catch (Exception e) {
      // a property that can't be read is left out
    }
    return p;
  }

  public String getUserName(String name) {
    return (String)beanValue(dataSources.get(name), "user");
  }

  public String getPassword(String name) {
    return (String)beanValue(dataSources.get(name), "password");
  }

  private static Object beanValue(Object bean, String property) {
    if (bean == null)
      return null;
    try {
      for (PropertyDescriptor pd : Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors())
        if (pd.getName().equals(property) && pd.getReadMethod() != null)
          return pd.getReadMethod().invoke(bean);
    }
    catch (Exception e) {
      // no such property
    }
    return null;
  }

  public void store(Properties p) {
    for (Enumeration<?> e = p.propertyNames(); e.hasMoreElements();) {
      String k = (String)e.nextElement();
      if (k.startsWith("datasource."))
        p.remove(k);
    }
    int n = 0;
    for (Map.Entry<String, Object> entry : dataSources.entrySet()) {
      String prefix = "datasource." + n++ + ".";
      Object ds = entry.getValue();
      p.setProperty(prefix + "name", entry.getKey());
      p.setProperty(prefix + "class", ds.getClass().getName());
      try {
        BeanInfo bi = Introspector.getBeanInfo(ds.getClass());
        for (PropertyDescriptor pd : bi.getPropertyDescriptors()) {
          if (pd.getReadMethod() == null || pd.getWriteMethod() == null)
            continue;
          Class<?> t = pd.getPropertyType();
          if (t == String.class || t == int.class || t == boolean.class) {
            Object v = pd.getReadMethod().invoke(ds);
            if (v != null)
              p.setProperty(prefix + "bean." + pd.getName(), v.toString());
          }
        }
      }
      catch (Exception ex) {
        throw new RuntimeException(ex);
      }
      if (ds instanceof DataSourceProperties && ((DataSourceProperties)ds).getProperties() != null) {
        Properties dp = ((DataSourceProperties)ds).getProperties();
        for (String k : dp.stringPropertyNames())
          p.setProperty(prefix + "prop." + k, dp.getProperty(k));
      }
    }
  }

  public void load(Properties p) {
    for (int n = 0; p.getProperty("datasource." + n + ".name") != null; n++) {
      String prefix = "datasource." + n + ".";
      try {
        Object ds = Class.forName(p.getProperty(prefix + "class")).getDeclaredConstructor().newInstance();
        BeanInfo bi = Introspector.getBeanInfo(ds.getClass());
        for (PropertyDescriptor pd : bi.getPropertyDescriptors()) {
          String v = p.getProperty(prefix + "bean." + pd.getName());
          if (v == null || pd.getWriteMethod() == null)
            continue;
          Class<?> t = pd.getPropertyType();
          pd.getWriteMethod().invoke(ds, t == int.class ? (Object)Integer.valueOf(v) : t == boolean.class ? (Object)Boolean.valueOf(v) : v);
        }
        if (ds instanceof DataSourceProperties) {
          Properties dp = new Properties();
          for (String k : p.stringPropertyNames())
            if (k.startsWith(prefix + "prop."))
              dp.setProperty(k.substring((prefix + "prop.").length()), p.getProperty(k));
          ((DataSourceProperties)ds).setProperties(dp);
        }
        dataSources.put(p.getProperty(prefix + "name"), ds);
      }
      catch (Exception ex) {
        throw new RuntimeException("Cannot load data source " + p.getProperty(prefix + "name") + ": " + ex, ex);
      }
    }
  }

  /** Columns of the connection-properties row, with the bean property each one shows. */
  private static final String[][] CONNECTION_COLUMNS = {
    {"NAME", null}, {"DATABASE_NAME", "databaseName"}, {"HOST", "serverName"}, {"PORT", "portNumber"},
    {"NETWORK_PROTOCOL", "networkProtocol"}, {"USER", "user"}, {"PASSWORD", "password"},
    {"CREATE", "create"}, {"READ_ONLY", "readOnly"}};

  /**
   * A one-row data set of a data source's connection properties: NAME, then one column for each
   * connection bean property the data source has.
   */
  public com.borland.dx.dataset.DataSet getConnectionProperties(String name) {
    Object ds = dataSources.get(name);
    com.borland.dx.dataset.StorageDataSet row = new com.borland.dx.dataset.StorageDataSet();
    row.addColumn("NAME", com.borland.dx.dataset.Variant.STRING);
    for (int i = 1; i < CONNECTION_COLUMNS.length; i++) {
      PropertyDescriptor pd = property(ds, CONNECTION_COLUMNS[i][1]);
      if (pd != null) {
        Class<?> t = pd.getPropertyType();
        row.addColumn(CONNECTION_COLUMNS[i][0], t == int.class ? com.borland.dx.dataset.Variant.INT
            : t == boolean.class ? com.borland.dx.dataset.Variant.BOOLEAN : com.borland.dx.dataset.Variant.STRING);
      }
    }
    row.open();
    row.insertRow(false);
    row.setString("NAME", name);
    for (int i = 1; i < CONNECTION_COLUMNS.length; i++) {
      PropertyDescriptor pd = property(ds, CONNECTION_COLUMNS[i][1]);
      if (pd != null) {
        Object v = beanValue(ds, CONNECTION_COLUMNS[i][1]);
        if (v != null)
          row.setObject(CONNECTION_COLUMNS[i][0], v);
      }
    }
    row.post();
    row.resetPendingStatus(true);
    return row;
  }

  /** Writes the current row of a connection-properties data set back into the named data source. */
  public void applyChange(String name, com.borland.dx.dataset.DataSet row) {
    Object ds = dataSources.get(name);
    for (int i = 1; i < CONNECTION_COLUMNS.length; i++) {
      PropertyDescriptor pd = property(ds, CONNECTION_COLUMNS[i][1]);
      if (pd == null || row.hasColumn(CONNECTION_COLUMNS[i][0]) == null)
        continue;
      Object v = row.getObject(CONNECTION_COLUMNS[i][0]);
      Class<?> t = pd.getPropertyType();
      if (v == null && t.isPrimitive())
        continue;
      try {
        pd.getWriteMethod().invoke(ds, com.borland.dx.dataset.Variant.convert(
            t == int.class ? com.borland.dx.dataset.Variant.INT : t == boolean.class ? com.borland.dx.dataset.Variant.BOOLEAN
            : com.borland.dx.dataset.Variant.STRING, v));
      }
      catch (Exception e) {
        throw new IllegalArgumentException("Cannot set " + CONNECTION_COLUMNS[i][0] + ": " + e, e);
      }
    }
  }

  private static PropertyDescriptor property(Object bean, String property) {
    if (bean == null || property == null)
      return null;
    try {
      for (PropertyDescriptor pd : Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors())
        if (pd.getName().equals(property) && pd.getReadMethod() != null && pd.getWriteMethod() != null)
          return pd;
    }
    catch (Exception e) {
      // no such property
    }
    return null;
  }

  /** A data source's definition as a property table. */
  public static class Definition extends Properties implements DataSourceProperties {
    public Properties getProperties() { return this; }
    public void setProperties(Properties properties) { clear(); if (properties != null) putAll(properties); }
  }
}
