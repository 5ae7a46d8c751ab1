/*
 * Produces the invocation target for an EJB 2.1-style endpoint by looking up the bean's home in
 * the component environment and calling its create method reflectively, caching the home so
 * getHome can return it afterwards.
 */
package oracle.j2ee.ws.server;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.Remote;

import javax.ejb.EJBHome;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.xml.rpc.JAXRPCException;

import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;

public class Ejb21Implementor extends J2EEImplementor {

  private EJBHome home;

  public Ejb21Implementor(Object ejb, WebServiceEndpoint wep) {
    super(ejb, wep);
  }

  /**
   * The JNDI name is "java:comp/env/" plus the endpoint's ejb-link, so a link of "MyBean" resolves
   * "java:comp/env/MyBean". Each of the four checked failures is wrapped in a JAXRPCException that
   * names the link and keeps the original exception as its cause, while a failed cast propagates
   * as a ClassCastException.
   */
  public Remote createTarget() throws JAXRPCException {
    Remote remote = null;
    String link = m_wep.getEjbLink();
    String name = "java:comp/env/" + link;
    try {
        javax.naming.Context context = new InitialContext();
        home = (EJBHome)context.lookup(name);
        Class hcl = home.getClass();
        Method method = hcl.getMethod("create", (Class[]) null);
        remote = (Remote)method.invoke(home, (Object[]) null);
    } catch (NamingException ne) {
        JAXRPCException jxp = new JAXRPCException("Error loading target stateless session bean: " + link);
        jxp.initCause(ne);
        throw jxp;
    } catch (NoSuchMethodException nsm) {
        JAXRPCException jxp = new JAXRPCException("Error loading target stateless session bean: " + link);
        jxp.initCause(nsm);
        throw jxp;
    } catch (InvocationTargetException ite) {
        JAXRPCException jxp = new JAXRPCException("Error loading target stateless session bean: " + link);
        jxp.initCause(ite);
        throw jxp;
    } catch (IllegalAccessException ila) {
        JAXRPCException jxp = new JAXRPCException("Error loading target stateless session bean: " + link);
        jxp.initCause(ila);
        throw jxp;
    }
    return remote;
  }

  public void postInvoke() {

  }

  public EJBHome getHome() {
    return home;
  }

}
