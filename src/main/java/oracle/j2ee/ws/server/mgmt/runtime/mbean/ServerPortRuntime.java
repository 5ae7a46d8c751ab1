/*
 * Represents one web service port as a management bean that owns its interceptor-port beans (keyed
 * by interceptor name) and its operation beans (keyed by OperationId), and caches the interceptor
 * chain used at runtime. Construction adds the port to the global interceptor bean, marks it clean
 * and registers it; destroy drops the chain, destroys every child and detaches from the global
 * bean. Changes are staged, then applied: setStagedPipeline records a new interceptor order and
 * deploys at once. Deploy has the global bean deploy, writes the staged pipeline to the container
 * config, deploys each child, stamps lastDeployTime and marks clean. Revert discards the staged
 * pipeline and, when recursive, reverts every child.
 */
package oracle.j2ee.ws.server.mgmt.runtime.mbean;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.management.IntrospectionException;
import javax.management.MBeanOperationInfo;
import javax.management.ObjectName;
import javax.management.modelmbean.ModelMBeanInfo;
import javax.xml.rpc.handler.HandlerInfo;

import oracle.j2ee.ws.common.mgmt.runtime.InterceptorChain;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorChainImpl;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorPortRuntime;
import oracle.j2ee.ws.common.mgmt.runtime.OperationRuntime;
import oracle.j2ee.ws.common.mgmt.runtime.PortRuntime;
import oracle.j2ee.ws.common.mgmt.util.StringUtil;
import oracle.j2ee.ws.common.util.ModelMBeanInfoBuilder;
import oracle.webservices.management.OperationId;
import oracle.webservices.management.PortId;

public class ServerPortRuntime extends MBeanBase implements PortRuntime, ServerPortRuntimeMBean {
    /**
     * Global interceptor bean that lists this port; set to null by destroy after removePort.
     */
    ServerInterceptorRuntime globalMBean;
    PortId portId;
    /**
     * Cleared together with stagedPipeline by revert.
     */
    String[] deployedPipeline;
    /**
     * Pending interceptor order. Null means nothing is staged, and getStagedPipeline then fills it
     * from the current pipeline.
     */
    String[] stagedPipeline;
    /**
     * Milliseconds since the epoch of the last successful deploy, or 0 before the first one.
     */
    long lastDeployTime;
    /**
     * Built lazily by getInterceptorChain and discarded by reconfigure, so the next request after
     * a reconfigure builds a fresh chain.
     */
    InterceptorChain chain;

    /**
     * Both maps are set to null by destroy, so their accessors must not be used after destroy.
     */
    Map interceptorPortMBeansByInterceptorName;
    Map operationMBeansByOperationId;

    public ServerPortRuntime(
      final ServerInterceptorRuntime globalMBean,
      final PortId portId) {
        // Passes null as the parent, whereas operations pass their port.
        super(globalMBean.getContainer(), null);
        this.portId = portId;
        this.lastDeployTime = 0;
        this.interceptorPortMBeansByInterceptorName = new HashMap();
        this.operationMBeansByOperationId = new HashMap();

        this.globalMBean = globalMBean;
        // Joins the global bean before registration, mirroring how operations join their port.
        this.globalMBean.addPort(this);
        revert(false);
        register();
    }

    public void destroy() {
        unregister();

        // Drops the cached chain before the children are torn down.
        reconfigure();

        if (interceptorPortMBeansByInterceptorName != null) {
            // Copies the values to an array so the loop is not disturbed if a child's destroy
            // changes this map.
            Object[] interceptors = interceptorPortMBeansByInterceptorName.values().toArray();
            for (int i = 0; i < interceptors.length; i++) {
                ServerInterceptorPortRuntime interceptorPortConfig =
                  (ServerInterceptorPortRuntime) interceptors[i];
                interceptorPortConfig.destroy();
            }

            interceptorPortMBeansByInterceptorName.clear();
            interceptorPortMBeansByInterceptorName = null;
        }

        // Operations are destroyed after interceptor ports; each operation removes itself through
        // removeOperation while the array copy is walked.
        if (operationMBeansByOperationId != null) {
            Object[] operations = operationMBeansByOperationId.values().toArray();
            for (int i = 0; i < operations.length; i++) {
                ServerOperationRuntime operationConfig =
                  (ServerOperationRuntime) operations[i];
                operationConfig.destroy();
            }

            operationMBeansByOperationId.clear();
            operationMBeansByOperationId = null;
        }

        revert(false);

        if (globalMBean != null) {
            globalMBean.removePort(this);
            globalMBean = null;
        }
    }

