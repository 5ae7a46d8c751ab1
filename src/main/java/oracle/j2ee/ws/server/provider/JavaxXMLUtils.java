package oracle.j2ee.ws.server.provider;

import java.io.IOException;

import com.dorbevel.xml.XMLUtils;

import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The server's XML helpers (com.dorbevel.xml.XMLUtils), under the name the
 * provider code uses; a parser that cannot be configured is reported as a
 * SAXException here.
 */
class JavaxXMLUtils extends XMLUtils {

    public static Document getDocument(InputSource input, ErrorHandler errorHandler, EntityResolver resolver,
                                       boolean validate) throws SAXException, IOException {
        try {
            return XMLUtils.getDocument(input, errorHandler, resolver, validate);
        } catch (InstantiationException e) {
            throw new SAXException(e.getMessage());
        }
    }
}
