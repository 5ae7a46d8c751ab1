package com.dorbevel.util;

import java.io.IOException;

/**
 * A configuration that is read from a source, can be reread when the source changed and
 * written back to it.
 */
public interface Config
{
  boolean isUpdated();

  void update() throws InstantiationException;

  void store() throws IOException;
}