    /**
     * Synchronized like getInterceptorChain, so a chain is not destroyed while it is being built,
     * and nulling the field stops one chain from being destroyed twice.
     */
    public synchronized void reconfigure() {
        if (chain != null) {
            chain.destroy();
            chain = null;
        }
    }

    public void postDeregister() {
        super.postDeregister();
        destroy();
    }

    public PortId getportId() {
        return portId;
    }

    public long getlastDeployTime() {
        return lastDeployTime;
    }

    /**
     * Computed on every call by combining the registry's interceptor names with this port's
     * configured pipeline through StringUtil.reorder; the result is not cached here.
     */
    public String[] getPipeline() {
        return StringUtil.reorder(
          getContainer().getRegistry().getInterceptorNames(),
          getContainer().getConfig().getPipeline(portId));
    }

    public String[] getStagedPipeline() {
        // The first read snapshots the current pipeline, so later reads return the same array
        // until revert clears it. Callers get the stored array itself.
        if (stagedPipeline == null) {
            stagedPipeline = getPipeline();
        }
        return stagedPipeline;
    }

    /**
     * Stores the array as given and deploys at once; setDirty is followed by deploy, which ends in
     * setClean.
     */
    public void setStagedPipeline(String[] interceptorNames) {
        stagedPipeline = interceptorNames;
        setDirty();
        deploy();
    }

    public void deploy() {
        synchronized (this) {
            // The global bean deploys before this port writes its own pipeline or deploys its
            // children.
            globalMBean.deploy(false);
            if (stagedPipeline != null) {
                // Only a staged pipeline is written; when nothing was staged, the config keeps its
                // current pipeline.
                getContainer().getConfig().setPipeline(portId, stagedPipeline, false);
            }
            for (Iterator interceptorIter =
              interceptorPortMBeansByInterceptorName.values().iterator();
              interceptorIter.hasNext();
              ) {
                ServerInterceptorPortRuntime interceptorPortConfig =
                  (ServerInterceptorPortRuntime) interceptorIter.next();
                interceptorPortConfig.deploy();
            }

            for (Iterator operationIter = operationMBeansByOperationId.values().iterator();
              operationIter.hasNext();
              ) {
                ServerOperationRuntime operationConfig =
                  (ServerOperationRuntime) operationIter.next();
                operationConfig.deploy();
            }
            // Set only after every child has deployed, so an exception from a child leaves the old
            // time and the dirty state in place.
            lastDeployTime = System.currentTimeMillis();
            setClean();
        }
    }

    /**
     * The no-argument form, which is exposed as the JMX revert operation, is always recursive.
     */
    public void revert() {
        revert(true);
    }

    public void revert(boolean recursive) {
        synchronized (this) {
            // Clearing stagedPipeline makes the next getStagedPipeline re-read the configured
            // pipeline.
            stagedPipeline = null;
            deployedPipeline = null;
            if (recursive) {
                for (Iterator interceptorIter =
                  interceptorPortMBeansByInterceptorName.values().iterator();
                  interceptorIter.hasNext();
                  ) {
                    ServerInterceptorPortRuntime interceptorPortConfig =
                    (ServerInterceptorPortRuntime) interceptorIter.next();
                    interceptorPortConfig.revert();
                }

                for (Iterator operationIter = operationMBeansByOperationId.values().iterator();
                  operationIter.hasNext();
                  ) {
                    ServerOperationRuntime operationConfig = (ServerOperationRuntime) operationIter.next();
                    operationConfig.revert(true);
                }
            }
            setClean();
        }
    }

    public Iterator getInterceptorPortMBeans() {
        return interceptorPortMBeansByInterceptorName.values().iterator();
    }

    public InterceptorPortRuntime getInterceptorPort(String interceptorName) {
        return (InterceptorPortRuntime) interceptorPortMBeansByInterceptorName.get(interceptorName);
    }

    /**
     * Keyed by interceptor name, so a later port bean with the same name replaces the earlier one.
     */
    public void addInterceptorPort(ServerInterceptorPortRuntime interceptorPort) {
        interceptorPortMBeansByInterceptorName.put(
          interceptorPort.getinterceptorName(),
          interceptorPort);
    }

    public void removeInterceptorPort(ServerInterceptorPortRuntime interceptorPort) {
        interceptorPortMBeansByInterceptorName.remove(interceptorPort.getinterceptorName());
    }

    public Iterator getOperations() {
        return operationMBeansByOperationId.values().iterator();
    }

