/* Stand-in for the web-service runtime's string helpers. */
package oracle.j2ee.ws.common.mgmt.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

public class StringUtil {
    public static int getIndexOf(String[] array, String s) {
        for (int i = 0; array != null && i < array.length; i++) if (array[i].equals(s)) return i;
        return -1;
    }

    public static String concatinate(String[] array, String separator) {
        return array == null ? "" : String.join(separator, array);
    }

    /** The names of a list as concatinate writes it (commas and white space between them). */
    public static String[] tokenize(String s) {
        List l = new ArrayList();
        for (StringTokenizer t = new StringTokenizer(s == null ? "" : s, ", \t\r\n"); t.hasMoreTokens();) l.add(t.nextToken());
        return (String[]) l.toArray(new String[0]);
    }

    /** The names of selected that all holds, in the order of all. */
    public static String[] reorder(String[] all, String[] selected) {
        List l = new ArrayList();
        List s = selected == null ? new ArrayList() : Arrays.asList(selected);
        for (int i = 0; all != null && i < all.length; i++) if (s.contains(all[i])) l.add(all[i]);
        return (String[]) l.toArray(new String[0]);
    }
}
