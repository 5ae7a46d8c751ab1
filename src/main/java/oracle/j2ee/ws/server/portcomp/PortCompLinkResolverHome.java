package oracle.j2ee.ws.server.portcomp;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home of the port-component-link resolver bean (PortCompLinkResolver), bound
 * as "PortCompLinkResolver" in the server's naming context.
 */
public interface PortCompLinkResolverHome extends EJBHome {
    PortCompLinkResolverIntf create() throws CreateException, RemoteException;
}
