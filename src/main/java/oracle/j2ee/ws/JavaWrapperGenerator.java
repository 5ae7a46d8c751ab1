package oracle.j2ee.ws;

import java.lang.reflect.Method;


/**
 * Writes the source of the invocation wrapper of a SOAP-RPC web service: an
 * InvocationWrapper whose invokeMethod gets the target object (through the
 * given Java expression), calls the published method of the requested name
 * with the call's arguments and returns the result as a Bean.
 */
public class JavaWrapperGenerator {

    private final Class m_face;
    private final String m_wrapperClassName;
    private final String m_targetExpression;
    private String m_source;

    /**
     * @param face the published interface (or class)
     * @param wrapperClassName the name of the class to write
     * @param targetExpression a Java expression giving the target object of a call
     */
    public JavaWrapperGenerator(Class face, String wrapperClassName, String targetExpression) {
        m_face = face;
        m_wrapperClassName = wrapperClassName;
        m_targetExpression = targetExpression;
    }

    public void generate(ClassLoader loader) throws JasperGenerationError {
        int dot = m_wrapperClassName.lastIndexOf('.');
        String pkg = dot < 0 ? null : m_wrapperClassName.substring(0, dot);
        String simple = m_wrapperClassName.substring(dot + 1);
        String face = m_face.getName().replace('$', '.');
        StringBuffer b = new StringBuffer();
        if (pkg != null) {
            b.append("package ").append(pkg).append(";\n\n");
        }
        b.append("/** Invocation wrapper of ").append(face).append(", written by JavaWrapperGenerator. */\n");
        b.append("public class ").append(simple).append(" extends oracle.j2ee.ws.InvocationWrapper {\n\n");
        b.append("    protected org.apache.soap.util.Bean invokeMethod(String targetObjectURI, String methodName,\n");
        b.append("            Object[] args, org.apache.soap.rpc.SOAPContext reqCtx, org.apache.soap.rpc.SOAPContext respCtx)\n");
        b.append("            throws Exception {\n");
        b.append("        ").append(face).append(" target = (").append(face).append(") (").append(m_targetExpression).append(");\n");
        b.append("        int count = args == null ? 0 : args.length;\n");
        Method[] methods = m_face.getMethods();
        for (int i = 0; i < methods.length; i++) {
            Method m = methods[i];
            if (m.getDeclaringClass() == Object.class) {
                continue;
            }
            Class[] params = m.getParameterTypes();
            b.append("        if (\"").append(m.getName()).append("\".equals(methodName) && count == ")
             .append(params.length).append(") {\n");
            StringBuffer call = new StringBuffer("target.").append(m.getName()).append('(');
            for (int p = 0; p < params.length; p++) {
                if (p > 0) {
                    call.append(", ");
                }
                call.append(unbox(params[p], "args[" + p + "]"));
            }
            call.append(')');
            Class r = m.getReturnType();
            if (r == void.class) {
                b.append("            ").append(call).append(";\n");
                b.append("            return new org.apache.soap.util.Bean(void.class, null);\n");
            } else {
                b.append("            return new org.apache.soap.util.Bean(").append(typeName(r)).append(".class, ")
                 .append(r.isPrimitive() ? box(r, call.toString()) : call.toString()).append(");\n");
            }
            b.append("        }\n");
        }
        b.append("        throw new NoSuchMethodException(\"").append(face).append(".\" + methodName);\n");
        b.append("    }\n}\n");
        m_source = b.toString();
    }

    public String getGeneratedSource() {
        return m_source;
    }

    private static String typeName(Class c) {
        if (c.isArray()) {
            return typeName(c.getComponentType()) + "[]";
        }
        return c.getName().replace('$', '.');
    }

    private static String unbox(Class c, String arg) {
        if (!c.isPrimitive()) {
            return "(" + typeName(c) + ") " + arg;
        }
        String w = wrapper(c);
        return "((" + w + ") " + arg + ")." + c.getName() + "Value()";
    }

    private static String box(Class c, String expr) {
        return wrapper(c) + ".valueOf(" + expr + ")";
    }

    private static String wrapper(Class c) {
        if (c == int.class) {
            return "Integer";
        }
        if (c == char.class) {
            return "Character";
        }
        String n = c.getName();
        return Character.toUpperCase(n.charAt(0)) + n.substring(1);
    }
}
