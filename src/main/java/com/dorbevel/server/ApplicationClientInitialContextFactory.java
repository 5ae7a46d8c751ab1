package com.dorbevel.server;

/**
 * The application client's initial context factory under the server's own package name;
 * the same factory as oracle.j2ee.naming.ApplicationClientInitialContextFactory.
 */
public class ApplicationClientInitialContextFactory extends oracle.j2ee.naming.ApplicationClientInitialContextFactory
{
}
