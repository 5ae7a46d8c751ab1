/*
 * Stand-in for the application server's object cache: one in-memory cache of named regions,
 * each a map whose objects live for their time to live.
 */
package oracle.ias.cache;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Cache {
    static Map<String, Map<Object, Object[]>> regions;
    static CacheAttributes limits;

    /** Opens the cache with the settings of a configuration file. */
    public static synchronized void open(String configFile) throws CacheException {
        if (configFile == null || !new File(configFile).isFile())
            throw new CacheException("cache configuration not found: " + configFile);
        init(new CacheAttributes());
    }

    public static synchronized void init(CacheAttributes attributes) {
        limits = attributes;
        regions = new HashMap<String, Map<Object, Object[]>>();
    }

    public static synchronized void close() {
        regions = null;
    }

    static Map<String, Map<Object, Object[]>> regions() throws CacheNotAvailableException {
        if (regions == null) throw new CacheNotAvailableException("cache is not open");
        return regions;
    }

    public static synchronized int getObjectCount() throws CacheNotAvailableException {
        int n = 0;
        for (Map<Object, Object[]> r : regions().values()) n += r.size();
        return n;
    }

    /** Size in bytes: counted as one unit per object here. */
    public static synchronized int getCacheSize() throws CacheNotAvailableException {
        return getObjectCount();
    }
}
