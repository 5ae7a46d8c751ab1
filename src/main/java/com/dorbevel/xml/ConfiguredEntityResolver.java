package com.dorbevel.xml;

import java.io.File;
import java.io.IOException;
import java.net.URI;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Resolves the external entities (DTDs, schemas) of configuration files to local files only,
 * so that reading a configuration never goes to the network; other entities are not resolved.
 */
public class ConfiguredEntityResolver implements EntityResolver
{
  public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException
  {
    if (systemId == null || !systemId.startsWith("file:"))
      return null;
    File file = new File(URI.create(systemId));
    return file.isFile() ? new InputSource(file.toURI().toString()) : null;
  }
}
