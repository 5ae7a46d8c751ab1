/*
 * Stand-in for the application server's hex dump helper.
 */
package oracle.oc4j.util;

public class HexDisplay
{
  public static String format(byte[] data)
  {
    StringBuffer result = new StringBuffer(data.length * 3);
    for (int i = 0; i < data.length; i++)
    {
      if (i > 0)
        result.append(i % 16 == 0 ? '\n' : ' ');
      result.append(Character.forDigit((data[i] >> 4) & 0xf, 16)).append(Character.forDigit(data[i] & 0xf, 16));
    }
    return result.toString();
  }
}
