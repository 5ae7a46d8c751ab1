package oracle.oc4j.naming;

import javax.naming.CompositeName;
import javax.naming.InvalidNameException;

/**
 * A name given as a string whose components are separated by '/'.
 */
public class SimpleName extends CompositeName
{
  public SimpleName(String name)
  {
    super();
    try
    {
      if (name.length() > 0)
        addAll(new CompositeName(name));
    }
    catch (InvalidNameException e)
    {
      throw new IllegalArgumentException(e.getMessage());
    }
  }
}
