/*
 * Maps the XML Schema types named by WSDL message parts to Java type names for generated proxy
 * code, and builds bean class models and SOAP bean mappings for the complex types it meets along
 * the way. The public getJavaType(Part) checks the part's attributes and hands a type QName to a
 * recursive private resolver. That resolver tries a preloaded table of built-in types, then
 * soapenc arrays, and otherwise names a package-qualified bean whose properties are resolved by
 * the same resolver. Resolved names, bean classes, the mapping builder and untyped return
 * parameter entries all build up in instance state, which callers read back through the getters
 * after resolving.
 */
package oracle.wsdl.toolkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import oracle.wsdl.internal.Definitions;
import oracle.wsdl.internal.Message;
import oracle.wsdl.internal.Operation;
import oracle.wsdl.internal.Output;
import oracle.wsdl.internal.Part;
import oracle.wsdl.internal.QName;
import oracle.wsdl.internal.WSDLException;
import oracle.wsdl.toolkit.sjom.JavaClass;
import oracle.wsdl.toolkit.sjom.JavaMethod;
import oracle.wsdl.toolkit.util.SOAPMappingBuilder;
import oracle.wsdl.toolkit.util.StringUtil;
import oracle.wsdl.util.XMLUtil;

import org.apache.soap.util.xml.DOMUtils;
import org.w3c.dom.Element;

class XSDJavaTypeMapper {
    private String                       m_xsdNamespaceURI = null;
    /**
     * Keys are either bare local-name Strings for the built-in types, which count only under the
     * XSD namespace, or QNames for DOM types, arrays and beans; values are Java type names as
     * source text, such as "java.lang.Byte[]".
     */
    private Map                          m_xsdJavaTypeMap = null;
    private String                       m_domNamespaceURI = null;
    /**
     * Any type in this namespace resolves to its local name unchanged.
     */
    private String                       m_javaNamespaceURI = null;
    private String                       m_soapencNamespaceURI =
                    "http://schemas.xmlsoap.org/soap/encoding/";
    private String                       m_wsdlNamespaceURI =
                    "http://schemas.xmlsoap.org/wsdl/";
    /**
     * JavaClass models appended by generateBeans; a nested bean is appended before the bean that
     * contains it.
     */
    private Vector                       m_beanClasses = null;
    private String                       m_packageName = null;
    /**
     * Stays null until the first bean is generated, and is then created with that bean schema's
     * targetNamespace.
     */
    private SOAPMappingBuilder           m_soapMappingBuilder = null;
    /**
     * Holds Java source fragments built by the private addUntypedReturnParam.
     */
    private Vector                       m_untypedReturnParams = null;

    /*
      config to enable the WSTK to generate base64Binary as a byte array "byte[]";
      by default, it will be generated as Byte[] wrapper;
    */
    static private String byteMapper =
                        System.getProperty("ws.bindbase64Binarytobytearray");

