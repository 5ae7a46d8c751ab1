package com.dorbevel.server.rmi;

/**
 * The RMI initial context factory under the server's own package name; the same factory as
 * oracle.j2ee.rmi.RMIInitialContextFactory.
 */
public class RMIInitialContextFactory extends oracle.j2ee.rmi.RMIInitialContextFactory
{
}
