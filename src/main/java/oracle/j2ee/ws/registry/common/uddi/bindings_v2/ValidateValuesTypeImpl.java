/*
 * Wraps a UDDI v2 validate_values XML element as a typed object, exposing its generic attribute
 * and three child lists of businessEntity, businessService and tModel elements in the
 * urn:uddi-org:api_v2 namespace. Slots 0, 1 and 2 tie the pieces together: getList,
 * populateNodeArray and the schema array all use the same number for the same child kind. When a
 * parsed element is read, populateNodeArray files each matching child into its slot, and
 * createJaxbNode turns such a child into its typed wrapper.
 */
package oracle.j2ee.ws.registry.common.uddi.bindings_v2;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class ValidateValuesTypeImpl extends JaxbNode implements ValidateValuesType {

	/**
	 * Builds a new element named validate_valuesType in the UDDI v2 namespace inside the given
	 * document.
	 */
	public ValidateValuesTypeImpl(XMLDocument ownerDoc) {
		super("validate_valuesType", "urn:uddi-org:api_v2", ownerDoc);
	}

	public ValidateValuesTypeImpl(String name, String namespace,
			XMLDocument ownerDoc) {
		super(name, namespace, ownerDoc);
	}

	public ValidateValuesTypeImpl(XMLElement node) {
		super(node);
	}

	/**
	 * The attribute is written with an empty namespace, so it must be read back with that same
	 * empty namespace, as getGeneric does.
	 */
	public void setGeneric(String generic) {
		String lexval;
		lexval = JaxbDatatypeConverter.printString(generic);
		super.setJaxbAttr("generic", "", lexval);
		return;
	}

	public String getGeneric() {
		String lexval;
		lexval = super.getJaxbAttr("generic", "");
		return JaxbDatatypeConverter.parseString(lexval);
	}

	public List getBusinessEntity() {
		return super.getList("businessEntity", "urn:uddi-org:api_v2", this, 0);
	}

	public List getBusinessService() {
		return super.getList("businessService", "urn:uddi-org:api_v2", this, 1);
	}

	public List getTModel() {
		return super.getList("tModel", "urn:uddi-org:api_v2", this, 2);
	}

	/**
	 * Any child whose name or namespace matches none of the three kinds gives null; a missing
	 * namespace counts as empty, so an unqualified tModel also gives null.
	 */
	public Object createJaxbNode(XMLNode node) {
		String name = node.getLocalName();
		String namespace = node.getNamespaceURI();
		if (namespace == null)
			namespace = "";

		if (name.equals("businessEntity")
				&& namespace.equals("urn:uddi-org:api_v2")) {
			return new BusinessEntityTypeImpl(
					(XMLElement) node);
		}

		if (name.equals("businessService")
				&& namespace.equals("urn:uddi-org:api_v2")) {
			return new BusinessServiceTypeImpl(
					(XMLElement) node);
		}

		if (name.equals("tModel") && namespace.equals("urn:uddi-org:api_v2")) {
			return new TModelTypeImpl((XMLElement) node);
		}

		return null;
	}

	public void populateNodeArray(XMLNode node) {
		XMLNode n = (XMLNode) node.getFirstChild();
		int i = 0;
		for (; n != null;) {
			String name = n.getLocalName();
			String namespace = n.getNamespaceURI();

			// Nodes without a local name, such as text between elements, are skipped.
			if (name == null) {
				n = (XMLNode) n.getNextSibling();
				i++;
				continue;
			}
			if (namespace == null)
				namespace = "";
			if (name != null && name.equals("businessEntity")
					&& namespace.equals("urn:uddi-org:api_v2"))
				super.setNodeVectorValue(0, n);
			if (name != null && name.equals("businessService")
					&& namespace.equals("urn:uddi-org:api_v2"))
				super.setNodeVectorValue(1, n);
			if (name != null && name.equals("tModel")
					&& namespace.equals("urn:uddi-org:api_v2"))
				super.setNodeVectorValue(2, n);

			n = (XMLNode) n.getNextSibling();
			i++;
		}

		// Runs only after the slots are filled, then hands the same node on to the parent class.
		super.populateNodeArray(node);
	}

	static final Object[] _BusinessEntity = new Object[0];

	static final Object[] _BusinessService = new Object[0];

	static final Object[] _TModel = new Object[0];

	/**
	 * The order must stay businessEntity, businessService, tModel to match slots 0 to 2.
	 */
	static final Object[] _ValidateValuesType = {
			ValidateValuesTypeImpl._BusinessEntity,
			ValidateValuesTypeImpl._BusinessService,
			ValidateValuesTypeImpl._TModel };

	protected Object[] getSchemaObject() {
		return ValidateValuesTypeImpl._ValidateValuesType;
	}
}
