/*
 * Maps a GetDocumentosAdjuntosResponseElement to and from a literal SOAP 1.1 element whose single
 * child, result, holds a java.util.Vector. initialize must run first, since it supplies the vector
 * serializer that reading and writing both delegate to. Reading fills a new instance through
 * setResult and throws unless result is the first child. Writing emits getResult under the result
 * element.
 */
package pririzo.proxy.types.wsarivudecl1_18.types.runtime;

import java.util.HashSet;
import java.util.Vector;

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

import pririzo.proxy.types.wsarivudecl1_18.types.GetDocumentosAdjuntosResponseElement;

public class GetDocumentosAdjuntosResponseElement_LiteralSerializersrc extends LiteralObjectSerializerBase implements Initializable {

	public GetDocumentosAdjuntosResponseElement_LiteralSerializersrc(QName elementName) {
		// Delegates with encodeType set to false.
		this(elementName, false);
	}

	public GetDocumentosAdjuntosResponseElement_LiteralSerializersrc(QName elementName, boolean encodeType) {
		super(elementName, true, encodeType);
		// Both constructors lead here, so the SOAP version is always 1.1.
		setSOAPVersion(SOAPVersion.SOAP_11);
	}

	private static final QName resultQName = new QName("http://WsArivuDecl1_18/types/","result");
	/**
	 * Used only in initialize, as the type name for looking up the Vector serializer.
	 */
	private static final QName vectorTypeQName = new QName("http://www.oracle.com/webservices/internal/literal","vector");
	/**
	 * Null until initialize runs, so reading or writing before that throws a NullPointerException.
	 */
	private CombinedSerializer vectorSerializer;

	@Override
	public void initialize(InternalTypeMappingRegistry registry) throws Exception {
		// Fetches the registry's serializer for Vector under the type name above and casts it to
		// CombinedSerializer.
		vectorSerializer = (CombinedSerializer) registry.getSerializer("", Vector.class, vectorTypeQName);

	}

	@Override
	public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
		QName elementName;
		GetDocumentosAdjuntosResponseElement instance = new GetDocumentosAdjuntosResponseElement();
		Object member=null;

		// Moves off the wrapper's start tag to its first content.
		reader.nextElementContent();
		HashSet expectedContents = new HashSet();
		expectedContents.add("result");
			// The name is checked only once, so result must be the first child. If another element
			// comes first, nothing is consumed, result stays owed, and the exception below fires.
			elementName = reader.getName();
			// get result
			if (reader.getState() == XMLReader.START && matchQName(elementName, resultQName)) {
				// Sets the flags on the shared serializer and context right before the read.
				vectorSerializer.setNullable(false);
				context.setNillable(true);
				member = (java.util.Vector) vectorSerializer.deserialize(resultQName, reader, context);
				expectedContents.remove("result");
				instance.setResult((Vector) member);
				// Clears the fragment wrapper name so it does not remain on the context after this
				// field.
				context.setXmlFragmentWrapperName(null);
				// Moves past result so the checks below see whatever follows it.
				reader.nextElementContent();
			}
		// Only result can be missing, so that is the name the exception reports.
		if (!expectedContents.isEmpty()) {
			throw new DeserializationException("literal.expectedElementName", expectedContents.iterator().next().toString(), 1);
		}
		// Content after result, such as a second result, is skipped before the end check.
		if(reader.getState() != XMLReader.END) {
			reader.skipElement();
		}
		// Throws unless the reader is on an END event.
		XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
		return instance;
	}

	@Override
	public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
		GetDocumentosAdjuntosResponseElement instance = (GetDocumentosAdjuntosResponseElement) obj;

	}

	@Override
	public void doSerializeAnyAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
		GetDocumentosAdjuntosResponseElement instance = (GetDocumentosAdjuntosResponseElement) obj;
	}

	@Override
	public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
		GetDocumentosAdjuntosResponseElement instance = (GetDocumentosAdjuntosResponseElement) obj;

		vectorSerializer.setNullable(false);
		context.setNillable(true);
		vectorSerializer.serialize(instance.getResult(), resultQName, null, writer, context);

	}
}
