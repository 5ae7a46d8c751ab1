package oracle.security.jazn.util;

/**
 * Marks an object whose state may be refreshed from its store.
 */
public interface Synchronizable
{
}
