/* Stand-in for the web-service runtime's code generator: a file it wrote and its kind ("Tie", "Wsdl", ...). */
package oracle.j2ee.ws.common.processor.util;

import java.io.File;

public class GeneratedFileInfo {
    private final File file;
    private final String type;

    public GeneratedFileInfo(File file, String type) {
        this.file = file;
        this.type = type;
    }

    public File getFile() { return file; }

    public String getType() { return type; }
}
