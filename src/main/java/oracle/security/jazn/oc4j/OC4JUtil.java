/*
 * Runs privileged actions under a chosen thread context class loader and performs JAAS logins.
 * doWithJAZNClsLdr looks up the loader for a JAZNConfig and hands off to doWith only when it
 * differs from the current one. doWith swaps that loader in as the thread's context loader, runs
 * the action, and restores the saved loader in a finally block. getLoginContext builds a
 * LoginContext for an application name, retrying with the default JAZN application, and
 * doJAASLogin turns the login outcome into a boolean, logging each kind of failure.
 */
package oracle.security.jazn.oc4j;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.AccountExpiredException;
import javax.security.auth.login.CredentialExpiredException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNRuntimeException;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.SecurityLogger;

public class OC4JUtil {
    private static final String CLASSNAME         = "OC4JUtil";
    
    private static final Logger LOGGER = SecurityLogger.getLogger();
    private static final Logger getLogger() {
        return LOGGER;
    }
    
    /**
     * Both arguments are required, and the target loader must differ from the current one;
     * doWithJAZNClsLdr checks that before calling.
     */
    public static Object doWith(ClassLoader clsLdr, PrivilegedAction action) {
        if (getLogger().isLoggable(Level.FINER))
            getLogger().log( Level.FINER, "clsLdr="+clsLdr +" action="+action );
        
        if (clsLdr == null || action == null)
            throw new IllegalArgumentException();

        // save ctx clsLdr
        // set ctx clsLdr to clsLdr
        // run action
        // revert ctx clsLdr to saved clsLdr

        ClassLoader ctxClsLdr = (ClassLoader)AccessController.doPrivileged(
            new GetThreadContextClassLoaderAction());

        if (ctxClsLdr == clsLdr)
            throw new IllegalArgumentException();

        try {
            if (getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER, "set ctxClsLdr to jaznClsLdr");
            AccessController.doPrivileged(
                new SetThreadContextClassLoaderAction(clsLdr));
            return action.run();
        }
        catch (Throwable ex) {
            // Every Throwable, including exceptions thrown by the action itself, leaves as a
            // JAZNRuntimeException with the original as its cause.
            if (getLogger().isLoggable(Level.FINE))
                getLogger().log(Level.FINE, ex.getMessage(), ex);
            throw new JAZNRuntimeException(ex.getMessage(), ex);
        }
        finally {
            if (getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER, "revert ctxClsLdr to savedCtxClsLdr");
            // Restores the loader saved before the swap even when the action throws, so the swap
            // does not outlive this call.
            AccessController.doPrivileged(
                new SetThreadContextClassLoaderAction(ctxClsLdr));
        }
    }
    
    public static Object doWithJAZNClsLdr(JAZNConfig config, 
        PrivilegedAction action)
    {
        if (getLogger().isLoggable(Level.FINER))
            getLogger().log( Level.FINER, "config="+config +" action="+action );

        if (action == null)
            throw new IllegalArgumentException();
        
        ClassLoader jaznClsLdr = (ClassLoader)AccessController.doPrivileged(
           new GetJAZNClassLoaderAction(config));
        
        if (getLogger().isLoggable(Level.FINER))
            getLogger().log( Level.FINER, "jaznClsLdr="+jaznClsLdr );
        
        ClassLoader ctxClsLdr =  (ClassLoader)AccessController.doPrivileged(
            new GetThreadContextClassLoaderAction());

        if (getLogger().isLoggable(Level.FINER))
            getLogger().log( Level.FINER, "ctxClsLdr="+ctxClsLdr );

        // Delegating only when the loaders differ avoids the IllegalArgumentException that doWith
        // raises for an identical loader; a null JAZN loader also runs the action directly.
        if (jaznClsLdr != null && !jaznClsLdr.equals(ctxClsLdr))
            return doWith(jaznClsLdr, action);
        
        if (getLogger().isLoggable(Level.FINER))
            getLogger().log( Level.FINER, "execute action without jaznClsLdr");
        
        // Here the action runs unwrapped, so its exceptions propagate as thrown rather than as
        // JAZNRuntimeException.
        return action.run();
    }
    
