/*
 * Stand-in for the application server's remote interface that tells a client where the
 * server holds the resources its references name.
 */
package com.dorbevel.server.administration;

import com.dorbevel.server.deployment.ResourceReference;
import com.dorbevel.server.ejb.deployment.EJBReference;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJBHome;
import javax.naming.Context;

public interface ResourceFinder extends Remote
{
  Object getEjbBinding(EJBReference reference) throws InstantiationException, RemoteException;

  Object getJCAConnectionResource(Context root, String location, ResourceReference reference)
    throws InstantiationException, RemoteException;

  String getLocation(EJBReference reference) throws InstantiationException, RemoteException;

  String getLocation(String name, String type) throws RemoteException, InstantiationException;

  Set getLocations(String type) throws RemoteException, InstantiationException;

  Map getLocations(Map bindings) throws RemoteException, InstantiationException;

  EJBHome getEJBHome(String name, String home, String remote, String type, String link, boolean local)
    throws RemoteException, InstantiationException;
}
