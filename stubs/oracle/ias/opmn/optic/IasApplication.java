/*
 * Stand-in for an application the process manager reports for a process.
 */
package oracle.ias.opmn.optic;

public class IasApplication
{
  private final String m_name;

  public IasApplication(String name)
  {
    m_name = name;
  }

  public String getName()
  {
    return m_name;
  }
}
