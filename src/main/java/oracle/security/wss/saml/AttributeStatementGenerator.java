/*
 * Builds a SAML attribute statement for a given subject name and format, filling it with
 * attributes read line by line from the properties file named by the token configuration's
 * attribute settings. The constructor stores the message context, DOM document and token config in
 * fields inherited from StatementGenerator. generate then creates the statement on that document
 * and sets its subject through the inherited createSubject. Only after that does it call
 * addAttributes, which appends each parsed attribute to the statement.
 */
package oracle.security.wss.saml;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.logging.Logger;

import javax.xml.rpc.handler.soap.SOAPMessageContext;

import oracle.security.jazn.util.SecurityLogger;
import oracle.security.wss.SecurityMessages;
import oracle.security.wss.config.AttributeConfigType;
import oracle.security.wss.config.SamlTokenConfigType;
import oracle.security.xmlsec.saml.Attribute;
import oracle.security.xmlsec.saml.AttributeStatement;
import oracle.security.xmlsec.saml.Statement;
import oracle.security.xmlsec.wss.WSSException;

import org.w3c.dom.Document;

public class AttributeStatementGenerator extends StatementGenerator
{
  private static final Logger LOGGER = SecurityLogger.getLogger();    
  private final Logger getLogger()
  {
    return LOGGER;
  }  
  
  /**
   * Holds the statement built by the latest generate call; addAttributes writes into it, so
   * generate must assign it before calling addAttributes.
   */
  private AttributeStatement _attrSt = null;
  
  protected AttributeStatementGenerator(SOAPMessageContext msgContext, Document doc, SamlTokenConfigType samlToken)
  {
    _msgContext = msgContext;
    _doc = doc;
    _samlToken = samlToken;
  }
  
  protected Statement generate(String name, String format) throws WSSException
  {
    _attrSt = new AttributeStatement(_doc);
    _attrSt.setSubject(super.createSubject(name, format));
    addAttributes();
    return _attrSt;    
  }
  
  /**
   * Generate and add attributes in the namespace from the properties file. Each attribute
   * is represented in the file as follows :
   * <em><PropNamespace><File.separator><PropName>=<PropValue></em>
   */
  private void addAttributes() throws WSSException
  {
    AttributeConfigType attrConfig = _samlToken.getAttribute();
    String path = attrConfig.getPath();
    // A missing path stops generation with a WSSException before any file is opened, so no
    // statement gets partial attributes from a bad configuration.
    if (path == null) {
      SecurityMessages.severeInvalidPath();
      throw new WSSException("Invalid path specified for attribute properties file");
    }
    String attrName = null, sattr = null, attrValue = null;
    int indexOfNS = 0, indexOfEqual = 0;
    Attribute attr = null;
    BufferedReader br = null;
    try
    {
      // A missing file raises FileNotFoundException, which is rethrown below as a WSSException
      // with the same message; any other read error is also rethrown as a WSSException.
      FileReader fr = new FileReader(path);
      br = new BufferedReader(fr);
      //read till there are no more lines to read
      while ((sattr = br.readLine()) != null)
      {
        // Only the first '=' splits a line, so "a=b=c" gives name "a" and value "b=c"; lines with
        // no '=' at all are skipped silently.
        indexOfEqual = sattr.indexOf("=");
        if (indexOfEqual == -1)
          continue;
        attrName = sattr.substring(0, indexOfEqual);
        // The namespace is whatever comes before the first platform file separator in the name;
        // with '/' as separator, "urn:x/role=admin" yields namespace "urn:x", name "role" and
        // value "admin".
        indexOfNS = attrName.indexOf(Character.toString(File.separatorChar));
        attr = new Attribute(_doc);
        if (indexOfNS == -1) //check for namespace in name
        {
          attr.setAttributeName(attrName);
        }
        else
        {
          attr.setAttributeNamespace(attrName.substring(0, indexOfNS));
          attr.setAttributeName(attrName.substring(indexOfNS+1));
        }
        attrValue = sattr.substring(indexOfEqual+1);
        if (attrValue == null) {
          SecurityMessages.severeInvalidAttributeValue(attrName);
          throw new WSSException("Invalid attribute value : " + attrName );
        }
        attr.addAttributeValue(attrValue);
        _attrSt.addSAMLAttribute(attr);
      }
      fr.close();
      br.close();
    }
    catch (java.io.FileNotFoundException fnfe)
    {
      fnfe.printStackTrace();
      SecurityMessages.severeFileNotFound(path);
      throw new WSSException(fnfe.getMessage());
    }
    catch (java.io.IOException ioe)
    {
      SecurityMessages.severeErrorReadingAttributes(ioe);
      throw new WSSException(ioe.getMessage());
    }
    finally
    {
      // Closing here covers the paths where an exception skipped the close calls above; an error
      // while closing is ignored so it cannot mask the original exception.
      if (br != null) {
        try { br.close(); } catch (IOException e) { }
      }
    }
  }
}
