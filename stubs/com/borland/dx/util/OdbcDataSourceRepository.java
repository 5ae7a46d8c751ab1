/* Stand-in for the outside data-set library's repository of ODBC data sources; only its class name is used. */
package com.borland.dx.util;

public class OdbcDataSourceRepository {
}
