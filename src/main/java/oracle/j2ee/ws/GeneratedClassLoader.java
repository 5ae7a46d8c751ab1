package oracle.j2ee.ws;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Loads the classes and resources a web service generates into its working
 * directory (wrappers, WSDL, client jars), after those of its parent.
 */
class GeneratedClassLoader extends URLClassLoader {

    GeneratedClassLoader(ClassLoader parent, File directory) {
        super(new URL[] {toURL(directory)}, parent);
    }

    private static URL toURL(File directory) {
        try {
            return directory.toURI().toURL();
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(directory.toString(), e);
        }
    }
}
