package oracle.j2ee.ws.server;

import java.rmi.Remote;

import javax.xml.rpc.JAXRPCException;

import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;

/**
 * Subclass of <code>J2EEImplementor</code> used when the J2EE component providing the Web
 * Service Endpoints is a Java class accessed through JAX-RPC.
 */
public class J2EEJavaImplementor extends J2EEImplementor
{

   /**
    * Constructs a new <code>J2EEJavaImplementor</code> object.
    * 
    * @param context
    *           Web Service Endpoints J2EE component.
    * @param wep
    *           Parameter values for the Web Service Endpoint Web Service Endpoint as read from the web services
    *           deployment descriptor.
    */
   public J2EEJavaImplementor(Object context, WebServiceEndpoint wep)
   {
      super(context, wep);
   }


   protected void setClassLoader(ClassLoader loader)
   {
      m_loader = loader;
   }


   /**
    * Creates the Java instance to handle requests associated with a Web Service Endpoin endpoint.
    * 
    * @see oracle.j2ee.ws.server.J2EEImplementor#createTarget()
    */
   public Remote createTarget() throws JAXRPCException
   {
      Remote target = null;
      try
      {

         if (m_loader == null)
         {
            m_loader = Thread.currentThread().getContextClassLoader();
         }

         Class seiClass = m_loader.loadClass(m_wep.getServiceEndpointInterface());
         Class implClass = m_loader.loadClass(m_wep.getServletImplClassName());

         // Instantiate the implementation class directly only when it implements
         // both the SEI and Remote; otherwise obtain the target through a proxy.
         if (seiClass.isAssignableFrom(implClass) && Remote.class.isAssignableFrom(implClass))
            target = (Remote) implClass.newInstance();
         else
            target = ImplInvocationHandler.createTarget(seiClass, implClass);
         return target;
      }
      catch (IllegalAccessException iae)
      {
         JAXRPCException jxp = new JAXRPCException("Error loading implementation class: " + m_wep.getServletImplClassName() + "." + iae.getMessage());
         jxp.initCause(iae);
         throw jxp;
      }
      catch (InstantiationException inste)
      {
         JAXRPCException jxp = new JAXRPCException("Error loading implementation class: " + m_wep.getServletImplClassName() + "." + inste.getMessage());
         jxp.initCause(inste);
         throw jxp;
      }
      catch (ClassNotFoundException cfo)
      {
         JAXRPCException jxp = new JAXRPCException("Error loading implementation class: " + m_wep.getServletImplClassName() + "." + cfo.getMessage());
         jxp.initCause(cfo);
         throw jxp;
      }

   }


   /**
    * Called after each request is serviced.
    * 
    * @see oracle.j2ee.ws.server.J2EEImplementor#postInvoke()
    */
   public void postInvoke()
   {
      // do nothing.
   }
}
