/*
 * Describes one stored procedure: name, schema, catalog, remarks, type, source text and parameter
 * list. It can also be loaded in the background through a caller-supplied Thread, and it carries a
 * transient status message that replaces its name in toString. setLoaded clears the thread
 * reference, so later startLoading and waitUntilLoaded calls do nothing.
 */
package com.borland.dbtools.jdbcx.metadata;

public class ProcedureInfo implements GetDatabase, LateLoader, StatusMessage {
  /** The name of the procedure. */
  String name;

  /** The schema name. */
  String schema="";

  /** The catalog name. */
  String catalog="";

  /** Remarks on the procedure. */
  String remarks="";

  DatabaseInfo databaseInfo;

  String procedureType="";

  ProcedureParameterInfo[] parameters = new ProcedureParameterInfo[0];

  String text = "";

  private boolean textChecked = false;

  private boolean textKnown;

  public boolean isTextKnown() {
    // The product name is read once and the answer cached; later calls reuse textKnown without
    // touching databaseInfo.
    if (!textChecked) {
      textChecked = true;
      String dbName = databaseInfo.getDatabaseProductName().toLowerCase();
      // Text counts as available only for two product names, compared after lower-casing, so any
      // other reported name gives false.
      textKnown = dbName.equals("interbase") || dbName.equals("oracle");
    }
    return textKnown;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public void setProcedureType(String procedureType) {
    this.procedureType = procedureType;
  }

  public String getProcedureType() {
    return procedureType;
  }

  /**
   * @return the status message if one is set, otherwise the procedure name
   */
  public String toString() {
    if (statusMessage == null) {
      return getName();
    } else {
      return statusMessage;
    }
  }

  public String getRemarks() {
    return remarks;
  }

  public String getCatalog() {
    return catalog;
  }

  public String getSchema() {
    return schema;
  }

  public String getName() {
    return name;
  }

  public ProcedureInfo(String aName, String aSchema, String aCatalog,
                       String aRemarks, DatabaseInfo aDatabaseInfo) {
    name = aName;
    // Null schema, catalog and remarks become empty strings, so their getters never return null;
    // the name is stored exactly as given.
    schema = (aSchema==null)?"":aSchema;
    catalog = (aCatalog==null)?"":aCatalog;
    remarks = (aRemarks==null)?"":aRemarks;
    databaseInfo = aDatabaseInfo;
  }

  // ********** code for LateLoader interface ************

  Thread loader = null;

  public Thread getLoader() {
    return loader;
  }

  public void setLoader(Thread l) {
    loader = l;
  }

  boolean loaded = false;
  public void setLoaded() {
    loaded = true;
    loader = null;
  }

  public boolean isLoaded() {
    return loaded;
  }

  public void startLoading() {
    // With no loader set this does nothing; starting an already started thread throws
    // IllegalThreadStateException, which is swallowed here.
    if (loader != null) {
      try {
        loader.start();
      } catch (Exception e) {
      }
    }
  }

  public void waitUntilLoaded() {
    if (loader != null) {
      try {
        // Blocks until the loader thread ends; an interrupt is swallowed and the method simply
        // returns early.
        loader.join();
      } catch (Exception e) {
      }
    }
  }

  // ********** end of code for LateLoader interface ************

  String statusMessage = null;

  public void clearStatusMessage() {
    statusMessage = null;
  }

  public void setStatusMessage(String message) {
    statusMessage = message;
  }


  public void addParameter(ProcedureParameterInfo pfi) {
    synchronized(parameters) {
      // Appends by copying into an array one slot longer. For example, with two parameters the new
      // array has length 3 and pfi lands at index 2. A caller still holding the array from
      // getParameters keeps seeing the old list.
      ProcedureParameterInfo[] newParams = new ProcedureParameterInfo[parameters.length+1];
      int leng = newParams.length;
      for (int i=0; i<(leng-1); i++) {
        newParams[i] = parameters[i];
      }
      newParams[leng-1] = pfi;
      parameters = newParams;
    }
  }

  public ProcedureParameterInfo[] getParameters() {
    return parameters;
  }

  public DatabaseInfo getDatabaseInfo() {
    return databaseInfo;
  }
}
