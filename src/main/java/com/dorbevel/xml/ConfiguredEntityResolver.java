package com.dorbevel.xml;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Resolves the public and system identifiers registered with it to local
 * copies; any other entity is left to the parser (null).
 */
public class ConfiguredEntityResolver implements EntityResolver {

    private final Map m_locations = new HashMap();

    /** Registers the location (URL) of the entity known by a public or system identifier. */
    public void register(String id, String location) {
        m_locations.put(id, location);
    }

    public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
        String location = null;
        if (publicId != null) {
            location = (String) m_locations.get(publicId);
        }
        if (location == null && systemId != null) {
            location = (String) m_locations.get(systemId);
        }
        if (location == null) {
            return null;
        }
        InputSource source = new InputSource(location);
        source.setPublicId(publicId);
        return source;
    }
}
