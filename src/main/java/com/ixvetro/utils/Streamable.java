/*
 * An object that reads itself from and writes itself to a byte stream, and knows the length of
 * what it writes.
 */
package com.ixvetro.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** An object with a stream form.
 */
public interface Streamable {
    /** Reads the object from a stream. */
    void input(InputStream in) throws IOException;
    /** Writes the object to a stream. */
    void output(OutputStream out) throws IOException;
    /** @return The number of bytes output writes. */
    int length();
}
