/*
 * Stand-in for the application server's list of named parameters as an HTTP authentication
 * header carries them: name="value" pairs separated by commas, after an optional scheme word.
 * Byte values are carried Base64 encoded.
 */
package oracle.oc4j.util;

import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class NamedParameterList
{
  private final LinkedHashMap m_values = new LinkedHashMap();

  public static NamedParameterList create()
  {
    return new NamedParameterList();
  }

  public static NamedParameterList parse(String header)
  {
    NamedParameterList result = new NamedParameterList();
    String text = header.trim();
    int space = text.indexOf(' ');
    int equals = text.indexOf('=');
    if (space > 0 && (equals < 0 || space < equals))
      text = text.substring(space + 1);
    String[] pairs = text.split(",");
    for (int i = 0; i < pairs.length; i++)
    {
      int eq = pairs[i].indexOf('=');
      if (eq <= 0)
        continue;
      String value = pairs[i].substring(eq + 1).trim();
      if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\""))
        value = value.substring(1, value.length() - 1);
      result.m_values.put(pairs[i].substring(0, eq).trim(), value);
    }
    return result;
  }

  public void put(String name, String value)
  {
    m_values.put(name, value);
  }

  public void put(String name, byte[] value)
  {
    m_values.put(name, Base64.getEncoder().encodeToString(value));
  }

  public String get(String name)
  {
    return (String) m_values.get(name);
  }

  public byte[] getBase64Decoded(String name)
  {
    String value = get(name);
    return value == null ? null : Base64.getDecoder().decode(value);
  }

  public String toString()
  {
    StringBuffer result = new StringBuffer();
    for (Iterator i = m_values.entrySet().iterator(); i.hasNext();)
    {
      Map.Entry entry = (Map.Entry) i.next();
      result.append(entry.getKey()).append("=\"").append(entry.getValue()).append('"');
      if (i.hasNext())
        result.append(", ");
    }
    return result.toString();
  }
}
