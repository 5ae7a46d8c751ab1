package com.dorbevel.xml;

/**
 * Holds the entity resolver the server's XML readers share.
 */
public class EntityResolverUtil {

    private static ConfiguredEntityResolver s_resolver;

    /** Makes the default resolver where none is set yet. */
    public static synchronized void initDefault() {
        if (s_resolver == null) {
            s_resolver = new ConfiguredEntityResolver();
        }
    }

    public static synchronized ConfiguredEntityResolver getConfiguredEntityResolver() {
        return s_resolver;
    }

    public static synchronized void setConfiguredEntityResolver(ConfiguredEntityResolver resolver) {
        s_resolver = resolver;
    }
}
