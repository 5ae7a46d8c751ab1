/* Stand-in for the application server's object cache: access to one region. */
package oracle.ias.cache;

import java.util.HashMap;
import java.util.Map;

public class CacheAccess {
    private final String region;

    private CacheAccess(String region) { this.region = region; }

    public static void defineRegion(String name, Attributes attributes) throws CacheException {
        synchronized (Cache.class) {
            Map<String, Map<Object, Object[]>> r = Cache.regions();
            if (!r.containsKey(name)) r.put(name, new HashMap<Object, Object[]>());
        }
    }

    public static CacheAccess getAccess(String name) throws CacheException {
        synchronized (Cache.class) {
            if (!Cache.regions().containsKey(name)) throw new CacheException("no region " + name);
        }
        return new CacheAccess(name);
    }

    private Map<Object, Object[]> map() throws CacheNotAvailableException {
        Map<Object, Object[]> m = Cache.regions().get(region);
        if (m == null) throw new CacheNotAvailableException("no region " + region);
        return m;
    }

    /** Whether a live (not expired) object is under the name. */
    public boolean isPresent(Object name) throws CacheException {
        synchronized (Cache.class) {
            Object[] e = map().get(name);
            if (e != null && ((Attributes) e[1]).expired(System.currentTimeMillis())) {
                map().remove(name);
                e = null;
            }
            return e != null;
        }
    }

    public Attributes getAttributes(Object name) throws CacheException {
        synchronized (Cache.class) {
            Object[] e = map().get(name);
            if (e == null) throw new CacheException("no object " + name);
            return (Attributes) e[1];
        }
    }

    public void put(Object name, Attributes attributes, Object value) throws CacheException {
        synchronized (Cache.class) {
            if (!map().containsKey(name) && Cache.getObjectCount() >= Cache.limits.maxObjects)
                throw new CacheFullException("cache is full");
            attributes.created(System.currentTimeMillis());
            map().put(name, new Object[] { value, attributes });
        }
    }

    public void invalidate(Object name) throws CacheException {
        destroy(name);
    }

    public void destroy(Object name) throws CacheException {
        synchronized (Cache.class) {
            map().remove(name);
        }
    }

    public void close() {
    }
}
