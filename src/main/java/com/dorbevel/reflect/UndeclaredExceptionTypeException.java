package com.dorbevel.reflect;

/**
 * A checked exception thrown through a proxy method that does not declare it.
 */
public class UndeclaredExceptionTypeException extends RuntimeException
{
  public UndeclaredExceptionTypeException(String type, Throwable cause)
  {
    super(type, cause);
  }
}
