/*
 * Exposes CommandProcessor's script execution through a small public API. Callers set output,
 * models and a listener, run SQL from a Reader or StringBuffer, and then call close to disconnect.
 * Every method forwards to an inherited method or field.
 */
package com.borland.dbtools.isql;

import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

/**
 * SqlRunner
 */

public class SqlRunner extends com.borland.dbtools.isql.CommandProcessor
{

  public SqlRunner()
  {

  }

  public void close()
  {
     disconnect();
  }

  public boolean execute(Reader reader)
  {
    return executeScript(reader);
  }

  public boolean execute(StringBuffer buffer)
  {
    return executeBuffer(buffer, false);
  }

  public void setAccumulateLineNumbers(boolean accumulate)
  {
    setLineNumberAccumulation(accumulate);
  }

  public void setExceptionListener(ExceptionListener exlistener)
  {
    exceptionListener = exlistener;
  }


  /**
   * Turns on and off the feature of capturing the last result set.
   */
  public void setCaptureLastResultSet(boolean captureLastResults)
  {
    autoExecute = captureLastResults;
  }

  /**
   * Sets the writer to use for output.
   */
  public void setWriter(Writer w)
  {
    setOutput2(w);
  }

  /**
   * Sets the output stream for output.
   */
  public void setOutput(OutputStream os)
  {
    setOutputStream(os);
  }

  public void setDataSourceModel(DataSourceModel model)
  {
    // The set model is taken from the given data source model, replacing any earlier
    // setDataSourceSetModel value. model must not be null.
    dataSourceModel = model;
    dataSourceSetModel = dataSourceModel.getDataSourceSetModel();
  }

  public void setDataSourceSetModel(DataSourceSetModel dsm)
  {
    dataSourceSetModel = dsm;
  }

}
