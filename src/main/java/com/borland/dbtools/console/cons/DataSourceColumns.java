/*
 * Names of the columns of the server console's data source table.
 */
package com.borland.dbtools.console.cons;

public class DataSourceColumns {
    public static final String NAME = "NAME";
    public static final String DATABASE_NAME = "DATABASE_NAME";
    public static final String HOST = "HOST";
    public static final String PORT = "PORT";
    public static final String USER = "USER";
    public static final String PASSWORD = "PASSWORD";
    public static final String CREATE = "CREATE";
    public static final String REMEMBER_LOGIN = "REMEMBER_LOGIN";
    public static final String METADATA_CACHE = "METADATA_CACHE";
}
