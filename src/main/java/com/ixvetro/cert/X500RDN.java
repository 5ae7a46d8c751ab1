/*
 * Holds an X.500 relative distinguished name as a table of attribute pairs keyed by object
 * identifier, and converts it between three forms: the DER set read by input(InputStream), the
 * text form parsed by input(String) and parseAttribute, and the text form written by toString and
 * toASCII. Encoded output and length go through toASN1Set, which builds the ASN1Set
 * once and caches it in contents. Every method that changes attrSet sets contents to null first,
 * so the cache is rebuilt on the next encode. Text values are escaped by escapeValue and unescaped
 * inside parseAttribute, and addAttribute(String) picks the ASN.1 string tag from the characters.
 */
package com.ixvetro.cert;

import com.ixvetro.ASN1.ASN1Object;
import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.ASN1.ASN1Set;
import com.ixvetro.ASN1.ASN1SetInputStream;
import com.ixvetro.ASN1.ASN1String;
import com.ixvetro.ASN1.ASN1Utils;
import com.ixvetro.utils.InvalidFormatException;
import com.ixvetro.utils.OIDManager;
import com.ixvetro.utils.UnsyncByteArrayOutputStream;
import com.ixvetro.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;

/** Represents a X.500 relative distinguished name.
 * An RDN is a set of attributes, each made of an object identifier
 * and a value.
 */
public class X500RDN implements ASN1Object {
  /**
   * Keyed by the attribute's ASN1ObjectID, so a second attribute with the same identifier replaces
   * the first. Every enumeration over it (toString, equals, toASN1Set) follows Hashtable order,
   * not insertion order.
   */
  private Hashtable attrSet = new Hashtable ();
  /**
   * Cached encoding of attrSet; null means stale. Only toASN1Set fills it, and every mutator must
   * clear it or output and length would keep describing the old attributes.
   */
  private ASN1Set contents = null;

  /** Creates a X500RDN with no attributes. You should use
   * {@link #addAttribute(com.ixvetro.ASN1.ASN1ObjectID,java.lang.String)
   * addAttribute(com.ixvetro.ASN1.ASN1ObjectID,java.lang.String)}
   * or a similar method to fill the RDN before you use it.
   * For simple cases, you can use
   * {@link #X500RDN(ASN1ObjectID, ASN1Object)
   * X500RDN#X500RDN(ASN1ObjectID,com.ixvetro.ASN1.ASN1Object)}
   * or {@link #X500RDN(com.ixvetro.ASN1.ASN1ObjectID,java.lang.String)
   * X500RDN#X500RDN(com.ixvetro.ASN1.ASN1ObjectID,java.lang.String)} instead
   * to construct an RDN in a single step.
   */
  public X500RDN () {}


  /** Creates a RDN out of an attribute.
   * This is handy for the simple case where the RDN is made out of
   * a single attribute.
   * @param attr The object identifier for the attribute.
   * @param value The attribute value.
   */
  public X500RDN (ASN1ObjectID attr, ASN1Object value) {
    // No cache reset is needed here because contents starts as null on a new object.
    attrSet.put (attr, new AttributeTypeAndValue (attr, value));
  }
  

  /** Creates a RDN out of an attribute.
   * This is handy, for example, for creating the 
   * simple case where the RDN is made out of
   * a single string attribute. This avoids having to create an 
   * ASN1String object for the value argument. 
   * @param attr The object identifier for the attribute.
   * @param value String representation of the attribute value.
   */
  public X500RDN (ASN1ObjectID attr, String value) {
    // The ASN.1 string type is chosen from the characters of value; see addAttribute(ASN1ObjectID,
    // String).
    addAttribute (attr, value);
  }


