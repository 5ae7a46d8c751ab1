/*
 * Keeps a registry that maps ASN.1 object identifiers to named properties whose values are Java
 * classes or class names, plus a two-way table between attribute type names and their OIDs.
 * Lookups that miss locally fall back to a parent manager. A root manager with no parent fills
 * missing algorithm and X.509 extension entries on demand from built-in defaults through mapTable.
 * Entries can also be added in bulk from a text stream through load, which hands each OID's block
 * to Properties.load. A process-wide default instance is created lazily under a lock by
 * getOIDManager and can be replaced with setOIDManager.
 */
package com.ixvetro.utils;

import com.ixvetro.ASN1.ASN1ObjectID;
import com.ixvetro.ASN1.ASN1Utils;
import com.ixvetro.cert.PKIX;
import com.ixvetro.crypto.AlgID;
import com.ixvetro.crypto.AlgorithmIdentifier;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class OIDManager {

  /**
   * Process-wide instance returned by getOIDManager; null until first requested or set, and read
   * and written under lockDefault.
   */
  private static OIDManager defaultOIDManager = null;
  /**
   * Per-OID tables: ASN1ObjectID to a Hashtable whose keys are property names and whose values are
   * either a Class (setMapping, setProperties, defaults) or a class-name String (setProperty);
   * getters convert between the two forms.
   */
  private Hashtable oidmap;
  /**
   * Attribute type name, upper-cased, to OID, so lookups by name ignore case.
   */
  private Hashtable attTypemap;
  /**
   * OID to attribute type name in the case it was registered with, e.g. "Email" rather than
   * "EMAIL".
   */
  private Hashtable attNamemap;
  /**
   * Fallback for lookups that miss here; when null this manager is a root and is the one that
   * fills built-in defaults through mapTable.
   */
  protected OIDManager parent;

  /**
   * OID ixvetroID.2.1; mapTable routes it, like cryptokiPublicKey (ixvetroID.2.2), to mapCryptoki.
   */
  public final static AlgorithmIdentifier cryptokiPrivateKey =
    new AlgorithmIdentifier(new ASN1ObjectID(
      ASN1Utils.ixvetroID, 2, 1));

  public final static AlgorithmIdentifier cryptokiPublicKey =
    new AlgorithmIdentifier(new ASN1ObjectID(
      ASN1Utils.ixvetroID, 2, 2));

  private final static Object lockDefault = new Object();  // for synchronizing

  // Cryptoki classes resolved lazily by mapCryptoki
  static Class ckiPrivateKeyClass;
  static Class ckiPublicKeyClass;
  static Class ckiSignatureClass;
  /**
   * Shared by both the "cipher" and "useCipher" entries that mapCryptoki fills.
   */
  static Class ckiRSApkcs1Class;

  /**
   * Setting null makes the next getOIDManager call build a fresh default manager.
   */
  public static void setOIDManager(OIDManager m) {
    synchronized (lockDefault) {
      defaultOIDManager = m;
    }
  }

  /**
   * Lazily builds the default manager on first call, so every caller that sees a null field ends
   * up sharing the single instance created under the lock.
   */
  public static OIDManager getOIDManager() {
    synchronized (lockDefault) {
      if (defaultOIDManager == null) {
        defaultOIDManager = getDefaultOIDManager();
      }
    }
    return defaultOIDManager;
  }

  /**
   * Builds a root manager with only the eight attribute type names registered; algorithm and
   * extension tables are filled later, per OID, when first looked up.
   */
  private static OIDManager getDefaultOIDManager() {
    OIDManager m = new OIDManager();
    m.mapDefaults();
    return m;
  }

  /**
   * Creates a root manager, which alone fills built-in defaults on lookup.
   */
  public OIDManager() {
    oidmap = new Hashtable();
    attTypemap = new Hashtable();
    attNamemap = new Hashtable();
    parent = null;
  }

  /**
   * Creates a manager whose lookups that miss locally are answered by the given parent.
   */
  public OIDManager(OIDManager parent) {
    oidmap = new Hashtable();
    attTypemap = new Hashtable();
    attNamemap = new Hashtable();
    this.parent = parent;
  }

  /**
   * Converts each value from a class name to a Class, installs the result as the OID's whole
   * table, and returns the table it replaced in the same class-name form, or null if this manager
   * had no table for the OID.
   */
  public Properties setProperties(ASN1ObjectID oid, Properties props) {
    Hashtable class_props = new Hashtable();
    try {
      // One unknown class name raises a RuntimeException before setMappings runs, so the OID's
      // table is left unchanged.
      for (Enumeration e = props.keys(); e.hasMoreElements();) {
        String prop = (String) e.nextElement();
        class_props.put(prop, Class.forName((String) props.get(prop)));
      }
    } catch (ClassNotFoundException oe) {
      throw new RuntimeException(oe.toString());
    }

    // The previous table is discarded entirely, including default entries; on a root, getProperty
    // and getMapping later refill only the keys still missing.
    class_props = setMappings(oid, class_props);
    if (class_props == null) {
      return null;
    }

    Properties p = new Properties();
    for (Enumeration e = class_props.keys(); e.hasMoreElements();) {
      String prop = (String) e.nextElement();
      Object v = class_props.get(prop);
      // Values may be Class or String, so both are rendered as class-name strings.
      p.put(prop, v instanceof String ? v : ((Class) v).getName());
    }

    return p;
  }

  /**
   * Replaces the OID's local table outright and returns the previous local one, or null; the
   * parent is never consulted.
   */
  public Hashtable setMappings(ASN1ObjectID oid, Hashtable mappings) {
    return (Hashtable) oidmap.put(oid, mappings);
  }

  /**
   * Returns a fresh Properties copy with every value as a class name, so changing it does not
   * alter the manager.
   */
  public Properties getProperties(ASN1ObjectID oid) {
    Hashtable class_props = getMappings(oid);
    Properties props = new Properties();

    for (Enumeration e = class_props.keys(); e.hasMoreElements();) {
      String prop = (String) e.nextElement();
      Object v = class_props.get(prop);
      props.put(prop, v instanceof String ? v : ((Class) v).getName());
    }

    return props;
  }

  /**
   * A child returns its own table if present, otherwise the parent's, without copying it locally;
   * a root creates, stores and fills a table on first request, so an OID that mapTable does not
   * know gets an empty table rather than null.
   */
  public Hashtable getMappings(ASN1ObjectID oid) {
    Hashtable table = (Hashtable) oidmap.get(oid);

    if (table == null && parent != null) {
      table = parent.getMappings(oid);
    } else if (table == null && parent == null) {
      table = new Hashtable();
      // The table is stored before mapTable fills it, so the map already holds the table object
      // that is filled in place.
      oidmap.put(oid, table);
      mapTable(oid, table);
      table = (Hashtable) oidmap.get(oid);
    }

    return table;
  }

  /** sets a property as a String
   *
   *
   * @param oid to which property is related.
   * @param property being set.
   * @param value as String
   * @returns old value as a String.
   */
  public String setProperty(ASN1ObjectID oid, String property, String value) {
    // Attribute type names are kept out of the default and parent machinery: the name is
    // registered for both directions of lookup and stored only in this manager's own table.
    if (property.equals("attributeTypeName")) {
      setAttributeTypeName(value, oid);
      // Read straight from oidmap so no defaults are filled and no parent is consulted for this
      // entry.
      Hashtable table = (Hashtable) oidmap.get(oid);
      if (table == null) {
        table = new Hashtable();
        oidmap.put(oid, table);
      }
      return (String) table.put(property, value);
    }

    // A root goes through getMappings, which creates and fills the table with defaults first; a
    // child writes only to its own table, never into the parent's shared table.
    Hashtable table = parent == null ? getMappings(oid) : (Hashtable) oidmap.get(oid);
    // Only a child can reach here with null, when it has no local table for the OID yet.
    if (table == null) {
      table = new Hashtable();
      setMappings(oid, table);
    }
    // A Class previously stored is returned as its name, so the caller always receives a String or
    // null.
    Object old = table.put(property, value);

    if (old == null) {
      return null;
    }
    if (old instanceof String) {
      return (String) old;
    } else {
      return ((Class) old).getName();
    }
  }

  /** sets a property as a Class
   *
   *
   * @param oid to which property is related.
   * @param property being set.
   * @param value as Class
   * @returns old value as a Class.
   */
  public Class setMapping(ASN1ObjectID oid, String property, Class value) {
    // Same table selection as setProperty: root tables get defaults first, child writes stay
    // local.
    Hashtable table = parent == null ? getMappings(oid) : (Hashtable) oidmap.get(oid);
    if (table == null) {
      table = new Hashtable();
      setMappings(oid, table);
    }
    Object old = table.put(property, value);

    if (old == null) {
      return null;
    }
    // A String set through setProperty is resolved with Class.forName; an unknown name becomes a
    // RuntimeException after the new value has already been stored.
    if (old instanceof String) {
      try {
        return Class.forName((String) old);
      } catch (ClassNotFoundException oe) {
        throw new RuntimeException(oe.toString());
      }
    } else {
      return (Class) old;
    }
  }

  public String getProperty(ASN1ObjectID oid, String property) {
    // Reads only this manager's own table, matching where setProperty stores this property; an OID
    // with no local table yields null.
    if (property.equals("attributeTypeName")) {
      Hashtable table = (Hashtable) oidmap.get(oid);
      if (table == null) {
        return null;
      }
      return (String) table.get(property);
    }
    // For a child with no local table this is the parent's table.
    Hashtable table = getMappings(oid);
    if (table == null) {
      return null;
    }

    Object mapping = table.get(property);
    // A missing key in a child is looked up again through the parent's full getProperty, so the
    // root's defaults can still supply it.
    if (mapping == null && parent != null) {
      return parent.getProperty(oid, property);
    } else if (mapping == null && parent == null) {
      // A root re-runs the defaults for this OID, which refills keys lost when setMappings or
      // setProperties replaced the table; mapTable never overwrites existing keys.
      mapTable(oid, table);
      mapping = table.get(property);
    }

    if (mapping == null) {
      return null;
    }

    if (mapping instanceof String) {
      return (String) mapping;
    } else {
      return ((Class) mapping).getName();
    }
  }

  /**
   * Resolves a property to a Class with the same child-to-parent fallback and root default refill
   * as getProperty.
   */
  public Class getMapping(ASN1ObjectID oid, String property) {
    Hashtable table = getMappings(oid);

    if (table == null) {
      return null;
    }
    Object mapping = table.get(property);

    if (mapping == null && parent != null) {
      return parent.getMapping(oid, property);
    } else if (mapping == null && parent == null) {
      mapTable(oid, table);
      mapping = table.get(property);
    }

    if (mapping == null) {
      return null;
    }

    if (mapping instanceof String) {
      try {
        // String values are resolved on each call; an unknown name raises RuntimeException.
        return Class.forName((String) mapping);
      } catch (ClassNotFoundException ce) {
        throw new RuntimeException(ce.toString());
      }
    } else {
      return (Class) mapping;
    }
  }

  /**
   * maps the attribute type name to the given object identifier.
   */
  public ASN1ObjectID setAttributeTypeName(String attTypeName,
    ASN1ObjectID oid) {
    // Example: registering "Email" stores OID to "Email" here and "EMAIL" to OID below, so
    // getAttributeType("email") finds it and getAttributeName returns "Email".
    attNamemap.put(oid, attTypeName);
    // Returns the OID previously bound to the upper-cased name, or null; an older name for the
    // same OID in attNamemap is simply overwritten.
    return (ASN1ObjectID) attTypemap.put(attTypeName.toUpperCase(), oid);
  }

  /**
   * obtains the ASN1ObjectID associated with the given attribute type
   * name, or null if the mapping has not been set.  A mapping can be
   * set via <CODE>setAttributeTypeName</CODE>.
   *
   * @param attTypeName the name of the attribute type, e.g. "CN".
   * @return the object identifier associated with the attribute type name, or
   *         null if no mapping exists.
   */
  public ASN1ObjectID getAttributeType(String attTypeName) {
    // Upper-casing the key makes the lookup case-insensitive, matching how setAttributeTypeName
    // stores names.
    ASN1ObjectID oid =
      (ASN1ObjectID) attTypemap.get(attTypeName.toUpperCase());

    // The parent is asked only when this manager has no entry, so a child can shadow a parent's
    // binding.
    if (oid == null && parent != null) {
      oid = parent.getAttributeType(attTypeName.toUpperCase());
    }

    return oid;
  }

  /**
   * obtains the name associated with the given object identifier,
   * or null if no name is associated.
   *
   * @param oid the <CODE>ASN1ObjectID</CODE> representing the oid
   * @return the name associated with the attribute type, or null if there
   *         is no name associated.
   */
  public String getAttributeName(ASN1ObjectID oid) {
    String name = (String) attNamemap.get(oid);

    // A child's own name for an OID takes precedence over the parent's.
    if (name == null && parent != null) {
      name = parent.getAttributeName(oid);
    }

    return name;
  }

  /**
   * loads additional class mappings for this OIDManager.
   * Each OID is on a line of its own, followed by java properties lines
   * mapping property names to class names; a '&' ends the properties
   * of that OID.  Lines starting with '#' or '!' are comments.
   *
   * @param is the input stream to load.
   * @throws IOException if malformed or if a read error occurs.
   * @throws NullPointerException if InputStream is null.
   */
  public void load(InputStream is) throws IOException {
    // Each pass reads one logical unit: blank space, a comment line, or an OID line together with
    // the property block that follows it.
    for (; ;) {
      int b;
      Properties props = null;

      if ((b = is.read()) == -1) {
        break;
      }

      // Leading whitespace before the next unit is skipped; reaching end of stream here ends the
      // load.
      while (Character.isWhitespace((char) b)) {
        if ((b = is.read()) == -1) {
          return;
        }
      }

      // A comment line is discarded up to the next line break or end of stream.
      if (b == '#' || b == '!') {
        do {
          b = is.read();
        } while (b != '\n' && b != '\r' && b != -1);
      } else {
        StringBuffer name = new StringBuffer();

        // Collects the rest of the line, including the first non-space byte already read, as the
        // OID text.
        do {
          name.append((char) b);
          b = is.read();
        } while (b != '\n' && b != '\r' && b != -1);

        String str = name.toString();
        if (str.length() > 0) {
          // The '&' that ends a property block is consumed by OIDManagerInputStream, so text
          // following it on the same line reaches this point as the next OID line; a stray leading
          // '&' is dropped too.
          if (str.charAt(0) == '&') {
            // skip a leading '&'
            str = str.substring(1);
          }
          try {
            // Example: "  1.2.840.113549.1.1.1  " is trimmed to "1.2.840.113549.1.1.1" before
            // parsing; a malformed OID is reported as an IOException.
            ASN1ObjectID oid = new ASN1ObjectID(rTrim(lTrim(str)));
            props = new Properties();
            // The wrapper makes Properties.load see end of stream at the next '&', so only this
            // OID's block is read and the outer loop resumes right after it.
            props.load((InputStream) new OIDManagerInputStream(this, is));
            // Replaces the OID's whole table with the loaded entries; an unknown class name aborts
            // the load with a RuntimeException.
            props = setProperties(oid, props);
          } catch (InvalidFormatException fe) {
            throw new IOException(fe.toString());
          }
        }
      }
    }
  }

  /**
   * Example: "  1.2.3" returns "1.2.3"; an empty or all-whitespace string returns "".
   */
  private static String lTrim(String str) {
    int i = 0;

    for (; i < str.length() && Character.isWhitespace(str.charAt(i)); i++) ;
    if (i < str.length()) {
      return str.substring(i);
    }
    return "";
  }

  /**
   * Example: "1.2.3 \t" returns "1.2.3"; an empty or all-whitespace string returns "".
   */
  private static String rTrim(String str) {
    int i = str.length();

    for (; i > 0 && Character.isWhitespace(str.charAt(i - 1)); i--) ;
    if (i > 0) {
      return str.substring(0, i);
    }
    return "";
  }

  /**
   * Registers the eight default attribute type names; lookups by these names are case-insensitive.
   */
  private void mapDefaults() {
    setAttributeTypeName("CN", PKIX.id_at_commonName);
    setAttributeTypeName("L", PKIX.id_at_localityName);
    setAttributeTypeName("ST", PKIX.id_at_stateOrProvinceName);
    setAttributeTypeName("O", PKIX.id_at_organizationName);
    setAttributeTypeName("OU", PKIX.id_at_organizationalUnitName);
    setAttributeTypeName("C", PKIX.id_at_countryName);
    setAttributeTypeName("Email", PKIX.emailAddress);
    setAttributeTypeName("DC", PKIX.id_domainComponent);
  }

  /**
   * Chooses the default filler by comparing the OID with each known algorithm, key and extension
   * identifier; an OID matching none leaves the table unchanged.
   */
  private void mapTable(ASN1ObjectID oid, Hashtable table) {
    if (oid.equals(AlgID.rsaEncryption.getOID()) ||
      oid.equals(AlgID.rsaWithOAEPEncoding.getOID())) {
      mapRSACipher(table);
    } else if (oid.equals(AlgID.md2WithRSAEncryption.getOID()) ||
      oid.equals(AlgID.md5WithRSAEncryption.getOID()) ||
      oid.equals(AlgID.sha_1WithRSAEncryption.getOID())) {
      mapRSASignature(table);
    } else if (oid.equals(AlgID.dsa.getOID()) ||
      oid.equals(AlgID.dsaOld.getOID())) {
      mapDSACipher(table);
    } else if (oid.equals(AlgID.dsaWithSHA1.getOID()) ||
      oid.equals(AlgID.dsaWithSHA.getOID()) ||
      oid.equals(AlgID.dsaWithSHA1Old.getOID())) {
      mapDSASignature(table);
    } else if (oid.equals(AlgID.dh.getOID())) {
      mapDHKeyAgreement(table);
    } else if (oid.equals(AlgID.dhKeyAgreement.getOID())) {
      mapDiffieHellman(table);
    } else if (oid.equals(AlgID.blowfishECB.getOID()) ||
      oid.equals(AlgID.blowfishCBC.getOID())) {
      mapBlowfish(table);
    } else if (oid.equals(AlgID.RC2_CBC.getOID())) {
      mapRC2(table);
    } else if (oid.equals(AlgID.RC4.getOID())) {
      mapRC4(table);
    } else if (oid.equals(AlgID.DES_EDE3_CBC.getOID()) ||
      oid.equals(AlgID.DES_EDE3_ECB.getOID())) {
      map3DES(table);
    } else if (oid.equals(AlgID.desCBC.getOID()) ||
      oid.equals(AlgID.desECB.getOID())) {
      mapDES(table);
    } else if (oid.equals(AlgID.aes128_ECB.getOID()) ||
      oid.equals(AlgID.aes128_CBC.getOID()) ||
      oid.equals(AlgID.aes192_ECB.getOID()) ||
      oid.equals(AlgID.aes192_CBC.getOID()) ||
      oid.equals(AlgID.aes256_ECB.getOID()) ||
      oid.equals(AlgID.aes256_CBC.getOID())) {
      mapAES(table);
    } else if (oid.equals(AlgID.md2.getOID())) {
      mapMD2(table);
    } else if (oid.equals(AlgID.md5.getOID())) {
      mapMD5(table);
    } else if (oid.equals(AlgID.sha_1.getOID()) ||
      oid.equals(AlgID.sha1.getOID()) ||
      oid.equals(AlgID.sha.getOID()) ||
      oid.equals(AlgID.sha_256.getOID()) ||
      oid.equals(AlgID.sha_384.getOID()) ||
      oid.equals(AlgID.sha_512.getOID())) {
      mapSHA(table);
    } else if (oid.equals(AlgID.hmacMD5.getOID()) ||
      oid.equals(AlgID.hmacSHA.getOID())) {
      mapHMAC(table);
    } else if (oid.equals(AlgID.PasswordBasedMac.getOID())) {
      mapBasedMACAlgorithms(table);
    } else if (oid.equals(cryptokiPrivateKey.getOID()) ||
      oid.equals(cryptokiPublicKey.getOID())) {
      mapCryptoki(table);
    } else if (oid.equals(PKIX.id_ce_subjectKeyIdentifier)) {
      mapX509SubjectKeyIDExtension(table);
    } else if (oid.equals(PKIX.id_ce_keyUsage)) {
      mapX509KeyUsageExtension(table);
    } else if (oid.equals(PKIX.id_ce_subjectAltName)) {
      mapX509SubjectAltNameExtension(table);
    } else if (oid.equals(PKIX.id_ce_issuerAltName)) {
      mapX509IssuerAltNameExtension(table);
    } else if (oid.equals(PKIX.id_ce_basicConstraints)) {
      mapX509BasicConstraintsExtension(table);
    } else if (oid.equals(PKIX.id_ce_cRLNumber)) {
      mapX509CRLNumberExtension(table);
    } else if (oid.equals(PKIX.id_ce_cRLReason)) {
      mapX509CRLReasonExtension(table);
    } else if (oid.equals(PKIX.id_ce_holdInstructionCode)) {
      mapX509CRLHoldInstructionExtension(table);
    } else if (oid.equals(PKIX.id_ce_invalidityDate)) {
      mapX509CRLInvalidityDateExtension(table);
    } else if (oid.equals(PKIX.id_ce_deltaCRLIndicator)) {
      mapX509DeltaCRLIndicatorExtension(table);
    } else if (oid.equals(PKIX.id_ce_issuingDistributionPoint)) {
      mapX509IssuingDistPointExtension(table);
    } else if (oid.equals(PKIX.id_ce_certificateIssuer)) {
      mapX509CRLCertificateIssuerExtension(table);
    } else if (oid.equals(PKIX.id_ce_nameConstraints)) {
      mapX509NameConstraintsExtension(table);
    } else if (oid.equals(PKIX.id_ce_certificatePolicies)) {
      mapX509CertificatePoliciesExtension(table);
    } else if (oid.equals(PKIX.id_ce_authorityKeyIdentifier)) {
      mapX509AuthorityKeyIDExtension(table);
    } else if (oid.equals(PKIX.id_ce_policyConstraints)) {
      mapX509PolicyConstraintsExtension(table);
    } else if (oid.equals(PKIX.id_ce_extKeyUsage)) {
      mapX509ExtKeyUsageExtension(table);
    } else if (oid.equals(PKIX.id_ce_cRLDistributionPoints)) {
      mapX509CRLDistPointExtension(table);
    } else if (oid.equals(PKIX.id_pe_authorityInfoAccess)) {
      mapX509AuthorityInfoAccessExtension(table);
    } else if (oid.equals(PKIX.id_netscape_ce_type)) {
      mapX509NetscapeCertTypeExtension(table);
    }
  }

  /**
   * Every filler below adds a default only for keys not already present, so entries set by callers
   * or by load always win and repeated calls change nothing.
   */
  private void mapRSACipher(Hashtable table) {
    // Each entry sits in its own try so that a class that cannot be loaded at run time leaves just
    // that key unset while the remaining keys are still filled.
    try {
      if (!table.containsKey("privateKey")) {
        table.put("privateKey", com.ixvetro.crypto.RSAPrivateKey.class);
      }
    } catch (Throwable t) {
    }

    try {
      if (!table.containsKey("publicKey")) {
        table.put("publicKey", com.ixvetro.crypto.RSAPublicKey.class);
      }
    } catch (Throwable t) {
    }

    try {
      if (!table.containsKey("cipher")) {
        table.put("cipher", com.ixvetro.crypto.RSApkcs1.class);
      }
      if (!table.containsKey("useCipher")) {
        table.put("useCipher", com.ixvetro.crypto.RSApkcs1.class);
      }
    } catch (Throwable t) {
    }

    try {
      if (!table.containsKey("useSignature")) {
        table.put("useSignature", com.ixvetro.crypto.RSAMDSignature.class);
      }
    } catch (Throwable t) {
    }

    try {
      if (!table.containsKey("keyPairGenerator")) {
        table.put("keyPairGenerator", com.ixvetro.crypto.RSAKeyPairGenerator.class);
      }
    } catch (Throwable t) {
    }
  }

  /**
   * Signature OIDs get only a "signature" entry; key classes are found under the encryption OIDs.
   */
  private void mapRSASignature(Hashtable table) {
    try {
      if (!table.containsKey("signature")) {
        table.put("signature", com.ixvetro.crypto.RSAMDSignature.class);
      }
    } catch (Throwable t) {
    }
  }

  /**
   * The same DSA class serves as "useSignature" here and as "signature" for the DSA signature
   * OIDs.
   */
  private void mapDSACipher(Hashtable table) {
    try {
      if (!table.containsKey("privateKey")) {
        table.put("privateKey", com.ixvetro.crypto.DSAPrivateKey.class);
      }
    } catch (Throwable t) {
    }

    try {
      if (!table.containsKey("publicKey")) {
        table.put("publicKey", com.ixvetro.crypto.DSAPublicKey.class);
      }
    } catch (Throwable t) {
    }

    try {
      if (!table.containsKey("useSignature")) {
        table.put("useSignature", com.ixvetro.crypto.DSA.class);
      }
    } catch (Throwable t) {
    }

    try {
      if (!table.containsKey("keyPairGenerator")) {
        table.put("keyPairGenerator", com.ixvetro.crypto.DSAKeyPairGenerator.class);
      }
    } catch (Throwable t) {
    }
  }

  private void mapDSASignature(Hashtable table) {
    try {
      if (!table.containsKey("signature")) {
        table.put("signature", com.ixvetro.crypto.DSA.class);
      }
    } catch (Throwable t) {
    }
  }

  /**
   * DHKeyAgreement is entered under both "useKeyAgreement" and "keyAgreement".
   */
  private void mapDHKeyAgreement(Hashtable table) {
    try {
      if (!table.containsKey("privateKey")) {
        table.put("privateKey", com.ixvetro.crypto.DHPrivateKey.class);
      }
    } catch (Throwable t) {
    }

    try {
      if (!table.containsKey("publicKey")) {
        table.put("publicKey", com.ixvetro.crypto.DHPublicKey.class);
      }
    } catch (Throwable t) {
    }

    try {
      if (!table.containsKey("useKeyAgreement")) {
        table.put("useKeyAgreement", com.ixvetro.crypto.DHKeyAgreement.class);
      }
    } catch (Throwable t) {
    }

    try {
      if (!table.containsKey("keyPairGenerator")) {
        table.put("keyPairGenerator", com.ixvetro.crypto.DHKeyPairGenerator.class);
      }
    } catch (Throwable t) {
    }

    try {
      if (!table.containsKey("keyAgreement")) {
        table.put("keyAgreement", com.ixvetro.crypto.DHKeyAgreement.class);
      }
    } catch (Throwable t) {
    }
  }

  private void mapDiffieHellman(Hashtable table) {
    try {
      if (!table.containsKey("cipher")) {
        table.put("cipher", com.ixvetro.crypto.DiffieHellman.class);
      }
    } catch (Throwable t) {
    }
  }

  /**
   * Shared by all symmetric cipher fillers, each of which calls it after setting "cipher".
   */
  private void mapSymmetricKeyGenerator(Hashtable table) {
    try {
      if (!table.containsKey("symmetricKeyGenerator")) {
        table.put("symmetricKeyGenerator", com.ixvetro.crypto.SymmetricKeyGenerator.class);
      }
    } catch (Throwable t) {
    }
  }

  /**
   * Both Blowfish modes share one table filler, so ECB and CBC OIDs get the same classes.
   */
  private void mapBlowfish(Hashtable table) {
    try {
      if (!table.containsKey("cipher")) {
        table.put("cipher", com.ixvetro.crypto.Blowfish.class);
      }
    } catch (Throwable t) {
    }

    mapSymmetricKeyGenerator(table);
  }

  private void mapRC2(Hashtable table) {
    try {
      if (!table.containsKey("cipher")) {
        table.put("cipher", com.ixvetro.crypto.RC2.class);
      }
    } catch (Throwable t) {
    }

    mapSymmetricKeyGenerator(table);
  }

  private void mapRC4(Hashtable table) {
    try {
      if (!table.containsKey("cipher")) {
        table.put("cipher", com.ixvetro.crypto.Arcfour.class);
      }
    } catch (Throwable t) {
    }

    mapSymmetricKeyGenerator(table);
  }

  private void map3DES(Hashtable table) {
    try {
      if (!table.containsKey("cipher")) {
        table.put("cipher", com.ixvetro.crypto.DES_EDE.class);
      }
    } catch (Throwable t) {
    }

    mapSymmetricKeyGenerator(table);
  }

  private void mapDES(Hashtable table) {
    try {
      if (!table.containsKey("cipher")) {
        table.put("cipher", com.ixvetro.crypto.DES.class);
      }
    } catch (Throwable t) {
    }

    mapSymmetricKeyGenerator(table);
  }

  private void mapAES(Hashtable table) {
    try {
      if (!table.containsKey("cipher")) {
        table.put("cipher", com.ixvetro.crypto.AES.class);
      }
    } catch (Throwable t) {
    }

    mapSymmetricKeyGenerator(table);
  }

  /**
   * MD2, MD5, SHA, HMAC and password-based MAC fillers all use the "messageDigest" key, each with
   * its own class.
   */
  private void mapMD2(Hashtable table) {
    try {
      if (!table.containsKey("messageDigest")) {
        table.put("messageDigest", com.ixvetro.crypto.MD2.class);
      }
    } catch (Throwable t) {
    }
  }

  private void mapMD5(Hashtable table) {
    try {
      if (!table.containsKey("messageDigest")) {
        table.put("messageDigest", com.ixvetro.crypto.MD5.class);
      }
    } catch (Throwable t) {
    }
  }

  /**
   * All six SHA variant OIDs map to the same SHA class.
   */
  private void mapSHA(Hashtable table) {
    try {
      if (!table.containsKey("messageDigest")) {
        table.put("messageDigest", com.ixvetro.crypto.SHA.class);
      }
    } catch (Throwable t) {

    }
  }

  private void mapHMAC(Hashtable table) {
    try {
      if (!table.containsKey("messageDigest")) {
        table.put("messageDigest", com.ixvetro.crypto.HMAC.class);
      }
    } catch (Throwable t) {
    }
  }

  private void mapBasedMACAlgorithms(Hashtable table) {
    try {
      if (!table.containsKey("messageDigest")) {
        table.put("messageDigest", com.ixvetro.crypto.PasswordBasedMAC.class);
      }
    } catch (Throwable t) {
    }
  }

  /**
   * The cryptoki classes are loaded by name and cached in the static fields; when loading fails,
   * loadClass throws NoClassDefFoundError, the catch leaves the key unset, the cache stays null,
   * and the next call tries again.
   */
  private void mapCryptoki(Hashtable table) {
    try {
      if (!table.containsKey("privateKey")) {
        table.put("privateKey", ckiPrivateKeyClass != null ? ckiPrivateKeyClass : (ckiPrivateKeyClass =
          loadClass("com.ixvetro.crypto.cryptoki.CkiPrivateKey")));
      }
    } catch (Throwable t) {
    }
    try {
      if (!table.containsKey("publicKey")) {
        table.put("publicKey", ckiPublicKeyClass != null ? ckiPublicKeyClass : (ckiPublicKeyClass =
          loadClass("com.ixvetro.crypto.cryptoki.CkiPublicKey")));
      }
    } catch (Throwable t) {
    }
    try {
      if (!table.containsKey("useSignature")) {
        table.put("useSignature", ckiSignatureClass != null ? ckiSignatureClass : (ckiSignatureClass = loadClass("com.ixvetro.crypto.cryptoki.CkiSignature")));
      }
    } catch (Throwable t) {
    }
    try {
      if (!table.containsKey("useCipher")) {
        // "useCipher" and "cipher" share ckiRSApkcs1Class, so whichever is filled first loads it
        // and the other reuses the cached Class.
        table.put("useCipher", ckiRSApkcs1Class != null ? ckiRSApkcs1Class :
          (ckiRSApkcs1Class = loadClass("com.ixvetro.crypto.cryptoki.CkiRSApkcs1")));
      }
    } catch (Throwable t) {
    }
    try {
      if (!table.containsKey("cipher")) {
        table.put("cipher", ckiRSApkcs1Class != null ? ckiRSApkcs1Class :
          (ckiRSApkcs1Class = loadClass("com.ixvetro.crypto.cryptoki.CkiRSApkcs1")));
      }
    } catch (Throwable t) {
    }
  }

  /**
   * Each X.509 extension OID gets a single "extension" entry naming its handler class.
   */
  private void mapX509SubjectKeyIDExtension(Hashtable table) {
    try {
      if (!table.containsKey("extension")) {
        table.put("extension", com.ixvetro.cert.extension.SubjectKeyIDExtension.class);
      }
    } catch (Throwable t) {
    }
  }

  private void mapX509KeyUsageExtension(Hashtable table) {
    try {
      if (!table.containsKey("extension")) {
        table.put("extension", com.ixvetro.cert.extension.KeyUsageExtension.class);
      }
    } catch (Throwable t) {
    }
  }

  private void mapX509SubjectAltNameExtension(Hashtable table) {
    try {
      if (!table.containsKey("extension")) {
        table.put("extension", com.ixvetro.cert.extension.SubjectAltNameExtension.class);
      }
    } catch (Throwable t) {
    }
  }

  private void mapX509IssuerAltNameExtension(Hashtable table) {
    try {
      if (!table.containsKey("extension")) {
        table.put("extension", com.ixvetro.cert.extension.IssuerAltNameExtension.class);
      }
    } catch (Throwable t) {
    }
  }

  private void mapX509BasicConstraintsExtension(Hashtable table) {
    try {
      if (!table.containsKey("extension")) {
        table.put("extension", com.ixvetro.cert.extension.BasicConstraintsExtension.class);
      }
    } catch (Throwable t) {
    }
  }

  private void mapX509CRLNumberExtension(Hashtable table) {
    try {
      if (!table.containsKey("extension")) {
        table.put("extension", com.ixvetro.cert.extension.CRLNumberExtension.class);
      }
    } catch (Throwable t) {
    }
  }

  private void mapX509CRLReasonExtension(Hashtable table) {
    try {
      if (!table.containsKey("extension")) {
        table.put("extension", com.ixvetro.cert.extension.CRLReasonExtension.class);
      }
    } catch (Throwable t) {
    }
  }

  private void mapX509CRLHoldInstructionExtension(Hashtable table) {
    try {
      if (!table.containsKey("extension")) {
        table.put("extension", com.ixvetro.cert.extension.CRLHoldInstructionExtension.class);
      }
    } catch (Throwable t) {
    }
  }

  private void mapX509CRLInvalidityDateExtension(Hashtable table) {
    try {
      if (!table.containsKey("extension")) {
        table.put("extension", com.ixvetro.cert.extension.CRLInvalidityDateExtension.class);
      }
    } catch (Throwable t) {
    }
  }

  private void mapX509DeltaCRLIndicatorExtension(Hashtable table) {
    try {
      if (!table.containsKey("extension")) {
        table.put("extension", com.ixvetro.cert.extension.DeltaCRLIndicatorExtension.class);
      }
    } catch (Throwable t) {
    }
  }

  private void mapX509IssuingDistPointExtension(Hashtable table) {
    try {
      if (!table.containsKey("extension")) {
        table.put("extension", com.ixvetro.cert.extension.IssuingDistPointExtension.class);
      }
    } catch (Throwable t) {
    }
  }

  private void mapX509CRLCertificateIssuerExtension(Hashtable table) {
    try {
      if (!table.containsKey("extension")) {
        table.put("extension", com.ixvetro.cert.extension.CRLCertificateIssuerExtension.class);
      }
    } catch (Throwable t) {
    }
  }

  private void mapX509NameConstraintsExtension(Hashtable table) {
    try {
      if (!table.containsKey("extension")) {
        table.put("extension", com.ixvetro.cert.extension.NameConstraintsExtension.class);
      }
    } catch (Throwable t) {
    }
  }

  private void mapX509CertificatePoliciesExtension(Hashtable table) {
    try {
      if (!table.containsKey("extension")) {
        table.put("extension", com.ixvetro.cert.extension.CertificatePoliciesExtension.class);
      }
    } catch (Throwable t) {
    }
  }

  private void mapX509AuthorityKeyIDExtension(Hashtable table) {
    try {
      if (!table.containsKey("extension")) {
        table.put("extension", com.ixvetro.cert.extension.AuthorityKeyIDExtension.class);
      }
    } catch (Throwable t) {
    }
  }

  private void mapX509PolicyConstraintsExtension(Hashtable table) {
    try {
      if (!table.containsKey("extension")) {
        table.put("extension", com.ixvetro.cert.extension.PolicyConstraintsExtension.class);
      }
    } catch (Throwable t) {
    }
  }

  private void mapX509ExtKeyUsageExtension(Hashtable table) {
    try {
      if (!table.containsKey("extension")) {
        table.put("extension", com.ixvetro.cert.extension.ExtKeyUsageExtension.class);
      }
    } catch (Throwable t) {
    }
  }

  private void mapX509CRLDistPointExtension(Hashtable table) {
    try {
      if (!table.containsKey("extension")) {
        table.put("extension", com.ixvetro.cert.extension.CRLDistPointExtension.class);
      }
    } catch (Throwable t) {
    }
  }

  private void mapX509AuthorityInfoAccessExtension(Hashtable table) {
    try {
      if (!table.containsKey("extension")) {
        table.put("extension", com.ixvetro.cert.extension.AuthorityInfoAccessExtension.class);
      }
    } catch (Throwable t) {
    }
  }

  private void mapX509NetscapeCertTypeExtension(Hashtable table) {
    try {
      if (!table.containsKey("extension")) {
        table.put("extension", com.ixvetro.cert.extension.NetscapeCertTypeExtension.class);
      }
    } catch (Throwable t) {
    }
  }

  /**
   * Turns a checked ClassNotFoundException into an unchecked NoClassDefFoundError so it can be
   * thrown from inside an expression and caught by the Throwable handlers in mapCryptoki.
   */
  static Class loadClass(String className) {
    try {
      return (Class.forName(className));
    } catch (ClassNotFoundException cnfe) {
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }

  /**
   * Wraps the load stream so that the next unquoted '&' looks like end of stream to
   * Properties.load, ending one OID's property block.
   */
  private static class OIDManagerInputStream extends FilterInputStream {

    /**
     * True from a '#' or '!' until the next line break, so an '&' inside such a comment does not
     * end the block.
     */
    private boolean comment;
    private final OIDManager manager;
    /**
     * Once set, every later read returns -1 without touching the underlying stream, so nothing
     * past the '&' is consumed.
     */
    private boolean atEOF;

    public OIDManagerInputStream(OIDManager manager, InputStream is) {
      super(is);
      this.manager = manager;
      comment = false;
      atEOF = false;
    }

    public int read() throws IOException {
      int b;

      // Reads one byte at a time from the wrapped stream so the outer parser resumes exactly after
      // the '&'.
      if (atEOF || (b = in.read()) == -1) {
        return -1;
      }

      if (comment) {
        if (b == '\r' || b == '\n') {
          comment = false;
        }
      } else {
        // A '#' or '!' anywhere outside a comment starts one, even mid-line, so an '&' after it on
        // that line is treated as plain text.
        if (b == '#' || b == '!') {
          comment = true;
        } else if (b == '&') {
          // '&' ends the properties of the current OID
          atEOF = true;
        }
      }

      return atEOF ? -1 : b;
    }

    /**
     * Reads through the single-byte read so the '&' check applies to bulk reads too; example: for
     * "a=b&" it returns 3 bytes, and the next call returns -1.
     */
    public int read(byte[] buf, int off, int len) throws IOException {
      int count, b = -1;
      for (count = 0; count < len && (b = read()) != -1; count++) {
        buf[off + count] = (byte) b;
      }

      // End of stream is reported only when no byte was copied; a partial fill returns its count.
      return count == 0 && b == -1 ? -1 : count;
    }
  }
}
