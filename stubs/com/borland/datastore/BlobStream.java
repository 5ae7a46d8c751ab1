/* Stand-in for the store's stream over a stored blob: reads the bytes of a file stream. */
package com.borland.datastore;

import java.io.ByteArrayInputStream;

public class BlobStream extends ByteArrayInputStream {
  BlobStream(byte[] data) {
    super(data);
  }

  byte[] data() {
    return java.util.Arrays.copyOf(buf, count);
  }
}
