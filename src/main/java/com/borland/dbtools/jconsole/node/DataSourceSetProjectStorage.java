/*
 * Storage handler that reads and writes a DataSourceSetProject file by delegating serialisation to
 * the project's DataSourceSetModel, and registers itself for the "datasources" extension. Both
 * directions close the stream in a finally block, so the stream is released even when load or save
 * throws.
 */
package com.borland.dbtools.jconsole.node;

import com.borland.dbtools.isql.DataSourceSetModel;
import com.borland.primetime.node.Project;
import com.borland.primetime.node.ProjectStorage;
import com.borland.primetime.util.Debug;
import com.borland.primetime.vfs.Url;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class DataSourceSetProjectStorage extends ProjectStorage {

    /**
     * The list argument is ignored; the whole file content comes from model.save.
     */
    protected void writeProject(OutputStream out, Url url, List list) throws IOException {
        DataSourceSetModel model = ((DataSourceSetProject) super.project).getModel();
        try {
            model.save(out);
        } finally {
            out.close();
        }
    }

    public boolean canWriteProject() {
        return true;
    }

    /**
     * Case-insensitive, so "DATASOURCES" is accepted as well as "datasources".
     */
    public boolean canSaveAsType(String s) {
        return DataSourceSetProject.EXTENSION.equalsIgnoreCase(s);
    }

    /**
     * Debug.ensure checks that a project is attached before its model is cast and used. The method
     * is synchronized, so two reads on the same storage object cannot load into the model at the
     * same time.
     */
    protected synchronized void readProject(InputStream in, Url url) throws IOException {
        Debug.ensure(super.project != null);
        DataSourceSetModel model = ((DataSourceSetProject) super.project).getModel();
        try {
            model.load(in);
        } finally {
            in.close();
        }
    }

    public DataSourceSetProjectStorage(Project project) {
        super(project);
    }

    /**
     * Registers this storage class for the project extension with resource string 5 as its
     * description.
     */
    public static void initOpenTool(byte b, byte b1) {
        ProjectStorage.registerStorageClass(DataSourceSetProject.EXTENSION,
                Res.getString(5),
                DataSourceSetProjectStorage.class);
    }
}
