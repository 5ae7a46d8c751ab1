/*
 * Describes DBDisposeMonitor to BasicBeanInfo. The constructor loads its class once into a static
 * cache, then lists four properties: whether DataStores and connections are closed, which
 * container's DataSets are watched, and whether clean up also runs on window closing.
 */
package com.borland.dbswing;

import com.borland.jb.util.BasicBeanInfo;

import java.io.Serializable;

public class DBDisposeMonitorBeanInfo extends BasicBeanInfo implements Serializable {

  static Class dbDisposeMonitorClass;

  public DBDisposeMonitorBeanInfo() {
    beanClass = dbDisposeMonitorClass == null ? (dbDisposeMonitorClass = loadClass("com.borland.dbswing.DBDisposeMonitor")) : dbDisposeMonitorClass;
    propertyDescriptors = new String[][] {
      { "closeDataStores", "close DataStores during clean up", "", "" },
      { "closeConnections", "close Database connections during clean up", "", "" },
      { "dataAwareComponentContainer", "Container of DataSets to monitor for events", "", "" },
      { "executeOnWindowClosing", "do clean up On CLOSING as well as CLOSED window event", "", "" },
    };
  }

   /**
    * Turns ClassNotFoundException into the unchecked NoClassDefFoundError with the same message,
    * so the constructor needs no throws clause.
    */
   static Class loadClass (String name) {
      try { return Class.forName(name); }
      catch (ClassNotFoundException ex) { throw new NoClassDefFoundError(ex.getMessage()); }
   }
}
