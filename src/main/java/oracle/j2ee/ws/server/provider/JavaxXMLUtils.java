package oracle.j2ee.ws.server.provider;

import com.dorbevel.xml.XMLUtils;

/**
 * The server's XML helpers (com.dorbevel.xml.XMLUtils), under the name the
 * provider code uses.
 */
class JavaxXMLUtils extends XMLUtils {
}
