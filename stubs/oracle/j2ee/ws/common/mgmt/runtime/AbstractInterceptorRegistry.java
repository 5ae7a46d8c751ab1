/*
 * Stand-in for the web-service runtime's interceptor registry base: subclasses name the
 * descriptor classes in initRegistry(); those that can be loaded are kept in order.
 */
package oracle.j2ee.ws.common.mgmt.runtime;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.j2ee.ws.common.mgmt.InterceptorGlobalDescriptor;

public abstract class AbstractInterceptorRegistry implements InterceptorRegistry {

    private Map descriptors;

    protected abstract void initRegistry();

    protected void addInterceptorByName(String className) {
        try {
            Class c = Class.forName(className, true, Thread.currentThread().getContextClassLoader());
            InterceptorGlobalDescriptor d = (InterceptorGlobalDescriptor) c.getDeclaredConstructor().newInstance();
            descriptors.put(d.getInterceptorName(), d);
        } catch (Throwable t) {
            // an interceptor that is not installed is left out
        }
    }

    private synchronized Map descriptors() {
        if (descriptors == null) {
            descriptors = new LinkedHashMap();
            initRegistry();
        }
        return descriptors;
    }

    public String[] getInterceptorNames() {
        return (String[]) descriptors().keySet().toArray(new String[0]);
    }

    public InterceptorGlobalDescriptor[] getInterceptorDescriptorsArray() {
        return (InterceptorGlobalDescriptor[]) descriptors().values().toArray(new InterceptorGlobalDescriptor[0]);
    }

    public InterceptorGlobalDescriptor getInterceptorDescriptorByName(String name) {
        return (InterceptorGlobalDescriptor) descriptors().get(name);
    }
}
