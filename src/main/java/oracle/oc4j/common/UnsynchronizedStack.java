package oracle.oc4j.common;

import java.util.ArrayList;
import java.util.EmptyStackException;

/**
 * A stack without locking, for state kept by one thread.
 */
public class UnsynchronizedStack
{
  private final ArrayList m_items = new ArrayList();

  public void push_2(Object item)
  {
    m_items.add(item);
  }

  public Object pop()
  {
    if (m_items.isEmpty())
      throw new EmptyStackException();
    return m_items.remove(m_items.size() - 1);
  }

  public Object peek()
  {
    if (m_items.isEmpty())
      throw new EmptyStackException();
    return m_items.get(m_items.size() - 1);
  }

  public int size()
  {
    return m_items.size();
  }
}
