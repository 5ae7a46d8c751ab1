/* Stand-in for the outside utility library's interface of exceptions that carry a chain of causes. */
package com.borland.jb.util;

public interface ChainedException {
  ExceptionChain getExceptionChain();
}
