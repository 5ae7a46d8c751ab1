package com.dorbevel.util;

/**
 * String helpers.
 */
public class StringUtils
{
  /** Replaces every occurrence of the character with the text. */
  public static String replace(String string, char c, String replacement)
  {
    if (string == null || string.indexOf(c) < 0)
      return string;
    StringBuffer result = new StringBuffer(string.length() + 16);
    for (int i = 0; i < string.length(); i++)
    {
      char current = string.charAt(i);
      if (current == c)
        result.append(replacement);
      else
        result.append(current);
    }
    return result.toString();
  }
}
