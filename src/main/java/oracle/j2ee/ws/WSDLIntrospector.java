package oracle.j2ee.ws;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.util.TraceLogger;
import oracle.wsdl.WSDLDocument;
import oracle.wsdl.extension.soap.SOAPBinding;
import oracle.wsdl.extension.soap.SOAPBody;
import oracle.wsdl.extension.soap.SOAPOperation;
import oracle.wsdl.internal.Binding;
import oracle.wsdl.internal.BindingInput;
import oracle.wsdl.internal.BindingOperation;
import oracle.wsdl.internal.Definitions;
import oracle.wsdl.internal.ExtensibilityElement;
import oracle.wsdl.internal.Input;
import oracle.wsdl.internal.Message;
import oracle.wsdl.internal.Operation;
import oracle.wsdl.internal.Output;
import oracle.wsdl.internal.Part;
import oracle.wsdl.internal.PortType;
import oracle.wsdl.internal.QName;
import oracle.wsdl.internal.WSDLException;
import oracle.wsdl.util.XMLUtil;

import org.apache.soap.encoding.SOAPMappingRegistry;
import org.apache.soap.util.xml.DOMUtils;
import org.apache.soap.util.xml.Deserializer;
import org.w3c.dom.Element;

/**
 * --------------------------------------------------------
 *	File Name:  WSDLIntrospector.java
 *	Purpose:    Separates out the Input and Output types for a 
 *              particular WebService operation.
 *  
 *  Contains:   Methods for the preparation of internal data structures
 *              and for the processing of an operation in a WSDL document.
 *
 ****************************************************************************
 */

class WSDLIntrospector {
    
    private static final Logger logger = TraceLogger
            .getLogger(
					WSDLIntrospector.class);
    static {
        if (BaseWebService.WS_DEBUG) {
            logger.setLevel(Level.FINE);
        }
    }
    private WSDLDocument wsdlDoc = null;
    private String operName = null;
    private String [] inTypes = null;
    private String [] outTypes = null;
    private boolean _hasElementAsInput = false;
    private boolean _hasElementAsOutput = false;

    // Constant to represent when no particular
    // SOAPAction mapping to an operation can be determined.
    static final String NON_DETERMINISTIC_SOAP_ACTION = "_NON_DETERMINISTIC_SOAP_ACTION_";

    // Constant to mark an element name that maps to multiple operations.
    static final String DUPLICATE_ELEMENT = "_DUPLICATE_ELEMENT_";

    /**
     * Creates an introspector for the named operation of the given WSDL document.
     */
    WSDLIntrospector(WSDLDocument wsdlDoc, String operName) {
        this.wsdlDoc = wsdlDoc;
        this.operName = operName;
    }
    
