/*
 * Stand-in for the process manager client's character buffer.
 */
package oracle.ias.opmn.optic;

public class CharBuf
{
  private final StringBuffer m_text = new StringBuffer();

  public CharBuf(String text)
  {
    m_text.append(text);
  }

  public String toString()
  {
    return m_text.toString();
  }
}
