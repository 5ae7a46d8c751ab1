/*
 * Reads the web-services deployment descriptor when the servlet context starts and, for each
 * endpoint that names both a JNDI connection factory and a JNDI destination, looks both up, builds
 * a JmsMessageListener, starts it and keeps it in a list. When the context is destroyed, each kept
 * listener is stopped. A failure for one endpoint is logged and skipped, so the other endpoints
 * still get listeners.
 */
package oracle.j2ee.ws.server;

import com.dorbevel.server.ThreadState;
import com.dorbevel.server.http.HttpApplication;
import com.dorbevel.server.http.deployment.HttpApplicationDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.jms.Queue;
import javax.jms.QueueConnectionFactory;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import oracle.j2ee.ws.server.deployment.WebService;
import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.j2ee.ws.server.deployment.WebServicesDescriptor;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.j2ee.ws.server.portability.adapters.oc4j.WebServicesDescriptorAdapter;

/**
 * Servlet context listener to initialize the message listeners.
 */
public class JmsTransportListener implements ServletContextListener {
  public static final String LOGGER_NAME = JAXRPCServlet.class.getPackage().getName();

  public static final String RESOURCE_BUNDLE_NAME = LOGGER_NAME + ".Resources";

  private ServletContext servletContext;

  /**
   * Holds only listeners whose start() returned without an exception, in the order they were
   * started.
   */
  private ArrayList messageListeners = new ArrayList();

  public JmsTransportListener() {
  }

  /**
   * Parse the web-services deployment descriptor to introspect about
   * all service endpoints. For service endpoints with associated JMS
   * queues, start a JmsMessageListener to listen on the queue.
   */
  public void contextInitialized(ServletContextEvent event) {
    servletContext = event.getServletContext();

    try {
      WebServicesDescriptor descriptor = null;

      // Under another servlet host the platform's deployment adapter reads the descriptor, as for JAXRPCServlet
      if (!(servletContext instanceof HttpApplication)) {
        descriptor = (WebServicesDescriptor) PlatformAdapterManager.getInstance().getDeploymentAdapter().getDescriptor(servletContext);
      } else try {
          // An HttpApplication supplies the descriptor from its own configuration; if
          // getWebServicesDescriptor returns null, descriptor stays null and no listeners are
          // started.
          HttpApplication httpApplication = (HttpApplication) servletContext;
          HttpApplicationDescriptor httpAppDesc = (HttpApplicationDescriptor) httpApplication.getConfig();

          oracle.j2ee.ws.server.deployment.oc4j.WebServicesDescriptor md = httpAppDesc.getWebServicesDescriptor();
          if (md != null) {
              descriptor = ((WebServicesDescriptorAdapter)md).getInternal();
          }
      } catch (NoSuchMethodError nse) {
          // Reached when a method called above is absent at run time; if this fallback also fails,
          // the error is only logged and descriptor stays null.
          try {
              descriptor = WebServiceUtils.getDescriptor((HttpApplicationDescriptor) ((HttpApplication) servletContext).getConfig());  
          } catch (Exception ioa) {
              ServerMessages.warningMsgLoadDdsError();
          }
      }
      
      if (descriptor == null)
        return;

      Collection webServices = descriptor.getWebServices();
      
      for (Iterator it = webServices.iterator(); it.hasNext();) {
        WebService webService = (WebService) it.next();

        // Check for the presence of JMS endpoint
        for (Iterator eIt = webService.getEndpoints().iterator(); eIt.hasNext();) {
          WebServiceEndpoint endpoint = (WebServiceEndpoint) eIt.next();

          // An endpoint missing either JNDI name gets no listener.
          if (endpoint.getJndiDestinationName() == null ||
              endpoint.getJndiConnectionFactoryName() == null)
            continue;

          try {
            // A new InitialContext is opened for each endpoint and closed in the finally block
            // even when a lookup fails; a bound object of the wrong type throws
            // ClassCastException, which the catch below logs.
            Context ctx = new InitialContext();
            QueueConnectionFactory connectionFactory;
            Queue queue;
            try {
              connectionFactory = (QueueConnectionFactory) ctx.lookup(endpoint.
                  getJndiConnectionFactoryName());
              queue = (Queue) ctx.lookup(endpoint.getJndiDestinationName());
            } finally {
              ctx.close();
            }
            JmsMessageListener jmsMessageListener = new JmsMessageListener(connectionFactory, queue);
            // Captures the context container of the thread running this callback; the listener
            // puts it on its own thread's state before each dispatch.
            jmsMessageListener.setContextContainer(ThreadState.getCurrentState().getContextContainer());
            // start() opens the connection, session and receiver and launches a daemon polling
            // thread; the listener is added to the list only after start() succeeds.
            jmsMessageListener.start();
            messageListeners.add(jmsMessageListener);
          } catch (Exception ex) {
            ServerMessages.fineMsgJmsListenerErrorInit(ex);
          }
        }
      }      
    }
    catch (Exception ex) {
      ServerMessages.fineMsgJmsListenerErrorInit(ex);
    }
  }

  public void contextDestroyed(ServletContextEvent event) {
    servletContext = null;
    // Each stop() joins the listener's thread, which can wait out a pending 6000 ms receive plus
    // any message still being processed.
    Object[] listeners = messageListeners.toArray();
    for (int i = 0; i < listeners.length; i++) {
      JmsMessageListener messageListener = (JmsMessageListener) listeners[i];
      messageListener.stop();
    }
  }
}
