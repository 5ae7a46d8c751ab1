/*
 * Represents one web service operation of a port as a management bean. Construction links the bean
 * into its parent port's operation map, marks it clean and registers it, and destroy undoes those
 * steps in reverse. Destroy also tears down every interceptor-operation bean held in its map,
 * which is keyed by interceptor name. Deploy and revert are driven from the port and cascade to
 * those interceptor-operation beans before marking this bean clean. The object name is built from
 * the port identity plus the operation's name and optional input and output names, and the
 * eight-attribute metadata uses a class-wide map returned by getMBeanInfoCache.
 */
package oracle.j2ee.ws.server.mgmt.runtime.mbean;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.management.IntrospectionException;
import javax.management.ObjectName;
import javax.management.modelmbean.ModelMBeanInfo;

import oracle.j2ee.ws.common.mgmt.runtime.InterceptorOperationRuntime;
import oracle.j2ee.ws.common.mgmt.runtime.OperationRuntime;
import oracle.j2ee.ws.common.util.ModelMBeanInfoBuilder;
import oracle.webservices.management.OperationId;
import oracle.webservices.management.PortId;

public class ServerOperationRuntime extends MBeanBase
  implements OperationRuntime, ServerOperationRuntimeMBean {
    /**
     * Parent port; set to null by destroy once this bean has removed itself from the port's
     * operation map.
     */
    ServerPortRuntime portMBean;
    OperationId operationId;
    /**
     * Interceptor-operation beans keyed by interceptor name; adding a second bean with the same
     * name replaces the first. Set to null by destroy, so add, get and iterate must not be called
     * after destroy.
     */
    Map interceptorOperationMBeans;

    public ServerOperationRuntime(
      final ServerPortRuntime parent,
      final OperationId operationId) {
        // The container is taken from the parent, so the operation and its port share it.
        super(parent.getContainer(), parent);
        this.operationId = operationId;
        this.interceptorOperationMBeans = new HashMap();
        portMBean = parent;
        // Must follow the operationId assignment, since the port keys its map by getOperationId().
        portMBean.addOperation(this);
        // A non-recursive revert only marks this bean clean; the interceptor map is still empty at
        // this point.
        revert(false);
        register();
    }

    /**
     * Tears down in reverse of construction: unregister, destroy each interceptor-operation bean,
     * mark clean, then detach from the port.
     */
    public void destroy() {
        unregister();

        // The null check lets a second destroy call skip the children that were already torn down.
        if (interceptorOperationMBeans != null) {
            // Copies the values to an array first, so the loop is not disturbed if a child's
            // destroy changes this map.
            Object[] interceptors = interceptorOperationMBeans.values().toArray();
            for (int i = 0; i < interceptors.length; i++) {
                ServerInterceptorOperationRuntime interceptorOperationConfig =
                  (ServerInterceptorOperationRuntime) interceptors[i];
                interceptorOperationConfig.destroy();
            }

            interceptorOperationMBeans.clear();
            interceptorOperationMBeans = null;
        }

        revert(false);

        if (portMBean != null){
            portMBean.removeOperation(this);
            portMBean = null;
        }
    }

    /**
     * Runs after JMX deregistration, so the children and the port link are released as well.
     */
    public void postDeregister() {
        super.postDeregister();
        destroy();
    }

    public Iterator getInterceptorOperations() {
        return interceptorOperationMBeans.values().iterator();
    }

    public InterceptorOperationRuntime getInterceptorOperation(String interceptorName) {
        return (ServerInterceptorOperationRuntime)interceptorOperationMBeans.get(interceptorName);
    }

    public void addInterceptorOperation(InterceptorOperationRuntime interceptorOperation) {
        interceptorOperationMBeans.put(
          interceptorOperation.getinterceptorName(),
          interceptorOperation);
    }

    public void removeInterceptorOperation(InterceptorOperationRuntime interceptorOperation) {
        interceptorOperationMBeans.remove(interceptorOperation.getinterceptorName());
    }

    public String getoperationName() {
        return operationId.getOperationName();
    }

    public OperationId getOperationId() {
        return operationId;
    }

    /**
     * Delegates to the port, which discards its cached interceptor chain; a change to one
     * operation invalidates the chain for the whole port.
     */
    public void reconfigure() {
        portMBean.reconfigure();
    }

    /**
     * Package-private and called by the port's deploy for each operation; deploys every
     * interceptor-operation bean, then marks this bean clean, all while holding this bean's lock.
     */
    void deploy() {
        synchronized (this) {
            for (Iterator interceptorIter =
              interceptorOperationMBeans.values().iterator();
              interceptorIter.hasNext();
              ) {
                ServerInterceptorOperationRuntime interceptorOperationConfig =
                  (ServerInterceptorOperationRuntime) interceptorIter.next();
                interceptorOperationConfig.deploy();
            }
            setClean();
        }
    }

    /**
     * With recursive false, this only marks the bean clean; with true, it first reverts each
     * interceptor-operation bean.
     */
    public void revert(boolean recursive) {
        synchronized (this) {
            if (recursive) {
                for (Iterator interceptorIter =
                  interceptorOperationMBeans.values().iterator();
                  interceptorIter.hasNext();
                  ) {
                    ServerInterceptorOperationRuntime interceptorOperationConfig =
                      (ServerInterceptorOperationRuntime) interceptorIter.next();
                    interceptorOperationConfig.revert();
                }
            }
            setClean();
        }
    }

    /**
     * Computed lazily and then kept, so operations added to the port later do not change the
     * cached answer.
     */
    private Boolean overloaded = null;
    public boolean getoverloaded() {
        if (overloaded == null) {
            int count = 0;
            String name = getoperationName();
            // The count includes this operation, so a count of 1 means the name is unique; two
            // operations named "add" with different input names give a count of 2 and true.
            for (Iterator operations = portMBean.getOperations(); operations.hasNext(); ) {
                ServerOperationRuntime operation = (ServerOperationRuntime)operations.next();
                if (name.equals(operation.getoperationName())) {
                    ++count;
                }
            }
            overloaded = new Boolean(count > 1);
        }
        return overloaded.booleanValue();
    }

    public String createObjectName() {
        PortId portId = operationId.getPortId();
        Hashtable keys = new Hashtable();
        keys.put("j2eeType", "WSMOperationConfig");
        keys.put("J2EEServer", "standalone");
        keys.put("J2EEApplication", portId.getAppName());
        if (portId.isBasedOnEJB21()) {
            // EJB module names are quoted with ObjectName.quote, while web module names go in as
            // given.
            keys.put("EJBModule", ObjectName.quote(portId.getModuleName()));
        } else {
            keys.put("WebModule", portId.getModuleName());
        }
        keys.put("WebService", portId.getServiceName());
        keys.put("WebServicePort", portId.getPortName());
        keys.put("operation", operationId.getOperationName());
        String input = operationId.getInputName();
        // Input and output names are added only when they are non-empty, so an operation without
        // them gets a name with fewer keys.
        if (input != null && input.length() > 0) {
            keys.put("inputName", input);
        }
        String output = operationId.getOutputName();
        if (output != null && output.length() > 0) {
            keys.put("outputName", output);
        }
        return super.createObjectName(keys);
    }

    /**
     * Class-wide and shared by all operation beans through getMBeanInfoCache.
     */
    private static Map infoCache = new HashMap();
    public Map getMBeanInfoCache() { return infoCache; }
    protected ModelMBeanInfo createModelMBeanInfo(Locale locale)
      throws NoSuchFieldException, NoSuchMethodException, IntrospectionException {
        // A key missing from the bundle makes getString throw MissingResourceException, which
        // fails the metadata build.
        ResourceBundle bundle = ResourceBundle.getBundle("oracle.j2ee.ws.common.mgmt.runtime.WSMWebServiceRes", locale);
        final ModelMBeanInfoBuilder builder = new ModelMBeanInfoBuilder(getClass());
        builder.setDescription(bundle.getString("WSMOperationConfig_desc"));
        // attributes..
        ModelMBeanInfoBuilder.Attribute attribute =
          builder.addAttribute("eventProvider", Boolean.TYPE);
        attribute.setDescription(bundle.getString("event_provider"));
        attribute = builder.addAttribute("statisticsProvider", Boolean.TYPE);
        attribute.setDescription(bundle.getString("statistics_provider"));
        attribute = builder.addAttribute("stateManageable", Boolean.TYPE);
        attribute.setDescription(bundle.getString("state_manageable"));
        attribute = builder.addAttribute("objectName", String.class);
        attribute.setDescription(bundle.getString("object_name"));
        // Both objectName (a String) and ObjectName (an ObjectName) are exposed, matching the two
        // getters in the management interface.
        attribute = builder.addAttribute("ObjectName", ObjectName.class);
        attribute.setDescription(bundle.getString("Object_Name"));
        attribute = builder.addAttribute("dirty", Boolean.TYPE);
        attribute.setDescription(bundle.getString("dirty"));
        attribute = builder.addAttribute("operationName", String.class);
        attribute.setDescription(bundle.getString("operationName"));
        // Backed by getoverloaded, so its value is fixed after the first read.
        attribute = builder.addAttribute("overloaded", Boolean.TYPE);
        attribute.setDescription(bundle.getString("overloaded"));

        return builder.getBeanInfo();
    }

}
