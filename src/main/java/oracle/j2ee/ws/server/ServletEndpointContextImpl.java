/*
 * Gives a JAX-RPC servlet endpoint access to the current request's message context, HTTP request,
 * session and caller identity, and hands out service target objects kept either per HTTP session
 * or per servlet context. The message context and HTTP request live in static thread-locals, so
 * the request-handling thread must call setMessageContext and setHttpServletRequest before the
 * getters run, and clear empties both afterwards. Caller identity comes from the message context
 * when it holds a Subject under "oracle.security.wss.subject", and from the HTTP request
 * otherwise. When the servlet context is an HttpApplication and the implementor is a
 * J2EEStatefulJavaImplementor, one session listener is registered and told about each
 * session-scoped target.
 */
package oracle.j2ee.ws.server;

import com.dorbevel.server.http.HttpApplication;

import java.rmi.Remote;
import java.security.Principal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.Subject;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.xml.rpc.handler.MessageContext;
import javax.xml.rpc.server.ServletEndpointContext;

import oracle.security.jazn.ApplicationServerProxy;
import oracle.security.jazn.oc4j.JAZNUserAdaptor;

public class ServletEndpointContextImpl
  implements ServletEndpointContext, EndpointContext {
  private static final String SUBJECT_PROPERTY = "oracle.security.wss.subject";
  
  /**
   * Static, so all instances share one slot per thread: a value set through one instance is seen
   * through any other on the same thread.
   */
  private static ThreadLocal messageContext = new ThreadLocal();
  private static ThreadLocal httpRequest   = new ThreadLocal();
  private ServletContext     servletContext;
  private StatefulJavaHttpSessionListener httpListener;
  private J2EEImplementor    implementor;

  /**
   * Per-instance properties in an unsynchronized HashMap, separate from the message context's own
   * properties.
   */
  private Map                m_properties = new HashMap();

  private Logger logger = Logger.getLogger("ServletEndpointContextImpl");
  
  
  public ServletEndpointContextImpl(ServletContext servletContext) {
    this(servletContext, null);
  }

  public ServletEndpointContextImpl(ServletContext servletContext,
                                    J2EEImplementor implementor) {
    this.servletContext = servletContext;
    this.implementor = implementor;
    
    initStatefulJavaHttpSessionListener();
  }

  public ServletContext getServletContext() {
    return this.servletContext;
  }

  /**
   * Needs a message context bound to this thread, or the property lookups throw a
   * NullPointerException.
   */
  public Principal getUserPrincipal() {


    MessageContext msgContext = getMessageContext();

    JAZNUserAdaptor user = (JAZNUserAdaptor)msgContext.getProperty(J2EEServerConstants.AUTH_PRINCIPAL);
    Subject sub = (Subject)msgContext.getProperty(SUBJECT_PROPERTY);
    // With a Subject present, the result is the adaptor stored under AUTH_PRINCIPAL, which may
    // itself be null, not a principal taken from the Subject.
    if ( sub != null ) {
      if (logger.isLoggable(Level.FINER))
        logger.log(Level.FINER,"getUserPrincipal() User: " + user);
      return user;

    } else {
      // Without a Subject, a request must be bound to this thread.
      return getHttpServletRequest().getUserPrincipal();
    }
  }

  public HttpSession getHttpSession() {
    // Returns null when no request is bound; getSession() on the request creates a session if none
    // exists.
    if (getHttpServletRequest() != null) {
      return getHttpServletRequest().getSession();
    } else {
      return null;
    }
  }

  public MessageContext getMessageContext() {
    return (MessageContext)messageContext.get();
  }
  
  public Object getProperty(String propertyName) {
    return this.m_properties.get(propertyName);
  }
  
  public void setProperty(String propertyName,Object value) {
    this.m_properties.put(propertyName,value);
  }

  void setMessageContext(MessageContext context) {
    this.messageContext.set(context);
  }

  HttpServletRequest getHttpServletRequest() {
    return (HttpServletRequest)this.httpRequest.get();
  }

  void setHttpServletRequest(HttpServletRequest request) {
    this.httpRequest.set(request);
  }

  /**
   * Called once a request is done, so the thread-locals carry nothing into the next request
   * handled by the same pooled thread.
   */
  void clear() {
    setMessageContext(null);
    setHttpServletRequest(null);
  }

  public boolean isUserInRole(String role) {

    MessageContext msgContext = getMessageContext();
    Subject sub = (Subject)msgContext.getProperty(SUBJECT_PROPERTY);

    // With a Subject, the role is checked by mapping it to groups and matching them against
    // principal names; otherwise the HTTP request decides.
    if ( sub != null ) {
      Set principals = sub.getPrincipals();
      if ( ( principals != null ) && ( principals.size() > 0 ) ) {
        List prNames = new ArrayList();
        Object op = null;
        String prFullName = null;
        String prName = null;
        int index = 0;
        Iterator it = principals.iterator();

        // strip any realm prefix ("realm/name") from the principal names
        while ( it.hasNext() ) {
          op = (Object)it.next();
          prFullName = ((Principal)op).getName();
          // Only the first slash counts: "realm/alice" gives index 5 and "alice", "bob" gives -1
          // and stays "bob", and "a/b/c" becomes "b/c".
          index = prFullName.indexOf("/");
          prName = prFullName.substring((index == -1)?0:index+1);
          prNames.add(prName);
        }

        List roles = ApplicationServerProxy.getGroupsForRole(role);
        // A role that maps to no groups is never granted.
        if ( ( roles == null ) || ( roles.size() == 0 ) ) {
          return false;
        }
        Object group = null;
        Iterator groupIt = roles.iterator();

        while ( groupIt.hasNext() ) {
          group = groupIt.next();
          // Matching uses equals, so a group object must equal the stripped name String to count.
          if ( prNames.contains(group) ) {
            return true;
          }
        }

        return false;
      } else {
        // A Subject with no principals holds no roles.
        return false;
      }
    } else {
      return ((HttpServletRequest)httpRequest.get()).isUserInRole(role);
    }
  }

  J2EEImplementor getImplementor() {
    return implementor;
  }

  void setImplementor(J2EEImplementor implementor) {
    this.implementor = implementor;

    // The listener depends on the implementor's type, so the check runs again; the httpListener
    // null test keeps registration to at most once.
    initStatefulJavaHttpSessionListener();
  }
  
  private void initStatefulJavaHttpSessionListener(){
    if (httpListener                  == null && 
        servletContext                != null && 
        servletContext                instanceof HttpApplication && 
        implementor                   != null && 
        implementor                   instanceof J2EEStatefulJavaImplementor) {
      httpListener = new StatefulJavaHttpSessionListener();
      ((HttpApplication)servletContext).addSessionListener(httpListener);  
      logger.log(Level.FINE, "stateful java http session listener added: " + servletContext +
                                                         ", " + httpListener);
    }
  }
  
  /**
   * Needs a bound request; a session is created if there is none.
   */
  void setSessionTimeout(int seconds) {
    HttpSession httpSession = getHttpSession();
    
    httpSession.setMaxInactiveInterval(seconds);
  }
  
  /**
   * Scope is compared ignoring case; "session" keeps the target as a session attribute, "endpoint"
   * as a servlet context attribute, and any other or null scope returns null.
   */
  Remote getTarget(String scope, String target_key) throws EndpointInitializationException {
    Remote target = null;
    
    if (scope != null && scope.equalsIgnoreCase("session")) {
      HttpSession httpSession = getHttpSession();
      target = (Remote)httpSession.getAttribute(target_key);
      
      if (target == null) {
        // A new target is initialized through its service lifecycle before it is stored, so later
        // requests in this session reuse it.
        target = implementor.createTarget();        
        JAXRPCProcessor.callInitIfImplementsServiceLifecycle(target, implementor);
        httpSession.setAttribute(target_key, target);
        
      } else {
        httpSession.setAttribute(target_key, target);
      }
      
      if (servletContext != null && httpListener != null) {
        // Only done when the constructor or setImplementor registered the listener.
        httpListener.listen(httpSession, target);
      }
      
    } else if (scope != null && scope.equalsIgnoreCase("endpoint")) {
      
      // Locking the servlet context makes the lookup and create a single step, so two threads
      // cannot each create a target for the same key.
      synchronized (servletContext) {
        target = (Remote)servletContext.getAttribute(target_key);
      
        if (target == null) {
          target = implementor.createTarget();
          JAXRPCProcessor.callInitIfImplementsServiceLifecycle(target, implementor);
          servletContext.setAttribute(target_key, target);
        }
      } 
      
    } 
    
    return target;
  }
 
}
