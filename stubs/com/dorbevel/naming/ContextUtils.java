/* Stand-in for the application server's naming helpers. */
package com.dorbevel.naming;

import java.io.File;

import javax.naming.Context;
import javax.naming.NamingException;

public class ContextUtils {
    /** The directory (or file) a file-system naming context stands for; create: make the directory. */
    public static File getFile(Context context, boolean create) {
        File f;
        try {
            f = new File(context.getNameInNamespace());
        } catch (NamingException e) {
            return null;
        }
        if (create) f.mkdirs();
        return f;
    }

    /** The content of the file of that name under the folder a naming context stands for. */
    public static com.dorbevel.util.ByteString readFromContext(Context context, String name, boolean create)
        throws java.io.IOException {
        File dir = getFile(context, false);
        return new com.dorbevel.util.ByteString(java.nio.file.Files.readAllBytes(new File(dir, name).toPath()));
    }
}
