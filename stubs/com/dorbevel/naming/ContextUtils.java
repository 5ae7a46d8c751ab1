/*
 * Stand-in for the application server's naming helpers: the file a file-system context
 * stands for, named by its provider URL (a file: URL); null for other contexts.
 */
package com.dorbevel.naming;

import java.io.File;
import java.io.IOException;
import java.net.URI;

import javax.naming.Context;
import javax.naming.NamingException;

public class ContextUtils
{
  public static File getFile(Context context, boolean create) throws IOException
  {
    Object url;
    try
    {
      url = context.getEnvironment().get(Context.PROVIDER_URL);
    }
    catch (NamingException e)
    {
      throw new IOException(e.getMessage());
    }
    if (url == null || !url.toString().startsWith("file:"))
      return null;
    File file = new File(URI.create(url.toString()));
    if (create && !file.exists())
      file.createNewFile();
    return file;
  }
}