    /**
     * packageName may be null or empty, in which case bean type names are left unqualified;
     * byteMapper is read once, when the class loads.
     */
    public XSDJavaTypeMapper(String xsdNamespaceURI, String domNamespaceURI,
                             String javaNamespaceURI, String packageName) {
        m_xsdNamespaceURI = xsdNamespaceURI;
        m_domNamespaceURI = domNamespaceURI;
        m_javaNamespaceURI = javaNamespaceURI;
        m_packageName = packageName;
        
        // update mapping for base64Binary depending on config (byte vs Byte)
        String s = "http://schemas.xmlsoap.org/soap/encoding/";
        String s_base64 = "http://xml.apache.org/xml-soap/literalxml";
        Class s_base64BC;
        // Only the value "true", in any letter case, selects the primitive byte[] mapping.
        if(byteMapper != null && byteMapper.equalsIgnoreCase("true"))
            s_base64BC = byte[].class;
        else
            s_base64BC = Byte[].class;
        // Flat list of pairs: each even index holds a key and the next odd index holds its Class,
        // so the length must stay even for the loop below.
        Object s_mapping[] = {          
            new String("string"), String.class, 
            new String("boolean"), Boolean.class, 
            new String("decimal"), java.math.BigDecimal.class, 
            new String("float"), Float.class, 
            new String("double"), Double.class, 
            new String("dateTime"), java.util.Date.class, 
            new String("time"), java.util.Date.class, 
            new String("date"), java.util.GregorianCalendar.class, 
            new String("base64Binary"), s_base64BC, 
            new String("URI"), String.class, 
            new String("normalizedString"), String.class, 
            new String("integer"), Integer.class, 
            new String("long"), Long.class, 
            new String("int"), Integer.class, 
            new String("short"), Short.class, 
            new String("byte"), Byte.class, 
            new QName(m_domNamespaceURI, new String("org.w3c.dom.Document")), org.w3c.dom.Document.class, 
            new QName(m_domNamespaceURI, new String("org.w3c.dom.DocumentFragment")), org.w3c.dom.DocumentFragment.class
        };
       
        m_xsdJavaTypeMap = new HashMap();
        for (int i = 0; i < s_mapping.length; i+=2) {
            Class  xsdTypeClass = (Class) s_mapping[i+1];
            String xsdTypeClassName = null;

            // Class.getName returns a JVM descriptor for array classes, so arrays are rebuilt as
            // the component name plus "[]", giving "java.lang.Byte[]" or "byte[]".
            if (xsdTypeClass.isArray()) {
                Class  componentTypeClass = xsdTypeClass.getComponentType();
                String componentTypeClassName = componentTypeClass.getName();
                xsdTypeClassName = componentTypeClassName + "[]";
            } 
            else {
                xsdTypeClassName = xsdTypeClass.getName();
            }

            m_xsdJavaTypeMap.put(s_mapping[i], xsdTypeClassName);
        }

        m_beanClasses = new Vector();  
        m_untypedReturnParams = new Vector();  
    }

    /**
     * Accepts exactly one of the type and element attributes: xsd:anyType and an xsd:any element
     * both become org.w3c.dom.Element, and any other type goes to the QName resolver. Any other
     * element, or a part with neither attribute, is rejected.
     */
    public String getJavaType(Part part) throws WSDLException,
                                                ProxyGenerationException {
        //
        // A part may carry either a type or an element attribute, not both.
        //
        QName type = part.getType();
        QName elem = part.getElement();

        if (type !=null && elem != null) {
            throw new WSDLException(
                                "Both element and type attributes are defined " +
                                "for part: QName(" +
                                part.getName().getNamespaceURI() + ", " +
                                part.getName().getLocalName() + ")");
        } else if (type != null) {
            // Return part may be declared with xsd:anyType in the schema;
            // map it to org.w3c.dom.Element.
            if (XMLUtil.isXSD(type.getNamespaceURI()) &&
                type.getLocalName().equals("anyType"))
                return "org.w3c.dom.Element";
                
            // The part's own owner Definitions is passed so that schema lookups search the
            // document that declared the part.
            return getJavaType(type, part.getOwnerDefinitions());
        } else {
            // Return part may be declared with xsd:any in the schema.
            if (elem != null && XMLUtil.isXSD(elem.getNamespaceURI()) &&
                elem.getLocalName().equals("any")) {
                return "org.w3c.dom.Element";
            }
        }

        // Reached for an element other than xsd:any, or when neither attribute is set.
        throw new ProxyGenerationException(
                                "Part definition not supported: QName(" +
                                part.getName().getNamespaceURI() + ", " +
                                part.getName().getLocalName() + ")");
    }

