/*
 * Stand-in for the outside data-set library's exception for a failed save of a data set's changes to
 * its database. The stand-in raises no code of its own for it (a failed save is a
 * DataSetException.SQL_ERROR), so it declares none; the SQL command line only loads it by name to read
 * its codes.
 */
package com.borland.dx.sql.dataset;

public class ResolutionException extends RuntimeException {
}