  /** Constructs an RDN, reading it from an input stream.
   * @param is An {@link InputStream InputStream} to read the data from.
   * @throws IOException 
   */
  public X500RDN (InputStream is) throws IOException {
    input (is);
  }

  
  /** Constructs a RDN, parsing it from a string.
   * @param s The RDN in the string format described for
   *       {@link #toString() the toString() method}.
   */
  X500RDN (String s) {
    // Malformed text ends in InvalidFormatException or IllegalArgumentException raised by
    // parseAttribute.
    input (s);
  }

  
  /** Adds an attribute to a RDN. If there already exist another
   * attribute with the same object identifier, the old attribute
   * is replaced. You can build up a multi-attribute RDN by
   * repeatedly calling addAttribute.
   * @param attr The Object Identifier designating the attribute.
   * @param value The data value of the attribute.
   */
  public void addAttribute (ASN1ObjectID attr, ASN1Object value) {
    // Clearing the cache before the put keeps output and hashCode in step with the new attribute.
    contents = null;
    attrSet.put (attr, new AttributeTypeAndValue (attr, value));
  }
  
  
  /** Adds an attribute to a RDN. If there already exist another
   * attribute with the same object identifier, the old attribute
   * is replaced. You can build up a multi-attribute RDN by
   * repeatedly calling addAttribute.
   * @param attr The Object Identifier designating the attribute.
   * @param value String representation of the data value of the attribute.
   */
  public void addAttribute (ASN1ObjectID attr, String value) {
    // 19 = PrintableString, 22 = IA5String, 12 = UTF8String
    int tag = 19;
      
    // Email addresses and domain components start as IA5String (22) and can still be upgraded
    // below.
    if (attr.equals (PKIX.emailAddress) 
	|| attr.equals (PKIX.id_domainComponent))
      tag = 22;
    
    // Any character above 127, or, while the tag is still 19, any character outside the
    // PrintableString set, switches to UTF8String (12). For example "O'Brien" stays 19, "a&b"
    // becomes 12 because '&' is not printable, an email "a@b" stays 22, and "Zoë" becomes 12.
    char[] a = value.toCharArray ();
    for (int i = 0, n = a.length; i < n; i++) {
      if (a[i] > 127 
	  || ( (tag == 19) 
	       && !isASN1Printable (a[i]))) {
	tag = 12;
	break;
      }
    }
    
    addAttribute (attr, new ASN1String (value, tag));
  }
  
  
  /**
   * Keys the pair by its own type, so it replaces an existing attribute of that type just like the
   * public overloads.
   */
  private void addAttribute (AttributeTypeAndValue a) {
    contents = null;
    attrSet.put(a.getType(), a);
  }
  

  /** Returns an Enumeration with all the attribute object identifiers. */
  public Enumeration types () {
    // Keys come back in Hashtable order, which can differ from the order the attributes were
    // added.
    return attrSet.keys ();
  }
  

  /** Returns the value of an attribute.
   * @return the value of the attribute, or <code>null</code> if it is
   * not present in the RDN.
   */
  public ASN1Object getValue (ASN1ObjectID attr) {
    // Returns the stored ASN1Object itself, not a copy made here.
    AttributeTypeAndValue a = (AttributeTypeAndValue) attrSet.get (attr);
    return (a != null ? a.getValue () : null);
  }
  

  /** Returns a hashcode value computed from this RDN.
   * This method is overriden from <code>java.lang.Object</code>.
   */
  public int hashCode() {
    // Combines each attribute's type and value hashes, matching the comparison made by equals.
    int h = 0;
    Enumeration e = attrSet.elements ();
    while (e.hasMoreElements ()) {
      AttributeTypeAndValue t = (AttributeTypeAndValue) e.nextElement ();
      h += t.getType ().hashCode () ^ hashValue (t.getValue ());
    }
    return h;
  }


  private static int hashValue (ASN1Object o) {
    if (o instanceof ASN1String) {
      String v = fixWhitespace (((ASN1String) o).getValue ());
      int h = 0;
      for (int i = 0, n = v.length (); i < n; i++)
	h = 31 * h + Character.toLowerCase (Character.toUpperCase (v.charAt (i)));
      return h;
    }
    return Arrays.hashCode (Utils.toBytes (o));
  }


