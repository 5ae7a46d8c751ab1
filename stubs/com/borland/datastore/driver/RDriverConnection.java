/*
 * Stand-in for the embedded database engine's connection to a remote (server) store; tools show a
 * server's connections only for such a connection.
 */
package com.borland.datastore.driver;

public abstract class RDriverConnection implements java.sql.Connection {
}
