/*
 * Stand-in for the SOAP runtime's encoding helper used by generated proxies:
 * turns an array of primitives (as the SOAP stack decodes it) into the array
 * of wrappers the proxy method returns.
 */
package oracle.soap.encoding.soapenc;

import java.lang.reflect.Array;

public class EncUtils {

    public static Object mapArrayInbuiltToWrapper(Class wrapperArrayClass, Object value) {
        if (value == null || !value.getClass().isArray() || !value.getClass().getComponentType().isPrimitive()) {
            return value;
        }
        int n = Array.getLength(value);
        Object result = Array.newInstance(wrapperArrayClass.getComponentType(), n);
        for (int i = 0; i < n; i++) {
            Array.set(result, i, Array.get(value, i));
        }
        return result;
    }
}
