/*
 * Helpers that read values out of DOM trees and write simple XML text by hand. The reading side
 * walks direct children and attributes and trims text. Missing or malformed values become null, a
 * default, or an InstantiationException with a readable message. getRootNode parses through
 * JavaxXMLUtils and returns the document element. The writing side prints one line per collection
 * or map entry to a PrintWriter, passing every value through encode so that markup characters in
 * the data cannot break the output. The methods share no state and can be called in any order.
 */
package com.dorbevel.xml;

import com.dorbevel.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Utility methods to simplify the work with DOM XML documents.
 */
public class XMLUtils
{
		
  /**
   * Three-valued result of getBooleanNodeAttribute(Node, String); UNDEFINED means the attribute is
   * absent, so callers can tell "not set" apart from "false".
   */
  public static final int BOOLEAN_UNDEFINED = 0;
  public static final int BOOLEAN_TRUE = 1;
  public static final int BOOLEAN_FALSE = 2;
  
  /**
   * Returns the text value contained in the named sub-element of the specified DOM node.<br>
   * If such a sub-node does not exist, null is returned.
   */
  public static String getSubnodeValue(Node parent, String subnode)
  {
    // Only the first direct child with that name is used; deeper descendants are not searched.
    Node node= getSubnode(parent, subnode);
    return (node == null) ? null : getStringValue(node);
  }

  /**
   * Scans the direct children in document order and returns the first whose node name equals
   * subnode exactly, case included. Text and comment children take part in the comparison with
   * their DOM names. Returns null when no child matches.
   */
  public static Node getSubnode(Node parent, String subnode)
  {
    NodeList children= parent.getChildNodes();
    
    if (children != null)
      {
        for (int i= 0; i < children.getLength(); i++)
    {
      Node node= children.item(i);
      String name= node.getNodeName();
      if (name.equals(subnode))
        return node;
    }
      }
    return null;
  }
  
  /**
   * Returns a trimmed version of an element's contained string value.<br>
   * If no text value is contained, the empty string is returned.
   */
  public static String getStringValue(Node node)
  {
    // Only the first child node is read, so the result is that single node's value even when an
    // element holds several child nodes.
    Node child= node.getFirstChild();
    if (child == null)
      return "";

    String text= child.getNodeValue();
    if (text == null)
      return "";
    
    // Leading and trailing whitespace, including line breaks, is removed; e.g. "\n  foo \n" gives
    // "foo".
    return text.trim();
  }
  
  /**
   * Returns an attribute's string value, or null.
   */
  public static String getNodeAttribute(Node node, String attribute)
  {
    // A node that has no attribute map gives null, the same as a missing attribute.
    NamedNodeMap attributes= node.getAttributes();
    if (attributes == null)
      return null;
    
    Node attNode= attributes.getNamedItem(attribute);
    if (attNode == null)
      return null;
    
    String value= attNode.getNodeValue();
    // A present attribute never yields null; a null value becomes the empty string, so null always
    // means the attribute is missing.
    if (value == null)
      return "";
    
    return value.trim();
  }

  public static int getBooleanNodeAttribute(Node node, String attribute)
  {
    // Comparison is exact and case-sensitive after trimming: "true" gives BOOLEAN_TRUE, while
    // "TRUE", "yes" or an empty value all give BOOLEAN_FALSE.
    String value= getNodeAttribute(node, attribute);
    if (value == null)
        return BOOLEAN_UNDEFINED;
    else if (value.equals("true"))
        return BOOLEAN_TRUE;
    else
        return BOOLEAN_FALSE;
  }

  public static boolean getBooleanNodeAttribute(Node node, String attribute, boolean trueDefault)
  {
    // The default applies only when the attribute is absent; a present but unrecognised value
    // counts as false, e.g. "yes" with trueDefault true still returns false.
    switch (getBooleanNodeAttribute(node, attribute))
      {
      case BOOLEAN_TRUE:
        return true;
      case BOOLEAN_FALSE:
        return false;
      default:
        return trueDefault;
      }
  }
  