  /**
   * Trims the string and collapses each run of whitespace into a single space; "  a \t b " becomes
   * "a b". The empty check is needed because the loop seeds the buffer with charAt(0).
   */
  private static String fixWhitespace (String s) {
    s = s.trim();
    if (s.length() == 0)
      return s;

    StringBuffer sb = new StringBuffer ();
    sb.append (s.charAt (0));
    for (int i = 1, n = s.length (); i < n; i++) {
      char c = s.charAt (i);
      if (Character.isWhitespace (c)) {
	if (!Character.isWhitespace (s.charAt (i - 1)))
	  sb.append (' ');
      }
      else
	sb.append (c);
    }
    
    return sb.toString ();
  }

  
  /** Indicates whether some other object is "equal to" this one.<p>
   * This method is overriden from <code>java.lang.Object</code>.
   * It returns true if the argument passed in has an equivalent AttributeValue
   * for each attribute in this RDN.
   * The attributes are compared in the order in which they are enumerated,
   * so both RDNs must list their attributes in the same order.<br><br>
   *
   * @param o the object to be compared for equality with this
   *		object.
   * @return  <code>true</code> if this object is the same as the obj
   *          argument; <code>false</code> otherwise. */
  public boolean equals (Object o) {
    // Same reference is equal; otherwise the class must match exactly, so a subclass instance
    // never equals an X500RDN.
    if (this == o)
      return true;
    
    if ( (o == null) || (getClass() != o.getClass()))
      return false;

    X500RDN rdn = (X500RDN)o;
    // Equal sizes let the parallel walk below cover every attribute of both tables.
    if (attrSet.size() != rdn.attrSet.size())
      return false;
    
    // Both tables are walked in step, so the pairs are matched by position in Hashtable order
    // rather than looked up by type. Non-string values are compared by their encoded bytes.
    Enumeration a = attrSet.elements();
    Enumeration b = rdn.attrSet.elements();
    while (a.hasMoreElements() && b.hasMoreElements()) {
      AttributeTypeAndValue i = (AttributeTypeAndValue)a.nextElement();
      AttributeTypeAndValue j = (AttributeTypeAndValue)b.nextElement();

      // this will mean that the RDN attribute order must match
      if (!i.getType().equals(j.getType()))
	return false;

      // this will mean that the attribute value types must match
      if (i.getValue().getClass() != j.getValue().getClass())
	return false;

      // Strings should be compared case-insensitive if they are PrintableStrings.
      if (i.getValue() instanceof ASN1String) {
	ASN1String iValue = (ASN1String)i.getValue();
	ASN1String jValue = (ASN1String)j.getValue();
	
	// Only when both values are PrintableString (19) is the comparison case-insensitive and
	// whitespace-normalised, so "Acme  Inc" matches "acme inc". Any other string tag needs an
	// exact match.
	if ((iValue.getTag() == 19)
	    && (jValue.getTag() == 19)) {
	  if (!fixWhitespace (iValue.getValue()).equalsIgnoreCase (fixWhitespace (jValue.getValue())))
	    return false;
	}
	else {
	  if (!iValue.getValue().equals(jValue.getValue()))
	    return false;
	}
      }
      else if (!Utils.areEqual(Utils.toBytes(i.getValue()),
			       Utils.toBytes(j.getValue())))
	return false;
    }

    // Every pair matched, and equal sizes mean both enumerations ran out together.
    return true;
  }
  

  /** Returns a string representing this RDN.
   * A RDN is represented as a set of name=value
   * pairs separated by a '+', like this:<br>
   * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;
   * <code>commonName=...+organizationName=...</code><br><br>
   * Values that are not strings are written as '#' followed by the
   * hexadecimal encoding of the value.
   * @return <code>String</code> representation of this RDN.
   **/
  public String toString () {
    return toString (false);
  }


  /**
   * Each attribute is written as name=value followed by '+'. The name comes from OIDManager, or
   * the compact OID when none is registered. A string value is escaped, and any other value
   * becomes '#' plus the hex of its encoding.
   */
  private String toString (boolean outputASCII) {  
    StringBuffer s = new StringBuffer ();
    Enumeration e = attrSet.elements ();
    while (e.hasMoreElements()) {
      AttributeTypeAndValue t = (AttributeTypeAndValue)e.nextElement();
      String typeName = getTypeName (t.getType ());
      
      s.append (typeName != null ? typeName : t.getType ().toStringCompact ());
      s.append ('=');

      ASN1Object o = t.getValue ();
      if (o instanceof ASN1String) {
	String v = escapeValue (((ASN1String) o).getValue (), outputASCII);
  	s.append (v);
      }
      else {
	s.append ('#');
	s.append (Utils.toHexString (Utils.toBytes (o)));
      }

      s.append ('+');
    }
    
    // Drops the final '+'; an empty RDN yields "".
    if (s.length() > 0)
      s.setLength (s.length() - 1);
    return s.toString ();
  }


