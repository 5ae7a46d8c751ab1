/* Stand-in for the web-service runtime's configuration file manager: reads and writes one file. */
package oracle.j2ee.ws.common.mgmt.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileManagerImpl implements FileManager {
    private final File file;
    private final List listeners = new ArrayList();
    private java.io.Closeable open;

    public FileManagerImpl(File file, WorkScheduler scheduler) { this.file = file; }

    public boolean isConfigurationDefined() { return file != null && file.isFile(); }

    public synchronized InputStream readConfiguration() throws IOException {
        closeFile();
        InputStream in = new FileInputStream(file);
        open = in;
        return in;
    }

    public synchronized OutputStream writeConfiguration() throws IOException {
        closeFile();
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        open = out;
        return out;
    }

    public synchronized void closeFile() throws IOException {
        if (open != null) {
            java.io.Closeable c = open;
            open = null;
            c.close();
        }
    }

    public void addFileListener(FileListener l) { listeners.add(l); }
}
