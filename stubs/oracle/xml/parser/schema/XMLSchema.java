/* Stand-in for the XML parser's compiled schema: holds a JDK (javax.xml.validation) schema. */
package oracle.xml.parser.schema;

import javax.xml.validation.Schema;

public class XMLSchema {
    private final Schema schema;

    public XMLSchema(Schema schema) { this.schema = schema; }

    public Schema getSchema() { return schema; }
}