    /**
     * Prepare the input and output types data structures after
     * performing introspection.
     */
    boolean introspect() throws WSDLException {
        return introspect(null);
    }
    
    
    /**
     * Introspect WSDL and add mapping entries for untyped parameters.
     * Returns false if no operation with the given name exists.
     */
    boolean introspect(SOAPMappingRegistry smr) throws WSDLException
    {
        // get the Definitions
        Definitions definitions = wsdlDoc.getDefinitions();
        
        // get the port types
        Map allPorts = definitions.getPortTypes();
        Iterator portsIter = allPorts.values().iterator();
        
        Operation op = null;
        boolean found = false;

        // look through the ports for the operation with the given name
        Operation oper = null;
        while (portsIter.hasNext() && !found) {
            PortType pt = (PortType)portsIter.next();
            QName qp = pt.getName();
            logger.fine("Port Type Local name    : "+qp.getLocalName()+
                        "\nPort Type Namespace URI : "+qp.getNamespaceURI());
            
            // get the Operations
            Map allOps = pt.getOperations();
            Iterator opsIter =  allOps.values().iterator();
            while (opsIter.hasNext()&!found) {
                op = (Operation)opsIter.next();
                QName qo = op.getName();
                logger.fine("Operation Local name      : "+qo.getLocalName()+
                            "\n"+
                            "Operation Namespace URI   : "+qo.getNamespaceURI()+
                            "\n"+
                            "Operation parameter order : "+op.getParameterOrder());
                
                // found a match
                if (qo.getLocalName().equals(operName)) {
                    found = true;
                    // found operation
                    oper = op;
                }
            }
        }

        // if no such operation, report failure
        if (oper == null) {
            logger.fine("Could not find a WSDL Operation construct named : "+operName);
            return false;
        }
        
        Input operInput = oper.getInput();
        if (operInput != null) {
            QName iqm = operInput.getMessage();
            logger.fine("Message Local name : "+iqm.getLocalName());

            Message im = definitions.getMessage(iqm.getLocalName());
            List iml = im.getParts();
            if (iml.size() > 0) {
                logger.fine("Number of Input Message Parts : "+iml.size());
                inTypes = new String[iml.size()];
                int ct = 0;
                Iterator il = iml.iterator();
                while (il.hasNext()) {
                    Part ip = (Part)il.next();
                    QName ie = ip.getElement();
                    QName it = ip.getType();
                    if (ie != null) {
                        _hasElementAsInput = true;
                    }
                    logger.fine("Part Name           : "+ip.getName().getLocalName()+
                                "\n"+
                                "Part Type           : "+(it != null ? it.getLocalName() : null)+
                                "\n"+
                                "Part Type Namespace : "+(it != null ? it.getNamespaceURI() : null));

                    // Register deserializers for untyped parameters and bean properties
                    if ((smr != null) && (it != null)) {
                        if (Verifier.validPrimitiveType(it.getLocalName())
                              && XMLUtil.isXSD(it.getNamespaceURI()))  {
                          logger.fine("Adding deserializer for : "+ip.getName().getLocalName());
                          try { 
                            org.apache.soap.util.xml.QName type = 
                              new org.apache.soap.util.xml.QName("http://www.w3.org/2001/XMLSchema", it.getLocalName());
                            Deserializer deserializer = smr.queryDeserializer(type, "http://schemas.xmlsoap.org/soap/encoding/");


                            smr.mapTypes("http://schemas.xmlsoap.org/soap/encoding/", 
                                            new org.apache.soap.util.xml.QName("",ip.getName().getLocalName()),
                                            null, null, deserializer);
                          } catch (IllegalArgumentException e) {} // do nothing
                        } else {
                          logger.fine("Introspecting Complex type...");
                          Definitions tDef = ip.getOwnerDefinitions();
                          Element complexTypeElem = tDef.findSchemaType(it);
                          Element allElem = (complexTypeElem != null) ? DOMUtils.getFirstChildElement(complexTypeElem) : null;
                          Element propertyElem = (allElem != null) ? DOMUtils.getFirstChildElement(allElem) : null;
                          while (propertyElem != null) {
                            String propertyName = propertyElem.getAttribute("name");
                            String propertyType = propertyElem.getAttribute("type");
                            int i;
                            if ((i = propertyType.indexOf(':')) != -1) {
                              propertyType = propertyType.substring(i+1, propertyType.length());
                            }
                            propertyElem = DOMUtils.getNextSiblingElement(propertyElem);
               
                            logger.fine( "Registering bean property : "+propertyName+"\n"+
                                              "Property type             : "+propertyType);
                            if (propertyName != null && propertyType != null && propertyType.length() != 0) {
                              try {
                                org.apache.soap.util.xml.QName type = 
                                  new org.apache.soap.util.xml.QName("http://www.w3.org/2001/XMLSchema", propertyType);
                                Deserializer deserializer = smr.queryDeserializer(type, "http://schemas.xmlsoap.org/soap/encoding/");
      
                                smr.mapTypes("http://schemas.xmlsoap.org/soap/encoding/", 
                                              new org.apache.soap.util.xml.QName("",propertyName),
                                              null, null, deserializer);
                              } catch (IllegalArgumentException e) {} // do nothing
                            }
                          }
                        }
                    }

                    if (it != null) {
                        inTypes[ct++] = it.getLocalName();
                    } else {
                        // no type!
                        ct++;
                    }
                } /* end while */
            }
        }

        Output operOutput = oper.getOutput();
        if (operOutput != null) {
            QName oqm = operOutput.getMessage();
            logger.fine("Message local name : "+oqm.getLocalName());

            Message om = definitions.getMessage(oqm.getLocalName());
            List oml = om.getParts();
            if (oml.size() > 0) {
                logger.fine("Number of Output Message Parts : "+oml.size());
                outTypes = new String[oml.size()];
                int ct = 0;
                Iterator ol = oml.iterator();
                while (ol.hasNext()) {
                    Part opt = (Part)ol.next();

                    QName oe = opt.getElement();
                    QName ot = opt.getType();

                    if(oe != null) {
                      _hasElementAsOutput = true;
                    }

                    if (ot != null) {
                        logger.fine("Type Local Name : "+ot.getLocalName());
                        outTypes[ct++] = ot.getLocalName();
                    } else {
                        // this could be an 'any' ...
                        logger.fine("Type Local Name : any");
                        outTypes[ct++] = "any";
                    }
                }   /* end while */ 
            }
        }
        return true;
    }

