/*
 * Holds an X.500 distinguished name, which can be built from DER input, from a comma-separated
 * string, or from individual attribute setters. Two representations are kept in step. rdnSequence
 * is the ordered list of X500RDN components. The named fields hold the country, state, locality,
 * organization, unit and email values, with the common name kept by Entity. addComponent fills the
 * fields from each component. A setter nulls rdnSequence, and getComponents later rebuilds it from
 * the fields in a fixed order. The string form, DER sequence and hash are cached lazily and
 * cleared on any change.
 */
package com.ixvetro.cert;

import com.ixvetro.ASN1.ASN1Object;
import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.ASN1.ASN1Sequence;
import com.ixvetro.ASN1.ASN1SequenceInputStream;
import com.ixvetro.ASN1.ASN1String;
import com.ixvetro.utils.ArrayVector;
import com.ixvetro.utils.InvalidFormatException;
import com.ixvetro.utils.UnsyncByteArrayInputStream;
import com.ixvetro.utils.Utils;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

public class X500Name extends Entity implements ASN1Object, Externalizable {

    /**
     * Components in stored (X.500) order; null after a setter until getComponents rebuilds it.
     */
    private Vector rdnSequence = new Vector();

    /**
     * Copies of attribute values taken from components or set directly; the last component
     * carrying a type wins.
     */
    private String countryName = null;
    private String stateName = null;
    private String localityName = null;
    private String organizationName = null;
    private String orgUnitName = null;
    private String email = null;

    /**
     * Lazily built DER sequence, reused by output, length and writeExternal.
     */
    private ASN1Sequence contents;
    private String stringContents;
    /**
     * -1 marks the hash as not yet computed.
     */
    private int hash = -1;

    public X500Name() {
    }

    /**
     * Construct X500Name from string representation of DN.
     */
    public X500Name(String input) {
	input(input); // Can only throw runtime exceptions, so we're okay.
    }

    public X500Name(InputStream input) throws IOException {
	input(input);
    }

    /**
     * Package-private; parses an already-decoded ASN.1 sequence by re-streaming its encoding.
     */
    X500Name(ASN1Sequence input) throws IOException {
	input(input);
    }

    /**
     * Append a distinguished name component to the name components sequence.
     */
    public void addComponent(X500RDN component) {
	// Only string-valued attributes of the recognized types update the named fields; other types
	// are kept only in the component list.
	getComponents().addElement(component);
	Enumeration e = component.types();
	while (e.hasMoreElements()) {
	    ASN1ObjectID type = (ASN1ObjectID) e.nextElement();
	    ASN1Object o = component.getValue(type);
	    if (o instanceof ASN1String) {
		ASN1String value = (ASN1String) o;
		if (type.equals(PKIX.id_at_commonName)) {
		    setName(value.getValue());
		} else if (type.equals(PKIX.id_at_countryName)) {
		    countryName = value.getValue();
		} else if (type.equals(PKIX.id_at_localityName)) {
		    localityName = value.getValue();
		} else if (type.equals(PKIX.id_at_stateOrProvinceName)) {
		    stateName = value.getValue();
		} else if (type.equals(PKIX.id_at_organizationName)) {
		    organizationName = value.getValue();
		} else if (type.equals(PKIX.id_at_organizationalUnitName)) {
		    orgUnitName = value.getValue();
		} else if (type.equals(PKIX.emailAddress)) {
		    email = value.getValue();
		}
	    }
	}
	// The cached string, encoding and hash no longer match the components, so they are dropped.
	stringContents = null;
	contents = null;
	hash = -1;
    }

    /**
     * Append a new relative distinguished name component (RDN) to the
     * name components sequence.
     */
    public void addComponent(ASN1ObjectID type, ASN1String value) {
	addComponent(new X500RDN(type, value));
    }

    /**
     * Append a new relative distinguished name component (RDN) containing
     * a single attribute/value pair to the name components sequence.
     */
    public void addComponent(ASN1ObjectID type, String value) {
	addComponent(new X500RDN(type, value));
    }

