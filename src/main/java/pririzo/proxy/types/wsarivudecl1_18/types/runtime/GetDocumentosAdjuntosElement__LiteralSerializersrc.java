/*
 * Converts a GetDocumentosAdjuntosElement to and from a SOAP 1.1 literal element whose children
 * are the strings anio, aduana, declarante and referencia. Every child passes through one string
 * serializer, which initialize fetches from the registry, so initialize has to come before
 * doDeserialize or doSerialize. Deserializing fills a new instance through its setters and fails
 * when a child is missing. Serializing writes the getter values in a fixed order.
 */
package pririzo.proxy.types.wsarivudecl1_18.types.runtime;

import java.util.HashSet;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.encoding.CombinedSerializer;
import oracle.j2ee.ws.common.encoding.DeserializationException;
import oracle.j2ee.ws.common.encoding.Initializable;
import oracle.j2ee.ws.common.encoding.InternalTypeMappingRegistry;
import oracle.j2ee.ws.common.encoding.SOAPDeserializationContext;
import oracle.j2ee.ws.common.encoding.SOAPSerializationContext;
import oracle.j2ee.ws.common.encoding.literal.LiteralObjectSerializerBase;
import oracle.j2ee.ws.common.soap.SOAPVersion;
import oracle.j2ee.ws.common.streaming.XMLReader;
import oracle.j2ee.ws.common.streaming.XMLReaderUtil;
import oracle.j2ee.ws.common.streaming.XMLWriter;
import oracle.j2ee.ws.common.wsdl.document.schema.SchemaConstants;

import pririzo.proxy.types.wsarivudecl1_18.types.GetDocumentosAdjuntosElement;

public class GetDocumentosAdjuntosElement__LiteralSerializersrc extends LiteralObjectSerializerBase implements Initializable {

	public GetDocumentosAdjuntosElement__LiteralSerializersrc(QName elementName) {
		// Delegates with encodeType set to false, for callers that give only the element name.
		this(elementName, false);
	}

	public GetDocumentosAdjuntosElement__LiteralSerializersrc(QName elementName, boolean encodeType) {
		super(elementName, true, encodeType);
		// The SOAP version is fixed at 1.1, whichever constructor builds the instance.
		setSOAPVersion(SOAPVersion.SOAP_11);
	}

	/**
	 * Expected child names in one shared namespace; matchQName checks incoming names against them.
	 */
	private static final QName anioQName = new QName("http://WsArivuDecl1_18/types/","anio");
	private static final QName stringTypeQName = SchemaConstants.QNAME_TYPE_STRING;
	/**
	 * Holds null until initialize assigns it; reading or writing before that throws a
	 * NullPointerException.
	 */
	private CombinedSerializer stringSerializer;
	private static final QName aduanaQName = new QName("http://WsArivuDecl1_18/types/","aduana");
	private static final QName declaranteQName = new QName("http://WsArivuDecl1_18/types/","declarante");
	private static final QName referenciaQName = new QName("http://WsArivuDecl1_18/types/","referencia");

	@Override
	public void initialize(InternalTypeMappingRegistry registry) throws Exception {
		// Fetches the serializer that the registry holds for String and the XML Schema string
		// type, and casts it to CombinedSerializer.
		stringSerializer = (CombinedSerializer) registry.getSerializer("", String.class, stringTypeQName);

	}

	@Override
	public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
		GetDocumentosAdjuntosElement instance = new GetDocumentosAdjuntosElement();
		Object member=null;
		QName elementName;
		
