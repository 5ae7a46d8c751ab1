package oracle.security.jazn.oc4j;

/**
 * Marks the JAZN user managers that the application server calls back
 * (through the user manager interface) for its web applications.
 */
public interface OC4JCallback
{
}
