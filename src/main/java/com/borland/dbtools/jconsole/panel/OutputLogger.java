/*
 * Turns text written through the Writer API into messages in the browser's message view, one per
 * finished line, under the "Messages" category. Characters collect in a buffer until a line break
 * arrives. publishLines then sends each finished line, drops it and keeps any unfinished tail for
 * the next write. As an ExceptionListener the class also posts stack traces under the same
 * category.
 */
package com.borland.dbtools.jconsole.panel;

import com.borland.dbtools.isql.ExceptionListener;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.Message;
import com.borland.primetime.ide.MessageCategory;

import java.awt.Font;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class OutputLogger extends Writer implements ExceptionListener {
  static final MessageCategory category = new MessageCategory(Res.getString(36));

  private Font font;
  private StringBuffer buffer = new StringBuffer();
  private Browser browser;

  public OutputLogger(Browser browser) {
    this.browser = browser;
  }

  public void close() {
    this.flush();
  }

  /**
   * Ends a trailing partial line with '\n' so that it is published too; an empty buffer publishes
   * nothing.
   */
  public void flush() {
    if (buffer.length() > 0 && !isLineBreak(buffer.length() - 1))
      buffer.append('\n');
    publishLines();
  }

  public void write(String str, int off, int len) {
    write(str.substring(off, off + len));
  }

  public void write(String str) {
    buffer.append(str);
    publishLines();
  }

  public void write(char[] cbuf, int off, int len) {
    buffer.append(cbuf, off, len);
    publishLines();
  }

  public void write(char[] cbuf) {
    write(cbuf, 0, cbuf.length);
  }

  /**
   * A single character publishes only when it is '\r' or '\n'; any other character just
   * accumulates.
   */
  public void write(int c) {
    buffer.append((char) c);
    switch (c) {
      case '\n':
      case '\r':
        publishLines();
        break;
    }
  }

  private final boolean isLineBreak(int pos) {
    switch (buffer.charAt(pos)) {
      case '\n':
      case '\r':
        return true;
      default:
        return false;
    }
  }

  /**
   * Posts a parent message with the stack trace as its child. The logger's font is not applied to
   * these messages.
   */
  public void exceptionHappened(Throwable t) {
    Message m = new Message(Res.getString(103));
    m.setLazyFetchChildren(true);
    browser.getMessageView().addMessage(category, m);
    StringWriter sw = new StringWriter();
    t.printStackTrace(new PrintWriter(sw));
    browser.getMessageView().addMessage(category, m, new Message(sw.toString()));
    browser.getMessageView().setVisible(true);
  }

  /**
   * Example: the buffer "ab\r\ncd" publishes "ab", skips the "\r\n", then stops at "cd", which
   * stays buffered. A break at the start of the buffer counts as ending a line already published,
   * so a "\r" and a "\n" split across two writes make no blank message.
   */
  private final void publishLines() {
    int posBegin = 0;
    while (true) {
      // Skip a single line break ("\r", "\n" or "\r\n") ending the previous line.
      if (posBegin < buffer.length() && buffer.charAt(posBegin) == '\r')
        posBegin++;
      if (posBegin < buffer.length() && buffer.charAt(posBegin) == '\n')
        posBegin++;
      int posEnd = posBegin;
      while (posEnd < buffer.length() && !isLineBreak(posEnd))
        posEnd++; // Find next line break.
      if (posEnd < buffer.length() && isLineBreak(posEnd)) {
        Message m = new Message(buffer.substring(posBegin, posEnd));
        if (font != null)
          m.setFont(font);
        browser.getMessageView().addMessage(category, m);
        browser.getMessageView().setVisible(true);
      } else {
        break;
      }
      posBegin = posEnd;
    }
    buffer.delete(0, posBegin);
  }

  public void setFont(Font font) {
    this.font = font;
  }
}
