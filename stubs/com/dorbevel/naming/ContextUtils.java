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
}
