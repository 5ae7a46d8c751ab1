/*
 * Panel that shows the newest numbered log file for a base path and can follow it as it grows.
 * setLogFile closes any previous reader, finds the file with the highest ten-digit suffix and
 * shows its current text. When auto refresh is on, it also starts a CheckLog thread. That thread
 * and refresh both call appendNewLines. Stopping works through the shared stopRequested flag,
 * which shutDown and setAutoRefresh(false) set and the thread checks between polls.
 */
package com.borland.dbtools.common;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class LogViewer extends JPanel {
  GridBagLayout layout = new GridBagLayout();
  BufferedReader reader;
  JScrollPane scrollPane;
  JTextArea textArea;
  private boolean autoRefresh;
  private volatile CheckLog checkThread;
  private volatile boolean stopRequested;

  void initLayout() throws Exception {
    this.setLayout(this.layout);
    this.textArea.setEditable(false);
    this.add(this.scrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, 10, 1, new Insets(0, 0, 0, 0), 0, 0));
    this.scrollPane.getViewport().add(this.textArea, (Object)null);
  }

  /**
   * Appends lines while the reader reports data ready. Returns true when it was ready at least
   * once, even if no complete line came back. A read error ends the pass silently.
   */
  private boolean appendNewLines() {
    boolean readAny = false;
    if (this.reader != null) {
      try {
        while(this.reader.ready()) {
          readAny = true;
          String line = this.reader.readLine();
          if (line != null) {
            this.textArea.append(line + '\n');
          }
        }
      } catch (Exception ignored) {
      }
    }

    return readAny;
  }

  public void setLogFile(String path) {
    this.shutDown();
    this.textArea.setText("");
    // A null or empty path leaves the viewer empty with nothing open.
    if (path != null && path.length() > 0) {
      // Any exception in this block is swallowed and leaves the text area empty; for example, a
      // parent that is not a directory makes list return null.
      try {
        File file = new File(path);
        String baseName = file.getName();
        int baseLength = baseName.length();
        File directory = file.getAbsoluteFile().getParentFile();
        // Candidates are names in the same directory made of the base name plus exactly ten
        // digits.
        String[] names = directory.list(new LogFileFilter(baseName, baseLength));
        int count = names.length;
        if (count > 0) {
          // Pick the log file with the highest numeric suffix
          String newest = names[0];

          // Suffixes are compared as numbers, so with base name app.log the file app.log0000000012
          // beats app.log0000000003.
          for(int index = 1; index < count; ++index) {
            if (Integer.parseInt(names[index].substring(baseLength)) > Integer.parseInt(newest.substring(baseLength))) {
              newest = names[index];
            }
          }

          this.reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(directory, newest))));
          this.appendNewLines();
          if (this.isAutoRefresh()) {
            this.checkThread = new CheckLog();
            // Priority 1 is Thread.MIN_PRIORITY, so polling yields to other work.
            this.checkThread.setPriority(1);
            this.stopRequested = false;
            this.checkThread.start();
          }
        }
      } catch (Exception ignored) {
      }

    }
  }

  /**
   * Stops following and closes the file. The polling thread is only asked to stop and ends after
   * its current sleep, which lasts up to 2.5 seconds. setLogFile calls this first so that only one
   * file is open at a time.
   */
  public void shutDown() {
    if (this.checkThread != null) {
      this.stopRequested = true;
      this.checkThread = null;
    }

    if (this.reader != null) {
      try {
        this.reader.close();
      } catch (Exception ignored) {
      }

      this.reader = null;
    }

  }

  /**
   * Pulls in lines written since the last read and returns whether any data was waiting.
   */
  public boolean refresh() {
    return this.appendNewLines();
  }

  public boolean isAutoRefresh() {
    return this.autoRefresh;
  }

  /**
   * Turning it on starts polling at once, even with no log file; polls do nothing until setLogFile
   * opens one. Turning it off flags the running thread to stop.
   */
  public void setAutoRefresh(boolean enabled) {
    if (this.autoRefresh != enabled) {
      this.autoRefresh = enabled;
      if (!this.autoRefresh) {
        this.stopRequested = true;
        this.checkThread = null;
      } else {
        this.checkThread = new CheckLog();
        this.stopRequested = false;
        this.checkThread.start();
      }

    }
  }

  public LogViewer() {
    this.scrollPane = new JScrollPane();
    this.textArea = new JTextArea();
    this.autoRefresh = false;
    this.stopRequested = false;

    try {
      this.initLayout();
    } catch (Exception ex) {
      ex.printStackTrace();
    }

  }

  /**
   * Calls appendNewLines on its owner every 2.5 seconds until stopRequested is set or its owner
   * no longer holds it as checkThread. Exceptions, including an interrupted sleep, are ignored
   * and the loop continues.
   */
  class CheckLog extends Thread {
    private final LogViewer owner;

    public void run() {
      while(!this.owner.stopRequested && this.owner.checkThread == this) {
        try {
          this.owner.appendNewLines();
          sleep(2500L);
        } catch (Exception ignored) {
        }
      }

    }

    CheckLog() {
      super();
      this.owner = LogViewer.this;
    }
  }
}