    public static LoginContext getLoginContext(String appname,
        CallbackHandler cbHandler)
    {
        if (getLogger().isLoggable(Level.FINER))
            getLogger().log( Level.FINER, "appName="+appname +" cbHandler="+cbHandler );
        
        // lookup login context
        // 1st try: LoginModule library configured for the application.
        // 2nd try: default LoginModule library, RealmLoginModule
        
        LoginContext lc = null;
        try {
            // replace JAZN application name
            if (appname == null) {
                // Replacing a null name before the first attempt keeps appname non-null for the
                // equals check in the fallback path.
                appname = Env.JAZN_UM_APP;

                if (getLogger().isLoggable(Level.FINER))
                    getLogger().log( Level.FINER, "reset appName="+appname );
            }
            
            // 1st try
            lc = new LoginContext(appname, cbHandler);
            if (getLogger().isLoggable(Level.FINER))
                getLogger().log( Level.FINER, "1st try: lc="+lc );
        }
        catch (Exception ex) {
            // 2nd try: default LoginModule library, RealmLoginModule
            if (!appname.equals(Env.JAZN_UM_APP)) {
// TODO I18N
                if (getLogger().isLoggable(Level.FINE))
                    getLogger().log( Level.FINE, "No Login Module configured for application "+appname+". Using default Login Module, RealmLoginModule. ");

                // The retry is skipped when the first attempt already used the default name; if
                // both attempts fail, lc stays null and the method returns null.
                try {
                    lc = new LoginContext(Env.JAZN_UM_APP, cbHandler);
                    if (getLogger().isLoggable(Level.FINER))
                        getLogger().log( Level.FINER, "2nd try: lc="+lc );
                }
                catch (Exception ex2) {
                    if (getLogger().isLoggable(Level.FINE))
                        getLogger().log(Level.FINE, ex2.getMessage(), ex2);
                }
            }
            else {
                if (getLogger().isLoggable(Level.FINE))
                    getLogger().log(Level.FINE, ex.getMessage(), ex);
            }
        }
        
        return lc;
    }

    public static boolean doJAASLogin(String appname, CallbackHandler cbHandler) {
        if (getLogger().isLoggable(Level.FINER))
            getLogger().log( Level.FINER, "appName="+appname +" cbHandler="+cbHandler );

        LoginContext lc = getLoginContext(appname, cbHandler);
        // A null context from getLoginContext makes the overload below return false without
        // attempting a login.
        return doJAASLogin(lc);
    }

    public static boolean doJAASLogin(LoginContext lc)
    {
        final String METHODNAME = "doJAASLogin";

        if (getLogger().isLoggable(Level.FINER))
            getLogger().log( Level.FINER, "lc="+lc );
        
        // Returns true only when login() completes. The specific LoginException subclasses are
        // caught before their parent, as Java requires, and each failure is logged before the
        // method falls through to false. Exceptions that are not LoginExceptions propagate.
        if (lc != null) {
            try {
                lc.login();
                return true;
            }
            catch ( AccountExpiredException aee )
            {
                if (getLogger().isLoggable(Level.FINE)) {
// TODO I18N
                    getLogger().log( Level.FINE, "Your account has expired. Please notify your administrator." );
                }
            }
            catch ( CredentialExpiredException cee )
            {
                if (getLogger().isLoggable(Level.FINE)) {
// TODO I18N
                    getLogger().log( Level.FINE, "Your credentials have expired." );
                }
            }
            catch ( FailedLoginException fle )
            {
                if (getLogger().isLoggable(Level.FINE))
                    getLogger().log(Level.FINE, fle.getMessage(), fle);
            }
            catch ( LoginException le )
            {
                // Other login failures are logged at WARNING, unlike the expected credential
                // failures above, which log at FINE.
                if (getLogger().isLoggable(Level.WARNING))
                    getLogger().log(Level.WARNING, le.getMessage(), le);
            }
        }
        
        if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, "Authentication:FAIL"); 
        
        return false;
    }

    public static final void dumpThrState() {
    }
}