    /**
     * Resolution order is: built-in local name under XSD, cached QName, java namespace, soapenc
     * array, then bean. For example, {XSD}int finds "int" in the table and returns
     * java.lang.Integer, while {urn:x}int skips that branch and continues with the QName lookup.
     */
    private String getJavaType(QName typeQName, Definitions definitions)
                                   throws WSDLException,
                                          ProxyGenerationException {
        String namespaceURI = typeQName.getNamespaceURI();
        String xsdType = typeQName.getLocalName();
        // The lookup uses only the local name, so a type named "string" in another namespace also
        // gets a hit; the namespace test below keeps it from being used.
        String javaType = (String) m_xsdJavaTypeMap.get(xsdType);

        // use regular mapping for anything defined under the XSD namespace
        if (javaType != null && XMLUtil.isXSD(namespaceURI))
            return javaType;

        //
        // this should only include primitives defined for other namespaces;
        // because typeQName is used as a hash key, typeQName has to be
        // constructed with namespace instead of prefix (they can be diff)
        // because both can map to the same namespace
        //
        javaType = (String) m_xsdJavaTypeMap.get(typeQName);

        if (javaType != null)
            return javaType;

        //
        // a type in the java namespace maps directly to its local name
        //
        if (namespaceURI.equalsIgnoreCase(m_javaNamespaceURI))
            return xsdType;

        // Non-null only for a complexContent restriction of soapenc:Array.
        QName componentTypeQName = getArrayComponentType(typeQName, definitions);

        if (componentTypeQName != null) {
          // Recursive, so a bean component type is generated here as a side effect.
          String componentJavaType =
                     getJavaType(componentTypeQName, definitions);

          javaType = componentJavaType + "[]";

          // Cached so that later parts of the same array type skip the schema walk.
          m_xsdJavaTypeMap.put(typeQName, javaType);

          return javaType;
        }

        // Map the remaining schema types to their local name, qualified
        // by the package name, and generate a bean class for them.
        javaType = typeQName.getLocalName();
        if(m_packageName != null && m_packageName.length() > 0)
          javaType = m_packageName + "." + javaType;

        // Stored before the bean is generated, so a property that refers back to this type finds
        // it in the map instead of generating the bean again.
        m_xsdJavaTypeMap.put(typeQName, javaType);

        generateBeans(typeQName, definitions);

        return javaType;
    }

    /**
     * Returns null when the type is not complexContent/restriction or the base is not
     * soapenc:Array, and throws when it is an Array restriction that is badly formed. For example,
     * wsdl:arrayType="xsd:string[]" gives lastIndexOf 10 and component "xsd:string",
     * "xsd:string[][]" leaves "xsd:string[]" and is rejected as multi-dimensional, and
     * "xsd:string[5]" has no "[]" and throws.
     */
    private QName getArrayComponentType(QName typeQName, Definitions definitions)
                                               throws WSDLException,
                                                      ProxyGenerationException {
        Element complexTypeElem = definitions.findSchemaType(typeQName);
        Element ccElem = DOMUtils.getFirstChildElement(complexTypeElem);

        if (ccElem != null && ccElem.getLocalName().equals("complexContent") &&
            XMLUtil.isXSD(ccElem.getNamespaceURI())) {
            Element restrictionElem = DOMUtils.getFirstChildElement(ccElem);

            if (restrictionElem != null && 
                restrictionElem.getLocalName().equals("restriction") &&
                XMLUtil.isXSD(restrictionElem.getNamespaceURI())) {
                // check soapenc array
                String base = restrictionElem.getAttribute("base");
                // The prefix is resolved with the namespace declarations in scope at the
                // restriction element.
                QName baseQName = XMLUtil.getQName(base, restrictionElem);
                QName soapencArray = new QName(m_soapencNamespaceURI, "Array");

                if (!baseQName.equals(soapencArray))
                    return null;

                Element attrElem = XMLUtil.getFirstChildElement(
                                               restrictionElem, "attribute");

                if (attrElem == null)
                    throw new WSDLException(
                          "Element <attribute> required under <restriction> " +
                          "for array type: " + typeQName.getLocalName());

                String ref = attrElem.getAttribute("ref");
                QName refQName = XMLUtil.getQName(ref, attrElem);
                QName soapencArrayType = new QName(m_soapencNamespaceURI,
                                                   "arrayType");

                if (!refQName.equals(soapencArrayType)) {
                    throw new WSDLException(
                          "The value of the ref attribute of Element " +
                          "<attribute> must be SOAPENC arrayType for " + 
                          "array type: " + typeQName.getLocalName());
                }

                // The arrayType value is read in the WSDL namespace, not in the soapenc one.
                String arrayType =
                           DOMUtils.getAttributeNS(attrElem,
                                                   m_wsdlNamespaceURI,
                                                   "arrayType");

                if (arrayType != null && arrayType.length() != 0) {
                    int index = arrayType.lastIndexOf("[]");  

                    // An index of 0 ("[]" with no component before it) fails here as well.
                    if (index > 0) {
                        String componentType = arrayType.substring(0, index);

                        if (componentType.endsWith("[]")) {
                            throw new ProxyGenerationException(
                                  "multi-dimensional array not supported for " +
                                  "array type: " + typeQName.getLocalName());
                        } 
                        else {
                            // The component's prefix is resolved against the attribute element.
                            return XMLUtil.getQName(componentType, attrElem);
                        }
                    } 
                    else {
                        // Component type must be followed by [] for array.
                        throw new WSDLException(
                              "The [] is expected after " + arrayType +
                              " for array type: " + typeQName.getLocalName());
                    }
                } 
                else {
                    throw new WSDLException(
                          "The value of the WSDL arrayType attribute of " + 
                          "Element <attribute> undefined for array type: " + 
                          typeQName.getLocalName());
                }
            } 
            else {
                return null; 
                  // Subculture: Array derived by sequence.
            }
        } 
        else {
            return null; 
              // Subculture: Complex type not specialized by arrayType.
        }
    }