  /**
   * Returns a string in which the chars &amp;, &lt;, &gt; and &quot; in the specified input string
   * have been escaped for usage in XML (e.g. "foo > bar" is turned into "foo &gt; bar").<br>
   * Obviously, the input possibly being a null string, this method does <em>not</em> output null
   * values, but (in the worst case) the empty string.
   */
  public static String encode (String string)
        {
    // Null input maps to the empty string so callers can concatenate the result directly.
    if (string == null)
      return "";
    // each char is only replaced if it is contained at all
	    if (string.indexOf('&') >= 0)
	      string = StringUtils.replace(string, '&', "&amp;");
    // '&' must be handled before the others, otherwise the '&' of an inserted "&lt;" would itself
    // become "&amp;lt;". Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. The single quote
    // is left as is.
    if (string.indexOf('<') >= 0)
	      string = StringUtils.replace(string, '<', "&lt;");
    if (string.indexOf('>') >= 0)
	      string = StringUtils.replace(string, '>', "&gt;");
    if (string.indexOf('"') >= 0)
	      string = StringUtils.replace(string, '"', "&quot;");
    
    return string;
  }

  /**
   * Writes all elements in <tt>entries</tt> through its implemented interface XMLizable.writeXML() method,<br>
   * using the <tt>indention</tt> for each line.
   */
  public static void writeAll(Collection entries, PrintWriter out, String indention)
    throws IOException
  {
    // Each element must implement XMLizable or the cast throws ClassCastException; elements write
    // themselves in iteration order with the same indention.
    for (Iterator iter= entries.iterator(); iter.hasNext(); )
      ((XMLizable)iter.next()).writeXML(out, indention);
  }

  /**
   * Writes <b>compressed</b> string entries in the following form:<code>
   *
   *   <tagName>string value 01</tagName>
   *   <tagName>string value 02</tagName>
   *   <tagName>string value 03</tagName>
   *   ...</code>
   */
  public static void writeStrings(Collection entries, String tagName, PrintWriter out, String indention)
    throws IOException
  {
    // Each entry is converted with toString() and escaped, one element per line, so values
    // containing '<' or '&' stay well-formed.
    for (Iterator iter= entries.iterator(); iter.hasNext(); )
      out.println(indention + "<" + tagName + ">"	    
		  + encode(iter.next().toString())
		  + "</" + tagName + ">");
  }

  /**
   * Writes string entries in the following form:<code>
   *
   *   <tagName attributeName="string value 01" />
   *   <tagName attributeName="string value 02" />
   *   <tagName attributeName="string value 03" />
   *   ...</code>
   */
  public static void writeAttributeTags(Collection entries, String tagName, String attributeName, PrintWriter out, String indention)
    throws IOException
  {
    // The value goes through encode, which also turns '"' into &quot;, so it can sit inside the
    // double-quoted attribute.
    for (Iterator iter= entries.iterator(); iter.hasNext(); )
      out.println(indention + "<" + tagName + " " + attributeName + "=\""
		  + encode(iter.next().toString())
		  + "\" />");
  }

  /**
   * Writes a <b>compressed</b> XML representation of map entries in the following form:<code>
   *
   *   <tagName keyName="key1" valueName="value1" />
   *   <tagName keyName="key2" valueName="value2" />
   *   ...</code>
   */
  public static void writeCompressedMap(Map map, String tagName, PrintWriter out, String keyName, String valueName, String indention)
  {
    // Key and value both go through toString() and encode. Output follows the map's own iteration
    // order, so a HashMap gives no fixed order.
    for (Iterator iter= map.entrySet().iterator(); iter.hasNext(); )
      {
        Map.Entry entry= (Map.Entry)iter.next();
        out.println(indention + "<" + tagName + " " + keyName + "=\"" + encode(entry.getKey().toString()) + "\" "
      + valueName + "=\"" + encode(entry.getValue().toString()) + "\" />");
      }
  }

  /**
   * Writes a XML representation of map entries in the following extended form:<code>
   *
   *   <tagName>
   *      <keyName>key1</keyName>
   *      <valueName>value1</valueName>
   *   </tagName>
   *   <tagName>
   *      <keyName>key2</keyName>
   *      <valueName>value2</valueName>
   *   </tagName>
   *   ...</code>
   */
  public static void writeExtendedMap(Map map, String tagName, PrintWriter out, String keyName, String valueName, String indention)
  {
    for (Iterator iter= map.entrySet().iterator(); iter.hasNext(); )
      {
        Map.Entry entry= (Map.Entry)iter.next();
        // Child lines get one tab beyond indention; e.g. indention "  " prints the key line as "
        // \t<keyName>key</keyName>".
        out.println(indention + "<" + tagName + ">");
        out.println(indention + "\t<" + keyName + ">" + encode(entry.getKey().toString()) + "</" + keyName + ">");
        out.println(indention + "\t<" + valueName + ">" + encode(entry.getValue().toString()) + "</" + valueName + ">");
        out.println(indention + "</" + tagName + ">");
      }
  }

