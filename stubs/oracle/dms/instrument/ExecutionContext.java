/* Stand-in for the monitoring service's execution context: attributes of the current thread's request. */
package oracle.dms.instrument;

import java.util.HashMap;
import java.util.Map;

public class ExecutionContext {
    private static final ThreadLocal CURRENT = new ThreadLocal() {
        protected Object initialValue() { return new ExecutionContext(); }
    };

    private final Map attributes = new HashMap();

    public static ExecutionContext get() { return (ExecutionContext) CURRENT.get(); }

    public void setAttribute(String name, Object value) { attributes.put(name, value); }

    public Object getAttribute(String name) { return attributes.get(name); }

    public Map getAttributeMap() { return attributes; }
}