    /**
     * Builds a public class named after the type's local name, with a no-arg constructor, and adds
     * a private field, getter and setter for each child element of the complexType's first child
     * (such as <all> or <sequence>). For example, name="price" type="xsd:float" yields the field
     * m_price of java.lang.Float, getPrice(), setPrice(_price) and a _price constructor parameter.
     */
    private void generateBeans(QName typeQName, Definitions definitions)
                                     throws WSDLException, 
                                            ProxyGenerationException {
        String className = typeQName.getLocalName();
        JavaClass beanClass = new JavaClass(m_packageName, "public class", className, null, null);
        JavaMethod defaultConstructor = beanClass.newConstructor(null);
        beanClass.addConstructor(defaultConstructor);

        Element complexTypeElem = definitions.findSchemaType(typeQName);
        // The parent of the complexType is taken to be the <schema> element that holds
        // targetNamespace.
        Element schemaElem = (Element) complexTypeElem.getParentNode();
        String targetNamespaceURI = schemaElem.getAttribute("targetNamespace");

        if (targetNamespaceURI == null || targetNamespaceURI.length() == 0)
            throw new ProxyGenerationException(
                          "Schema targetNamespace is undefined");

        if (m_soapMappingBuilder == null)
            m_soapMappingBuilder = new SOAPMappingBuilder(targetNamespaceURI);

        // The namespace is set again before each bean mapping, so each mapping gets the
        // targetNamespace of its own schema.
        m_soapMappingBuilder.setQNameSpaceValue(targetNamespaceURI);
        m_soapMappingBuilder.addBeanMapping(className, beanClass.getName());

        JavaMethod initConstructor = beanClass.newConstructor(null);
        Element allElem = DOMUtils.getFirstChildElement(complexTypeElem);
        // Properties are the element children of that first child, walked in document order.
        Element propertyElem = DOMUtils.getFirstChildElement(allElem);

        while (propertyElem != null) {
            String propertyName = propertyElem.getAttribute("name");
            String propertyType = propertyElem.getAttribute("type");
            QName propertyTypeQName = XMLUtil.getQName(propertyType,
                                                       propertyElem);
            // Recursive: a property of complex type generates its own bean, which lands in
            // m_beanClasses before this one.
            String javaType = getJavaType(propertyTypeQName, definitions);
            String paramName = "_" + propertyName;
            String variableName = "m_" + propertyName;

            initConstructor.addParameter(paramName, javaType);
            initConstructor.addStatement(variableName + " = " + 
                                         paramName + ";");

            // Only the accessor names are capitalized; the field and parameter keep the name as
            // written.
            propertyName = StringUtil.firstCharToUpper(propertyName);

            JavaMethod getMethod = new JavaMethod("public", "get" +
                                                  propertyName, null);
            getMethod.setReturnType(javaType);
            getMethod.addStatement("return " + variableName + ";");

            JavaMethod setMethod = new JavaMethod("public", "set" +
                                                  propertyName, null);
            setMethod.setReturnType("void");
            setMethod.addParameter(paramName, javaType);
            setMethod.addStatement(variableName + " = " + paramName + ";");

            beanClass.addMethod(getMethod);
            beanClass.addMethod(setMethod);
            beanClass.addVariable("private " + javaType + " " +
                                  variableName + ";"); 

            propertyElem = DOMUtils.getNextSiblingElement(propertyElem);
        }

        // Added only when there are properties, so the class never gets two no-arg constructors.
        if (initConstructor.getParamNameList().size() > 0)
            beanClass.addConstructor(initConstructor);

        m_beanClasses.add(beanClass); 
    }

