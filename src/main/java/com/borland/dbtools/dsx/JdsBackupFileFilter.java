/*
 * File chooser filter that shows directories and files ending in ".jds_backup", ignoring case.
 */
package com.borland.dbtools.dsx;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * JdsBackupFileFilter backup file filter class
 */
public class JdsBackupFileFilter extends FileFilter {

    public String getDescription() {
        return Res.bundle.getString(145);
    }

    /**
     * Check for the filter
     *
     * @param file file to be filtered
     * @return true if it is a directory or it matched.
     */
    public boolean accept(File file) {
        // The test is on the whole path string lower-cased, so "X.JDS_BACKUP" matches.
        return (file.isDirectory() || file.toString().toLowerCase().endsWith(".jds_backup"));
    }

}
