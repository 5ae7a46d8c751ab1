/*
 * Stand-in for the outside data-set library's exception for a value that fails a check. The
 * stand-in store raises no code of its own for it, so it declares none; the SQL command line only
 * loads it by name to read its codes.
 */
package com.borland.dx.dataset;

public class ValidationException extends RuntimeException {
}
