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

  public void addDataSource(String name, Object dataSource, Properties properties) {
    dataSources.put(name, dataSource);
    if (properties != null)
      extra.put(name, properties);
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

  /** A data source's definition as a property table. */
  public static class Definition extends Properties implements DataSourceProperties {
    public Properties getProperties() { return this; }
    public void setProperties(Properties properties) { clear(); if (properties != null) putAll(properties); }
  }
}