  /** Returns a String representation where only ASCII characters are used.
   * Characters outside US-ASCII are represented as
   * \XX\XX\XX... where XX is the hexadecimal representation of the
   * UTF-8 encoded characters.
   */
  public String toASCII() {
    return toString (true);
  }
  
  
  /**
   * Escaping runs in this order: in ASCII mode, a run of characters at or above 128 becomes one
   * \XX per UTF-8 byte. Control characters, DEL and a leading or trailing space become a backslash
   * plus two hex digits. Separators and quotes, and '#' only in first position, get a plain
   * backslash prefix.
   */
  static String escapeValue (String s, boolean outputASCII) {
    StringBuffer sb = new StringBuffer (s.length ());
    
    for (int i = 0, n = s.length (); i < n; i++) {
      char c = s.charAt (i);

      if (outputASCII && (c >= 128)) {
	// Collect the run of non-ASCII characters and write it as UTF-8 hex escapes
	StringBuffer subb = new StringBuffer ();

	while (true) {
	  subb.append(c);
	  // The run ends at the end of the string or before the next ASCII character, so the whole run
	  // is UTF-8 encoded at once.
	  if ((i == s.length () - 1) || (s.charAt (i + 1) < 128))
	    break;
	  c = s.charAt (++i);
	}
	
	String hex = Utils.toHexString (Utils.toUTF8 (subb.toString ()));
    	// The hex string has two digits per byte, so a character that encodes to two bytes yields
    	// two escapes.
    	for (int j = 0, m = hex.length (); j < m; j += 2) {
	  sb.append ('\\');
	  sb.append (hex.charAt (j));
	  sb.append (hex.charAt (j + 1));
	}
	continue;
      }

      if ((c < 32) || (c == 127)
	  || ( (i == 0) && (c == ' '))
	  || ( (i == s.length () - 1) && (c == ' '))) {
	// Integer.toString gives no leading zero, so tab (9) is padded to "\09", while a leading space
	// gives "\20".
	String n2 = Integer.toString (c, 16);
	
	sb.append ('\\');
	if (c < 16)
	  sb.append ('0');
	sb.append (n2);
	continue;
      }
    
      if ((c == ',') || (c == '+') || (c == '"') || (c == '\\')
	  || (c == '<') || (c == '>') || (c == ';')
	  || ( (i == 0) && (c == '#')))
	sb.append ('\\');

      sb.append (c);
    }

    return sb.toString ();    
  }


  /**
   * Drops each backslash and keeps the following character as is, so "a\,b" becomes "a,b". A
   * backslash in last position is kept, and \XX hex escapes are not decoded here.
   */
  static String unescapeValue (String s) {
    StringBuffer sb = new StringBuffer (s.length ());
    
    for (int i = 0, n = s.length (); i < n; i++) {
      if ((s.charAt (i) == '\\') && (i < s.length () - 1))
	sb.append (s.charAt (++i));
      else
	sb.append (s.charAt (i));
    }
    
    return sb.toString ();    
  }
  

  /** Looks up the object identifier registered for an attribute name. */
  static ASN1ObjectID getTypeID (String attrName) {
    // parseAttribute treats a null result as a malformed attribute type.
    return OIDManager.getOIDManager ().getAttributeType (attrName);
  }

  
  private static String getTypeName (ASN1ObjectID type) {
    // A null result makes toString fall back to the numeric OID.
    return OIDManager.getOIDManager ().getAttributeName (type);
  }


  private static boolean isAlpha (char c) {
    return (((c >= 'A') && (c <= 'Z'))
	    || ((c >= 'a') && (c <= 'z')));
  }
  
  
  private static boolean isDigit (char c) {
    return ((c >= '0') && (c <= '9'));
  }
  

  private static boolean isHexChar (char c) {
    return isDigit (c)
      || ((c >= 'A') && (c <= 'F'))
      || ((c >= 'a') && (c <= 'f'));
  }
  