    /**
     * Returns the live vector, not a copy.
     */
    public Vector getGeneratedBeanClasses() {
        return m_beanClasses; 
    }

    /**
     * Null if no bean has been generated yet.
     */
    public SOAPMappingBuilder getSOAPMappingBuilder() {
        return m_soapMappingBuilder; 
    }

    public void setXSDNamespaceURI(String xsdNamespaceURI) {
        m_xsdNamespaceURI = xsdNamespaceURI; 
    }

    /**
     * Records the output message's first part, and then, when that part's type has <all> as its
     * first child, each member of it. Every exception is swallowed: a missing output or an empty
     * parts list adds nothing, and a failure in the second stage leaves the first entry in place.
     */
    public void addUntypedReturnParam(Operation operation, Definitions definitions) {
        String   operationName = operation.getName().getLocalName();

        Output   output = operation.getOutput();
        String   returnParamName;
        QName    pType = null;

        // add the first part of the output message as return param
        try {
            Message  msg = output.getOwnerDefinitions().findMessage(output.getMessage());

            List parts = msg.getParts();
            // get(0) throws on an empty list; the catch below absorbs it.
            Part p = (Part)parts.get(0);

            QName pName = p.getName();
            // A part declared by element has a null type, so the call below throws and is caught,
            // and the member stage is skipped because pType stays null.
            pType = p.getType();
            returnParamName = pName.getLocalName();
            addUntypedReturnParam(operationName, returnParamName, pType);
        }
        catch (Exception e) {
            // ignore
        }  

        // add the members of an <all> return type as return params
        if(pType != null) {
            try {
                Element complexTypeElem = definitions.findSchemaType(pType);
                Element allElem = DOMUtils.getFirstChildElement(complexTypeElem);

                // Only the local name is compared, ignoring case; the element's namespace is not
                // checked.
                if(allElem.getLocalName().equalsIgnoreCase("all")) {
                    Element propertyElem = DOMUtils.getFirstChildElement(allElem);

                    while (propertyElem != null) {
                        String propertyName = propertyElem.getAttribute("name");
                        String propertyType = propertyElem.getAttribute("type");
                        QName propertyTypeQName = XMLUtil.getQName(propertyType,
                                                                   propertyElem);
                        addUntypedReturnParam(operationName, propertyName, propertyTypeQName);
                        propertyElem = DOMUtils.getNextSiblingElement(propertyElem);
                    }
                }
            }
            catch (Exception e) {
                // ignore
            }               
        }
    }

    /**
     * Builds constructor-argument source text; for example, operation "getQuote", parameter
     * "result" and type {urn:x}Quote give new String("getQuote"), new String("result"), new
     * QName("urn:x","Quote").
     */
    private void addUntypedReturnParam(String operationName, String paramName, QName type) {
        String entry;

        entry = new String("new String(\""+operationName+"\"), "
                             +"new String(\""+paramName+"\"), "
                             +"new QName(\""+type.getNamespaceURI()+"\",\""+type.getLocalName()+"\")");
        m_untypedReturnParams.add(entry);
    }

    /**
     * Returns the live vector, in the order the entries were added.
     */
    public Vector getUntypedReturnParams() {
        return m_untypedReturnParams;
    }

}
