/*
 * Stand-in for the outside data-set library's delimited text file: loads its lines as rows (fields
 * split by a separator, strings in a delimiter) into a data set's columns. A data set without
 * columns takes them from the schema file beside the text file (same name, extension .schema;
 * lines FIELDn=name,type[,precision,scale] with a data type name such as STRING or INT, and
 * optional SEPARATOR=, DELIMITER= and ENCODING= lines), else one string column per field of the
 * first line.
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

  /** The schema file of the text file: its name with the extension .schema. */
  public String getSchemaFileName() {
    if (fileName == null)
      return null;
    int dot = fileName.lastIndexOf('.');
    int slash = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf(java.io.File.separatorChar));
    return (dot > slash ? fileName.substring(0, dot) : fileName) + ".schema";
  }

  /** Defines the data set's columns (and this file's separator, delimiter, encoding) from the schema file. */
  private void loadSchema(StorageDataSet ds) throws IOException {
    String schema = getSchemaFileName();
    if (schema == null || !new java.io.File(schema).exists())
      return;
    java.util.TreeMap<Integer, String[]> fields = new java.util.TreeMap<Integer, String[]>();
    try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(schema)))) {
      String line;
      while ((line = r.readLine()) != null) {
        int eq = line.indexOf('=');
        if (eq < 0)
          continue;
        String key = line.substring(0, eq).trim().toUpperCase(), value = line.substring(eq + 1).trim();
        if (key.startsWith("FIELD"))
          fields.put(Integer.valueOf(key.substring(5)), value.split(","));
        else if (key.equals("SEPARATOR") && value.length() > 0)
          separator = value.equals("\\t") ? "\t" : value;
        else if (key.equals("DELIMITER") && value.length() > 0)
          delimiter = value.charAt(0);
        else if (key.equals("ENCODING") && value.length() > 0)
          encoding = value;
      }
    }
    for (String[] f : fields.values()) {
      String type = f.length > 1 ? f[1].trim() : "STRING";
      if (type.startsWith("Variant."))
        type = type.substring(8);
      int id = Variant.typeId(type);
      if (id < 0)
        throw new IOException(schema + ": unknown data type " + type);
      Column c = new Column(f[0].trim(), f[0].trim(), id);
      if (f.length > 2 && f[2].trim().length() > 0)
        c.setPrecision(Integer.parseInt(f[2].trim()));
      if (f.length > 3 && f[3].trim().length() > 0)
        c.setScale(Integer.parseInt(f[3].trim()));
      ds.addColumn(c);
    }
  }

  public void load(StorageDataSet ds, InputStream in) throws IOException {
    if (ds.getColumnCount() == 0)
      loadSchema(ds);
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
