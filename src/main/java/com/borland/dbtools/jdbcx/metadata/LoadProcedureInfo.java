/*
 * Runs loadProcedureParameters for one procedure on its own thread, using its database's explorer
 * metadata.
 */
package com.borland.dbtools.jdbcx.metadata;

public class LoadProcedureInfo extends Thread
{
  ProcedureInfo procedureInfo;

  public void run()
  {
    procedureInfo.getDatabaseInfo().getJDBCExplorerMetaData().loadProcedureParameters(procedureInfo);
  }

  public LoadProcedureInfo(ProcedureInfo tbl)
  {
    procedureInfo = tbl;
  }
}
