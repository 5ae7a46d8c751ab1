/*
 * Carries a numeric error code and optional detail text for token-format failures; getMessage maps
 * the code to a localized bundle string and appends the detail in parentheses. Constructors given
 * only a cause or message keep ERROR_UNKNOWN_ERROR.
 */
package oracle.security.jazn.sso;

import oracle.security.jazn.resources.FrameworkResourceBundle;

public class SSOTokenFormatException extends Exception {

  /**
   * Each code is an index into s_errMsgs, so codes must stay within 0 to 5 and both lists must
   * keep the same order.
   */
  public static final int ERROR_UNKNOWN_ERROR        = 0;
  public static final int ERROR_INVALID_FORMAT       = 1;
  public static final int ERROR_INVALID_VERSION      = 2;
  public static final int ERROR_INVALID_SIGNATURE    = 3;
  public static final int ERROR_ENCODING             = 4;
  public static final int ERROR_CIPHER_CREATE        = 5;

  protected int _errCode = ERROR_UNKNOWN_ERROR;
  protected String _errMsg;
  private static final FrameworkResourceBundle _bundle = 
          FrameworkResourceBundle.getResourceBundle();

  // matching resource bundle string
  private static String[] s_errMsgs = {
    "JSSO_GENERIC_ERROR",
    "JSSO_TFE_INVALID_FORMAT",
    "JSSO_TFE_INVALID_VERSION",
    "JSSO_TFE_INVALID_SIGNATURE",
    "JSSO_TFE_ENCODING_ERROR",
    "JSSO_TFE_CIPHER_CREATE"
  };
  
  public SSOTokenFormatException (int errCode) {
    super();
    _errCode = errCode;
  }

  public SSOTokenFormatException (int errCode, String message) {
    super();
    _errCode = errCode;
    _errMsg = message;
  }
  
  public SSOTokenFormatException (Throwable cause, int errCode) {
    super(cause);
    _errCode = errCode;
  }

  public SSOTokenFormatException (Throwable cause, String message) {
    super(cause);
    _errMsg = message;
  }
  
  public SSOTokenFormatException (Throwable cause) {
    super(cause);
  }

  public int getErrCode() {
    return _errCode;
  }

  public String getMessage() {

    // For example, code 1 with detail "x" gives the bundle text for JSSO_TFE_INVALID_FORMAT plus "
    // (x)"; with no detail the suffix reads " (null)".
    String errMsg = _bundle.getString(s_errMsgs[_errCode])
                            + " (" + _errMsg + ")";

    return errMsg;
  }
}