		// Steps past the wrapper's start tag so that the reader is on the first child when the
		// loop begins.
		reader.nextElementContent();
		// Tracks the children not yet seen; whatever is still in the set after the loop counts as
		// missing.
		HashSet expectedContents = new HashSet();
		expectedContents.add("anio");
		expectedContents.add("aduana");
		expectedContents.add("declarante");
		expectedContents.add("referencia");
		// The name is captured once at the top of each pass, so a pass takes at most one child.
		// Once aduana is read, for example, the reader moves on, but elementName stays aduana, so
		// declarante and referencia cannot match in that same pass. With four passes the four
		// children may come in any order. A repeated child wastes a pass and leaves one name
		// unfilled. An unrecognised child is never consumed and blocks all later passes.
		for (int i = 0; i < 4; i++) {
			elementName = reader.getName();
			// get anio
			if (reader.getState() == XMLReader.START && matchQName(elementName, anioQName)) {
				// These flags are reset before each child because the serializer and context are
				// shared across the fields.
				stringSerializer.setNullable(false);
				context.setNillable(true);
				member = (java.lang.String) stringSerializer.deserialize(anioQName, reader, context);
				expectedContents.remove("anio");
				instance.setAnio((String) member);
				// Resets the context's fragment wrapper name so the next field begins without it.
				context.setXmlFragmentWrapperName(null);
				// Moves past the child so that the next pass captures the name of the element that
				// follows.
				reader.nextElementContent();
			}
			// get aduana
			if (reader.getState() == XMLReader.START && matchQName(elementName, aduanaQName)) {
				stringSerializer.setNullable(false);
				context.setNillable(true);
				member = (java.lang.String) stringSerializer.deserialize(aduanaQName, reader, context);
				expectedContents.remove("aduana");
				instance.setAduana((String) member);
				context.setXmlFragmentWrapperName(null);
				reader.nextElementContent();
			}
			// get declarante
			if (reader.getState() == XMLReader.START && matchQName(elementName, declaranteQName)) {
				stringSerializer.setNullable(false);
				context.setNillable(true);
				member = (java.lang.String) stringSerializer.deserialize(declaranteQName, reader, context);
				expectedContents.remove("declarante");
				instance.setDeclarante((String) member);
				context.setXmlFragmentWrapperName(null);
				reader.nextElementContent();
			}
			// get referencia
			if (reader.getState() == XMLReader.START && matchQName(elementName, referenciaQName)) {
				stringSerializer.setNullable(false);
				context.setNillable(true);
				member = (java.lang.String) stringSerializer.deserialize(referenciaQName, reader, context);
				expectedContents.remove("referencia");
				instance.setReferencia((String) member);
				context.setXmlFragmentWrapperName(null);
				reader.nextElementContent();
			}
		}
		// When names remain, one of them goes into the exception; HashSet iteration order is
		// unspecified, so the name chosen is not fixed when several are absent.
		if (!expectedContents.isEmpty()) {
			throw new DeserializationException("literal.expectedElementName", expectedContents.iterator().next().toString(), 1);
		}
		// Leftover content after four passes, such as an extra child, is skipped before the end
		// check.
		if(reader.getState() != XMLReader.END) {
			reader.skipElement();
		}
		// Insists that the reader is on an END event before returning the instance.
		XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
		return instance;
	}

	@Override
	public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
		GetDocumentosAdjuntosElement instance = (GetDocumentosAdjuntosElement) obj;
		
	}

	@Override
	public void doSerializeAnyAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
		GetDocumentosAdjuntosElement instance = (GetDocumentosAdjuntosElement) obj;
	}

	@Override
	public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
	    GetDocumentosAdjuntosElement instance = (GetDocumentosAdjuntosElement) obj;
	    // serialize anio
	    stringSerializer.setNullable(false);
	    context.setNillable(true);
	    stringSerializer.serialize(instance.getAnio(), anioQName, null, writer, context); 
	    // serialize aduana
	    stringSerializer.setNullable(false);
	    context.setNillable(true); 
	    stringSerializer.serialize(instance.getAduana(), aduanaQName, null, writer, context); 
	    // serialize declarante
	    stringSerializer.setNullable(false);
	    context.setNillable(true);
	    stringSerializer.serialize(instance.getDeclarante(), declaranteQName, null, writer, context); 
	    // serialize referencia 
	    stringSerializer.setNullable(false); 
	    context.setNillable(true); 
	    stringSerializer.serialize(instance.getReferencia(),referenciaQName, null, writer, context); 
	    
	}
	
}
