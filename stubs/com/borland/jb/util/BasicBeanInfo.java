/*
 * Stand-in for the outside utility library's BeanInfo base: subclasses fill beanClass and the
 * property rows ({name, description, getter, setter, ...}); this builds the JavaBeans descriptors.
 */
package com.borland.jb.util;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.ArrayList;
import java.util.List;

public class BasicBeanInfo extends SimpleBeanInfo {
  protected Class beanClass;
  protected String[][] propertyDescriptors;
  protected Object[][] namedAttributes;

  public BeanDescriptor getBeanDescriptor() {
    return beanClass == null ? null : new BeanDescriptor(beanClass);
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    if (beanClass == null || propertyDescriptors == null)
      return null;
    List<PropertyDescriptor> list = new ArrayList<PropertyDescriptor>();
    for (String[] row : propertyDescriptors) {
      try {
        String getter = row.length > 2 && row[2] != null && row[2].length() > 0 ? row[2] : null;
        String setter = row.length > 3 && row[3] != null && row[3].length() > 0 ? row[3] : null;
        PropertyDescriptor pd = getter == null && setter == null ? new PropertyDescriptor(row[0], beanClass)
            : new PropertyDescriptor(row[0], beanClass, getter, setter);
        if (row.length > 1)
          pd.setShortDescription(row[1]);
        list.add(pd);
      }
      catch (Exception e) {
        // a row naming no accessor of this class is skipped
      }
    }
    return list.toArray(new PropertyDescriptor[list.size()]);
  }
}
