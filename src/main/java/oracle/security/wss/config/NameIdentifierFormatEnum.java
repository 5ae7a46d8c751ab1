/*
 * Type-safe enumeration of four name identifier formats, each a single instance whose constructor
 * records it in a shared string-keyed map. fromValue and fromString look instances up in that map,
 * while getEnumValues exposes the raw strings in declaration order.
 */
package oracle.security.wss.config;

import java.util.HashMap;
import java.util.Map;

public class NameIdentifierFormatEnum {
  /**
   * Must stay above the constants: static fields initialize in textual order, and each constructor
   * writes into this map, so moving it below them would throw NullPointerException during class
   * loading.
   */
  private static final Map valueMap =
    new HashMap();
  public static final String _UNSPECIFIED = "UNSPECIFIED"; // No I18N
  public static final NameIdentifierFormatEnum UNSPECIFIED =
    new NameIdentifierFormatEnum("UNSPECIFIED"); // No I18N
  public static final String _EMAIL = "EMAIL"; // No I18N
  public static final NameIdentifierFormatEnum EMAIL =
    new NameIdentifierFormatEnum("EMAIL"); // No I18N
  public static final String _X509_SUBJECT_NAME = "X509-SUBJECT-NAME"; // No I18N
  public static final NameIdentifierFormatEnum X509_SUBJECT_NAME =
    new NameIdentifierFormatEnum("X509-SUBJECT-NAME"); // No I18N
  public static final String _WINDOWS_DOMAIN_NAME = "WINDOWS-DOMAIN-NAME"; // No I18N
  public static final NameIdentifierFormatEnum WINDOWS_DOMAIN_NAME =
    new NameIdentifierFormatEnum("WINDOWS-DOMAIN-NAME"); // No I18N
  private static String[] _enumValues =
    new String[] {_UNSPECIFIED, _EMAIL, _X509_SUBJECT_NAME, _WINDOWS_DOMAIN_NAME,};
  private final String value;

  protected NameIdentifierFormatEnum(String v) {
    value = v;
    valueMap.put(v, this);
  }

  public String toString() {
    return value;
  }

  public String getValue() {
    return value;
  }

  /**
   * Final and inherited from Object, so two instances are equal only when they are the same
   * object.
   */
  public final int hashCode() {
    return super.hashCode();
  }

  public final boolean equals(Object o) {
    return super.equals(o);
  }

  public static NameIdentifierFormatEnum fromValue(String value) {
    NameIdentifierFormatEnum constant =
      (NameIdentifierFormatEnum) valueMap.get(value);
    // An unknown string, a case mismatch such as "email", or null finds no entry and throws.
    if (constant == null)
      throw new java.lang.IllegalArgumentException();
    return constant;
  }

  public static NameIdentifierFormatEnum fromString(String str) {
    return fromValue(str);
  }

  public static String[] getEnumValues() {
    return _enumValues;
  }
}
