/*
 * Describes BorderIcon to the BasicBeanInfo superclass by loading its class once and listing its
 * two properties, border and icon.
 */
package com.borland.dbswing;

import com.borland.jb.util.BasicBeanInfo;

import java.io.Serializable;

public class BorderIconBeanInfo extends BasicBeanInfo implements Serializable {

  /**
   * Null until the first constructor call stores the loaded class; later instances reuse it.
   */
  static Class borderIconClass;

  public BorderIconBeanInfo() {
    beanClass = borderIconClass == null ? (borderIconClass = loadClass("com.borland.dbswing.BorderIcon")) : borderIconClass;
    propertyDescriptors = new String[][] {
	{ "border", "icon's border", "", "" },
	{ "icon", "icon", "", "" },
    };
  }

   static Class loadClass (String name) {
      try { return Class.forName(name); }
      catch (ClassNotFoundException ex) { throw new NoClassDefFoundError(ex.getMessage()); }
   }
}
