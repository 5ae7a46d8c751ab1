/*
 * Reads lines from a byte stream, System.in by default, by collecting raw bytes until the encoded
 * form of \r or \n arrives, then decoding them in the given encoding. A \r\n pair counts as one
 * terminator: a carriage return is remembered across calls, and a following line feed that arrives
 * alone is skipped. Only readLine is supported, because the char-array read always throws. The
 * byte buffer starts at 128 bytes and doubles as needed.
 */
package com.borland.dbtools.isql;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * TerminalReader
 */
public class TerminalReader extends Reader {

  /**
   * Stored buffers.
   */
  private byte[] buffer;
  private InputStream input;
  private String encoding;
  private int bufferLength;
  /**
   * Records which terminator endsWithTerminator matched last. readLine compares the decoded line's
   * last character against it.
   */
  private char terminator;
  /**
   * Holds the last byte of each encoded terminator, used as a quick first test before the full
   * comparison.
   */
  private int carriageReturnByte;
  private int lineFeedByte;
  private byte[] carriageReturnBytes;
  private byte[] lineFeedBytes;

  /**
   * Kept across readLine calls, so a \n arriving right after a \r-ended line is treated as the
   * rest of a \r\n pair.
   */
  private boolean sawCarriageReturn;


  /**
   * Constructor
   */
  public TerminalReader() throws Exception
  {
    this(System.in, System.getProperty("file.encoding"));
  }


  public TerminalReader(InputStream inputstream, String encoding) {
    input = inputstream;
    this.encoding = encoding;
    buffer = new byte[128];
  }

  final boolean endsWithTerminator(byte[] tbytes) {
    // Compares the newest buffered bytes with the encoded terminator, from the end backwards. For
    // a one-byte terminator the loop does not run, and the match rests on the caller's byte test.
    for (int i = 1; i < tbytes.length; i++) {
      if (buffer[bufferLength-i] != tbytes[tbytes.length-i]) {
        return false;
      }
    }

    terminator = tbytes == carriageReturnBytes ? '\r' : '\n';
    return true;
  }



  /**
   * Read a line of text.  A line is
   * considered to be terminated by any
   * UNICODE line terminator byte sequence
   * (\r, \n, \r\n).
   *
   * @exception  IOException  If an I/O error occurs
   */
  public String readLine() throws IOException {

    // don't bother looking for end-of-input
    // at this point.
    String result = null;
    boolean isFinal = false;
    int inputValue = 0;
    // clear the buffer counter
    bufferLength = 0;

    // take care of vagaries in installing the terminators
    initTerminators();

    /*
      As long as we continue to pick up characters, keep
      reading until one of the CR or LF bytes comes back.
    */
    while (isFinal == false) {
      boolean isTerminated = false;

      while (isTerminated == false) {
        inputValue = input.read();
        if (inputValue == -1) {
          // once EOF hits, drop out and drain what remains
          break;
        }

        // Doubling keeps appends cheap: 128, then 256, then 512 bytes and so on.
        if (buffer.length <= bufferLength) {
          byte[] temporary = new byte[buffer.length*2];
          System.arraycopy(buffer, 0, temporary, 0, bufferLength);
          buffer = temporary;
        }

        // otherwise, add the input value to the buffer
        buffer[bufferLength++] = (byte)inputValue;

        // look for terminators in the input.
        if (inputValue == carriageReturnByte) {
          // The length test keeps endsWithTerminator from indexing before the start of the buffer.
          if (carriageReturnBytes.length <= bufferLength) {
            isTerminated = endsWithTerminator(carriageReturnBytes);
          }
        }
        if (inputValue == lineFeedByte) {
          // a single line-feed is always a terminator, as are
          // all sequences ending with it (like \r\n)
          if (lineFeedBytes.length <= bufferLength && isTerminated == false) {
            isTerminated = endsWithTerminator(lineFeedBytes);
          }
        }
      }

      // at this point, a line or EOF (or complete
      // input buffer) should be in the buffers
      // convert to the appropriate encoding
      result = new String(buffer, 0, bufferLength, encoding);
      // consider the line of input complete when
      // the terminator is found or the end of file
      // is reached.
      isFinal = inputValue == -1 ||
                result.charAt(result.length() - 1) == terminator;

      // after a line ended by a carriage return, a lone
      // line-feed completes the \r\n pair and is skipped.
      if (isFinal == true && sawCarriageReturn == true && 
          terminator != '\r') {
        // A lone \n after a \r-ended line decodes to a one-character string. Clearing it and
        // looping again makes \r\n produce one line, not an extra empty one.
        if (result.length() == 1) {
          bufferLength = 0;
          isFinal = false;
        }
        // reset the flag so that only one line-feed is skipped.
        sawCarriageReturn = false;
      }

      // hold onto whether or not we've seen a
      // carriage return in the recent past
      if (isFinal == true && terminator == '\r') {
        sawCarriageReturn = true;
      }

    }

    // consider the new string as the output
    String output = result;

    // Example: bytes a, b, \n return "ab". At end of input the text is returned without a chop,
    // and null is returned only when nothing was read.
    if (inputValue != -1) {
      // chop the result string at the located terminator,
      // since it occurred at the end.
      output = output.substring(0, output.length()-1);
    } else if (bufferLength == 0) {
      output = null;
    }


    // return the line of text from the input stream.
    return output;
  }

  /**
   * Encodes the line terminators in the reader's encoding.
   */
  private void initTerminators()
  throws IOException {

    // track these, so you only encode them
    // at most one time.
    if (carriageReturnBytes == null) {
      // Encoded only once per reader, since the bytes depend only on the encoding fixed at
      // construction.
      carriageReturnBytes = "\r".getBytes(encoding);
      lineFeedBytes = "\n".getBytes(encoding);
      carriageReturnByte =
        carriageReturnBytes[carriageReturnBytes.length-1];
      lineFeedByte =
        lineFeedBytes[lineFeedBytes.length-1];
    }
  }

  /**
   * Using the character-based read() method is not
   * supported by TerminalReader.
   */
  public int read(char cbuf[],
                  int offset, int length) throws IOException {
    throw new IOException("read() not supported");
  }


  /**
   * Releases the line buffer.
   *
   * @exception  IOException  If an I/O error occurs
   */
  public void close() throws IOException {
    // Only the buffer reference is dropped; the input stream itself is not closed here.
    if (buffer != null) {
      buffer = null;
    }
  }
}
