package pririzo.proxy.types.wsarivudecl1_18.types.runtime;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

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

import pririzo.proxy.types.wsarivudecl1_18.types.GetDatosSiduneaResponseElement;

/**
 * Literal serializer of GetDatosSiduneaResponseElement: its result map is an
 * element holding one item (key and value) per entry.
 */
public class GetDatosSiduneaResponseElement__LiteralSerializersrc extends LiteralObjectSerializerBase implements Initializable {

	public GetDatosSiduneaResponseElement__LiteralSerializersrc(QName elementName) {
		this(elementName, false);
	}

	public GetDatosSiduneaResponseElement__LiteralSerializersrc(QName elementName, boolean encodeType) {
		super(elementName, true, encodeType);
		setSOAPVersion(SOAPVersion.SOAP_11);
	}

	private static final QName resultQName = new QName("http://WsArivuDecl1_18/types/","result");
	private static final QName itemQName = new QName("http://WsArivuDecl1_18/types/","item");
	private static final QName keyQName = new QName("http://WsArivuDecl1_18/types/","key");
	private static final QName valueQName = new QName("http://WsArivuDecl1_18/types/","value");
	private static final QName stringTypeQName = SchemaConstants.QNAME_TYPE_STRING;
	private CombinedSerializer stringSerializer;

	@Override
	public void initialize(InternalTypeMappingRegistry registry) throws Exception {
		stringSerializer = (CombinedSerializer) registry.getSerializer("", String.class, stringTypeQName);
	}

	@Override
	public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
		QName elementName;
		GetDatosSiduneaResponseElement instance = new GetDatosSiduneaResponseElement();

		reader.nextElementContent();
		HashSet expectedContents = new HashSet();
		expectedContents.add("result");
		elementName = reader.getName();
		// get result
		if (reader.getState() == XMLReader.START && matchQName(elementName, resultQName)) {
			HashMap result = new HashMap();
			// one <item><key/><value/></item> per entry
			while (reader.nextElementContent() == XMLReader.START) {
				XMLReaderUtil.verifyReaderState(reader, XMLReader.START);
				reader.nextElementContent();
				stringSerializer.setNullable(false);
				context.setNillable(false);
				Object key = stringSerializer.deserialize(keyQName, reader, context);
				reader.nextElementContent();
				stringSerializer.setNullable(true);
				context.setNillable(true);
				Object value = stringSerializer.deserialize(valueQName, reader, context);
				reader.nextElementContent();
				XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
				result.put(key, value);
			}
			expectedContents.remove("result");
			instance.setResult(result);
			context.setXmlFragmentWrapperName(null);
			reader.nextElementContent();
		}
		if (!expectedContents.isEmpty()) {
			throw new DeserializationException("literal.expectedElementName", expectedContents.iterator().next().toString(), 1);
		}
		if(reader.getState() != XMLReader.END) {
			reader.skipElement();
		}
		XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
		return instance;
	}

	@Override
	public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
		GetDatosSiduneaResponseElement instance = (GetDatosSiduneaResponseElement) obj;
	}

	@Override
	public void doSerializeAnyAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
		GetDatosSiduneaResponseElement instance = (GetDatosSiduneaResponseElement) obj;
	}

	@Override
	public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
		GetDatosSiduneaResponseElement instance = (GetDatosSiduneaResponseElement) obj;
		writer.startElement(resultQName);
		for (Iterator it = instance.getResult().entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			writer.startElement(itemQName);
			stringSerializer.setNullable(false);
			context.setNillable(false);
			stringSerializer.serialize(String.valueOf(entry.getKey()), keyQName, null, writer, context);
			stringSerializer.setNullable(true);
			context.setNillable(true);
			stringSerializer.serialize(entry.getValue() == null ? null : String.valueOf(entry.getValue()), valueQName, null, writer, context);
			writer.endElement();
		}
		writer.endElement();
	}
}
