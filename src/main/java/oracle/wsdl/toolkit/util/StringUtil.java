package oracle.wsdl.toolkit.util;

/**
 * String helpers of the code generators.
 */
public class StringUtil {

  /** "name" to "Name" */
  public static String firstCharToUpper(String s) {
    if (s == null || s.length() == 0) {
      return s;
    }
    return Character.toUpperCase(s.charAt(0)) + s.substring(1);
  }
}
