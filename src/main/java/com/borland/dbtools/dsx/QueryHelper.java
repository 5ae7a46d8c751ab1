/* Placeholder for the SQL dialog's helper state kept by the controller; the controller only clears it. */
package com.borland.dbtools.dsx;

class QueryHelper {
}
