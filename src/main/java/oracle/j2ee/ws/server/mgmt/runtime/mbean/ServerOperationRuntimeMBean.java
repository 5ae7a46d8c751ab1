package oracle.j2ee.ws.server.mgmt.runtime.mbean;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import oracle.oc4j.admin.management.mbeans.J2EEManagedObject;

/* This interface represents the management interface of a Web Service operation deployed in an OC4J
   instance */
public interface ServerOperationRuntimeMBean extends J2EEManagedObject {
    /* This indicate whether any attribute value has changed since last
       deploy operation, after configuration operation */
    boolean isdirty();

    String getoperationName();
    boolean getstateManageable();
    boolean getstatisticsProvider();
    boolean geteventProvider();
    String getobjectName() throws MalformedObjectNameException;
    ObjectName getObjectName() throws MalformedObjectNameException;
    // whether another operation of the same port has the same name
    boolean getoverloaded();
}
