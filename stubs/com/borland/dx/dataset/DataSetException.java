/*
 * Stand-in for the outside data-set library's exception: an error code, a message and a chain of
 * causes. Unchecked here, so callers may catch it around any data-set call.
 */
package com.borland.dx.dataset;

import com.borland.jb.util.ChainedException;
import com.borland.jb.util.ExceptionChain;

public class DataSetException extends RuntimeException implements ChainedException {
  public static final int GENERIC_ERROR = 1;
  public static final int UNKNOWN_COLUMN_NAME = 2;
  public static final int INVALID_FORMAT = 3;
  public static final int NOT_OPEN = 4;
  public static final int READ_ONLY = 5;
  public static final int REQUIRED_VALUE = 6;
  public static final int DUPLICATE_KEY = 7;
  public static final int SQL_ERROR = 8;
  public static final int IO_ERROR = 47;
  /** The store asks for a user name and password it was not given, or refuses them. */
  public static final int INVALID_PASSWORD = 2030;

  private final int errorCode;
  private ExceptionChain chain;

  public DataSetException(String message) {
    this(GENERIC_ERROR, message);
  }

  public DataSetException(int errorCode, String message) {
    super(message);
    this.errorCode = errorCode;
  }

  public DataSetException(int errorCode, String message, Throwable cause) {
    super(message, cause);
    this.errorCode = errorCode;
    if (cause != null) {
      chain = new ExceptionChain();
      chain.append(cause);
    }
  }

  public int getErrorCode() {
    return errorCode;
  }

  public ExceptionChain getExceptionChain() {
    return chain;
  }

  public void appendException(Throwable t) {
    if (chain == null)
      chain = new ExceptionChain();
    chain.append(t);
  }

  public static void throwException(int errorCode, String message) {
    throw new DataSetException(errorCode, message);
  }

  public static void throwException(int errorCode, Throwable cause) {
    throw new DataSetException(errorCode, cause.getMessage() == null ? cause.toString() : cause.getMessage(), cause);
  }

  public static void throwException(int errorCode, String message, Throwable cause) {
    throw new DataSetException(errorCode, message, cause);
  }

  /** Rethrows a DataSetException as is, wraps anything else. */
  public static void throwExceptionChain(Throwable t) {
    if (t instanceof DataSetException)
      throw (DataSetException)t;
    throw new DataSetException(t instanceof java.sql.SQLException ? SQL_ERROR : GENERIC_ERROR,
        t.getMessage() == null ? t.toString() : t.getMessage(), t);
  }
}