    /**
     * Append a new relative distinguished name component (RDN) to the
     * name components sequence. The attribute type string is mapped to
     * an object identifier by X500RDN.getTypeID and then passed to
     * {@link #addComponent(ASN1ObjectID, String) addComponent}.
     */
    public void addComponent(String attr, String val) {
	addComponent(X500RDN.getTypeID(attr), val);
    }
    
    /**
     * Get the value part of the distinguished name component having the given attribute type.
     */
    public ASN1Object getAttributeValue(String type) {
        return getAttributeValue(X500RDN.getTypeID(type));
    }
    
    public ASN1Object getAttributeValue(ASN1ObjectID type) {
	X500RDN rdn = getAttribute(type);
	return rdn != null ? rdn.getValue(type) : null;
    }

    /**
    * Get the first relative distinguished name component having the argument type 
    * amongst its attribute-value pairs, or null if there is none or the type
    * string is not recognized. The type string is mapped to an object identifier
    * by X500RDN.getTypeID and then passed to
    * {@link #getAttribute(ASN1ObjectID) getAttribute}.
    */    
    public X500RDN getAttribute(String type) {
        X500RDN rdn = null;
        ASN1ObjectID typeID = X500RDN.getTypeID(type);
        if(typeID != null) 
            rdn = getAttribute(typeID);
        return rdn;
    }
    
    /**
    * Get the first relative distinguished name component having the argument type 
    * amongst its attribute-value pairs, or null if there is none.
    */    
    public X500RDN getAttribute(ASN1ObjectID type) {
        for (Enumeration ex = components(); ex.hasMoreElements() ;) {
            X500RDN rdn = (X500RDN) ex.nextElement();
            if( (rdn != null) && (rdn.getValue(type) != null) )
                return rdn;
	}        
        return null;
    }

    /**
     * Replaces the whole name: each RDN read from the DER sequence is appended in stream order.
     */
    public void input(InputStream in) throws IOException {
	reset();
	ASN1SequenceInputStream ain = new ASN1SequenceInputStream(in);
	while (ain.hasMoreData()) {
	    addComponent(new X500RDN(ain));
	}
	// Finishes reading the enclosing sequence once its contents are used up.
	ain.terminate();
    }

    void input(ASN1Sequence in) throws IOException {
	input(Utils.toStream(in));
    }

    /**
     * This is a quick parser for X.500 names.
     */
    public void input(String dn) throws InvalidFormatException {
	// An all-whitespace string leaves the name empty after reset.
	reset();
	boolean whitespace = true;
	int dnLength = dn.length();
	for (int i=0 ; i<dnLength ; i++) {
	    if (!X500RDN.isWhitespace(dn.charAt(i))) {
		whitespace = false;
		break;
	    }
	}
	if (whitespace) return;

	StringBuffer component = new StringBuffer();
	boolean inComponent = false;
	boolean isTerminated = false;
	int offset = 0;
	ArrayVector components = new ArrayVector();
	while (offset < dn.length())
	    try {
		char c = dn.charAt(offset);
		// Quotes toggle a state in which commas and semicolons stay part of the value rather than
		// ending the component.
		if (c == '"') {
		    inComponent = !inComponent;
		    component.append(c);
		} else if ((c == ',') || (c == ';')) {
		    if (inComponent) {
			component.append(c);
		    } else isTerminated = true;
		} else if (c == '\\') {
		    // Escape
		    component.append(c);
		    // Copies the escaped character as is. A backslash at the end makes charAt throw, and
		    // the catch below turns that into InvalidFormatException.
		    offset++;
		    c = dn.charAt(offset);
		    component.append(c);
		} else {
		    component.append(c);
		}
		offset++;
		// A component ends at an unquoted separator or at the end of the string; the separator
		// itself is not kept.
		if (isTerminated || (offset == dn.length())) {
		    components.addElement(new X500RDN(component.toString()));
		    component = new StringBuffer();
		    inComponent = false;
		    isTerminated = false;
		}
	    } catch (IndexOutOfBoundsException e) {
		// Escape character at the end of the string.
		throw new InvalidFormatException("Malformed DN string");
	    }
	// The string lists the last component first, so parsed pieces are added in reverse. For
	// "CN=A,O=B" the pieces are ["CN=A", "O=B"], O=B is stored first, and toString rebuilds "CN=A"
	// before "O=B".
	X500RDN[] rdns = new X500RDN[components.size()];
	components.getElements(rdns);
	// Components are stored in reverse order of the string form.
	for (int i=rdns.length-1 ; i>=0 ; i--) {
	    X500RDN rdn = rdns[i];
	    addComponent(rdn);
	}
    }

