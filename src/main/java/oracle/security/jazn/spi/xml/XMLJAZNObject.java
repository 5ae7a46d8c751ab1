package oracle.security.jazn.spi.xml;

import java.io.IOException;
import java.io.Writer;

/**
 * An object of the XML provider that writes itself as an XML fragment.
 */
public interface XMLJAZNObject
{
    void writeXML(Writer writer) throws IOException;

    void writeXML(int indentation, Writer writer) throws IOException;
}
