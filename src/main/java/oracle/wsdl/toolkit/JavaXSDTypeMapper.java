package oracle.wsdl.toolkit;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;

import oracle.wsdl.internal.QName;
import oracle.wsdl.toolkit.util.SOAPMappingBuilder;
import oracle.wsdl.toolkit.util.ServiceUtil;
import oracle.wsdl.toolkit.util.StringUtil;

import org.apache.soap.util.xml.XMLParserUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds the XSD schema types for custom classes and arrays.
 */

class 
JavaXSDTypeMapper
{
  private Document m_xsdDocument;
  private Map m_javaXSDTypeMap;
  private Map m_encodingStyleMap;
  private String m_targetNamespaceURI;
  private String m_xsdNamespaceURI;
  private String m_domNamespaceURI;
  private String m_javaNamespaceURI;
  private String m_soapencNamespaceURI;
  private String m_wsdlNamespaceURI;
  private ServiceUtil m_serviceUtil;

  private SOAPMappingBuilder m_soapMappingBuilder;

  // maps the XSD type of an array component to the name of its
  // ArrayOf* complex type, so the same array type is not generated twice
  private Map m_arrayComponentToComplexTypeMap;


  public 
  JavaXSDTypeMapper (ServiceUtil pServiceUtil, 
                     String pTargetNamespaceURI, 
                     String pXSDNamespaceURI, 
                     String pDOMNamespaceURI,
                     String pJavaNamespaceURI)
    {
    m_xsdDocument = null;
    m_javaXSDTypeMap = null;
    m_encodingStyleMap = null;
    m_targetNamespaceURI = null;
    m_xsdNamespaceURI = null;
    m_domNamespaceURI = null;
    m_javaNamespaceURI = null;
    m_soapencNamespaceURI = "http://schemas.xmlsoap.org/soap/encoding/";
    m_wsdlNamespaceURI = "http://schemas.xmlsoap.org/wsdl/";
    m_serviceUtil = null;
    m_soapMappingBuilder = null;
    m_arrayComponentToComplexTypeMap = null;

    // set values for the namespaces used in the wsdl generation
    m_targetNamespaceURI = pTargetNamespaceURI;
    m_xsdNamespaceURI = pXSDNamespaceURI;
    m_domNamespaceURI = pDOMNamespaceURI;
    m_javaNamespaceURI = pJavaNamespaceURI;

    // get the serviceUtil
    m_serviceUtil = pServiceUtil;

    // create m_soapMappingBuilder
    m_soapMappingBuilder =  new SOAPMappingBuilder(m_serviceUtil.getQNameNamespaceURI());

    // create the XSD schema document
    DocumentBuilder docBuilder = XMLParserUtils.getXMLDocBuilder();
    m_xsdDocument = docBuilder.newDocument();

    // create the root element
    Element root = m_xsdDocument.createElement("schema");
    root.setAttribute("targetNamespace", pTargetNamespaceURI);
    root.setAttribute("xmlns:tns", pTargetNamespaceURI);
    root.setAttribute("xmlns", pXSDNamespaceURI);
    root.setAttribute("xmlns:xsd", pXSDNamespaceURI);

    m_xsdDocument.appendChild(root);

    String SOAPENCODING = "http://schemas.xmlsoap.org/soap/encoding/";
    String ASLXML = "http://xml.apache.org/xml-soap/literalxml";

    //
    // populate the table mapping java types to XSD types
    //
    // mapping between java types and XSD types
    Object[] JAVA_XSD_SIMPLETYPEMAPPING =
    { 
      // wsdl basic types
      boolean.class, new QName(pXSDNamespaceURI, "boolean"), SOAPENCODING,
      float.class,   new QName(pXSDNamespaceURI, "float"),   SOAPENCODING,
      double.class,  new QName(pXSDNamespaceURI, "double"),  SOAPENCODING,
      int.class,     new QName(pXSDNamespaceURI, "int"),     SOAPENCODING,
      long.class,    new QName(pXSDNamespaceURI, "long"),    SOAPENCODING,
      short.class,   new QName(pXSDNamespaceURI, "short"),   SOAPENCODING,
      byte.class,    new QName(pXSDNamespaceURI, "byte"),    SOAPENCODING,

      // java basic types
      String.class,
        new QName(pXSDNamespaceURI, "string"), SOAPENCODING,

      Boolean.class,
        new QName(pXSDNamespaceURI, "boolean"), SOAPENCODING,

      Float.class,
        new QName(pXSDNamespaceURI, "float"), SOAPENCODING,

      Double.class,
        new QName(pXSDNamespaceURI, "double"), SOAPENCODING,

      Integer.class,
        new QName(pXSDNamespaceURI, "int"), SOAPENCODING,

      Long.class,
        new QName(pXSDNamespaceURI, "long"), SOAPENCODING,

      Short.class,
        new QName(pXSDNamespaceURI, "short"), SOAPENCODING,

      Byte.class,
        new QName(pXSDNamespaceURI, "byte"), SOAPENCODING,

      java.util.Date.class,
        new QName(pXSDNamespaceURI, "dateTime"), SOAPENCODING,

      java.util.GregorianCalendar.class,
        new QName(pXSDNamespaceURI, "date"), SOAPENCODING,

      java.math.BigDecimal.class,
        new QName(pXSDNamespaceURI, "decimal"), SOAPENCODING,

      Byte[].class,
        new QName(pXSDNamespaceURI, "base64Binary"), SOAPENCODING,

      byte[].class,
        new QName(pXSDNamespaceURI, "base64Binary"), SOAPENCODING,

      // dom types
      Document.class,
        new QName(pDOMNamespaceURI, "org.w3c.dom.Document"), SOAPENCODING,

      org.w3c.dom.DocumentFragment.class,
        new QName(pDOMNamespaceURI, "org.w3c.dom.DocumentFragment"), SOAPENCODING,
    };

    m_javaXSDTypeMap = new HashMap();
    m_encodingStyleMap = new HashMap();
    for (int i = 0; i < JAVA_XSD_SIMPLETYPEMAPPING.length; i += 3)
      {
      m_javaXSDTypeMap.put(JAVA_XSD_SIMPLETYPEMAPPING[i],
                           JAVA_XSD_SIMPLETYPEMAPPING[i+1]);
      m_encodingStyleMap.put(JAVA_XSD_SIMPLETYPEMAPPING[i],
                             JAVA_XSD_SIMPLETYPEMAPPING[i+2]);
      }
    
    // initialize the structures to eliminate multiple mappings of class to types
    m_arrayComponentToComplexTypeMap = new HashMap();

    }


  /** return the encoding style used for the parameter */
  public String 
  getEncodingStyle (Class pClass)
    {
    if (pClass.isArray())
      {
      return getEncodingStyle(pClass.getComponentType());
      }

    String encStyle = (String)m_encodingStyleMap.get(pClass);
    if (encStyle != null)
      {
      return encStyle;
      }

    // default: return SOAP Encoding
    return "http://schemas.xmlsoap.org/soap/encoding/";
    }


  
  /** get the XSD DOM Document containing the types generated */
  public Document 
  getXSDDocument ()
    {
    return m_xsdDocument;
    }


  /**
   * Translate a Java type into an XSD type.
   * @param pClass The class to translate.
   * @return The XSD QName identifying the type.
   * @throws WSDLGenerationException 
   */
  public QName 
  getXSDType (Class pClass)
    throws WSDLGenerationException
    {
    QName qname = (QName)m_javaXSDTypeMap.get(pClass);
    if (qname != null)
      {
      return qname;
      }

    // check for a array
    if (pClass.isArray())
      {
      // find the component class
      Class componentClass = pClass.getComponentType();

      // bidimensional arrays or array of Elements not supported
      if (componentClass.isArray())
        {
        throw new WSDLGenerationException("multi-dimensional array not supported: " + 
                                          pClass.getName());
        }
      if (componentClass.getName().equals("org.w3c.dom.Element"))
        {
        throw new WSDLGenerationException("array of Elements not supported: " + 
                                          pClass.getName());
        }

      // treat array of byte as BASE64
      if (componentClass == byte.class)
        {
        qname = (QName)m_javaXSDTypeMap.get(JavaXSDTypeMapper.BYTEARRAY_NAME);
        }
      else
        {
        // get the schema complex type Array containing the XSD complex
        qname = getSchemaArrayComplexType(componentClass);
        }

      return qname;
      }

    // not a simple type -- assume that this is an SMR, if so, use that package and class name
    // as a QName
    if (m_serviceUtil.checkSMR(pClass))
      {
      return  (new QName(m_javaNamespaceURI, pClass.getName()));
      }

    // assume that this is a Java Bean
    // check if the Java Bean is valid
    try
      {
      BeanInfo beanInfo =  m_serviceUtil.beanIntrospect(pClass);
      if (beanInfo == null)
        {
        throw new WSDLGenerationException(pClass.getName() + " is not a Java Bean");
        }
      }
    catch (Exception e)
      {
      throw new WSDLGenerationException(e.getClass().getName() + " " + e.getMessage());
      }

    QName typeQName = m_serviceUtil.getQName(pClass);
    // remember that the component type has been already mapped to a Java bean
    // and a complex type
    m_javaXSDTypeMap.put(pClass, typeQName);

    // add the mapping between the qname of the type and the java classes
    m_soapMappingBuilder.addBeanMapping(typeQName.getLocalName(), pClass.getName());

    // add the complex type to the schema
    Element complexType = m_xsdDocument.createElement("complexType");
    complexType.setAttribute("name", typeQName.getLocalName());
    m_xsdDocument.getDocumentElement().appendChild(complexType);

    Element allElem = m_xsdDocument.createElement("all");
    complexType.appendChild(allElem);

    // check that the Java bean can be translated into a complex type
    BeanInfo beanInfoNonRecursive = null;
    try
      {
       beanInfoNonRecursive = 
        Introspector.getBeanInfo  (pClass);
      }
    catch (IntrospectionException e)
      {
      throw new WSDLGenerationException(e.getClass().getName() + " " + e.getMessage());
      }
    PropertyDescriptor[] propertyDecriptors = beanInfoNonRecursive.getPropertyDescriptors();

    // iterate over all properties in the Java Bean that can be translated in XSD 
    for (int i = 0; i < propertyDecriptors.length; i++)
      {
      // set the property name
      String propertyName = propertyDecriptors[i].getName();
      // set the property type as a QName
      Class propertyClass = propertyDecriptors[i].getPropertyType();

      // skip Java class property
      if (propertyClass == null || propertyClass.equals(
									Class.class))
				{
				continue;
				}
                            
      Method readMethod = propertyDecriptors[i].getReadMethod();
      Method writeMethod = propertyDecriptors[i].getWriteMethod();

      // if the language-native interface does not have read method and write method
      // for the specified property, do not add the property to the XSD schema
      if ((readMethod == null) || (writeMethod == null))
        {
        continue;
        }

      // set the xsd type from the java type
      QName propertyType = getXSDType(propertyClass);

      // add the property to the XSD type
      Element element = m_xsdDocument.createElement("element");
      element.setAttribute("name", propertyName);
      
      String xsdPropertyType = typeQNameToString(propertyType);

      // complete the template element with values
      element.setAttribute("type", xsdPropertyType);
      allElem.appendChild(element);
      }
    return typeQName;  
    }


  /**
   * Build an Array complex type for the XSD schema.
   */
  private
  QName getSchemaArrayComplexType (Class pComponentClass)
    throws WSDLGenerationException
    {
    // get the QName of the array component
    QName componentQName = getXSDType(pComponentClass);

    // get the complex type for the array type 
    String xsdComplexType = (String)m_arrayComponentToComplexTypeMap.get(componentQName);

    if (xsdComplexType != null)
      {
      return new QName(m_targetNamespaceURI, xsdComplexType);
      }

    // recast complexType to avoid using the the same name for different array objects
    // in the same WSDL file
    xsdComplexType = getArrayComplexTypeName(componentQName);

    m_arrayComponentToComplexTypeMap.put(componentQName, xsdComplexType);

    // create the complex type for the array
    Element complexTypeElement = m_xsdDocument.createElement("complexType");
    complexTypeElement.setAttribute("name", xsdComplexType);
    m_xsdDocument.getDocumentElement().appendChild(complexTypeElement);

    // add the complexContent element
    Element complexContentElement = m_xsdDocument.createElement("complexContent");
    complexTypeElement.appendChild(complexContentElement);

    // add the  restriction element
    Element restrictionElement = m_xsdDocument.createElement("restriction");
    complexContentElement.appendChild(restrictionElement);
    restrictionElement.setAttribute("base", "soapenc:Array");

    // add the  attribute element
    Element attributeElement = m_xsdDocument.createElement("attribute");
    restrictionElement.appendChild(attributeElement);
    attributeElement.setAttribute("ref", "soapenc:arrayType");
    // build the correct "wsdl:arrayType" QName from the typeQName, e.g., date[]
    attributeElement.setAttribute("wsdl:arrayType", typeQNameToString(componentQName) + "[]");
    // add namespaces
    m_xsdDocument.getDocumentElement().setAttribute("xmlns:soapenc", m_soapencNamespaceURI);
    m_xsdDocument.getDocumentElement().setAttribute("xmlns:wsdl", m_wsdlNamespaceURI);

    return new QName(m_targetNamespaceURI, xsdComplexType);
    }


  /**
   * Get the complex type name associated with the Array object and having a 
   * component of the specified class.
   */
  private 
  String getArrayComplexTypeName (QName pComponentQName)
    {
    // get the array class name 
    String xsdComplexType = pComponentQName.getLocalName();
    // cut away the package
    int index = xsdComplexType.lastIndexOf('.');
    if (index > 0)
      {
      xsdComplexType = xsdComplexType.substring(index + 1);
      }
    xsdComplexType = "ArrayOf" + StringUtil.firstCharToUpper(xsdComplexType);
    
    int i = 1;
    while (m_arrayComponentToComplexTypeMap.values().contains(xsdComplexType))
      {
      xsdComplexType = xsdComplexType + i++;
      }

    return xsdComplexType;
    }

  
  /** convert a typeQName into string, e.g., xsd:string, java:Person. */
  private 
  String typeQNameToString(QName pTypeQName)
    {
    String qNameNamespaceURI = pTypeQName.getNamespaceURI();
    String qNameName = pTypeQName.getLocalName();

    String xsdTypeQName = null;

    // check for java type
    if (qNameNamespaceURI.equals(m_javaNamespaceURI))
      {
      // prefix java type with java namespace prefix
      xsdTypeQName = "java:" + qNameName;
      // add namespace declaration
      m_xsdDocument.getDocumentElement().setAttribute("xmlns:java", m_javaNamespaceURI);
      }
    // check for dom type
    else if (qNameNamespaceURI.equals(m_domNamespaceURI))
      {
      // prefix dom type with dom namespace prefix
      xsdTypeQName = "dom:" + qNameName;
      // add namespace declaration
      m_xsdDocument.getDocumentElement().setAttribute("xmlns:dom", m_domNamespaceURI);
      }
    // check for types in the tns namespace
    else if (qNameNamespaceURI.equals(m_targetNamespaceURI))
      {
      // prefix type with target namespace prefix
      xsdTypeQName = "tns:" + qNameName;
      }
     // check for basic java types: xsd primitives or Java primitives
    else
      {
      // prefix other types with xsd namespace prefix
      xsdTypeQName = "xsd:" + qNameName;
      }

    return xsdTypeQName;
    }

  
  /** return the SOAPMappingBuilder associated with this schema. */
  public SOAPMappingBuilder 
    getSOAPMappingBuilder()
    {
    return m_soapMappingBuilder;
    }

  
  static final String BYTEARRAY_NAME = "byte[]";
  }
