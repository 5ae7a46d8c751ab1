package oracle.j2ee.ws.registry.common.uddi.bindings_v2;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLElement;

/** A UDDI v2 businessService element, as validate_values lists it. */
public class BusinessServiceTypeImpl extends JaxbNode {

	public BusinessServiceTypeImpl(XMLElement node) {
		super(node);
	}
}
