package oracle.security.jazn.spi.ldap;

import java.util.HashMap;
import java.util.Map;

import oracle.security.jazn.JAZNException;

/**
 * A process-wide cache of directory lookups, kept per component (each
 * component has its own table, registered before use). Entries live until
 * their component's cache is invalidated.
 */
public final class CacheManager
{
    private static final CacheManager INSTANCE = new CacheManager();

    private final Map _caches = new HashMap();

    private CacheManager() {}

    public static CacheManager getCacheManager()
    {
        return INSTANCE;
    }

    public synchronized void registerComponentCache(String component)
    {
        if (!_caches.containsKey(component))
            _caches.put(component, new HashMap());
    }

    private Map cache(String component) throws JAZNException
    {
        Map m = (Map)_caches.get(component);
        if (m == null)
            throw new JAZNException("No cache registered for " + component);
        return m;
    }

    public synchronized boolean isPresent(String component, String key)
    {
        Map m = (Map)_caches.get(component);
        return m != null && m.containsKey(key);
    }

    public synchronized Object get(String component, String key) throws JAZNException
    {
        return cache(component).get(key);
    }

    public synchronized void put(String component, String key, Object value) throws JAZNException
    {
        cache(component).put(key, value);
    }

    /** Empties a component's cache. */
    public synchronized void invalidate(String component)
    {
        Map m = (Map)_caches.get(component);
        if (m != null)
            m.clear();
    }
}
