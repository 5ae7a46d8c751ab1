/*
 * Maps an implementation-type string to a freshly created ImplementorFactory, throwing
 * JAXRPCException for any type it does not know.
 */
package oracle.j2ee.ws.server;

import javax.xml.rpc.JAXRPCException;

public class ImplementorFactoryFactory {

  public static final String JAVA = "java";
  public static final String STATEFUL_JAVA = "stateful";
  public static final String EJB = "ejb";
  public static final String DATABASE = "database";
  public static final String SESSION_DATABASE = "session database";
  public static final String CORBA = "corba";
  public static final String JMS = "jms";
  public static final String EJB21 = "ejb2.1";
  public static final String EJB30 = "ejb30";

  public static ImplementorFactory getFactory(String impl) {

    ImplementorFactory factory;

    // A null type defaults to the plain Java factory. Matching is exact and case-sensitive, so
    // "EJB" fails while "ejb" works. Several pairs share a factory class: java and stateful,
    // database and session database, ejb2.1 and ejb30.
    if (impl == null || impl.equals(JAVA)) {
      factory = new JavaImplementorFactory();
    }
    else if (impl.equals(STATEFUL_JAVA)) {
      factory = new JavaImplementorFactory();
    }
    else if (impl.equals(DATABASE)) {
      factory = new DatabaseImplementorFactory();
    }
    else if (impl.equals(SESSION_DATABASE)) {
      factory = new DatabaseImplementorFactory();
    }
    else if (impl.equals(EJB)) {
      factory = new StatelessSessionEJBImplementorFactory();
    }
    else if (impl.equals(CORBA)) {
      factory = new CorbaImplementorFactory();
    }
    else if (impl.equals(JMS)) {
      factory = new JmsImplementorFactory();
    }
    else if (impl.equals(EJB21)) {
      factory = new Ejb21ImplementorFactory();
    }
    else if (impl.equals(EJB30)) {
      factory = new Ejb21ImplementorFactory();
    }
    else {
      // The unknown value is echoed in the message, so a mistyped type shows up directly.
      throw new JAXRPCException("No ImplementorFactory found for: "+impl);
    }

    return factory;

  }

}
