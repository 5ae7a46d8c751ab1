/*
 * Stand-in for the process manager client's host names: the local and the request-scoped
 * process manager.
 */
package oracle.ias.opmn.optic;

public class OpmnHostPort
{
  public static final String LOCAL = "localhost";
  public static final String REQUEST = "request";
}
