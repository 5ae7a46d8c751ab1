package oracle.j2ee.ws.server.portcomp;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the port-component-link resolver bean: the port and
 * address of the endpoint a port-component-link names, or null.
 */
public interface PortCompLinkResolverIntf extends EJBObject {
    PortCompLinkResolverStruct remoteResolve(String linkName) throws RemoteException;
}
