/*
 * Contract for a collection of named data sources and their per-name DataSourceModel objects, with
 * change tracking, revert, and persistence to and from streams. DataSourceSetCommandModel
 * implements it for command-line use.
 */
package com.borland.dbtools.isql;

import com.borland.dx.util.DataSourceSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.sql.DataSource;

public interface DataSourceSetModel {
    void setModified(boolean modified);
    void revert();
    void DataSourceRenamed(String oldName, String newName);
    boolean isModified();
    void removeDataSource(String name) throws Exception;
    void addDataSource(String name, DataSource dataSource) throws Exception;
    DataSourceModel getDataSourceModel(String name);
    boolean isCanRevert();
    boolean isCanChooseDataSource();
    Object[] getDataSourceNames();
    DataSourceSet getDataSourceSet();

    void save(OutputStream os) throws IOException;
    void load(InputStream is) throws IOException;
    String getHeader();

    void setApplicationLogic(ApplicationLogicAdapter logic);
}
