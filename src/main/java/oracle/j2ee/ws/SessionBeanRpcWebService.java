package oracle.j2ee.ws;

import java.lang.reflect.Method;

import javax.naming.InitialContext;
import javax.servlet.ServletException;

/**
 * SOAP-RPC web service over a stateless session bean: each call is made on a
 * bean created from the home named by the init parameter "jndi-name", through
 * its remote interface (init parameter "interface-name").
 */
public class SessionBeanRpcWebService extends StatelessJavaRpcWebService {

    public static final String JNDI_NAME_PARAM = "jndi-name";

    protected String getClassName() {
        return getServletConfig().getInitParameter(INTERFACE_NAME_PARAM);
    }

    protected String getTargetExpression() throws ServletException {
        String jndi = getServletConfig().getInitParameter(JNDI_NAME_PARAM);
        if (jndi == null) {
            throw new ServletException("The init parameter " + JNDI_NAME_PARAM + " is required");
        }
        return SessionBeanRpcWebService.class.getName() + ".createBean(\"" + jndi.replace("\"", "\\\"") + "\")";
    }

    /** A new bean of the home bound under the JNDI name (relative names under java:comp/env). */
    public static Object createBean(String jndiName) throws Exception {
        String name = jndiName.startsWith("java:") ? jndiName : "java:comp/env/" + jndiName;
        Object home = new InitialContext().lookup(name);
        Method create = home.getClass().getMethod("create", new Class[0]);
        return create.invoke(home, new Object[0]);
    }
}
