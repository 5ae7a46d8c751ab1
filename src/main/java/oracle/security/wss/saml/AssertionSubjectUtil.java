package oracle.security.wss.saml;

import java.security.AccessControlContext;
import java.security.AccessController;
import java.security.Principal;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.Subject;
import javax.xml.rpc.handler.soap.SOAPMessageContext;

import oracle.security.jazn.oc4j.SubjectUtil;
import oracle.security.jazn.util.SecurityLogger;
import oracle.security.wss.SecurityMessages;
import oracle.security.wss.config.SamlTokenConfigType;
import oracle.security.xmlsec.wss.WSSException;

public class AssertionSubjectUtil
{
  private static final Logger LOGGER = SecurityLogger.getLogger();
  
  private SOAPMessageContext _msgContext = null;
  private SamlTokenConfigType _samlToken = null;
  
  public AssertionSubjectUtil(SOAPMessageContext msgContext, SamlTokenConfigType samlToken)
  {
    _msgContext = msgContext;
    _samlToken = samlToken;
  }
  
  /**
   * Check the message context for the subject name (e.g <xyz>jaxrpc.stub.properties to propsSecurityConfig</xyz>)
   * for the subject name. If the name is not present, this method will retrieve the name from the subject 
   * element of the ccfg file and return the name.
   * @param propogateIdentity if this is true then the name of the assertion will be extracted from the
   * container subject.
   * @return The subject name
   */
  public String getSubjectName(boolean propogateIdentity) throws WSSException
  {
    String name = null;
    if (propogateIdentity) {      
        return getAuthIdentityFromContainerSubject(); 
    }
    if (_msgContext != null) {
      //try to get it from the message context
      //First, read it from the context for javax.xml.rpc.security.auth.username    ...
      Object suname = _msgContext.getProperty("javax.xml.rpc.security.auth.username");
      if (suname != null) //set name to the username used for auth. jaxrpc.properties
        name = suname.toString(); //may have been set programmatically                    
      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, " Name from username stub property : " + name);
    }
    if (name == null || name.length() == 0)
    {
      //if we dont have a name yet, use the the one specified in the configuration
      //Since we are using various chains, we may not know the config to use, thus
      //we use the default saml token config.
      if (_samlToken != null) {
        name = _samlToken.getName();
        if (getLogger().isLoggable(Level.FINER)){
          getLogger().log(Level.FINER, " Name from wssecurity configuration : " + name);
        }
      }
    }
    if ((name == null) || (name.length() == 0)) {
      SecurityMessages.severeMissingName();
      throw new WSSException("Assertion subject name not found ");
    }
    return name;
  }
  
  /**
   * This should only be used if a name is present in the call to getSubjectName. In other words, if name is null
   * the nameformat should be unspecified.
   * @return Name format for the attribute specified in the configuration.
   */
  public String getNameIdentifierFormat()
  {
    //set the name format
    if (_samlToken != null)
    {
      String nformat = _samlToken.getNameFormat();
      if (nformat != null)
      {
        if (nformat.equals("UNSPECIFIED"))
          return "urn:oasis:names:tc:SAML:1.1:nameid-format:unspecified";
        else if (nformat.equals("X509-SUBJECT-NAME"))
          return "urn:oasis:names:tc:SAML:1.1:nameid-format:X509SubjectName";
        else if (nformat.equals("EMAIL"))
          return "urn:oasis:names:tc:SAML:1.1:nameid-format:emailAddress";
        else if (nformat.equals("WINDOWS-DOMAIN-NAME"))
          return "urn:oasis:names:tc:SAML:1.1:nameid-format:WindowsDomainQualifiedName";
      }
    }
    return "urn:oasis:names:tc:SAML:1.1:nameid-format:unspecified";
  }
  
    private static final Logger getLogger()
    {
        return LOGGER;
    }
    
    private String getAuthIdentityFromContainerSubject() throws WSSException
    {
        String name = null;
        AccessControlContext context = AccessController.getContext();
        Subject sub = Subject.getSubject(context);
        //check the subject
        if (sub != null) {
            Principal p = SubjectUtil.getAuthenticatedUser(sub);
            if (p != null) {
                name = p.getName();
                if (getLogger().isLoggable(Level.FINEST)) {
                    getLogger().log(Level.FINEST, "Pre authenticated principal : " + name);
                }                    
            }
        }
        if (name == null || name.length() == 0) {
            SecurityMessages.severeMissingIdentity();
            throw new WSSException
                (WSSException.INVALID_SECURITY,
                 "Could not find authenticated identity from container subject for propagating ");    
        }        
        return name;
    }    
}