  private static boolean isSpecial (char c) {
    return ((c == ',') || (c == '=') || (c == '+') || (c == '<') 
	    || (c == '>') || (c == '#') || (c == ';'));
  }

  
  static boolean isWhitespace (char c) {
    // Only these four characters count here, unlike the Character.isWhitespace test in
    // fixWhitespace.
    return ((c == ' ') || (c == '\t')
            || (c == '\r') || (c == '\n'));
  }


  /** package private only */
  static boolean isASN1Printable (char c) {
    // The PrintableString character set; addAttribute(String) uses it to choose between tags 19
    // and 12.
    return (isAlpha (c) || isDigit (c) || (c == ' ') || (c == '\'')
	    || (c == '(') || (c == ')') || (c == '+') || (c == ',')
	    || (c == '-') || (c == '.') || (c == '/') || (c == ':')
	    || (c == '=') || (c == '?'));
  }

  
  /** Reads the RDN from an input stream.
   * @param is An {@link InputStream InputStream} to read the data from.
   * @throws IOException 
   */
  public void input (InputStream is) throws IOException {
    // Reading replaces the whole RDN rather than merging into it.
    contents = null;
    attrSet = new Hashtable ();

    ASN1SetInputStream s = new ASN1SetInputStream (is);
    while (s.hasMoreData ()) {
      // Each set element becomes one pair; an OID that appears twice keeps the last value read.
      AttributeTypeAndValue a = new AttributeTypeAndValue (s);
      if (a != null)
	attrSet.put (a.getType(), a);
    }
    // Called after the loop so the set's end is consumed from the stream.
    s.terminate ();
  }


  public void output (OutputStream os) throws IOException {
    // Writes the cached set, rebuilding it only if an attribute changed since the last encode.
    toASN1Set ().output (os);
  }


  public int length () {
    return toASN1Set ().length ();
  }


  /**
   * The set holds the table's pair objects in enumeration order and stays cached until a mutator
   * clears contents.
   */
  private ASN1Set toASN1Set () {
    if (contents == null) {
      ASN1Set theSet = new ASN1Set ();
      Enumeration e = attrSet.elements ();
      
      while (e.hasMoreElements ())
	theSet.addElement ((AttributeTypeAndValue) e.nextElement ());
      contents = theSet;
    }
    return contents;
  }
  

