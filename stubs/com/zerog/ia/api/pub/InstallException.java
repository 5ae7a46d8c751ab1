/* Stand-in for the installer host's exception of a failed custom action. */
package com.zerog.ia.api.pub;

public class InstallException extends Exception {
  public InstallException() {}
  public InstallException(String message) { super(message); }
}
