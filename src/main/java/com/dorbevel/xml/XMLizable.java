package com.dorbevel.xml;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * Something that writes itself as XML.
 */
public interface XMLizable
{
  void writeXML(PrintWriter out, String indention) throws IOException;
}
