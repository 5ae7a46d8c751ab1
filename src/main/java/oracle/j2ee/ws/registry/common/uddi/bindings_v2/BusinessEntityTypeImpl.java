package oracle.j2ee.ws.registry.common.uddi.bindings_v2;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLElement;

/** A UDDI v2 businessEntity element, as validate_values lists it. */
public class BusinessEntityTypeImpl extends JaxbNode {

	public BusinessEntityTypeImpl(XMLElement node) {
		super(node);
	}
}
