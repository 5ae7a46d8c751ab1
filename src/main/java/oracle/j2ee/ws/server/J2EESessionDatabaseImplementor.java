/*
 * Creates a stateful Java target and hands it a database connection. A DataSource is looked up
 * under java:comp/env/ plus the value stored under databaseJndiName, then the target is built
 * through the superclass, and its public _setConnection(Connection) method is called by reflection
 * with a new connection from that DataSource. Each failure is logged through ServerMessages and
 * rethrown as a JAXRPCException, so callers see one exception type.
 */
package oracle.j2ee.ws.server;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.sql.Connection;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;
import javax.xml.rpc.JAXRPCException;

import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;

public class J2EESessionDatabaseImplementor extends J2EEStatefulJavaImplementor
{
    /**
     * Constructor.
     *
     * @param context the endpoint context
     * @param wep the web service endpoint
     */
    public J2EESessionDatabaseImplementor(Object context, WebServiceEndpoint wep)
    {
        super(context, wep);
    }
    
    public Remote createTarget() throws javax.xml.rpc.JAXRPCException
    {
        Remote target = null;
        String javaClassName = null;
        String dsName = null;
        String jndiName = null;
        DataSource ds = null;
        getScope(m_wep);
        try 
        {
            dsName = (String) m_wep.getImplementorParamMap().get(J2EEServerConstants.STORED_PROCEDURE_DB_JNDI_NAME);     	
            // For example, a parameter value of jdbc/OrderDS gives the lookup name
            // java:comp/env/jdbc/OrderDS; an absent parameter gives java:comp/env/null.
            jndiName = "java:comp/env/" + dsName;
        	Context ic = new InitialContext();
    		// Only NamingException is caught here, so a ClassCastException from this cast leaves
    		// the method unwrapped and unlogged.
    		ds = (DataSource) ic.lookup(jndiName);
        }
        catch (NamingException e)
        {
            ServerMessages.fineMsgJndiLookupError(dsName, e);
        	throw new JAXRPCException("Error doing JNDI lookup on target " + dsName, e);
        }

        try
        {
        	// The DataSource lookup runs first, so a naming failure stops the method before any
        	// target is built.
        	target = super.createTarget();
        	javaClassName = target.getClass().getName();
        	ServerMessages.fineMsgTarget(target, javaClassName);
        	Method method = null;
        	// getMethod finds only public methods, and the parameter type must be exactly
        	// java.sql.Connection.
        	method = target.getClass().getMethod("_setConnection", new Class[] { Connection.class});
        	// The connection is opened before the call and passed to the target, which keeps it;
        	// this method never closes it, and an SQLException from getConnection ends up in the
        	// Throwable handler.
        	method.invoke(target, new Object[] {ds.getConnection()});
        	ServerMessages.fineMsgMethodInvoked(method, jndiName);
        	return target;
        }
        catch(NoSuchMethodException nsme)
        {
        	ServerMessages.fineMsgInstantiatingTargetClassError(javaClassName, nsme);
            throw new JAXRPCException("Error instantiating target class constructor " + javaClassName, nsme);
        }
        catch(InvocationTargetException invte)
        {
        	// This wraps an exception thrown inside the target's own _setConnection method.
        	ServerMessages.fineMsgSetConnectionError1(invte);
            throw new JAXRPCException("Error setting connection  target: ",  invte);
        }
        catch(IllegalArgumentException ilae)
        {
        	ServerMessages.fineMsgSetConnectionError2(javaClassName, ilae);
            throw new JAXRPCException("Error setting connection  target: " + javaClassName, ilae);
        }
        catch(IllegalAccessException ilac)
        {
        	ServerMessages.fineMsgSetConnectionError2(javaClassName, ilac);
            throw new JAXRPCException("Error setting connection  target: " + javaClassName, ilac);
        }
        catch(JAXRPCException e)
        {
        	// This catch must precede the Throwable catch. A failure in super.createTarget arrives
        	// here before javaClassName is set, so the message reads Error creating target: null.
        	ServerMessages.fineMsgCreateTargetError(javaClassName, e);
            throw new JAXRPCException("Error creating target: " + javaClassName, e);
        }
        catch(Throwable e)
        {
            // Each stack frame goes on its own line; this handler also catches Errors, not only
            // exceptions.
            String stackTrace = "";
            StackTraceElement [] elements = e.getStackTrace();

            for(int i = 0; i < elements.length; i++)
            {
                stackTrace += elements[i].toString() + "\n";
            }
        	ServerMessages.fineMsgStacktrace(stackTrace, e);       
            throw new JAXRPCException("Error creating target: " + javaClassName, e);
        }
    }
    
}
