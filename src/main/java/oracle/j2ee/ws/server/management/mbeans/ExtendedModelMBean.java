package oracle.j2ee.ws.server.management.mbeans;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.InvalidAttributeValueException;
import javax.management.ListenerNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanRegistration;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.Notification;
import javax.management.NotificationBroadcasterSupport;
import javax.management.NotificationEmitter;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.modelmbean.ModelMBeanInfo;

import oracle.dms.instrument.Event;
import oracle.dms.instrument.EventIntf;
import oracle.dms.instrument.Noun;
import oracle.dms.instrument.PhaseEvent;
import oracle.dms.instrument.PhaseEventIntf;
import oracle.dms.instrument.State;
import oracle.dms.instrument.StateIntf;

/**
 * Base of the web-service management beans: a dynamic MBean described by the
 * model info its subclass builds (createModelMBeanInfo), whose attributes are
 * read through the subclass's getter methods ("get"+name, "is"+name) and whose
 * operations are its public methods. Subclasses name themselves
 * (createObjectName) and their DMS noun, and create their sensors when they
 * are registered.
 */
public abstract class ExtendedModelMBean
    implements DynamicMBean, MBeanRegistration, NotificationEmitter {

    private final NotificationBroadcasterSupport m_broadcaster = new NotificationBroadcasterSupport();
    private long m_sequence;
    private ObjectName m_objectName;
    private String m_baseObjectName;
    private ModelMBeanInfo m_info;
    private String m_nounName;

    protected ExtendedModelMBean() {
    }

    /** The cache of model infos of the subclass, by locale. */
    public abstract Map getMBeanInfoCache();

    protected abstract ModelMBeanInfo createModelMBeanInfo(Locale locale) throws Exception;

    protected abstract String createObjectName();

    protected String createNounName() {
        return null;
    }

    protected String createNounType() {
        return null;
    }

    protected void createSensors() {
    }

    protected void destroySensors() {
    }

    protected void setBaseObjectName(String name) {
        m_baseObjectName = name;
    }

    public ObjectName getObjectName() {
        if (m_objectName == null) {
            String name = m_baseObjectName != null ? m_baseObjectName : createObjectName();
            if (name != null) {
                try {
                    m_objectName = new ObjectName(name);
                } catch (MalformedObjectNameException e) {
                    throw new IllegalArgumentException(name, e);
                }
            }
        }
        return m_objectName;
    }

    public String getobjectName() throws MalformedObjectNameException {
        return getObjectName().getCanonicalName();
    }

    public boolean getstateManageable() {
        return false;
    }

    public boolean getstatisticsProvider() {
        return false;
    }

    public boolean geteventProvider() {
        return false;
    }

    protected synchronized long getNextSequenceNumber() {
        return ++m_sequence;
    }

    public void sendNotification(Notification notification) {
        m_broadcaster.sendNotification(notification);
    }

    /** The operation part of a DMS noun name: the name, with the message names where overloaded. */
    protected String createOperationNounName(String name, String inputName, String outputName, boolean overloaded) {
        if (!overloaded) {
            return name;
        }
        return name + "(" + inputName + "," + outputName + ")";
    }

    private String noun() {
        if (m_nounName == null) {
            m_nounName = createNounName();
            if (m_nounName != null) {
                Noun.create(m_nounName, createNounType());
            }
        }
        return m_nounName;
    }

    protected EventIntf createEvent(String name, String description) {
        return Event.create(noun(), name, description);
    }

    protected PhaseEventIntf createPhaseEvent(String name, String description) {
        return PhaseEvent.create(noun(), name, description);
    }

    protected StateIntf createStateEvent(String name, byte valueType, String unit, String description) {
        return State.create(noun(), name, valueType, unit, description);
    }

    // MBeanRegistration

    public ObjectName preRegister(MBeanServer server, ObjectName name) throws Exception {
        if (name != null) {
            m_objectName = name;
        }
        createSensors();
        return getObjectName();
    }

    public void postRegister(Boolean registrationDone) {
    }

    public void preDeregister() throws Exception {
    }

    public void postDeregister() {
        destroySensors();
    }

    // DynamicMBean over the subclass's getters and public methods

    public synchronized MBeanInfo getMBeanInfo() {
        if (m_info == null) {
            Locale locale = Locale.getDefault();
            Map cache = getMBeanInfoCache();
            m_info = cache == null ? null : (ModelMBeanInfo) cache.get(locale);
            if (m_info == null) {
                try {
                    m_info = createModelMBeanInfo(locale);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                if (cache != null) {
                    cache.put(locale, m_info);
                }
            }
        }
        return (MBeanInfo) m_info;
    }

    public Object getAttribute(String attribute)
        throws AttributeNotFoundException, MBeanException, ReflectionException {
        Method m = findMethod(new String[] {"get" + attribute, "is" + attribute}, 0);
        if (m == null) {
            throw new AttributeNotFoundException(attribute);
        }
        return call(m, new Object[0]);
    }

    public void setAttribute(Attribute attribute)
        throws AttributeNotFoundException, InvalidAttributeValueException, MBeanException, ReflectionException {
        Method m = findMethod(new String[] {"set" + attribute.getName()}, 1);
        if (m == null) {
            throw new AttributeNotFoundException(attribute.getName());
        }
        call(m, new Object[] {attribute.getValue()});
    }

    public AttributeList getAttributes(String[] attributes) {
        AttributeList list = new AttributeList();
        for (int i = 0; i < attributes.length; i++) {
            try {
                list.add(new Attribute(attributes[i], getAttribute(attributes[i])));
            } catch (Exception e) {
                // left out of the list
            }
        }
        return list;
    }

    public AttributeList setAttributes(AttributeList attributes) {
        AttributeList done = new AttributeList();
        for (Iterator i = attributes.iterator(); i.hasNext();) {
            Attribute a = (Attribute) i.next();
            try {
                setAttribute(a);
                done.add(a);
            } catch (Exception e) {
                // left out of the list
            }
        }
        return done;
    }

    public Object invoke(String actionName, Object[] params, String[] signature)
        throws MBeanException, ReflectionException {
        int n = params == null ? 0 : params.length;
        Method m = findMethod(new String[] {actionName}, n);
        if (m == null) {
            throw new ReflectionException(new NoSuchMethodException(actionName));
        }
        return call(m, params == null ? new Object[0] : params);
    }

    // The method of that name (exact case first, then ignoring case) and number of parameters.
    private Method findMethod(String[] names, int arity) {
        Method[] methods = getClass().getMethods();
        for (int pass = 0; pass < 2; pass++) {
            for (int n = 0; n < names.length; n++) {
                for (int i = 0; i < methods.length; i++) {
                    String m = methods[i].getName();
                    if ((pass == 0 ? m.equals(names[n]) : m.equalsIgnoreCase(names[n]))
                        && methods[i].getParameterTypes().length == arity) {
                        return methods[i];
                    }
                }
            }
        }
        return null;
    }

    private Object call(Method m, Object[] args) throws MBeanException, ReflectionException {
        try {
            return m.invoke(this, args);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            throw new MBeanException(t instanceof Exception ? (Exception) t : new Exception(t));
        } catch (IllegalAccessException e) {
            throw new ReflectionException(e);
        }
    }

    // NotificationEmitter

    public void addNotificationListener(NotificationListener l, NotificationFilter f, Object handback) {
        m_broadcaster.addNotificationListener(l, f, handback);
    }

    public void removeNotificationListener(NotificationListener l) throws ListenerNotFoundException {
        m_broadcaster.removeNotificationListener(l);
    }

    public void removeNotificationListener(NotificationListener l, NotificationFilter f, Object handback)
        throws ListenerNotFoundException {
        m_broadcaster.removeNotificationListener(l, f, handback);
    }

    public MBeanNotificationInfo[] getNotificationInfo() {
        return getMBeanInfo().getNotifications();
    }
}
