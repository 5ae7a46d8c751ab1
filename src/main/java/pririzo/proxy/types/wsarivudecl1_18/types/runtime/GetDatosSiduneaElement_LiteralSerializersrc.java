/*
 * Converts GetDatosSiduneaElement to and from literal XML. initialize must run first, because it
 * fetches the string and int member serializers that both directions depend on. doDeserialize
 * reads child elements into a new bean, accepting them in any order. It then checks that all six
 * names were seen and that the reader ends on the wrapper's end tag. doSerialize writes the six
 * fields as child elements in a fixed order, using the same QNames the reader matches.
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

import pririzo.proxy.types.wsarivudecl1_18.types.GetDatosSiduneaElement;

/**
 * Literal object serializer for GetDatosSiduneaElement.
 */
public class GetDatosSiduneaElement_LiteralSerializersrc
    extends LiteralObjectSerializerBase
  implements Initializable
{
  private static final QName ns1_anio_QNAME = new QName("http://WsArivuDecl1_18/types/", "anio");

  private static final QName stringTypeQName = SchemaConstants.QNAME_TYPE_STRING;
  /**
   * This field and intSerializer stay null until initialize runs, so calling doDeserialize or
   * doSerialize first throws NullPointerException.
   */
  private CombinedSerializer stringSerializer;
  private static final QName ns1_aduana_QNAME = new QName("http://WsArivuDecl1_18/types/", "aduana");
  private static final QName ns1_sad_reg_serial_QNAME = new QName("http://WsArivuDecl1_18/types/", "sad_reg_serial");
  private static final QName ns1_sad_reg_nber_QNAME = new QName("http://WsArivuDecl1_18/types/", "sad_reg_nber");

  private static final QName intTypeQName = SchemaConstants.QNAME_TYPE_INT;
  private CombinedSerializer intSerializer;
  private static final QName ns1_arivu_QNAME = new QName("http://WsArivuDecl1_18/types/", "arivu");
  private static final QName ns1_vin_QNAME = new QName("http://WsArivuDecl1_18/types/", "vin");

  public GetDatosSiduneaElement_LiteralSerializersrc(QName type) 
  {
    this(type, false);
  }

  public GetDatosSiduneaElement_LiteralSerializersrc(QName type, boolean encodeType) 
  {
    super(type, true, encodeType);
    // The serializer uses SOAP 1.1 whichever constructor created it.
    setSOAPVersion(SOAPVersion.SOAP_11);
  }

  public void initialize(InternalTypeMappingRegistry registry)
    throws Exception
  {
    // Both lookups use the empty encoding key. If the registry returns an object that is not a
    // CombinedSerializer, the cast throws.
    stringSerializer = 
          (CombinedSerializer) registry.getSerializer("", 
          java.lang.String.class , stringTypeQName); 
    intSerializer = 
          (CombinedSerializer) registry.getSerializer("", 
          int.class             , intTypeQName); 
  }

  //  deserialize the instance.
  public java.lang.Object doDeserialize(XMLReader reader,
    SOAPDeserializationContext context) throws java.lang.Exception 
  {
    GetDatosSiduneaElement instance = new GetDatosSiduneaElement();
    java.lang.Object member=null;
    javax.xml.namespace.QName elementQName;
    // Moves from the wrapper's start tag onto its first child, or onto its end tag when the
    // wrapper is empty.
    reader.nextElementContent();
    // Holds the names not yet read. Each matching branch below removes its own name, and the check
    // after the loop reports whatever is left.
    HashSet expectedElements = new HashSet();
    expectedElements.add("anio");
    expectedElements.add("aduana");
    expectedElements.add("sad_reg_serial");
    expectedElements.add("sad_reg_nber");
    expectedElements.add("arivu");
    expectedElements.add("vin");

    // The loop makes six passes, and each pass consumes at most one element. For example, given
    // the children anio, aduana, sad_reg_serial, sad_reg_nber, arivu and vin, pass 0 takes anio
    // and pass 5 takes vin. If anio appears twice, the second anio is read again and overwrites
    // the first, vin is never reached, and the check below fails naming vin.
    for (int i = 0; i < 6; i++) {
      // The name is captured once per pass, and every branch compares against it. After one branch
      // advances the reader, the later branches still test the old name and do not match.
      elementQName = reader.getName();
      if (reader.getState() == XMLReader.START && matchQName(
        elementQName, ns1_anio_QNAME)) {
          stringSerializer.setNullable(false);
          // String members are read with the context marked nillable. The int member below is read
          // with it marked not nillable.
          context.setNillable(true);
          member = stringSerializer.deserialize
                                            (ns1_anio_QNAME, reader, context);
          expectedElements.remove("anio");

       // The string is stored as returned, with no null check, unlike the int member.
       instance.setAnio((java.lang.String) member);
       context.setXmlFragmentWrapperName(null);
        // Advances to the next sibling's start tag, or to the wrapper's end tag after the last
        // child.
        reader.nextElementContent();
      }
      if (reader.getState() == XMLReader.START && matchQName(
        elementQName, ns1_aduana_QNAME)) {
          stringSerializer.setNullable(false);
          context.setNillable(true);
          member = stringSerializer.deserialize
                                            (ns1_aduana_QNAME, reader, context);
          expectedElements.remove("aduana");

       instance.setAduana((java.lang.String) member);
       context.setXmlFragmentWrapperName(null);
        reader.nextElementContent();
      }
      if (reader.getState() == XMLReader.START && matchQName(
        elementQName, ns1_sad_reg_serial_QNAME)) {
          stringSerializer.setNullable(false);
          context.setNillable(true);
          member = stringSerializer.deserialize
                                            (ns1_sad_reg_serial_QNAME, reader, context);
          expectedElements.remove("sad_reg_serial");

       instance.setSad_reg_serial((java.lang.String) member);
       context.setXmlFragmentWrapperName(null);
        reader.nextElementContent();
      }
      if (reader.getState() == XMLReader.START && matchQName(
        elementQName, ns1_sad_reg_nber_QNAME)) {
          intSerializer.setNullable(false);
          context.setNillable(false);
          member = intSerializer.deserialize
                                            (ns1_sad_reg_nber_QNAME, reader, context);
          expectedElements.remove("sad_reg_nber");
          // A null result is rejected here, because unboxing null into the primitive setter would
          // otherwise throw NullPointerException.
          if (member == null) {
            throw new DeserializationException(
              "literal.unexpectedNull", 1);
          }

       instance.setSad_reg_nber(((java.lang.Integer) member).intValue());
       context.setXmlFragmentWrapperName(null);
        reader.nextElementContent();
      }
      if (reader.getState() == XMLReader.START && matchQName(
        elementQName, ns1_arivu_QNAME)) {
          stringSerializer.setNullable(false);
          context.setNillable(true);
          member = stringSerializer.deserialize
                                            (ns1_arivu_QNAME, reader, context);
          expectedElements.remove("arivu");

       instance.setArivu((java.lang.String) member);
       context.setXmlFragmentWrapperName(null);
        reader.nextElementContent();
      }
      if (reader.getState() == XMLReader.START && matchQName(
        elementQName, ns1_vin_QNAME)) {
          stringSerializer.setNullable(false);
          context.setNillable(true);
          member = stringSerializer.deserialize
                                            (ns1_vin_QNAME, reader, context);
          expectedElements.remove("vin");

       instance.setVin((java.lang.String) member);
       context.setXmlFragmentWrapperName(null);
        reader.nextElementContent();
      }
    }
    // Any name left in the set means that element never appeared. Only the first name from a
    // HashSet iteration is reported, so when several are missing, which one is named is not fixed.
    if(!expectedElements.isEmpty()) {
      throw new DeserializationException(
        "literal.expectedElementName", 
        expectedElements.iterator().next().toString(), 1);
    }

    // This is reached with the reader off an end tag only when all six names were found but more
    // content follows, such as a trailing seventh child. The skip happens before the state is
    // checked.
    if (reader.getState() != XMLReader.END) { 
      reader.skipElement(); 
    }
    // Throws unless the reader now sits on an end tag, so the bean is returned only after the
    // wrapper element is fully read.
    XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
    return instance;
  } 

  public void doSerializeAttributes(
    java.lang.Object obj,
    XMLWriter writer,
    SOAPSerializationContext context) throws java.lang.Exception 
  {
    // No attributes are written. The cast still makes an argument of any other type fail with
    // ClassCastException.
    GetDatosSiduneaElement instance = (GetDatosSiduneaElement) obj;
  } 
  public void doSerializeAnyAttributes(  java.lang.Object obj,
  XMLWriter writer,
  SOAPSerializationContext context) throws java.lang.Exception 
  {
    GetDatosSiduneaElement instance = (GetDatosSiduneaElement) obj;
  } 
  public void doSerialize(java.lang.Object obj, XMLWriter writer, SOAPSerializationContext context)
            throws java.lang.Exception 
  {
    // Elements are written in schema order: anio, aduana, sad_reg_serial, sad_reg_nber, arivu,
    // vin. A null String field is passed as-is with the context marked nillable.
    GetDatosSiduneaElement instance = (GetDatosSiduneaElement) obj;
    stringSerializer.setNullable(false);
    context.setNillable(true);
     stringSerializer.serialize(instance.getAnio(),
    ns1_anio_QNAME, null, writer, context);
    stringSerializer.setNullable(false);
    context.setNillable(true);
     stringSerializer.serialize(instance.getAduana(),
    ns1_aduana_QNAME, null, writer, context);
    stringSerializer.setNullable(false);
    context.setNillable(true);
     stringSerializer.serialize(instance.getSad_reg_serial(),
    ns1_sad_reg_serial_QNAME, null, writer, context);
    intSerializer.setNullable(false);
    context.setNillable(false);
     // The int member is always written, as a boxed Integer, so an unset field goes out as 0.
     intSerializer.serialize(new Integer(instance.getSad_reg_nber()),
    ns1_sad_reg_nber_QNAME, null, writer, context);
    stringSerializer.setNullable(false);
    context.setNillable(true);
     stringSerializer.serialize(instance.getArivu(),
    ns1_arivu_QNAME, null, writer, context);
    stringSerializer.setNullable(false);
    context.setNillable(true);
     stringSerializer.serialize(instance.getVin(),
    ns1_vin_QNAME, null, writer, context);
  } 
}
