/*
 * Type-safe enumeration of the two password types, PLAINTEXT and DIGEST, each registered at
 * construction in a map that fromValue and fromString search.
 */
package oracle.security.wss.config;

import java.util.HashMap;
import java.util.Map;

public class PasswordTypeEnum {
  private static final Map valueMap =
    new HashMap();
  private final String value;
  public static final String _PLAINTEXT = "PLAINTEXT"; // No I18N
  public static final PasswordTypeEnum PLAINTEXT =
    new PasswordTypeEnum("PLAINTEXT"); // No I18N
  public static final String _DIGEST = "DIGEST"; // No I18N
  public static final PasswordTypeEnum DIGEST =
    new PasswordTypeEnum("DIGEST"); // No I18N
  /**
   * Public and returned as is by getEnumValues, so any change to its elements is seen by every
   * later caller.
   */
  public static final String[] _enumValues =
    new String[]{ _PLAINTEXT, _DIGEST };

  protected PasswordTypeEnum(String v) {
    value = v;
    valueMap.put(v, this);
  }

  public String toString() {
    return value;
  }

  public String getValue() {
    return value;
  }

  public final int hashCode() {
    return super.hashCode();
  }

  public final boolean equals(Object o) {
    return super.equals(o);
  }

  public static PasswordTypeEnum fromValue(
 					String value) {
    PasswordTypeEnum constant =
      (PasswordTypeEnum) valueMap.get(value);
    // For example "DIGEST" returns the DIGEST instance, while "digest" or null throws
    // IllegalArgumentException.
    if (constant == null)
      throw new java.lang.IllegalArgumentException();
    return constant;
  }

  public static PasswordTypeEnum fromString( String str) {
    return fromValue(str);
  }

  public static String[] getEnumValues() {
    return _enumValues;
  }
}
