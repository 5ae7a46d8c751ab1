/*
 * Appends every chunk written to this Writer onto a Swing text area; flush and close do nothing,
 * and outputArea must be set before the first write.
 */
package com.borland.dbtools.console;

import java.io.IOException;
import java.io.Writer;

import javax.swing.JTextArea;

class TextAreaWriter extends Writer
{
  JTextArea outputArea;

  public void close()
    throws IOException
  {
  }

  public void flush()
    throws IOException
  {
  }

  public void write(char[] cbuf,
                    int off,
                    int len)
    throws IOException
  {
    outputArea.append(new String(cbuf, off, len));
  }
}