    private void reset() {
	getComponents().removeAllElements();
	setName(null);
	countryName = null;
	stateName = null;
	localityName = null;
	organizationName = null;
	orgUnitName = null;
	email = null;
	stringContents = null;
	contents = null;
	hash = -1;
    }

    public void output(OutputStream out) throws IOException {
	outputASN1().output(out);
    }

    public int length() {
	return outputASN1().length();
    }

    /**
     * Generate the String-representation of the name components,
     * last component first, separated by commas.
     */
    public String toString() {
	// Walks components from last to first, matching the string form that input(String) accepts.
	if (stringContents == null) {
	    StringBuffer sb = new StringBuffer();
	    for (int i=size()-1 ; i>=0 ; i--) {
		sb.append(componentAt(i).toString()).append(',');
	    }
	    // Drops the trailing comma; an empty name gives an empty string.
	    if (sb.length() > 0) sb.setLength(sb.length()-1);
	    stringContents = sb.toString();
	}
	return stringContents;
    }

    ASN1Sequence outputASN1() {
	if (contents == null) {
	    ASN1Sequence out = new ASN1Sequence();
	    // size() goes through getComponents, so a nulled rdnSequence is rebuilt before the loop
	    // below reads it directly.
	    int size = size();
	    for (int i=0 ; i<size ; i++) {
		out.addElement((X500RDN) rdnSequence.elementAt(i));
	    }
	    contents = out;
	}
	return contents;
    }

    /**
     * Return component vector.  Ordered with the last component first as
     * per X.500.
     */
    public Vector getComponents() {
	// Null only after a setter. The list is rebuilt as C, ST, L, O, OU, CN, Email, so any earlier
	// order and any other attribute types are not kept.
	if (rdnSequence == null) {
	    rdnSequence = new Vector();
	    if (countryName != null)
		rdnSequence.addElement(new X500RDN(PKIX.id_at_countryName,
						   countryName));
	    if (stateName != null)
		rdnSequence.addElement(
		       new X500RDN(PKIX.id_at_stateOrProvinceName,
				   stateName));
	    if (localityName != null)
		rdnSequence.addElement(
		       new X500RDN(PKIX.id_at_localityName,
				   localityName));
	    if (organizationName != null)
		rdnSequence.addElement(
		       new X500RDN(PKIX.id_at_organizationName,
				   organizationName));
	    if (orgUnitName != null)
		rdnSequence.addElement(
		       new X500RDN(PKIX.id_at_organizationalUnitName,
				   orgUnitName));
	    if (getName() != null)
		rdnSequence.addElement(new X500RDN(PKIX.id_at_commonName,
						   getName()));
	    if (email != null)
		rdnSequence.addElement(new X500RDN(PKIX.emailAddress, email));
	}
	return rdnSequence;
    }

    /**
     * Return an enum of X500RDN components.  Returned in reverse order
     * as per X.500.
     */
    public Enumeration components() {
	return getComponents().elements();
    }

    /**
     * Return the number of X500RDN components.
     */
    public int size() {
	return getComponents().size();
    }

    /**
     * Return the i'th component.  Components are ordered in reverse order
     * as per X.500.
     */
    public X500RDN componentAt(int i) {
	return (X500RDN) getComponents().elementAt(i);
    }

