/*
 * Builds EJB reference bindings for an application client and forwards all location queries to a
 * server-side ResourceFinder. That finder is looked up lazily in the supplied naming context,
 * first under an internal name and then under java:comp. The result is cached in a field after the
 * first success. getEjbBinding calls getLocation only when the reference carries no location of
 * its own. It then picks a plain binding or an EJBHome binding from the reference's home type.
 */
package oracle.oc4j.deployment;

import com.dorbevel.server.administration.ResourceFinder;
import com.dorbevel.server.deployment.ResourceReference;
import com.dorbevel.server.ejb.BeanBinding;
import com.dorbevel.server.ejb.deployment.EJBReference;

import java.rmi.RemoteException;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJBHome;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

import oracle.oc4j.rmi.OracleRemoteException;

/**
 * Resolves EJB references for an application client.  Location lookups
 * are delegated to a ResourceFinder obtained from the naming context.
 */
public class ApplicationClientResourceFinder implements ResourceFinder
{
    private Context context;                        // naming context for talking to the server admin interface
    /**
     * Null until the first getFinder call succeeds. A failed lookup leaves it null, so the next
     * call tries again.
     */
    private ResourceFinder finder;                  // this is the server admin interface
    
    public ApplicationClientResourceFinder(Context context)
    {
        this.context = context;
    }

    /**
     * Example cases: no home gives a plain binding. An annotation-created reference whose home
     * class extends EJBHome gives a home binding. An annotation-created reference to any other
     * class gives a plain binding. A descriptor reference with a home always gives a home binding.
     */
    public Object getEjbBinding(EJBReference reference) throws InstantiationException, RemoteException {
        String location = reference.getLocation();
        if (location == null) {
            location = getLocation(reference);
        }

        Object ref = null;
        if (reference.getHome() == null) {

            //create a simple binding
            ref = BeanBinding.createBinding(location, reference);

        }
        else if (reference.isCreatedByAnnotation()) {
            try {
                // The home class is loaded through the current thread's context class loader, so
                // it must be visible there or InstantiationException follows.
                Class refClass = Thread.currentThread().getContextClassLoader().loadClass(reference.getHome());
                if (EJBHome.class.isAssignableFrom(refClass)) {
                    ref = BeanBinding.createHomeBinding(EJBHome.class, location, reference);
                } else {
                    ref = BeanBinding.createBinding(location, reference);
                }   
            } catch (ClassNotFoundException e) {
                // initCause returns Throwable, so the result is cast back before being thrown.
                throw (InstantiationException) new InstantiationException("Unable to load ejb reference class: " + reference).initCause(e);
            }
        } else {
            ref = BeanBinding.createHomeBinding(EJBHome.class, location, reference);
        }

        return ref;
    }


    /**
     * JCA connection resources are not resolved for application clients.
     *
     * @return always null
     */
    public Object getJCAConnectionResource(Context root, String location, ResourceReference reference)
    throws InstantiationException {
        return null;
    }


// Delegate to the ResourceFinder

    public String getLocation (EJBReference reference) throws InstantiationException, RemoteException {
        return getFinder().getLocation(reference);
    }

    public String getLocation(String name, String type) throws RemoteException, InstantiationException {
       return getFinder().getLocation(name, type);
    }

    public Set getLocations(String type) throws RemoteException, InstantiationException {
       return getFinder().getLocations(type);
    }

    public Map getLocations(Map bindings) throws RemoteException, InstantiationException {
        return getFinder().getLocations(bindings);
    }

    public EJBHome getEJBHome(String name, String home, String remote, String type, String link, boolean local) throws RemoteException, InstantiationException {
        return getFinder().getEJBHome(name, home, remote, type, link, local);
    }

   /**
    * If both names fail, the thrown exception carries the first failure, not the java:comp one.
    */
   private ResourceFinder lookupResourceFinder() throws RemoteException {
       try {
         return narrowToResourceFinder(context.lookup("oc4j:internal/ResourceFinder"));
       
       } catch ( NamingException e ) {
           
           // fall back to the java:comp location
            try {

                return narrowToResourceFinder(context.lookup("java:comp/ResourceFinder"));
            } catch (NamingException namingException) {
                throw new OracleRemoteException(e.getMessage(), e);
            }
        }
    }

    /**
     * Protected so subclasses can change how the looked-up object is narrowed.
     */
    protected ResourceFinder narrowToResourceFinder(Object result) {
        return (ResourceFinder) PortableRemoteObject.narrow(result, ResourceFinder.class);
    }

    private ResourceFinder getFinder() throws RemoteException {
        if (finder == null) {
            finder = lookupResourceFinder();
        }
        
        return finder;
    }
}
