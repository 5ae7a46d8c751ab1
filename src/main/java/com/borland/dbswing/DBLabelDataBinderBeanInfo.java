/*
 * Describes DBLabelDataBinder to BasicBeanInfo by loading and caching its class. It then lists
 * five properties that bind a JLabel to a DataSet, using one column for the text and another for
 * the icon.
 */
package com.borland.dbswing;

import com.borland.jb.util.BasicBeanInfo;

import java.io.Serializable;

public class DBLabelDataBinderBeanInfo extends BasicBeanInfo implements Serializable {

  static Class dbLabelDataBinderClass;

  public DBLabelDataBinderBeanInfo() {
    beanClass = dbLabelDataBinderClass == null ? (dbLabelDataBinderClass = loadClass("com.borland.dbswing.DBLabelDataBinder")) : dbLabelDataBinderClass;
    // Only the two column-name rows carry a fifth entry, a fully qualified class name that is the
    // same for both; the other rows stop after the two empty strings.
    propertyDescriptors = new String[][] {
	{ "columnName", "DataSet Column name", "", "", "com.borland.jbuilder.cmt.editors.ColumnNameEditor" },
	{ "columnNameIcon", "icon's DataSet Column name", "", "", "com.borland.jbuilder.cmt.editors.ColumnNameEditor" },
	{ "dataSet", "DataSet data source", "", "" },
	{ "jLabel", "JLabel or subclass of JLabel to bind to data", "", "" },
	{ "iconEditable", "enable interactive icon loading", "", "" },
    };
  }

   static Class loadClass (String name) {
      try { return Class.forName(name); }
      catch (ClassNotFoundException ex) { throw new NoClassDefFoundError(ex.getMessage()); }
   }
}
