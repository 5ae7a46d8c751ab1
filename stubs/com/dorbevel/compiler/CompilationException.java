/*
 * Stand-in for the application server's compiler error.
 */
package com.dorbevel.compiler;

public class CompilationException extends Exception
{
  public CompilationException(String message)
  {
    super(message);
  }
}
