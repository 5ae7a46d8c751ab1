/*
 * Runs the server's DB_ADMIN.VERIFY procedure over every table listed by the connection's
 * metadata. It writes progress and procedure messages to an output log and a summary to the
 * browser's status bar. setBrowser and setModel must be called before run. One prepared call is
 * reused: for each table only the name parameter changes and the error-count out-parameter is
 * summed. The statement and result set are closed in finally.
 */
package com.borland.dbtools.jconsole.model;

import com.borland.dbtools.isql.DataSourceModel;
import com.borland.dbtools.jconsole.panel.OutputLogger;
import com.borland.dbtools.jconsole.primetime.ConsoleActions;
import com.borland.primetime.ide.Browser;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Types;

public class Verifier implements Runnable {

    private static final int RETRY_LIMIT = 3;

    private static final int BATCH_SIZE = 2;
    /**
     * Minimum gap between status bar updates, in milliseconds.
     */
    private static final int UPDATE_INTERVAL_MS = 1 * 1000;

    private Browser browser;
    private DataSourceModel dataSourceModel;

    /**
     * Close failures are swallowed, so cleanup in finally never replaces the exception that ended
     * the run.
     */
    private final void closeStatement(CallableStatement s) {
        if (s != null)
            try { s.close();} catch (Exception e) {}
    }

    private final void closeResultSet(ResultSet rs) {
        if (rs != null)
            try { rs.close();} catch (Exception e) {}
    }

    public void run() {

        int countErrors = 0;

        String tableFqtn;

        CallableStatement stmt = null;
        ResultSet res = null;

        long timeInMsec = 0;
        long now;

        StringBuffer tableFQNHelper = new StringBuffer();

        int tries = 0;

        final OutputLogger outputLogger = new OutputLogger(browser);

        try {

            final Connection conn = dataSourceModel.getConnection();

            stmt = conn.prepareCall("CALL DB_ADMIN.VERIFY(?,?,?,?,?)");
            // Parameters 2 and 3 stay the same for every table. Parameter 4 returns the table's
            // error count and 5 its last message.
            stmt.setInt(2, 11);
            stmt.setInt(3, 50);
            stmt.registerOutParameter(4, Types.INTEGER);
            stmt.registerOutParameter(5, Types.VARCHAR);

            final DatabaseMetaData dbMeta = conn.getMetaData();
            res = dbMeta.getTables(null, null, null, null);

            outputLogger.write(Res.getString(17));
            outputLogger.flush();

            while (res.next() == true) {
                // In the JDBC getTables result, column 2 is the schema and column 3 the table
                // name. Without a schema the bare name is passed and no per-table line is logged.
                if (res.getString(2) == null) {
                    stmt.setString(1, res.getString(3));
                } else {
                    tableFQNHelper.setLength(0);

                    tableFQNHelper.append('/');
                    tableFQNHelper.append(res.getString(2));
                    tableFQNHelper.append('/');
                    tableFQNHelper.append(res.getString(3));

                    // Copied into a separate String before the buffer is changed below, so the
                    // status-bar edit does not alter the bound parameter.
                    tableFqtn = tableFQNHelper.substring(0, tableFQNHelper.length());

                    stmt.setString(1, tableFqtn);

                    outputLogger.write(Res.getString(10) + tableFQNHelper.substring(0));
                    outputLogger.flush();
                }

                now = System.currentTimeMillis();

                // timeInMsec starts at 0, so the first table always updates the status bar.
                if (now - timeInMsec > UPDATE_INTERVAL_MS) {
                    String sMsg;
                    if (res.getString(2) == null) {
                        sMsg = res.getString(3);
                    } else {
                        // Turns the second '/' into '.' and then drops the first. Schema APP and
                        // table T give /APP/T, then /APP.T, then APP.T.
                        tableFQNHelper.setCharAt(1 + res.getString(2).length(), '.');
                        sMsg = tableFQNHelper.substring(1);
                    }
                    sMsg = Res.bundle.format(30, sMsg);
                    browser.getStatusView().setText(sMsg);
                    timeInMsec = System.currentTimeMillis();
                }
                stmt.execute();
                // Counts executed calls, which the summary reports as the number of tables
                // verified.
                tries++;

                countErrors += stmt.getInt(4);
                final String lastMsg = stmt.getString(5);

                if ((lastMsg != null) && (lastMsg.length() > 0)) {
                    outputLogger.write(lastMsg);
                    outputLogger.flush();
                }
            }

            outputLogger.write(Res.bundle.format(26, String.valueOf(tries),
                    String.valueOf(countErrors)));
            outputLogger.flush();

            if (countErrors > 0) {
                browser.getStatusView().setErrorText(Res.bundle.format(15,
                        String.valueOf(countErrors)));
            } else {
                browser.getStatusView().setText(true, Res.getString(6));
            }

        } catch (Exception e) {
            ((DataSourceUiModel) dataSourceModel).disconnectIfConnectionLost(e);
            // Reports the errors summed before the exception. The total is partial because the
            // remaining tables were never verified.
            ConsoleActions.errorMessage(Res.bundle.format(27,
                    String.valueOf(countErrors)), e);
        } finally {
            closeResultSet(res);
            closeStatement(stmt);
        }
    }

    public void setBrowser(Browser aBrowser) {
        this.browser = aBrowser;
    }

    public void setModel(DataSourceModel model) {
        this.dataSourceModel = model;
    }
}