    /**
     * Returns an array of Strings of input type Local Names
     * Used usually in conjunction with getOutputTypes as
     * in a proxy method signature.
     */
    String[] getInputTypes() {
        return inTypes;
    }
    
    /**
     * Returns an array of Strings of output type Local Names
     * Used usually in conjunction with getInputTypes as
     * in a proxy method signature.
     */
    String[] getOutputTypes() {
        return outTypes;
    }

    /**
     * Returns true if the operation contains an element as an input or output parameter
     */
    boolean hasElement() {
      return _hasElementAsInput || _hasElementAsOutput;
    }

    /**
     * Returns true if the operation contains an element as an input parameter
     */
    boolean hasElementAsInput() {
      return _hasElementAsInput;
    }
    
    /**
     * <p>Returns a mapping between the SOAPAction values of all binding operations
     * and the names of their corresponding operations.</p>
     *
     * <p>If the SOAPAction value is overloaded, and its meaning is non-deterministic,
     * the method returns the value {@link WSDLIntrospector#NON_DETERMINISTIC_SOAP_ACTION}
     * as the operation name.</p>
     *
     * @param wsdlDoc WSDL from which the operation name data is retrieved.
     * @return A mapping between the SOAPAction values and the names of their
     *         corresponding operations, or null on failure.
     */
    static Hashtable getSoapActionOperationPairs(WSDLDocument wsdlDoc)
    {
        // Maps SOAPAction values to operation names.
        Hashtable ht = new Hashtable(5);

        try
        {
            // Get the Definitions.
            Definitions definitions = wsdlDoc.getDefinitions();

            // Get all of the bindings.
            Map allBindings = definitions.getBindings();
            Iterator iterBindings = allBindings.values().iterator();

            // Iterate across all of the bindings.
            while (iterBindings.hasNext())
            {
                Binding b = (Binding)iterBindings.next();

                // Get all of the operations for the current binding.
                Map allBindOperations = b.getBindingOperations();
                Iterator allBindOperationsIter = allBindOperations.values().iterator();

                // Iterate across all of the operations for the current binding.
                while (allBindOperationsIter.hasNext())
                {
                    String key = null, value = null;
                    BindingOperation bo = (BindingOperation)allBindOperationsIter.next();

                    value = bo.getName().getLocalName();

                    // Iterate through the extension elements.
                    Map bindingExtensions = bo.getExtensibilityElements();
                    Iterator bindingExtensionsIter = bindingExtensions.values().iterator();
                    while (bindingExtensionsIter.hasNext())
                    {
                        LinkedList sopList = (LinkedList)bindingExtensionsIter.next();
                        Object [] sopArray = sopList.toArray();
                        for (int i = 0; i < sopArray.length; i++) 
                        {
                            if (!(sopArray[i] instanceof SOAPOperation))
                            {
                                continue;
                            }
                            // Get the appropriate SOAPAction values.
                            SOAPOperation sop = (SOAPOperation)sopArray[i];
                            key = sop.getSoapAction();
                            logger.fine("The corresponding SOAPAction for the Operation named "+
                                             "\""+value+"\" is "+"\""+key+"\".");

                            // If the correct mapping entry in the Hashtable already exists, 
                            // then use a value that represents a non-deterministic meaning.
                            if (ht.containsKey(key) && !value.equals(ht.get(key)))
                            {
                                ht.put(key, NON_DETERMINISTIC_SOAP_ACTION);
                                logger.fine("The SOAPAction value "+
                                                 "will be ignored since it is overloaded "+
                                                 "and its meaning is non-deterministic.");
                            }
                            // Make the mapping entry.
                            else
                            {
                                ht.put(key, value);
                            }
                        }
                    }
                }
            }

            // Return the mapping entries that were made.
            return ht;
        }

        catch (Exception e)
        {
            if (logger.isLoggable(Level.FINE))
            {
                logger.log(Level.FINE, 
                                e.getLocalizedMessage(), e);
            }
            return null;
        }
    }

