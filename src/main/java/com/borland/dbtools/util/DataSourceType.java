/*
 * Holds one data source type's class names, URL pattern, driver class and its property types keyed
 * by property name.
 */
package com.borland.dbtools.util;

import java.util.Hashtable;

public class DataSourceType {
    public String name;
    public String dataSourceClassName;
    public String repositoryClassName;
    public String urlPattern;
    public String driverClassName;
    
    public Hashtable dataSourcePropertyTypes = new Hashtable();

}