    /**
     * Used by the setters: nulls the component list so it is rebuilt from the fields, and drops
     * every cache.
     */
    private void clearNewAPI() {
	rdnSequence = null;
	contents = null;
	stringContents = null;
	hash = -1;
    }

    public String getCountryName() {
	return countryName;
    }

    public void setCountryName(String countryName) {
	this.countryName = countryName;
	clearNewAPI();
    }

    public String getStateName() {
	return stateName;
    }

    public void setStateName(String stateName) {
	this.stateName = stateName;
	clearNewAPI();
    }

    public String getLocalityName() {
	return localityName;
    }

    public void setLocalityName(String localityName) {
	this.localityName = localityName;
	clearNewAPI();
    }

    public String getOrganizationName() {
	return organizationName;
    }

    public void setOrganizationName(String organizationName) {
	this.organizationName = organizationName;
	clearNewAPI();
    }

    public String getOrgUnitName() {
	return orgUnitName;
    }

    public void setOrgUnitName(String orgUnitName) {
	this.orgUnitName = orgUnitName;
	clearNewAPI();
    }

    public String getCommonName() {
	return getName();
    }

    public void setCommonName(String commonName) {
	setName(commonName);
	clearNewAPI();
    }

    public String getEmail() {
	return email;
    }

    public void setEmail(String email) {
	this.email = email;
	clearNewAPI();
    }

    /**
     * Set the attribute value amongst the {C, ST, L, O, OU, CN, EMAIL} set
     * only. Considers the argument attribute types to be case insensitive.
     */    
    public void setAttr(String attr, String val) {

        // Matches the type case-insensitively and calls the matching setter; any other type throws
        // IllegalArgumentException.
        if(attr.equalsIgnoreCase("C")) 
            setCountryName(val);
        else if(attr.equalsIgnoreCase("ST"))
            setStateName(val);
        else if(attr.equalsIgnoreCase("L"))
            setLocalityName(val);
        else if(attr.equalsIgnoreCase("O"))
            setOrganizationName(val);
        else if(attr.equalsIgnoreCase("OU"))
            setOrgUnitName(val);
        else if(attr.equalsIgnoreCase("CN"))
            setCommonName(val);
        else if(attr.equalsIgnoreCase("Email"))
            setEmail(val);
        else
            throw new IllegalArgumentException("Attribute '" + attr +
            "' cannot be set using setAttr(String, String)" + 
            ", only {C, ST, L, O, OU, CN, EMAIL} are allowed.");
    }


    /**
     * Does nothing.
     */
    public void forgetOriginalFormat() {
    }

    public boolean equals(Object other) {
	if (this == other) return true; // Optimization.
	// Exact class match, so an instance of a subclass never equals a plain X500Name.
	if (other == null || getClass() != other.getClass()) return false; 
	X500Name that = (X500Name) other;
	// Compares components pairwise in order; a name built by setters is compared through its
	// rebuilt component list.
	if (that.size() != size()) return false;
	int size = size();
	for (int i=0 ; i<size ; i++) {
	    if (!componentAt(i).equals(that.componentAt(i))) return false;
	}
	return true;
    }

    public int hashCode() {
	// Derived from the cached string form, so the hash is recomputed after any change that clears
	// the caches.
	if (hash == -1) {
	    hash = toString().hashCode();
	}
	return hash;
    }

    public void writeExternal(ObjectOutput out) throws IOException {
	// Stored as a single byte array holding the DER encoding.
	out.writeObject(outputASN1().getEncoded());
    }

    public void readExternal(ObjectInput in) 
	throws IOException, ClassNotFoundException {
	// Reads back the byte array written by writeExternal and parses it as DER; this needs the
	// public no-argument constructor.
	byte[] data = (byte[]) in.readObject();
	UnsyncByteArrayInputStream dais 
	    = new UnsyncByteArrayInputStream(data);
	input(dais);
    }
}
