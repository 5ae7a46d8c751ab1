package oracle.j2ee.ws.server;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;
import javax.xml.rpc.JAXRPCException;

import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;

/**
 * This class instantiates a SQLJ (or any other Java) class and sets a data source or a connection
 * object that was acquired on its behalf from a Container-managed datasource. The Java class could
 * be either a raw-SQLJ or Java class.
 */
public class J2EEDatabaseImplementor extends J2EEJavaImplementor
{

   /** Connection object acquired from Container-managed data source. */
   private Connection m_connection;


   /**
    * Constructs a Database implementor to handle requests for a target SQLJ object.
    * 
    * @param wep
    *           An WebServiceEndpoint object configured from the Database endpoint in the
    *           deployment descriptor.
    */
   public J2EEDatabaseImplementor(Object context, WebServiceEndpoint wep)
   {
      super(context, wep);
   }


   /**
    * <p>
    * This method creates the target SQLJ object (or any other Java class) instance to which the J2EE
    * Java implementor will dispatch Java method calls, and passes it the data source or a connection
    * looked up through JNDI.
    * </p>
    * 
    * @see oracle.j2ee.ws.server.J2EEJavaImplementor#createTarget()
    */
   public Remote createTarget() throws JAXRPCException
   {
      // create Java instance
      Remote target = null;
      String javaClassName = null;
      String dsName = null;
      try
      {
         // Get the data source name from the endpoint parameters
         dsName = (String) m_wep.getImplementorParamMap().get(J2EEServerConstants.STORED_PROCEDURE_DB_JNDI_NAME);

         // Prefix the JNDI lookup with java:comp/env
         String jndiName = "java:comp/env/" + dsName;

         DataSource ds = null;
         // Do a JNDI lookup on the data source
         Context ic = new InitialContext();
         ds = (DataSource) ic.lookup(jndiName);

         target = super.createTarget();

         // Class name for error handling
         javaClassName = target.getClass().getName();

         ServerMessages.fineMsgTarget(target, javaClassName);

         // Invoke the _setDataSource() or a connection context setter on the Java
         // or SQLJ class. First try _setDataSource()
         Method method = null;
         Object[] argObjArr = new Object[1];
         try
         {
            method = target.getClass().getMethod("_setDataSource", DataSource.class);
            argObjArr[0] = ds;
         }
         catch (Exception eds)
         {
            // Failed with _setDataSource(). Try with _setConnectionContext
            try
            {
               method = target.getClass().getMethod("_setConnectionContext", Connection.class);
               m_connection = ds.getConnection();
               argObjArr[0] = m_connection;
            }
            catch (Exception e)
            {
               try
               {
                  method = target.getClass().getMethod("setConnectionContext", Connection.class);
                  m_connection = ds.getConnection();
                  argObjArr[0] = m_connection;
               }
               catch (Exception e2)
               {
                  // Could not find a setter taking a DataSource or Connection. Try
                  // with datasource connection passed as a DefaultContext object

                  // 1. Try with _setConnectionContext()
                  try
                  {
                     method = target.getClass().getMethod("_setConnectionContext", Class.forName("sqlj.runtime.ref.DefaultContext"));
                  }
                  catch (Exception e3)
                  {
                     // 2. Try with setConnectionContext()
                     method = target.getClass().getMethod("setConnectionContext", Class.forName("sqlj.runtime.ref.DefaultContext"));
                  }

                  m_connection = ds.getConnection();
                  argObjArr[0] = (Class.forName("sqlj.runtime.ref.DefaultContext").getDeclaredConstructor(Connection.class)).newInstance(m_connection);
               }
            }
            ServerMessages.fineMsgDsname(dsName, jndiName, m_connection == null ? "" : m_connection.getClass().getName(), ds.getClass().getName());
         }

         // Invoke whichever setter was found
         method.invoke(target, argObjArr);

         ServerMessages.fineMsgMethodInvoked(method, argObjArr[0]);

         return target;
      }
      catch (ClassNotFoundException cnfe)
      {
         closeConnection();
         ServerMessages.fineMsgInstantiatingTargetClassError(javaClassName, cnfe);
         throw new JAXRPCException("Error instantiating target class constructor " + javaClassName, cnfe);
      }
      catch (NoSuchMethodException nsme)
      {
         closeConnection();
         ServerMessages.fineMsgInstantiatingTargetClassError(javaClassName, nsme);
         throw new JAXRPCException("Error instantiating target class constructor " + javaClassName, nsme);
      }
      catch (NamingException e)
      {
         closeConnection();
         ServerMessages.fineMsgJndiLookupError(dsName, e);
         throw new JAXRPCException("Error doing JNDI lookup on target " + dsName, e);
      }
      catch (InvocationTargetException invte)
      {
         closeConnection();
         ServerMessages.fineMsgSetConnectionError1(invte);
         throw new JAXRPCException("Error setting connection  target: ", invte);
      }
      catch (IllegalArgumentException ilae)
      {
         closeConnection();
         ServerMessages.fineMsgSetConnectionError2(javaClassName, ilae);
         throw new JAXRPCException("Error setting connection  target: " + javaClassName, ilae);
      }
      catch (IllegalAccessException ilac)
      {
         closeConnection();
         ServerMessages.fineMsgSetConnectionError2(javaClassName, ilac);
         throw new JAXRPCException("Error setting connection  target: " + javaClassName, ilac);
      }
      catch (JAXRPCException e)
      {
         closeConnection();
         ServerMessages.fineMsgCreateTargetError(javaClassName, e);
         throw new JAXRPCException("Error creating target: " + javaClassName, e);
      }
      catch (Throwable e)
      {
         closeConnection();
         String stackTrace = "";
         StackTraceElement[] stes = e.getStackTrace();
         for (int iii = 0; iii < stes.length; iii++)
         {
            stackTrace = stackTrace + stes[iii].toString() + "\n";
         }
         ServerMessages.fineMsgStacktrace(stackTrace, e);
         throw new JAXRPCException("Error creating target: " + javaClassName, e);
      }
   }

   /**
    * Closes the connection, if any, and destroys the Tie.
    */
   public void destroy()
   {
      closeConnection();
      super.destroy();
   }

   /**
    * Releases the Connection if not already closed.
    */
   private void closeConnection()
   {
      try
      {
         if (m_connection != null)
         {
            m_connection.close();
         }
      }
      catch (SQLException e)
      {
         ServerMessages.severeMsgCloseConnectionError(e);
      }
   }
}