  /** Parse a RDN. */
  private void input (String rdn) {
    // Splits the text on each '+' that is outside double quotes and not escaped by a backslash;
    // the separator itself is dropped. For example "cn=a+o=b" gives "cn=a" and "o=b", while
    // "cn=a\+b" stays one chunk with its backslash for parseAttribute to handle. Empty input adds
    // no attributes.
    contents = null;
    attrSet = new Hashtable ();
    
    StringBuffer sb = new StringBuffer ();
    boolean noMore = false;
    boolean insideQuotes = false;
    boolean escaped = false;
    
    for (int i = 0; i < rdn.length (); i++) {
      char c = rdn.charAt (i);

      if (escaped) {
        escaped = false;
        sb.append (c);
      }
      else if (c == '+' && !insideQuotes && i > 0) {
	noMore = true;
      }
      else if (c == '"') {
        insideQuotes = !insideQuotes;
        sb.append (c);
      }
      else {
        escaped = (c == '\\');
	sb.append (c);
      }
      
      // A chunk is parsed either at a separator or at the last character, and the quote state
      // resets for the next chunk.
      if ((noMore) || (i == rdn.length () - 1)) {
	noMore = false;
        insideQuotes = false;
	parseAttribute (sb.toString ());
	sb = new StringBuffer ();
      }
    }
  }

  
  /** Parse an attribute string. */
  private void parseAttribute (String attr) {
    int first, last;
    // Only the first '=' splits type from value, so later '=' characters belong to the value.
    int equal = attr.indexOf ("=");
    
    if (equal == -1)
      throw new InvalidFormatException ("'=' missing in attribute");

    // Skips leading whitespace of the type; a type made only of whitespace is rejected.
    for (first = 0; first < equal; first++) {
      if (!isWhitespace (attr.charAt (first)))
        break;
    }    

    /* An attribute type is required before the '='. */
    if (first == equal)
      throw new InvalidFormatException ("Attribute type missing");

    /* But trailing whitespace is ignored. */
    for (last = equal - 1; last >= 0 & isWhitespace (attr.charAt (last)); last--);
    // The loop above has backed up over trailing whitespace, so attrType holds only the type text.
    String attrType = attr.substring(first, last+1);
    
    ASN1ObjectID id;
    // A leading digit means a dotted OID, an "OID." prefix in any case is stripped before parsing,
    // and anything else is looked up by name.
    if (isDigit (attrType.charAt(0))) {
      id = new ASN1ObjectID(attrType);
    }
    else if (attrType.toUpperCase ().startsWith ("OID.")) {
      id = new ASN1ObjectID(attrType.substring (4));
    }
    else
      id = getTypeID (attrType);
    if (id == null)
      throw new InvalidFormatException ("Malformed attribute type");

    /* Leading and trailing whitespace around the value is skipped. */
    for (first = equal + 1; first < attr.length(); first++) {
      if (!isWhitespace (attr.charAt (first)))
        break;
    }
    
    for (last = attr.length() - 1; isWhitespace(attr.charAt(last)); last--);
    String attrValue = "";
    if (last >= first)
      attrValue = attr.substring(first, last+1);

    /* A value starting with '#' is the hexadecimal encoding of an ASN.1 object. */
    if (attrValue.startsWith ("#") && (attrValue.length() > 1)) {
      try {
        addAttribute (id, ASN1Utils.inputASN1Object (Utils.fromHexString (attrValue.substring (1))));
        return;
      }
      catch (IOException e) {
        throw new InvalidFormatException ("Malformed attribute value string");
      }
      catch (NumberFormatException e) {
        throw new InvalidFormatException ("Malformed attribute value string");
      }
    }
    
    /* If the value starts with '"', it should end with '"'. */
    if (attrValue.startsWith ("\"")) {
      // The opening quote needs a matching closing quote, and both are stripped, so "\"\"" gives
      // an empty value.
      if (attrValue.length() == 1 || !attrValue.endsWith("\""))
	throw new InvalidFormatException ("Missing final '\"'");
      attrValue = attrValue.substring(1, attrValue.length() - 1);
    }
    
    StringBuffer sb = new StringBuffer (attrValue.length ());
    for (int i = 0, n = attrValue.length (); i < n; i++) {
      char c = attrValue.charAt (i);
      
      if (c == '\\') {
	try {	  
	  // Consecutive \XX escapes are gathered as bytes and decoded together as UTF-8, so "\C3\A9"
	  // becomes one character. A trailing backslash, a single hex digit or a bad digit ends in
	  // IllegalArgumentException through the catches below.
	  if (isHexChar (attrValue.charAt (i + 1))) {
	    // A run of \XX escapes holds UTF-8 encoded bytes
	    UnsyncByteArrayOutputStream o = new UnsyncByteArrayOutputStream ();
	    while (true) {
	      o.write (Integer.parseInt (attrValue.substring (i + 1, i + 3),
					 16));
	      i += 2;
	      // The run continues only when another backslash follows with a hex digit after it.
	      // Otherwise i is left on the last digit, and the outer loop moves on to the next
	      // character.
	      if ((i >= attrValue.length() - 1)
		  || (attrValue.charAt(i + 1) != '\\')
		  || !isHexChar (attrValue.charAt(i + 2)))
		break;
	      i++;
	    }
	    sb.append (Utils.fromUTF8 (o.toByteArray ()));
	  }
	  else {
	    // Other escapes may only protect separators, a backslash or a quote; "\ " or "\x" is
	    // rejected.
	    char d = attrValue.charAt(++i);
	    
	    if (isSpecial (d) || (d == '\\') || (d == '"'))
	      sb.append (d);
	    else
	      throw new IllegalArgumentException ("Malformed attribute value string");
	  }
	}
	catch (IndexOutOfBoundsException e) {
	  throw new IllegalArgumentException ("Malformed attribute value string");
	}
	catch (NumberFormatException e) {
	  throw new IllegalArgumentException ("Malformed attribute value string");
	  }
        catch (IOException e) {
	  // The only write target is the in-memory byte stream, and any IOException from it is wrapped
	  // as unchecked.
	  throw new RuntimeException (e.toString());
        }
      }
      else 
	sb.append (c);
    }
    
    // The unescaped text goes through addAttribute(String), so its tag is chosen from its
    // characters.
    addAttribute (id, sb.toString ());
  }
}