  /**
   * Parses the XML document and returns the DOM document tree, using the javax XML parser.
   */
  public static Document getDocument(InputSource input, ErrorHandler errorHandler, EntityResolver resolver, boolean validate)
    throws SAXException, IOException, InstantiationException
  {
    // Delegates to JavaxXMLUtils.getJavaxDocument with the arguments unchanged.
    return JavaxXMLUtils.getJavaxDocument(input, errorHandler, resolver, validate);
  }

  /**
   * Returns the root element of an XML document.
   *
   * @param buffer The XML document contents to parse as DOM tree
   * @param resolver An entity resolver, or null
   * @param name The name of the XML document (for error messages), can be null
   */
  public static Node getRootNode(byte[] buffer, EntityResolver resolver, String name)
    throws InstantiationException, IOException
  {
    try
    {
      // The whole buffer is parsed without validation and without an error handler. name is used
      // only in error messages, and a null name prints as "null".
      InputSource in= new InputSource(new ByteArrayInputStream(buffer));
      Document dom= getDocument(in, null, resolver, false);
      // A null document and a document without a root element both end in the same empty-document
      // InstantiationException.
      if (dom == null)
      {
        throw new InstantiationException("Error parsing " + name + ", empty document");
      }
      else
      {
          Element rootElem= dom.getDocumentElement();
          if (rootElem == null)
              throw new InstantiationException("Error parsing " + name + ", empty document");

          return rootElem;
      }
    }
    catch (SAXException e)
    {
      // Parse errors are rethrown as InstantiationException carrying only the SAX message;
      // IOException passes through unchanged.
      throw new InstantiationException("Error parsing " + name + ": " + e.getMessage());
    }
  }
  

  public static boolean parseBoolean(String name, String value)
    throws InstantiationException
  {
    // Unlike getBooleanNodeAttribute, this is case-insensitive: "True" and "FALSE" are accepted,
    // and anything else throws with name in the message.
    if (value.equalsIgnoreCase("true"))
      return true;
    else if (value.equalsIgnoreCase("false"))
      return false;
    throw new InstantiationException(name + " must be either 'true' or 'false', not '" + value + "'");
  }
  

  /**
   * Parse the given int attribute at the given name.
   *
   * @exception InstantiationException if the attribute could not be parsed
   */
  public static int parseInt(String name, String value)
    throws InstantiationException
  {
    int result;
    try
    {
      // Integer.parseInt also throws NumberFormatException for null or out-of-range input such as
      // "3000000000", so those cases end in the same InstantiationException.
      result= Integer.parseInt(value);
    }
    catch (NumberFormatException e)
    {
      throw new InstantiationException("Illegal " + name + " value: '" + value + "', must be numeric");
    }
    return result;
  }
  
  /**
   * Parse the given long attribute at the given name.
   *
   * @exception InstantiationException if the attribute could not be parsed
   */
  public static long parseLong(String name, String value)
    throws InstantiationException
  {
    long result;
    try
    {
      // Same handling as parseInt but with the long range; e.g. "3000000000" is accepted here.
      result= Long.parseLong(value);
    }
    catch (NumberFormatException e)
    {
      throw new InstantiationException("Illegal " + name + " value: '" + value + "', must be numeric");
    }
    return result;
  }
    
  public static boolean isCommentOrID(String val)
  {
      // True for any value beginning with '#', whatever follows.
      return (val.startsWith("#"));
  }

  /**
   * Reads the value of an <tt>url-pattern</tt> node.
   *
   * @exception InstantiationException
   *   thrown if the url-pattern contains CR or LF.
   */
  public static String getUrlPatternValue(Node node)
    throws InstantiationException
  {
    String urlPattern= getStringValue(node);

    // getStringValue has already trimmed the text, so only a CR or LF inside the pattern causes
    // rejection; a trailing newline before the closing tag is accepted.
    if ((urlPattern.indexOf('\r') == -1) && (urlPattern.indexOf('\n') == -1))
      return urlPattern;
    else
      throw new InstantiationException("Illegal url-pattern value: " + urlPattern + ", value must not contain CR or LF");
  }
  
} // XMLUtils
