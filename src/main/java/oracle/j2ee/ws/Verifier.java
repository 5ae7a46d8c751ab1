package oracle.j2ee.ws;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.ServletException;

/**
 * Checks the methods a SOAP-RPC web service publishes: calls are dispatched
 * by method name, so names must not be overloaded, and every parameter and
 * result must be of a type the SOAP encoding handles (primitives and their
 * wrappers, strings, dates, numbers, DOM elements, arrays of these, JavaBeans,
 * or types with a custom serializer).
 */
class Verifier {

    /** The methods that break these rules. */
    static Method[] verify(Class face, BaseWebService service) throws ServletException {
        List violations = new ArrayList();
        Set names = new HashSet();
        Set overloaded = new HashSet();
        Method[] methods = face.getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getDeclaringClass() != Object.class && !names.add(methods[i].getName())) {
                overloaded.add(methods[i].getName());
            }
        }
        for (int i = 0; i < methods.length; i++) {
            Method m = methods[i];
            if (m.getDeclaringClass() == Object.class) {
                continue;
            }
            boolean ok = !overloaded.contains(m.getName()) && isSupported(m.getReturnType(), service);
            Class[] params = m.getParameterTypes();
            for (int p = 0; ok && p < params.length; p++) {
                ok = isSupported(params[p], service);
            }
            if (!ok) {
                violations.add(m);
            }
        }
        return (Method[]) violations.toArray(new Method[violations.size()]);
    }

    /** True for the names of the XML Schema simple types read as Java primitives and strings. */
    static boolean validPrimitiveType(String xsdLocalName) {
        return PRIMITIVE_TYPES.contains(xsdLocalName);
    }

    private static final Set PRIMITIVE_TYPES = new HashSet(java.util.Arrays.asList(new String[] {
        "string", "boolean", "int", "long", "short", "byte", "float", "double", "decimal", "integer"}));

    private static boolean isSupported(Class c, BaseWebService service) throws ServletException {
        if (c.isPrimitive() || c == String.class || Number.class.isAssignableFrom(c) || c == Boolean.class
            || c == Character.class || java.util.Date.class.isAssignableFrom(c)
            || java.util.Calendar.class.isAssignableFrom(c) || org.w3c.dom.Element.class.isAssignableFrom(c)
            || java.util.Vector.class.isAssignableFrom(c) || java.util.Hashtable.class.isAssignableFrom(c)) {
            return true;
        }
        if (c.isArray()) {
            return isSupported(c.getComponentType(), service);
        }
        if (service.isCustomSerializerRegistered(c)) {
            return true;
        }
        // a JavaBean: a public class with a public no-argument constructor
        if (!Modifier.isPublic(c.getModifiers()) || c.isInterface()) {
            return false;
        }
        try {
            return Modifier.isPublic(c.getConstructor(new Class[0]).getModifiers());
        } catch (NoSuchMethodException e) {
            return false;
        }
    }
}
