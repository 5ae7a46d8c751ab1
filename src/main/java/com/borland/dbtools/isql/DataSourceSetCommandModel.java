/*
 * Keeps a DataSourceSet of named data sources together with a Hashtable of per-name
 * DataSourceModel objects that is built on demand, and reports additions and removals to an
 * ApplicationLogicAdapter. getDataSourceModel creates and caches a model the first time a known
 * name is asked for, and rename, remove and revert keep that cache in step with the set. load
 * replaces the set from a Properties stream, save writes it back, and the modified flag records
 * unsaved changes. setApplicationLogic must be called before add, remove or isCanRevert, and a set
 * must exist, via load or initDataSourceSet, before any name lookup.
 */
package com.borland.dbtools.isql;

import com.borland.dx.util.DataSourceSet;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.sql.DataSource;

/**
 * DataSourceSetCommandModel   A data source set model for a command line
 */
public class DataSourceSetCommandModel implements DataSourceSetModel {
    /**
     * Cache of models keyed by data source name. It stays null until getDataSourceModel first
     * runs, which is why every other method checks it before use.
     */
    private Hashtable models;
    private DataSourceSet dataSourceSet;
    private ApplicationLogicAdapter applicationLogic;
    private boolean modified;

    public void revert() {
        // revert to last saved state
        if (models != null) {
            // Each cached name is checked against the set. A model whose data source is gone
            // leaves the cache and, if still connected, is rolled back before it is disconnected.
            // A surviving model only drops its pending connection properties.
            for (Enumeration e = models.keys(); e.hasMoreElements(); ) {
                String name = e.nextElement().toString();
                // if there is no dataSource then remove the model as well
                if (dataSourceSet.getDataSource(name) == null) {
                    DataSourceModel m = (DataSourceModel)models.remove(name);
                    m.discardConnectionProps();
                    if (m.getConnection() != null) {
                        m.rollback();
                        m.disconnect();
                    }
                } else {
                     // does exist then discard  properties
                    DataSourceModel m = (DataSourceModel)models.get(name);
                    m.discardConnectionProps();
                }
            }
        }
    }

    public void setModified(boolean b) {
        modified = b;
    }

    public boolean isModified() {
        return modified;
    }

    /**
     * Moves the cached model from oldName to newName without touching the DataSourceSet. The
     * modified flag is set even when no model was cached.
     */
    public void DataSourceRenamed(String oldName, String newName) {
        // rename the model as well
        if (models != null) {
            Object model = models.get(oldName);
            if (model != null) {
                models.remove(oldName);
                models.put(newName, model);
            }
        }
        setModified(true);
    }

    /**
     * The set removal runs first, so if it throws, the cache, the flag and the listener call are
     * all skipped.
     */
    public void removeDataSource(String name) throws Exception {
        dataSourceSet.removeDataSource(name);
        if (models != null) models.remove(name);

        modified = true;
        applicationLogic.dataSourceRemoved(name);
    }

    public void addDataSource(String name, DataSource dataSource) throws Exception {
        applicationLogic.beforeDataSourceisAdded(name);
        dataSourceSet.addDataSource(name, dataSource, null);
        applicationLogic.dataSourceAdded(name);
        modified = true;
    }

    protected DataSourceModel createDataSourceModel(String dataSourceName) {
        return new DataSourceCommandModel(dataSourceName, this);
    }

    /**
     * Returns the cached model, or builds one only when the name is among the set's current names,
     * so an unknown name yields null. Example: with 4 names the cache starts with capacity max(9,
     * 13) = 13.
     */
    public DataSourceModel getDataSourceModel(String dataSourceName) {
        Object[] names = getDataSourceNames();
        if (models == null) {
            models = new Hashtable(Math.max((names.length * 2) + 1, 13));
        }

        DataSourceModel model = (DataSourceModel)models.get(dataSourceName);

        if (model == null) {
            // is there a dataSource of that name?
            for (int i = 0; i < names.length; i++) {
                if (names[i].equals(dataSourceName)) {
                    model = createDataSourceModel(dataSourceName);
                    model.setApplicationLogic(applicationLogic);
                    models.put(dataSourceName, model);
                    return model;
                }
            }
        }
        return model;
    }

    public String getHeader() {
        return "DataSources - written by isql";
    }

    /**
     * The buffer is flushed but not closed, so os stays open for the caller.
     */
    public void save(OutputStream os) throws IOException {
        Properties props = new Properties();
        dataSourceSet.store(props);
        BufferedOutputStream bos = new BufferedOutputStream(os);
         props.store(bos, getHeader());
         bos.flush();
    }

    /**
     * A fresh set replaces the old one before reading, which drops earlier data sources. The model
     * cache and modified flag are not reset here.
     */
    public void load(InputStream is) throws IOException {

        dataSourceSet = new DataSourceSet();

        Properties props = new Properties();
        props.load(is);

        dataSourceSet.load(props);
    }

    protected void initDataSourceSet() {
        if (dataSourceSet == null)
            dataSourceSet = new DataSourceSet();
    }

    public boolean isCanRevert() {
        return applicationLogic.isCanRevert();
    }

    public boolean isCanChooseDataSource() {
        return true;
    }

    public Object[] getDataSourceNames() {
        return dataSourceSet.getDataSourceNames();
    }

    public DataSourceSet getDataSourceSet() {
        return dataSourceSet;
    }


    public void setApplicationLogic(ApplicationLogicAdapter logic) {
        applicationLogic = logic;
    }
}
