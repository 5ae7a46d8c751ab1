/*
 * Unchecked error type for the metadata package, carrying an integer error code and an optional
 * ExceptionChain of causes. The printStackTrace overrides print a bundled header with the class
 * name and the code modulo 1000, then the normal trace, then the chained causes under a bundled
 * label. Constructors that take only a message or wrap an Exception set code 2.
 */
package com.borland.dbtools.metadata;

import com.borland.jb.util.ChainedException;
import com.borland.jb.util.ExceptionChain;

import java.io.PrintStream;
import java.io.PrintWriter;

public class MetaDataException extends RuntimeException
  implements ChainedException
{
  protected ExceptionChain exceptionChain;
  protected int errorCode;

  public ExceptionChain getExceptionChain()
  {
    return exceptionChain;
  }

  public int getErrorCode()
  {
    return errorCode;
  }

  /**
   * Goes through the PrintStream overload, so the header and the chain also reach System.err.
   */
  public void printStackTrace()
  {
    printStackTrace(System.err);
  }

  public void printStackTrace(PrintWriter printwriter)
  {
    // Only the last three digits are shown; e.g. code 1042 prints as 42.
    printwriter.println(Res.bundle.format(40, getClass().getName(), Integer.toString(getErrorCode() % 1000)));
    super.printStackTrace(printwriter);
    if(exceptionChain != null)
    {
      printwriter.println(Res.bundle.getString(29));
      exceptionChain.printStackTrace(printwriter);
    }
  }

  public void printStackTrace(PrintStream printstream)
  {
    printstream.println(Res.bundle.format(40, getClass().getName(), Integer.toString(getErrorCode() % 1000)));
    super.printStackTrace(printstream);
    if(exceptionChain != null)
    {
      printstream.println(Res.bundle.getString(29));
      exceptionChain.printStackTrace(printstream);
    }
  }

  private static final void throwError(int i, String s)
  {
    throw new MetaDataException(i, s);
  }

  public MetaDataException(int i, String s)
  {
    super(s);
    errorCode = i;
  }

  /**
   * Takes the wrapped exception's message as its own and records the exception as the first chain
   * entry.
   */
  public MetaDataException(Exception exception)
  {
    super(exception.getMessage());
    errorCode = 2;
    exceptionChain = new ExceptionChain();
    exceptionChain.append(exception);
  }

  public MetaDataException(String s)
  {
    super(s);
    errorCode = 2;
  }

  public MetaDataException(int i, String s, Throwable throwable)
  {
    this(i, s);
    exceptionChain = new ExceptionChain();
    exceptionChain.append(throwable);
  }

  public MetaDataException(int i, String s, ExceptionChain exceptionchain)
  {
    this(i, s);
    exceptionChain = exceptionchain;
  }

  private static final void throwError(int i, String s, ExceptionChain exceptionchain)
  {
    throw new MetaDataException(i, s, exceptionchain);
  }

  private static final void throwError(int i, String s, Throwable throwable)
  {
    throw new MetaDataException(i, s, throwable);
  }

  /**
   * Reuses the exception's message and chains the exception itself.
   */
  private static final void throwError(int i, Exception exception)
  {
    throwError(i, exception.getMessage(), exception);
  }

  private static final void throwBundledError(Throwable throwable)
  {
    throwError(1, Res.bundle.getString(24), throwable);
  }
}