    /**
     * Lookup depends on OperationId equality and hashing; an unknown id gives null.
     */
    public OperationRuntime getOperation(OperationId operationId) {
        return (OperationRuntime)operationMBeansByOperationId.get(operationId);
    }

    public void addOperation(OperationRuntime operation) {
        // Keyed by OperationId, so overloaded operations that share a name but differ in input or
        // output names stay separate entries.
        operationMBeansByOperationId.put(operation.getOperationId(), operation);
    }

    public void removeOperation(OperationRuntime operation) {
        operationMBeansByOperationId.remove(operation.getOperationId());
    }

    /**
     * Uses the same keys as the operation names but with j2eeType WSMServiceConfig and without the
     * operation, inputName and outputName keys.
     */
    public String createObjectName() {
        Hashtable keys = new Hashtable();
        keys.put("j2eeType", "WSMServiceConfig");
        keys.put("J2EEServer", "standalone");
        keys.put("J2EEApplication", portId.getAppName());
        if (portId.isBasedOnEJB21()) {
            keys.put("EJBModule", ObjectName.quote(portId.getModuleName()));
        } else {
            keys.put("WebModule", portId.getModuleName());
        }
        keys.put("WebService", portId.getServiceName());
        keys.put("WebServicePort", portId.getPortName());
        return super.createObjectName(keys);
    }

    /**
     * Class-wide and shared by all port beans through getMBeanInfoCache.
     */
    private static Map infoCache = new HashMap();
    public Map getMBeanInfoCache() { return infoCache; }
    protected ModelMBeanInfo createModelMBeanInfo(Locale locale)
      throws NoSuchFieldException, NoSuchMethodException, IntrospectionException {
        ResourceBundle bundle = ResourceBundle.getBundle("oracle.j2ee.ws.common.mgmt.runtime.WSMWebServiceRes", locale);
        final ModelMBeanInfoBuilder builder = new ModelMBeanInfoBuilder(getClass());
        builder.setDescription(bundle.getString("WSMServiceConfig_desc"));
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
        attribute = builder.addAttribute("ObjectName", ObjectName.class);
        attribute.setDescription(bundle.getString("Object_Name"));
        attribute = builder.addAttribute("dirty", Boolean.TYPE);
        attribute.setDescription(bundle.getString("dirty"));
        // Backed by getlastDeployTime, so this reports 0 until the first deploy.
        attribute = builder.addAttribute("lastDeployTime", Long.TYPE);
        attribute.setDescription(bundle.getString("lastDeployTime"));
        attribute = builder.addAttribute("portId", PortId.class);
        attribute.setDescription(bundle.getString("portId"));

        // operations..
        ModelMBeanInfoBuilder.Operation operation = builder.addOperation("deploy", Void.TYPE);
        operation.setDescription(bundle.getString("deploy"));
        operation.setImpact(MBeanOperationInfo.ACTION);
        operation = builder.addOperation("revert", Void.TYPE);
        operation.setDescription(bundle.getString("revert"));
        operation.setImpact(MBeanOperationInfo.ACTION);
        return builder.getBeanInfo();
    }

    /**
     * Builds the chain on the first call from the port id, the container runtime and the given
     * HandlerInfo. Later calls return the cached chain and ignore their argument until reconfigure
     * clears it.
     */
    public synchronized InterceptorChain getInterceptorChain(HandlerInfo extra) {
        if (chain == null) {
            chain =
          new InterceptorChainImpl(
            portId,
            getContainer().getRuntime(),
            extra);
        }

        return chain;
    }

    /**
     * Returns the names from enabledNames in the order they appear in orderedNames. For example,
     * ordered {a,b,c} and enabled {c,x,a} give j=2 and the result {a,c}; x is dropped because it
     * is absent from orderedNames.
     */
    private static String[] orderInterceptorNames(
      String[] orderedNames,
      String[] enabledNames) {
        List orderedList = Arrays.asList(orderedNames);
        List enabledList = Arrays.asList(enabledNames);
        String[] orderedEnabledNames = new String[enabledNames.length];
        int j = 0;
        for (int i = 0; i < orderedNames.length; i++) {
            if (enabledList.contains(orderedList.get(i))) {
                orderedEnabledNames[j++] = (String) orderedList.get(i);
            }
        }
        // if fewer enabled names were found in orderedNames than enabledNames holds,
        // trim orderedEnabledNames to the number found.
        if (j < orderedEnabledNames.length) {
            String[] slice = new String[j];
            System.arraycopy(orderedEnabledNames, 0, slice, 0, j);
            orderedEnabledNames = slice;
        }
        return orderedEnabledNames;
    }

}
