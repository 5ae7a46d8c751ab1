package oracle.j2ee.ws;

import javax.servlet.ServletException;

/**
 * SOAP-RPC web service over a plain Java class: each call is made on a new
 * instance of the class named by the init parameter "class-name", through the
 * interface named by "interface-name" (the class itself where none is named).
 */
public class StatelessJavaRpcWebService extends RpcWebService {

    public static final String CLASS_NAME_PARAM = "class-name";
    public static final String INTERFACE_NAME_PARAM = "interface-name";

    private Class m_face;

    protected String getClassName() {
        return getServletConfig().getInitParameter(CLASS_NAME_PARAM);
    }

    protected Class getPublishedInterface() throws ServletException {
        if (m_face == null) {
            String name = getServletConfig().getInitParameter(INTERFACE_NAME_PARAM);
            if (name == null) {
                name = getClassName();
            }
            if (name == null) {
                throw new ServletException("The init parameter " + CLASS_NAME_PARAM + " is required");
            }
            try {
                m_face = Class.forName(name, true, Thread.currentThread().getContextClassLoader());
            } catch (ClassNotFoundException e) {
                throw new ServletException("Cannot load " + name, e);
            }
        }
        return m_face;
    }

    protected String getWrapperClassName() {
        return getClassName() + "_RpcWrapper";
    }

    /** The Java expression that gives the target of a call. */
    protected String getTargetExpression() throws ServletException {
        return "new " + getClassName() + "()";
    }

    protected JavaWrapperGenerator getGenerator() {
        try {
            return new JavaWrapperGenerator(getPublishedInterface(), getWrapperClassName(), getTargetExpression());
        } catch (ServletException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    protected String getTempDirSuffix() {
        return "rpc-webservice/" + getServletName();
    }
}
