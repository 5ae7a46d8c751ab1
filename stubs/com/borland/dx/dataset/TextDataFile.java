/*
 * Stand-in for the outside data-set library's delimited text file: loads its lines as rows (fields
 * split by a separator, strings in a delimiter) into a data set's columns; a data set without
 * columns gets one string column per field of the first line.
 */
package com.borland.dx.dataset;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class TextDataFile extends DataFile {
  private String fileName;
  private String separator = ",";
  private char delimiter = '"';
  private String encoding;
  private boolean loadAsInserted;

  public String getFileName() { return fileName; }
  public void setFileName(String fileName) { this.fileName = fileName; }
  public String getSeparator() { return separator; }
  public void setSeparator(String separator) { this.separator = separator; }
  public char getDelimiter() { return delimiter; }
  public void setDelimiter(char delimiter) { this.delimiter = delimiter; }
  public String getEncoding() { return encoding; }
  public void setEncoding(String encoding) { this.encoding = encoding; }
  public boolean isLoadAsInserted() { return loadAsInserted; }
  public void setLoadAsInserted(boolean b) { loadAsInserted = b; }

  public void load(StorageDataSet ds) throws IOException {
    try (InputStream in = new FileInputStream(fileName)) {
      load(ds, in);
    }
  }

  public void load(StorageDataSet ds, InputStream in) throws IOException {
    BufferedReader r = new BufferedReader(encoding == null ? new InputStreamReader(in) : new InputStreamReader(in, encoding));
    String line;
    while ((line = r.readLine()) != null) {
      if (line.trim().length() == 0)
        continue;
      List<String> fields = split(line);
      if (ds.getColumnCount() == 0)
        for (int i = 0; i < fields.size(); i++)
          ds.addColumn("COLUMN" + (i + 1), Variant.STRING);
      Column[] cols = ds.getColumns();
      Object[] values = new Object[cols.length];
      for (int i = 0; i < cols.length && i < fields.size(); i++) {
        String f = fields.get(i);
        if (f.length() > 0) {
          try {
            values[i] = Variant.convert(cols[i].getDataType() > Variant.UNASSIGNED_NULL ? cols[i].getDataType() : Variant.STRING, f);
          }
          catch (RuntimeException e) {
            throw new IOException("Line \"" + line + "\": column " + cols[i].getColumnName() + ": " + e.getMessage());
          }
        }
      }
      ds.loadValues(values, ds.nextRowId());
    }
  }

  private List<String> split(String line) {
    List<String> out = new ArrayList<String>();
    StringBuilder f = new StringBuilder();
    boolean quoted = false;
    for (int i = 0; i < line.length(); i++) {
      char c = line.charAt(i);
      if (c == delimiter) {
        if (quoted && i + 1 < line.length() && line.charAt(i + 1) == delimiter) {
          f.append(c);
          i++;
        }
        else
          quoted = !quoted;
      }
      else if (!quoted && line.startsWith(separator, i)) {
        out.add(f.toString());
        f.setLength(0);
        i += separator.length() - 1;
      }
      else
        f.append(c);
    }
    out.add(f.toString());
    return out;
  }
}
