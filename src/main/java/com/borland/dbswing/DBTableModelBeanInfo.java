/*
 * Names DBTableModel as the bean by class literal, so it needs no loader, and lists its single
 * dataSet property.
 */
package com.borland.dbswing;

import com.borland.jb.util.BasicBeanInfo;

import java.io.Serializable;

public class DBTableModelBeanInfo extends BasicBeanInfo implements Serializable {

  public DBTableModelBeanInfo() {
    beanClass = DBTableModel.class;
    propertyDescriptors = new String[][] {
      { "dataSet", "DataSet data source", "", "" },
    };
  }
}
