/*
 * Carries an integer error code that selects a message key, and getMessage resolves that key
 * through the shared framework resource bundle. Constructors without a code keep
 * ERROR_UNKNOWN_ERROR.
 */
package oracle.security.jazn.sso.util;

import oracle.security.jazn.resources.FrameworkResourceBundle;

public class InvalidKeyTypeException extends Exception
{
  public static final int ERROR_UNKNOWN_ERROR =  0;
  public static final int ERROR_KEYTYPE_NOTFOUND   =  1;
  public static final int ERROR_KEYTYPE_MISMATCH   =  2;

  protected int _errCode = ERROR_UNKNOWN_ERROR;

  private static final FrameworkResourceBundle _bundle =
     FrameworkResourceBundle.getResourceBundle();

  /**
   * Each entry's index equals its error-code constant, so entries must stay in the constants'
   * order.
   */
  private static String[] s_errMsgs  =
  {
    "JSSO_GENERIC_ERROR",                        // ERROR_UNKNOWN_ERROR
    "JSSO_IKTE_KEYTYPE_NOTFOUND",                // ERROR_KEYTYPE_NOTFOUND
    "JSSO_IKTE_KEYTYPE_MISMATCH",                // ERROR_KEYTYPE_MISMATCH
  };

  public InvalidKeyTypeException()
  {
  }

  public InvalidKeyTypeException(int errCode)
  {
    _errCode = errCode;
  }

  public InvalidKeyTypeException(Throwable cause, int errCode)
  {
    super(cause);
    _errCode = errCode;
  }

  public InvalidKeyTypeException(Throwable cause)
  {
    super(cause);
  }

  public int getErrCode()
  {
    return _errCode;
  }

  public String getMessage()
  {
    // _errCode indexes s_errMsgs directly, so it must be 0, 1 or 2.
    return _bundle.getString(s_errMsgs[_errCode]);
  }
}
