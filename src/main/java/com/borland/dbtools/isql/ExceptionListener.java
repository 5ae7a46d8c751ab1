/*
 * Callback that receives a Throwable raised while statements run.
 */
package com.borland.dbtools.isql;

/**
 * ExceptionListener: A listener used to pass exceptions thrown by statements.
 */
public interface ExceptionListener
{
  void exceptionHappened(Throwable ex);
}
