/* Stand-in for the outside data-source library's access to a data source's extra connection properties. */
package com.borland.javax.sql;

import java.util.Properties;

public interface DataSourceProperties {
  Properties getProperties();

  void setProperties(Properties properties);

  String getProperty(String key);
}
