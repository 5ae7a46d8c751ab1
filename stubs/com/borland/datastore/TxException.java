/*
 * Stand-in for the store's exception for a failed transaction. The stand-in store raises no code of
 * its own for it, so it declares none; the SQL command line only loads it by name to read its codes.
 */
package com.borland.datastore;

public class TxException extends RuntimeException {
}
