package oracle.j2ee.ws.server;

import java.rmi.Remote;

import javax.xml.rpc.JAXRPCException;

import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;

/**
 * The base class for the Web Service Endpoint implementation classes. Stores the instance of the Java class
 * that handles the web service. Allows access to specific target objects in response to incoming messages.
 */

public abstract class J2EEImplementor
{

   protected ClassLoader m_loader;

   /** Store the J2EE component providing the Web Service Endpints. */
   protected Object m_context;

   /** A Tie which dispatches to a Java or Raw SQLJ or CORBA object */
   protected Tie m_tie;

   /** Store the parameters from the web services deployment descriptor. */
   protected WebServiceEndpoint m_wep;


   /**
    * Constructs the Java/SQLJ/CORBA implementor for a specified WebServiceEndpoint and J2EE component.
    * 
    * @param context
    *           J2EE component providing the Web Service Endpoints.
    * @param wep
    *           Parameter values for WebServiceEndpoint web Service Endpoint endpoint.
    */
   public J2EEImplementor(Object context, WebServiceEndpoint wep)
   {
      m_context = context;
      m_wep = wep;
      try
      {

         m_loader = Thread.currentThread().getContextClassLoader();

         // Instantiate the Tie named by the WebServiceEndpoint.
         Class tieClass = m_loader.loadClass(wep.getTieClassName());
         m_tie = (Tie) tieClass.newInstance();

         if (m_tie == null)
         {
            throw new JAXRPCException("Error creating Tie: " + wep.getTieClassName());
         }

         // set the WSEP on the tie
         if (m_tie instanceof oracle.j2ee.ws.server.TieBase)
         {
            ((TieBase) m_tie).setWebServiceEndpoint(wep);
         }

         if (treatSpecial())
         {// Query subclass whether the target is created here

            // Create a target to dispatch Java RPC
            Remote target = this.createTarget();
            m_tie.setTarget(target);

            // call init() on the target if it implements ServiceLifecycle
            JAXRPCProcessor.callInitIfImplementsServiceLifecycle(target, this);
         }
      }
      catch (IllegalAccessException e)
      {
         JAXRPCException jxp = new JAXRPCException("Error loading Tie: " + wep.getTieClassName() + "." + e.getMessage());
         jxp.initCause(e);
         throw jxp;
      }
      catch (InstantiationException e)
      {
         JAXRPCException jxp = new JAXRPCException("Error loading Tie: " + wep.getTieClassName() + "." + e.getMessage());
         jxp.initCause(e);
         throw jxp;
      }
      catch (ClassNotFoundException e)
      {
         JAXRPCException jxp = new JAXRPCException("Error loading Tie: " + wep.getTieClassName() + "." + e.getMessage());
         jxp.initCause(e);
         throw jxp;
      }
      catch (EndpointInitializationException e)
      {
         JAXRPCException jxp = new JAXRPCException("Error creating SEI Impl. class" + e.getMessage());
         jxp.initCause(e);
         throw jxp;
      }
   }


   /**
    * Constructs a target object dependent on the Java class referenced by the WebServiceEndpoint.
    * 
    * @return Target object that the Java class found on this implementor should be handling.
    */
   public abstract Remote createTarget() throws JAXRPCException;


   /**
    * Returns the Tie instance
    * 
    * @return Tie for this Implementor
    */
   public Tie getTie()
   {
      return m_tie;
   }


   /**
    * Returns the Remote, or a proxy for the remote
    * 
    * @return Remote for this Implementor
    */
   public Remote getTarget()
   {
      return m_tie.getTarget();
   }


   /**
    * Returns the Remote, or a proxy for the remote
    * 
    * @return Remote for this Implementor
    */
   public Remote getTarget(WebServiceEndpoint wep) throws EndpointInitializationException
   {
      return getTarget();
   }


   /**
    * Returns an Object representing the J2EE Container (EJB Context, Servlet context, etc...)
    * 
    * @return Object representing a Container.
    */
   public Object getContext()
   {
      return m_context;
   }


   /**
    * <p>
    * This is a hook that can be overridden to provide initialization before the Web Service Endpoint
    * handles requests. The default implementation does nothing.
    * </p>
    * 
    * @exception JAXRPCException
    *               if there is any problem with the creation of the implementation object.
    * 
    */
   public void init() throws JAXRPCException
   {
   }


   /**
    * Destroys the Tie when the Java implementation instance is no longer required.
    */
   public void destroy()
   {
      m_tie.destroy();
   }


   /**
    * Used to determine whether the constructor creates the target, sets it on the Tie and
    * calls its init if it implements ServiceLifecycle.
    */
   protected boolean treatSpecial()
   {
      return true;
   }


   /**
    * Invoked by the Web Service Endpoint container after a method invocation has been processed.
    * 
    */
   public abstract void postInvoke();
}
