/* Stand-in for the web-service runtime's compiler of the schemas in a WSDL's types into one schema (JDK validation). */
package oracle.j2ee.ws.common.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.wsdl.Definition;
import javax.wsdl.extensions.schema.Schema;
import javax.xml.XMLConstants;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;
import javax.xml.validation.SchemaFactory;

import oracle.xml.parser.schema.XMLSchema;

public class WSDLTypesToXMLSchema {
    public static XMLSchema createXMLSchemaFromWSDLTypes(Definition def) {
        List sources = new ArrayList();
        if (def.getTypes() != null) {
            for (Iterator i = def.getTypes().getExtensibilityElements().iterator(); i.hasNext();) {
                Object x = i.next();
                if (x instanceof Schema) sources.add(new DOMSource(((Schema) x).getElement(), def.getDocumentBaseURI()));
            }
        }
        try {
            return new XMLSchema(SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI)
                .newSchema((Source[]) sources.toArray(new Source[0])));
        } catch (org.xml.sax.SAXException e) {
            throw new IllegalArgumentException("The schemas of the WSDL types do not compile: " + e.getMessage(), e);
        }
    }
}
