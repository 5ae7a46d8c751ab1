/* Stand-in for the application server's J2EEManagedObject. */
package oracle.oc4j.admin.management.mbeans;

public interface J2EEManagedObject {
}
