/*
 * File chooser filter that shows directories, so the user can move through them, and files whose
 * names end in ".jds" in any case.
 */
package com.borland.dbtools.dsx;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File filter accepting directories and .jds files
 */
public class JdsAndDirectoriesFileFilter extends FileFilter {

    public String getDescription() {
        return Res.bundle.getString(171);
    }

    /**
     * Check for the filter
     *
     * @param file file to be filtered
     * @return true if it is a directory or its file name matches the filter.
     */
    public boolean accept(File file) {
        // The name is lower-cased first, so "DATA.JDS" also matches.
        return (file.isDirectory() || file.toString().toLowerCase().endsWith(".jds"));
    }
}
