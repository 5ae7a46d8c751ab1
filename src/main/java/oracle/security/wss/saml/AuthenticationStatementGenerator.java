/*
 * Builds a SAML authentication statement whose subject comes from the inherited createSubject,
 * stamped with the current time and a fixed password authentication method URI.
 */
package oracle.security.wss.saml;

import java.util.Date;

import javax.xml.rpc.handler.soap.SOAPMessageContext;

import oracle.security.wss.config.SamlTokenConfigType;
import oracle.security.xmlsec.saml.AuthenticationStatement;
import oracle.security.xmlsec.saml.Statement;
import oracle.security.xmlsec.wss.WSSException;

import org.w3c.dom.Document;

public class AuthenticationStatementGenerator extends StatementGenerator
{
  /**
   * Stores the inputs in the fields inherited from StatementGenerator, which generate and
   * createSubject read.
   */
  protected AuthenticationStatementGenerator(SOAPMessageContext msgContext, Document doc, SamlTokenConfigType samlToken)
  {
    _msgContext = msgContext;
    _doc = doc;
    _samlToken = samlToken;
  }
  
  protected Statement generate(String name, String format) throws WSSException
  {
    AuthenticationStatement authSt = new AuthenticationStatement(_doc);
    authSt.setSubject(super.createSubject(name, format));    
    // The instant is taken when generate runs, so each call gets a fresh timestamp.
    authSt.setAuthenticationInstant(new Date(System.currentTimeMillis()));
    authSt.setAuthenticationMethod("urn:oasis:names:tc:SAML:1.0:am:password");
    return authSt;
  }
}
