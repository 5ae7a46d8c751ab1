package com.dorbevel.server.rmi;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * The object stream an ORMI connection writes its messages on.
 */
public class RMIOutputStream extends ObjectOutputStream
{
  public RMIOutputStream(OutputStream out) throws IOException
  {
    super(out);
  }
}
