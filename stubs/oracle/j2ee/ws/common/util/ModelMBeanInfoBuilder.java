/*
 * Stand-in for the web-service runtime's builder of model MBean infos: attributes (read
 * through get/is methods of the bean class), operations and notifications, over
 * javax.management.modelmbean.
 */
package oracle.j2ee.ws.common.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.management.Descriptor;
import javax.management.MBeanParameterInfo;
import javax.management.modelmbean.DescriptorSupport;
import javax.management.modelmbean.ModelMBeanAttributeInfo;
import javax.management.modelmbean.ModelMBeanConstructorInfo;
import javax.management.modelmbean.ModelMBeanInfo;
import javax.management.modelmbean.ModelMBeanInfoSupport;
import javax.management.modelmbean.ModelMBeanNotificationInfo;
import javax.management.modelmbean.ModelMBeanOperationInfo;

public class ModelMBeanInfoBuilder {

    public class Attribute {
        final String name;
        final Class type;
        String description;
        String persistPolicy;
        String applyPolicy;
        final List legalValues = new ArrayList();

        Attribute(String name, Class type) {
            this.name = name;
            this.type = type;
            this.description = name;
        }

        public void setDescription(String d) { description = d; }
        public void setPersistPolicy(String p) { persistPolicy = p; }
        public void setApplyPolicy(String p) { applyPolicy = p; }
        public void addLegalValue(String v) { legalValues.add(v); }

        ModelMBeanAttributeInfo build() {
            Descriptor d = new DescriptorSupport(new String[] {"name=" + name, "descriptorType=attribute"});
            // the JDK's model MBeans take only the persist policies JMX names ("Explicit" is the runtime's own)
            if (persistPolicy != null && !"Explicit".equalsIgnoreCase(persistPolicy)) d.setField("persistPolicy", persistPolicy);
            if (!legalValues.isEmpty()) d.setField("legalValues", legalValues.toArray(new String[0]));
            return new ModelMBeanAttributeInfo(name, type.getName(), description, true, false, false, d);
        }
    }

    public class Operation {
        final String name;
        final Class returnType;
        String description;
        int impact = ModelMBeanOperationInfo.UNKNOWN;
        final List params = new ArrayList();

        Operation(String name, Class returnType) {
            this.name = name;
            this.returnType = returnType;
            this.description = name;
        }

        public void setDescription(String d) { description = d; }
        public void setImpact(int i) { impact = i; }
        public void addParameter(String name, Class type) { params.add(new MBeanParameterInfo(name, type.getName(), name)); }

        ModelMBeanOperationInfo build() {
            return new ModelMBeanOperationInfo(name, description,
                (MBeanParameterInfo[]) params.toArray(new MBeanParameterInfo[0]), returnType.getName(), impact);
        }
    }

    public class Notification {
        final Class type;
        final List ids = new ArrayList();
        String description;

        Notification(Class type) { this.type = type; }

        public void addId(String id) { ids.add(id); }
        public void setDescription(String d) { description = d; }

        ModelMBeanNotificationInfo build() {
            return new ModelMBeanNotificationInfo((String[]) ids.toArray(new String[0]), type.getName(),
                description == null ? type.getName() : description);
        }
    }

    private final Class beanClass;
    private String description;
    private final List attributes = new ArrayList();
    private final List operations = new ArrayList();
    private final List notifications = new ArrayList();

    public ModelMBeanInfoBuilder(Class beanClass) { this.beanClass = beanClass; }

    public void setDescription(String d) { description = d; }

    public Attribute addAttribute(String name, Class type) {
        Attribute a = new Attribute(name, type);
        attributes.add(a);
        return a;
    }

    public Operation addOperation(String name, Class returnType) {
        Operation o = new Operation(name, returnType);
        operations.add(o);
        return o;
    }

    public Notification addNotification(Class type) {
        Notification n = new Notification(type);
        notifications.add(n);
        return n;
    }

    public ModelMBeanInfo getBeanInfo() {
        ModelMBeanAttributeInfo[] a = new ModelMBeanAttributeInfo[attributes.size()];
        for (int i = 0; i < a.length; i++) a[i] = ((Attribute) attributes.get(i)).build();
        ModelMBeanOperationInfo[] o = new ModelMBeanOperationInfo[operations.size()];
        for (int i = 0; i < o.length; i++) o[i] = ((Operation) operations.get(i)).build();
        ModelMBeanNotificationInfo[] n = new ModelMBeanNotificationInfo[notifications.size()];
        for (int i = 0; i < n.length; i++) n[i] = ((Notification) notifications.get(i)).build();
        return new ModelMBeanInfoSupport(beanClass.getName(), description, a, new ModelMBeanConstructorInfo[0], o, n);
    }
}
