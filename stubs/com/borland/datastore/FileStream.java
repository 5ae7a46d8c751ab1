/*
 * Stand-in for the store's file stream: a named blob in the store, read from the start and written
 * at its end; close writes what was written back to the store.
 */
package com.borland.datastore;

import java.io.ByteArrayOutputStream;

public class FileStream extends BlobStream {
  private final DataStoreConnection store;
  private final String name;
  private ByteArrayOutputStream out;

  FileStream(DataStoreConnection store, String name, byte[] data) {
    super(data);
    this.store = store;
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void write(byte[] b, int off, int len) {
    if (out == null) {
      out = new ByteArrayOutputStream();
      out.write(buf, 0, count);
    }
    out.write(b, off, len);
  }

  public void write(int b) {
    write(new byte[] {(byte)b}, 0, 1);
  }

  /** Empties the stream. */
  public void truncate() {
    out = new ByteArrayOutputStream();
  }

  public void close() {
    if (out != null) {
      store.writeFileStream(name, out.toByteArray());
      buf = out.toByteArray();
      count = buf.length;
      out = null;
    }
  }
}
