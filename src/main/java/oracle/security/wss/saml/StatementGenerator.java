/*
 * Shared base for the SAML statement generators. Subclasses implement generate and call
 * createSubject to build the statement's subject from a subject name and name format, using the
 * DOM document, config and message context held in the protected fields.
 */
package oracle.security.wss.saml;

import java.util.logging.Logger;

import javax.xml.rpc.handler.soap.SOAPMessageContext;

import oracle.security.jazn.util.SecurityLogger;
import oracle.security.wss.config.SamlTokenConfigType;
import oracle.security.xmlsec.saml.NameIdentifier;
import oracle.security.xmlsec.saml.Statement;
import oracle.security.xmlsec.saml.Subject;
import oracle.security.xmlsec.saml.SubjectConfirmation;
import oracle.security.xmlsec.wss.WSSException;

import org.w3c.dom.Document;

/**
 *  Abstract StatementGenerator class
 *  supports generation of AuthnStatement and
 *  AttributeStatement
 */ 
public abstract class StatementGenerator {

    /**
     * Logger utility
     */
    private final static Logger LOGGER = SecurityLogger.getLogger();
    
    /**
     * return logger
     * @return java.util.logging.Logger
     */
    private final static Logger getLogger() {
        return LOGGER;
    }

    protected SamlTokenConfigType _samlToken = null;
    protected SOAPMessageContext  _msgContext = null;
    protected Document _doc = null;
    private final static String separator = "/";

    /**
     * generates the statement for the given subject name and format
     */
    protected abstract Statement generate(String name, String format)
                                        throws WSSException;

 /**
  * creates a subject with name, format and conf method
  */
    protected Subject createSubject(String name, String format) 
                                        throws WSSException {

      Subject subject = new Subject(_doc);
      // The name is split at its first slash. For example, realm/alice gives qualifier realm and
      // value alice, a/b/c gives qualifier a and value b/c, and a name with no slash gets no
      // qualifier. The name must not be null, or indexOf throws.
      int index = name.indexOf(separator);

      if(index == -1)
         subject.setNameIdentifier(createNameIdentifier(null, name, format));
      else
         subject.setNameIdentifier(createNameIdentifier(name.substring(0, index),
                                   name.substring(index+1), format));

      SubjectConfirmation conf = new SubjectConfirmation(_doc);
      // The confirmation method here is always sender-vouches, whatever method the token config
      // names.
      conf.addConfirmationMethod("urn:oasis:names:tc:SAML:1.0:cm:sender-vouches");
      subject.setSubjectConfirmation(conf);
      return subject;
    }

    /**
     * creates a nameIdentifier with qualifier, name and format
     */
    private NameIdentifier createNameIdentifier(String nameQualifier,
                                String name, String nameFormat) {

       NameIdentifier nameId = new NameIdentifier(_doc);

       nameId.setValue(name);
       // A qualifier is set only when one was split off from the name; the format is set in every
       // case.
       if(nameQualifier != null)
          nameId.setNameQualifier(nameQualifier);
       nameId.setFormat(nameFormat);
       return nameId;
  } 
}
