package com.dorbevel.server.rmi;

import com.dorbevel.server.cluster.ServerIdentification;

import java.io.IOException;

/**
 * Finds the servers a lookup provider URL stands for.
 */
interface RmiServerLookupStrategy
{
  ServerIdentification[] getAvailableServers(RMIClient client, String application) throws IOException;
}
