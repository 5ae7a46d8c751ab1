/*
 * Stand-in for the application server's HTTP cookie: name and value from a Set-Cookie header.
 */
package com.dorbevel.net.http;

public class Cookie
{
  private final String m_name;
  private final String m_value;

  public Cookie(String name, String value)
  {
    m_name = name;
    m_value = value;
  }

  /** Adds the cookie a Set-Cookie header sets to the given ones, replacing one of that name. */
  public static Cookie[] parse(Cookie[] cookies, String header)
  {
    String pair = header.split(";", 2)[0];
    int equals = pair.indexOf('=');
    if (equals <= 0)
      return cookies;
    Cookie cookie = new Cookie(pair.substring(0, equals).trim(), pair.substring(equals + 1).trim());
    for (int i = 0; i < cookies.length; i++)
    {
      if (cookies[i].m_name.equals(cookie.m_name))
      {
        cookies[i] = cookie;
        return cookies;
      }
    }
    Cookie[] result = new Cookie[cookies.length + 1];
    System.arraycopy(cookies, 0, result, 0, cookies.length);
    result[cookies.length] = cookie;
    return result;
  }

  public String getName()
  {
    return m_name;
  }

  public String toExternalForm()
  {
    return m_name + "=" + m_value;
  }
}