    /**
     * <p>Returns a mapping between the element names of the first parts of the
     * input messages and the names of their corresponding operations.</p>
     *
     * <p>If a particular element name matches multiple operations, it is mapped
     * to {@link WSDLIntrospector#DUPLICATE_ELEMENT}.</p>
     *
     * @param wsdlDoc WSDL from which the operation name data is retrieved.
     * @return A mapping between the element names and their corresponding
     *         operations, or null on failure.
     */
    static Hashtable getMsgToOperNames(WSDLDocument wsdlDoc)
    {
        // Maps part element names to operation names.
        Hashtable ht = new Hashtable(5);

        // Maps message names to the element name of their first part.
        Hashtable lht = new Hashtable(5);

        try
        {
            // Get the Definitions.
            Definitions definitions = wsdlDoc.getDefinitions();

            // Get all of the messages.
            Map allMessages = definitions.getMessages();
            Iterator iterMessages = allMessages.values().iterator();

            // Iterate across all of the messages.
            while (iterMessages.hasNext())
            {
                Message m = (Message)iterMessages.next();

                String mName = m.getName().getLocalName();

                // Only treat the first part of the message. 
                // Iterate across all parts to determine the corresponding element.
                Iterator allPartsIter = m.getParts().iterator();
                while (allPartsIter.hasNext())
                {
                    Part p = (Part)allPartsIter.next();
                    if (p.getElement() == null)
                    {
                        break;
                    }
                    String pName = p.getElement().getLocalName();

                    logger.fine(
                                "Message name : "+mName+"\n"+
                                "Part name    : "+pName);

                    if (mName != null)
                    {
                        // If there are multiple parts in a particular message,
                        // only the first one is used.
                        if (lht.containsKey(mName))
                        {
                            logger.fine("Message <"+mName+"> has multiple parts, "+
                                             "and all parts except the first are ignored for mapping.");
                        }
                        // Make the mapping entry for the specified message.
                        else
                        {
                            lht.put(mName, pName);
                        }
                    }
                }
            }

            // Get all of the port types.
            Map allPortTypes = definitions.getPortTypes();
            Iterator iterPortTypes = allPortTypes.values().iterator();

            // Iterate across all of the port types.
            while (iterPortTypes.hasNext())
            {
                PortType pt = (PortType)iterPortTypes.next();
                Map allOperations = pt.getOperations();
                Iterator allOperationsIter = allOperations.values().iterator();

                // Iterate across all of the operations.
                while (allOperationsIter.hasNext())
                {
                    String key = null, value = null;
                    Operation o = (Operation)allOperationsIter.next();

                    // Get the corresponding input message name.
                    value = o.getName().getLocalName();
                    Input i = o.getInput();
                    String mName = i.getMessage().getLocalName();

                    // Get the corresponding message part name through the mapping.
                    key = (String)lht.get(mName);

                    logger.fine(
                                "Part name \""+key+"\" corresponds to the "+
                                "Operation named "+
                                "\""+value+"\"");

                    if (key != null)
                    {
                        // If the correct mapping entry in the Hashtable already exists, 
                        // then use a reserved value that represents the special case.
                        if (ht.containsKey(key))
                        {
                            ht.put(key, DUPLICATE_ELEMENT);
                        }
                        // Make the mapping entry.
                        else
                        {
                            ht.put(key, value);
                        }
                    }
                }
            }

            // Return the mapping entries that were made.
            return ht;
        }

        catch (Exception e)
        {
            if (logger.isLoggable(Level.FINE))
            {
                logger.log(Level.FINE, 
                                e.getLocalizedMessage(), e);
            }

            return null;
        }
    }

