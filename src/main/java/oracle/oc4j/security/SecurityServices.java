/*
 * Holds the process-wide SecurityServices singleton and, during init, installs a new
 * SecurityAssociation as the Security implementation. getInstance first tries to load
 * ServerSecurityServices by reflection and otherwise falls back to this client-mode class.
 */
package oracle.oc4j.security;

import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.util.TraceLogger;

public class SecurityServices
{
  protected static final Level LOGLEVEL = Level.FINE;

  protected SecurityServices()
  {
  }

  /**
   * Registers the given instance only when none is set yet, after OC4JSecurity.assertIsSafe; a
   * later call leaves the first instance in place.
   */
  protected SecurityServices( final SecurityServices instance )
  {
    if( null == s_instance )
    {
      OC4JSecurity.assertIsSafe();
      s_instance = instance;
    }
  }

  static Logger getLogger()
  {
    return s_logger;
  }

  public static SecurityServices getInstance()
  {
    if( null == s_instance )
    {
      try
      {
        getLogger().log(LOGLEVEL, "Attempting to bootstrap ServerSecurityServices...");
        final Class clazz = Class.forName( "oracle.oc4j.security.ServerSecurityServices" );
        final Method getInstanceMethod = clazz.getMethod(
                    "getServerInstance", null );
        s_instance = (SecurityServices)
                     getInstanceMethod.invoke( null, null );
        getLogger().log(LOGLEVEL, "Succeeded to bootstrap ServerSecurityServices.");
      }
      catch( Throwable t )
      {
        // Any Throwable, such as the class being absent, is logged only at FINE. Method.invoke
        // wraps errors thrown by getServerInstance in InvocationTargetException, so the logged
        // cause shows the underlying error.
        getLogger().log(LOGLEVEL, "error in getInstance() - {0}: {1}\n" +
                        "Failing over to use client-side-only SecurityServices.",
                        new Object[] { t.getClass().getName(), t.getCause() });
      }
      finally
      {
        // Guarantees a non-null instance whether or not the reflective path succeeded.
        if( null == s_instance )
          s_instance = new SecurityServices();
      }
    }
    return s_instance;
  }    
  
  public boolean isClientMode()
  {
    return true;
  }  
  
  protected void init_( final boolean isServerModeInit )
  {
    s_isServerModeInit = isServerModeInit;
    getLogger().log(LOGLEVEL, "initializing (server mode: {0})",
                    s_isServerModeInit);
    
    SecurityAssociation.setImpl( new SecurityAssociation() );
  }
  
  public static void init( final boolean isServerModeInit )
  {
    getInstance().init_( isServerModeInit );
  }
  
  private static final Logger s_logger = TraceLogger.getLogger(SecurityServices.class);
  private static volatile SecurityServices s_instance;
  /**
   * Null until init_ runs.
   */
  protected static volatile Boolean s_isServerModeInit;
}
