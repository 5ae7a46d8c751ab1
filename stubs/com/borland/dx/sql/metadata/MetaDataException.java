/*
 * Stand-in for the outside data-set library's exception for a failed read of database metadata. The
 * stand-in raises no code of its own for it, so it declares none; the SQL command line only loads it
 * by name to read its codes.
 */
package com.borland.dx.sql.metadata;

public class MetaDataException extends RuntimeException {
}
