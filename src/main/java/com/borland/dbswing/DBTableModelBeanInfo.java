package com.borland.dbswing;

import com.borland.jb.util.BasicBeanInfo;

import java.io.Serializable;

public class DBTableModelBeanInfo extends BasicBeanInfo implements Serializable {

  static Class dbTableModelClass;

  public DBTableModelBeanInfo() {
    beanClass = dbTableModelClass == null ? (dbTableModelClass = loadClass("com.borland.dbswing.DBTableModel")) : dbTableModelClass;
    propertyDescriptors = new String[][] {
      { "dataSet", "DataSet data source", "", "" },
    };
  }

   static Class loadClass (String name) {
      try { return Class.forName(name); }
      catch (ClassNotFoundException ex) { throw new NoClassDefFoundError(ex.getMessage()); }
   }
}
