/*
 * Background worker for a connect-and-load status dialog. It opens the dialog's database if needed
 * and loads it, or loads the dialog's table, updating the status text as it goes. It then closes
 * the dialog with success, or records the error and disposes of it.
 */
package com.borland.dbtools.jdbcx.metadata;

class ConnectAndLoadThread extends Thread {
    ConnectAndLoadStatusDialog dialog;
    Thread loadThread = null;

    public void stopAllThreads() {
        if (loadThread != null) loadThread.stop();
        stop();
    }

    public void run() throws ThreadDeath {
        try {
            if (dialog.databaseInfo != null) {
                if (!dialog.getDatabaseInfo().isOpen()) {
                    dialog.setStatusMessage(Res.bundle.getString(12));
                    dialog.getDatabaseInfo().openConnection();
                }
                dialog.setStatusMessage(Res.bundle.getString(16));
                loadThread = new LoadDatabase(dialog.getDatabaseInfo());
                loadThread.start();
                // Joining makes run wait for the whole load, so exitWithSuccess only follows a
                // finished load.
                loadThread.join();
            } else if (dialog.tableInfo != null) {
                dialog.setStatusMessage(Res.bundle.getString(16));
                dialog.tableInfo.startLoading();
                loadThread = dialog.tableInfo.getLoader();
                loadThread.join();
            }
            dialog.exitWithSuccess();
        } catch (Throwable ex) {
            // Any failure, including a ThreadDeath from stopAllThreads, records the message and
            // disposes of the dialog; ThreadDeath is rethrown so the thread still ends.
            if (!(ex instanceof ThreadDeath)) dialog.canceled = false;
            dialog.setErrorMessage(ex.getMessage());
            if (ex instanceof Exception) dialog.setError((Exception) ex);
            dialog.dispose();
            if (ex instanceof ThreadDeath) throw (ThreadDeath) ex;
        }

    }

    public ConnectAndLoadThread(ConnectAndLoadStatusDialog tgt) {
        dialog = tgt;
    }
}
