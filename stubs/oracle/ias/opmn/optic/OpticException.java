/*
 * Stand-in for the process manager client's error.
 */
package oracle.ias.opmn.optic;

public class OpticException extends Exception
{
  public OpticException(String message)
  {
    super(message);
  }
}