    /**
     * <p>Returns a mapping between the names of the operations and their return parameters as 
     * defined in the WSDL.</p>
     *
     * @param wsdlDoc WSDL from which the operation name data is retrieved.
     * @return Map of Operation to return parameter name.
     */
    static Hashtable getOperToReturnParm(WSDLDocument wsdlDoc) {
        Hashtable ht = new Hashtable(5);

        try
        {
            // Get the Definitions.
            Definitions definitions = wsdlDoc.getDefinitions();
        
            Operation oper = null;
            // get the port types
            Map allPorts = definitions.getPortTypes();
            Iterator portsIter = allPorts.values().iterator();
            boolean found = false;
    
            Operation op = null;
            // look through all ports and operations
            while (portsIter.hasNext() && !found) {
                PortType pt = (PortType)portsIter.next();
                QName qp = pt.getName();
                logger.fine("getOperToReturnParm : Port Type Local name : "+qp.getLocalName());

              // get the Operations
                Map allOps = pt.getOperations();
                Iterator opsIter =  allOps.values().iterator();
                while (opsIter.hasNext()&!found) {
                    op = (Operation)opsIter.next();
                    logger.fine("getOperToReturnParm: Operation : "+op.getName());
                    QName qo = op.getName(); 
                    logger.fine("getOperToReturnParm: Operation Local name      : "+qo.getLocalName()+
                                "\n"+
                                "getOperToReturnParm: Operation Namespace URI   : "+qo.getNamespaceURI()+
                                "\n"+
                                "getOperToReturnParm: Operation parameter order : "+op.getParameterOrder());
                    
                    Output operOutput = op.getOutput();
                    if ( operOutput != null ) {
                        QName oqm = operOutput.getMessage();
                        logger.fine("Message Local name : "+oqm.getLocalName());
                        Message om = definitions.getMessage(oqm.getLocalName());
                        List oml = om.getParts();
                        if ( oml.size() > 0 ) {
                            logger.fine("getOperToReturnParm : Number of Output Message Parts : "+oml.size());
                            Iterator ol = oml.iterator();
                            while ( ol.hasNext() ) {
                                Part opt = (Part)ol.next();
                                logger.fine( "Part Name : "+opt.getName().getLocalName());
                                if ( !ht.containsKey(qo.getLocalName())) {
                                    ht.put(qo.getLocalName(), opt.getName().getLocalName());
                                }
                            }
                        }
                    }
                }
            }
            
            return ht;
        }
        catch (Exception e) {
            if (logger.isLoggable(Level.FINE)) {
                logger.log(Level.FINE, 
                                e.getLocalizedMessage(), e);
            }
            return null;   
        }
    }
    
    /** 
     * Add mapping entries for untyped parameters.
     */
    void addUntypedMappingEntries(SOAPMappingRegistry smr) throws WSDLException
    {
        introspect(smr);
    }

    static int getUse(BindingInput bindInput) 
    {
        // this should be within 'input'. Find soap:body from the 
        // bindingoperation first found extensibilityelements, namely the SOAP Body
        ExtensibilityElement bopEe = bindInput.getFirstExtensibilityElement("soap:body");
        if (bopEe != null) {
        
            if (bopEe instanceof SOAPBody) 
            {
                SOAPBody sb = (SOAPBody)bopEe;
                return sb.getUse();
            }
        }
        return 0;
    }

    static int getStyle(Binding binding)
    {
        ExtensibilityElement ee = binding.getFirstExtensibilityElement("soap:binding");
        if (ee != null) {
            if (ee instanceof SOAPBinding)
            {
                SOAPBinding sb = (SOAPBinding)ee;
                return sb.getStyle();
            }
        }
        return 0;
    }
}
