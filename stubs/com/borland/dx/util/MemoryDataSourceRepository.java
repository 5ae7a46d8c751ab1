/* Stand-in for the outside data-set library's repository that keeps data sources in memory (a DataSourceSet). */
package com.borland.dx.util;

public class MemoryDataSourceRepository extends DataSourceSet {
}
